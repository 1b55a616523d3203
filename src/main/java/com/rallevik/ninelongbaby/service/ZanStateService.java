/*
 * Queries KJ020012 with Belong, BelongType, PersonId and PersonType, posting the envelope through
 * CallPostService and mapping the reply onto ZanStateResponse with Object2Xml. A null or empty
 * reply leaves the default-constructed ZanStateResponse as the result.
 */
package com.rallevik.ninelongbaby.service;

import android.util.Log;

import com.rallevik.ninelongbaby.GlobleApplication;
import com.rallevik.ninelongbaby.newbeans.ZanStateResponse;
import com.rallevik.ninelongbaby.utils.CallPostService;
import com.rallevik.ninelongbaby.utils.CommonUtils;
import com.rallevik.ninelongbaby.utils.Object2Xml;

public class ZanStateService {

	/**
	 * Sends the same request code and body fields as the four-argument ZanService.getZan, but
	 * writes getVersion() into ClientIP and parses into ZanStateResponse.
	 */
	public static ZanStateResponse getZanState(String Belong, String BelongType,
			String PersonId, String PersonType) {

		ZanStateResponse zanStateResponse = new ZanStateResponse();
		String xmlmsg = "<Root><BizCode>KJ020012</BizCode><ClientType>Android_Phone_Parent</ClientType>" +
				"<ClientOS>"+ CommonUtils.getVersionName(GlobleApplication.getInstance())+"</ClientOS>" +
				"<ClientIP>" + GlobleApplication.getInstance().getVersion() + "</ClientIP>" +
				"<Award></Award>" +
				"<SessionId></SessionId>" +
				"<SvcContent><![CDATA[<Request><Belong>" + Belong
				+ "</Belong><BelongType>" + BelongType
				+ "</BelongType><PersonId>" + PersonId
				+ "</PersonId><PersonType>" + PersonType + "</PersonType>"
				+ "</Request> " +
						" ]]></SvcContent></Root>";;
		Log.i("xmlmsg", xmlmsg);
		String response = CallPostService.callService(xmlmsg);

		// Object2Xml receives only the top-level class, so no nested element type is mapped.
		if (null != response && !response.equals("")) {
			zanStateResponse = (ZanStateResponse) Object2Xml.getObject(
					response, ZanStateResponse.class);
		}
		return zanStateResponse;

	}

}
