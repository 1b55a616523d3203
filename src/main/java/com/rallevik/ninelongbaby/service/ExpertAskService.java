/*
 * Sends a parent's question to the expert service as a CMS10009 request and parses the reply into
 * ExpertsQuestionRespose. Title and Content are entity-encoded, UserId, QuestionType and TypeId go
 * in verbatim, and LabelId is always sent as an empty element.
 */
package com.rallevik.ninelongbaby.service;

import com.rallevik.ninelongbaby.GlobleApplication;
import com.rallevik.ninelongbaby.bean.ExpertsQuestionRespose;
import com.rallevik.ninelongbaby.utils.CallPostService;
import com.rallevik.ninelongbaby.utils.CommonUtils;
import com.rallevik.ninelongbaby.utils.Object2Xml;

import android.text.TextUtils;

import io.vov.vitamio.utils.Log;

public class ExpertAskService {

	// 家长提问接口
	public static ExpertsQuestionRespose sendInfo(String Uid,
			String QuestionType, String Title, String Content, String TypeId,
			String LabelId) {
		// This empty response is what the caller gets when the reply is null or an empty string.
		ExpertsQuestionRespose responses = new ExpertsQuestionRespose();
		System.out.println("++++++++++++++++++++++++++++++++++++++++");
		String xmlmsg = "<Root><BizCode>CMS10009</BizCode><ClientType>Android_Phone_Parent</ClientType><ClientOS>"
				+ CommonUtils.getVersionName(GlobleApplication.getInstance())
				+ "</ClientOS><ClientIP>10.38.1.110</ClientIP>"
				+ "<Award></Award><SessionId></SessionId><SvcContent><![CDATA["
				+ "<Request>"
				+ "<UserId>"
				+ Uid
				+ "</UserId>"
				+ "<QuestionType>"
				+ QuestionType
				+ "</QuestionType>"
				+ "<Title>"
				+ escapeXml(Title)
				+ "</Title>"
				+ "<Content>"
				+ escapeXml(Content)
				+ "</Content>"
				+ "<TypeId>"
				+ TypeId
				+ "</TypeId>"
				+"<LabelId></LabelId>"
				+ "</Request>]]></SvcContent></Root>";
		Log.i("xmlmsg", xmlmsg);
		System.out.println("request:------>" + xmlmsg);
		String response = CallPostService.callService(xmlmsg);
		if (response != null && !response.equals("")) {
			responses = (ExpertsQuestionRespose) Object2Xml.getObject(response,
					ExpertsQuestionRespose.class);
		}
		return responses;

	}

	/**
	 * A null text stays null; anything else is entity-encoded so it cannot break the CDATA-wrapped
	 * Request.
	 */
	private static String escapeXml(String text) {
		if (text == null) {
			return null;
		}
		return TextUtils.htmlEncode(text);
	}
}
