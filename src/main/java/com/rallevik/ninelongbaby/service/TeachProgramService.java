/*
 * Builds KJ07010 request envelopes for a class and parent, posts them through CallPostService, and
 * maps the reply into a TeachProgramResponse with Object2Xml, registering DateInfo as the class
 * for DateInfo elements. Both methods build the same envelope: getProgram leaves Month empty,
 * while getWeekProgram fills it from its argument. When the reply is null or empty, the
 * default-constructed response is returned rather than null.
 */
package com.rallevik.ninelongbaby.service;

import android.util.Log;

import com.rallevik.ninelongbaby.GlobleApplication;
import com.rallevik.ninelongbaby.bean.DateInfo;
import com.rallevik.ninelongbaby.newbeans.TeachProgramResponse;
import com.rallevik.ninelongbaby.utils.CallPostService;
import com.rallevik.ninelongbaby.utils.CommonUtils;
import com.rallevik.ninelongbaby.utils.Object2Xml;

public class TeachProgramService {

	public static TeachProgramResponse getProgram(String ClassId, String ParentId) {

		// Default result, returned unchanged when no usable reply arrives.
		TeachProgramResponse teachProgramResponse = new TeachProgramResponse();
		// ClientOS carries the app's version name and ClientIP carries GlobleApplication's
		// getVersion value. ClassId and ParentId are concatenated as given inside the CDATA body.
		String xmlmsg = "<Root><BizCode>KJ07010</BizCode><ClientType>Android_Phone_Parent</ClientType>" +
				"<ClientOS>"+ CommonUtils.getVersionName(GlobleApplication.getInstance())+"</ClientOS>" +
				"<ClientIP>" + GlobleApplication.getInstance().getVersion() + "</ClientIP>" +
				"<Award></Award>" +
				"<SessionId></SessionId>" +
				"<SvcContent><![CDATA[<Request><ClassId>" + ClassId + "</ClassId><Month></Month><ParentId>" 
				+ ParentId + "</ParentId></Request> " +
						" ]]></SvcContent></Root>";
		Log.e("TeachProgramService", xmlmsg);

		String response = CallPostService.callService(xmlmsg);

		// Both null and "" count as no reply. Only other strings are parsed, with DateInfo
		// elements mapped to DateInfo objects.
		if (null != response && !response.equals("")) {
			teachProgramResponse = (TeachProgramResponse) Object2Xml
					.getObject(response, TeachProgramResponse.class,
							"DateInfo", DateInfo.class);
		}
		return teachProgramResponse;

	}

	public static TeachProgramResponse getWeekProgram(String ClassId,
			String Month, String ParentId) {

		TeachProgramResponse teachProgramResponse = new TeachProgramResponse();
		// Same envelope as getProgram except that Month is inserted from the argument; a null
		// Month is written as the text null.
		String xmlmsg = "<Root><BizCode>KJ07010</BizCode><ClientType>Android_Phone_Parent</ClientType>" +
				"<ClientOS>"+ CommonUtils.getVersionName(GlobleApplication.getInstance())+"</ClientOS>" +
				"<ClientIP>" + GlobleApplication.getInstance().getVersion() + "</ClientIP>" +
				"<Award></Award>" +
				"<SessionId></SessionId>" +
				"<SvcContent><![CDATA[<Request><ClassId>" + ClassId + "</ClassId><Month>" + Month + "</Month><ParentId>"
				+ ParentId + "</ParentId></Request> " +
						" ]]></SvcContent></Root>";
		Log.e("TeachProgramService", xmlmsg);

		String response = CallPostService.callService(xmlmsg);

		if (null != response && !response.equals("")) {
			teachProgramResponse = (TeachProgramResponse) Object2Xml
					.getObject(response, TeachProgramResponse.class,
							"DateInfo", DateInfo.class);
		}
		return teachProgramResponse;

	}
}
