/*
 * Sends and reads health-care messages: sendInfo posts one message with one attached file path,
 * and DryNurse_details_list fetches the details of one entry. Both wrap a CDATA request in an
 * envelope, send it through CallPostService and log the raw reply. The parse step runs only when
 * the reply is non-empty text; otherwise the object created at the start is returned. Parse
 * exceptions are not caught here.
 */
package com.rallevik.ninelongbaby.service;

import android.text.TextUtils;
import android.util.Log;

import com.rallevik.ninelongbaby.GlobleApplication;
import com.rallevik.ninelongbaby.bean.DetailHealthCareInfo;
import com.rallevik.ninelongbaby.bean.DryNurse_details;
import com.rallevik.ninelongbaby.bean.HealthCareFileInfo;
import com.rallevik.ninelongbaby.bean.Response;
import com.rallevik.ninelongbaby.utils.CallPostService;
import com.rallevik.ninelongbaby.utils.CommonUtils;
import com.rallevik.ninelongbaby.utils.Object2Xml;

/**
 * 保健信息
 * 
 *
 */
public class DryNurseService {

	/**
	 * 
	 * 发送信息
	 * 
	 */
	public static Response sendInfo(String Fid, String StuPersonId, String OrgId, String TeacherPersonId,
			String Content, String ParentsPersonId, String Title, String path) {
		Response responses = new Response();

		// The request nests a HealthCareInfo element and a HealthCareFileList that holds a single
		// HealthCareFileInfo, so each call carries one path. Content and Title are escaped; Fid,
		// the ids and the path are inserted unchanged.
		String xmlmsg = "<Root><BizCode>KJ10019</BizCode><ClientType>Android_Phone_Parent</ClientType><ClientOS>"+CommonUtils.getVersionName(GlobleApplication.getInstance())+"</ClientOS><ClientIP>10.38.1.110</ClientIP>" + "<Award></Award>"
				+ "<SessionId></SessionId>" + "<SvcContent><![CDATA[<Request><HealthCareInfo>" + "<FId>" + Fid
				+ "</FId><StuPersonId>" + StuPersonId + "</StuPersonId>" + "<OrgId>" + OrgId + "</OrgId>"
				+ "<TeacherPersonId>" + TeacherPersonId + "</TeacherPersonId>" + "<Content>" + escapeXml(Content)
				+ "</Content><ParentsPersonId>" + ParentsPersonId + "</ParentsPersonId>" + "<Title>" + escapeXml(Title)
				+ "</Title></HealthCareInfo>" + "<HealthCareFileList><HealthCareFileInfo>" + "<Path>" + path
				+ "</Path></HealthCareFileInfo></HealthCareFileList>" + "</Request>"
				+ "]]></SvcContent></Root>";
		Log.i("xmlmsg", xmlmsg);
		String response = CallPostService.callService(xmlmsg);
		Log.i("xmlmsg", response);
		if (response != null && !response.equals("")) {
			responses = (Response) Object2Xml.getObject(response, Response.class);
		}
		return responses;

	}

	/**
	 * 保健信息详情
	 * 
	 * @param OrgId(单位id)
	 * @param ParentsId（人员id）
	 * @param Id
	 * @return
	 */
	public static DryNurse_details DryNurse_details_list(String OrgId, String ParentsId, String Id) {
		DryNurse_details dry = new DryNurse_details();

		// OrgId, ParentsId and Id fill elements of the same names, without escaping.
		String xmlmsg = "<Root>" +
						"<BizCode>KJ10018</BizCode>" +
						"<ClientType>Android_Phone_Parent</ClientType>" +
						"<ClientOS>"+CommonUtils.getVersionName(GlobleApplication.getInstance())+"</ClientOS>" +
						"<ClientIP>10.38.1.110</ClientIP>" +
						"<Award></Award>" +
						"<SessionId></SessionId>" 
						+ "<SvcContent><![CDATA["+ 
						"<Request>" + 
						"<OrgId>" + OrgId + "</OrgId>"
						+"<ParentsId>" + ParentsId + "</ParentsId>" +
						"<Id>" + Id + "</Id>" +
						"</Request>"+
						"]]></SvcContent>" + "</Root>";
		Log.i("xmlmsg", xmlmsg);
		String response = CallPostService.callService(xmlmsg);
		Log.i("xmlmsg", response);
		if (response != null && !response.equals("")) {
			// Three classes meet the parser here: DryNurse_details at the top, then
			// "DetailHealthCareInfo" and "HealthCareFileInfo", each paired with its class in that
			// order.
			dry = (DryNurse_details) Object2Xml.getObject(response, DryNurse_details.class, "DetailHealthCareInfo",
					DetailHealthCareInfo.class, "HealthCareFileInfo", HealthCareFileInfo.class);
		}
		return dry;

	}

	/**
	 * Null stays null. Otherwise <, >, & and quotes become entities, e.g. "<b>" becomes
	 * "&lt;b&gt;".
	 */
	private static String escapeXml(String value) {
		return value == null ? null : TextUtils.htmlEncode(value);
	}
	
}
