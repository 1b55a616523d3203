/*
 * Asks the server, under KJ16005, about the version for a given Stype and Version, posting through
 * CallPostService and mapping the reply onto VersionUpdateResponse. No element class is registered
 * with Object2Xml here, so only the top-level response type is passed.
 */
package com.rallevik.ninelongbaby.service;

import android.util.Log;

import com.rallevik.ninelongbaby.GlobleApplication;
import com.rallevik.ninelongbaby.newbeans.VersionUpdateResponse;
import com.rallevik.ninelongbaby.utils.CallPostService;
import com.rallevik.ninelongbaby.utils.CommonUtils;
import com.rallevik.ninelongbaby.utils.Object2Xml;

public class VersionUpdateService {

	public static VersionUpdateResponse getVersion(String Stype, String Version) {

		VersionUpdateResponse versionUpdateResponse = new VersionUpdateResponse();
		// Stype and Version are concatenated unescaped into the CDATA request body.
		String xmlmsg = "<Root><BizCode>KJ16005</BizCode><ClientType>Android_Phone_Parent</ClientType>" +
				"<ClientOS>"+ CommonUtils.getVersionName(GlobleApplication.getInstance())+"</ClientOS>" +
				"<ClientIP>" + GlobleApplication.getInstance().getVersion() + "</ClientIP>" +
				"<Award></Award>" +
				"<SessionId></SessionId>" +
				"<SvcContent><![CDATA[<Request><Stype>" + Stype
				+ "</Stype><Version>" + Version + "</Version></Request> "+
						" ]]></SvcContent></Root>";
		Log.i("xmlmsg", xmlmsg);
		String response = CallPostService.callService(xmlmsg);

		// A null or empty reply returns the default-constructed VersionUpdateResponse rather than
		// null.
		if (null != response && !response.equals("")) {
			versionUpdateResponse = (VersionUpdateResponse) Object2Xml
					.getObject(response, VersionUpdateResponse.class);
		}
		return versionUpdateResponse;

	}
}
