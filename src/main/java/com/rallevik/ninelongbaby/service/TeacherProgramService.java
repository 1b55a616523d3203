/*
 * Requests a page of KJ07002 entries for an organisation, filtered by Stype and Title, by posting
 * the XML envelope through CallPostService. The reply is parsed into a TeacherProgramResponse
 * whose Program elements become Program objects. Only Title passes through escapeXml before
 * insertion; the other fields are concatenated as given.
 */
package com.rallevik.ninelongbaby.service;

import android.util.Log;

import com.rallevik.ninelongbaby.GlobleApplication;
import com.rallevik.ninelongbaby.beans.TeacherProgramResponse;
import com.rallevik.ninelongbaby.newbeans.Program;
import com.rallevik.ninelongbaby.utils.CallPostService;
import com.rallevik.ninelongbaby.utils.CommonUtils;
import com.rallevik.ninelongbaby.utils.Object2Xml;

public class TeacherProgramService {

	public static TeacherProgramResponse getProgram(String OrgId, String Stype,
			String Title, String PageSize, String CurrentPage) {

		TeacherProgramResponse teacherProgramResponse = new TeacherProgramResponse();
		// PageSize and CurrentPage are strings spliced directly into the request, so the caller
		// decides their exact text.
		String xmlmsg = "<Root>" +
				"<BizCode>KJ07002</BizCode>" +
				"<ClientType>Android_Phone_Parent</ClientType>" +
				"<ClientOS>" + CommonUtils.getVersionName(GlobleApplication.getInstance())+"</ClientOS>" +
				"<ClientIP>" + GlobleApplication.getInstance().getVersion() + "</ClientIP>" +
				"<Award></Award>" +
				"<SessionId></SessionId>" +
				"<SvcContent><![CDATA[<Request><OrgId>" + OrgId + "</OrgId><Stype>"
				+ Stype + "</Stype>" + "<Title>" + escapeXml(Title) + "</Title>"
				+ "<PageSize>" + PageSize + "</PageSize>" + "<CurrentPage>"
				+ CurrentPage + "</CurrentPage>" + "</Request> " +
						" ]]></SvcContent></Root>";
		Log.i("xmlmsg", xmlmsg);
		String response = CallPostService.callService(xmlmsg);

		// A null or empty reply yields the empty default response.
		if (null != response && !response.equals("")) {
			teacherProgramResponse = (TeacherProgramResponse) Object2Xml
					.getObject(response, TeacherProgramResponse.class,
							"Program", Program.class);
		}
		return teacherProgramResponse;

	}

	/**
	 * Replaces & first so that the entities added for < and > are not escaped a second time; for
	 * example "a<b&c" becomes "a&lt;b&amp;c". Null is returned as null, which the caller's
	 * concatenation then writes as the text null.
	 */
	private static String escapeXml(String s) {
		if (s == null) {
			return null;
		}
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
