/*
 * Fetches KJ10023 teacher data for a student person id and an organisation. It builds the
 * envelope, posts it with CallPostService, and maps Teacher elements of the reply into a
 * TeacherResponse through Object2Xml. The raw reply is logged after parsing.
 */
package com.rallevik.ninelongbaby.service;

import android.util.Log;

import com.rallevik.ninelongbaby.GlobleApplication;
import com.rallevik.ninelongbaby.beans.TeacherResponse;
import com.rallevik.ninelongbaby.newbeans.Teacher;
import com.rallevik.ninelongbaby.utils.CallPostService;
import com.rallevik.ninelongbaby.utils.CommonUtils;
import com.rallevik.ninelongbaby.utils.Object2Xml;

public class TeacherService {

	public static TeacherResponse getTeacher(String StuPersonId, String OrgId) {

		TeacherResponse teacherResponse = new TeacherResponse();
		String xmlmsg = "<Root><BizCode>KJ10023</BizCode><ClientType>Android_Phone_Parent</ClientType>" +
				"<ClientOS>"+ CommonUtils.getVersionName(GlobleApplication.getInstance())+"</ClientOS>" +
				"<ClientIP>" + GlobleApplication.getInstance().getVersion() + "</ClientIP>" +
				"<Award></Award>" +
				"<SessionId></SessionId>" +
				"<SvcContent><![CDATA[<Request><StuPersonId>" + StuPersonId + "</StuPersonId>" +
				"<OrgId>" + OrgId + "</OrgId>" +
						"</Request> " +
						" ]]></SvcContent></Root>";
		Log.e("TeacherResponse", xmlmsg);
		String response = CallPostService.callService(xmlmsg);

		// Parsing runs only for a non-null, non-empty reply; otherwise the default TeacherResponse
		// is returned.
		if (null != response && !response.equals("")) {
			teacherResponse = (TeacherResponse) Object2Xml
					.getObject(response, TeacherResponse.class,
							"Teacher", Teacher.class);
		}
		// String.valueOf turns a null reply into the text null for the log.
		Log.e("TeacherResponse response = ", String.valueOf(response));
		return teacherResponse;

	}
}
