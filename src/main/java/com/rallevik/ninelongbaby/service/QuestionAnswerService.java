package com.rallevik.ninelongbaby.service;

import android.util.Log;

import com.rallevik.ninelongbaby.GlobleApplication;
import com.rallevik.ninelongbaby.bean.QuestionAnswerResponse;
import com.rallevik.ninelongbaby.utils.CallPostService;
import com.rallevik.ninelongbaby.utils.CommonUtils;
import com.rallevik.ninelongbaby.utils.Object2Xml;

/**
 * 问答回复
 * 
 *
 */
public class QuestionAnswerService {
	public static QuestionAnswerResponse getQuestionAnswer(String userId,
			String questionId, String replyType, String content) {
		QuestionAnswerResponse messageResponse = new QuestionAnswerResponse();
		String xmlmsg = "<Root><BizCode>CMS10015</BizCode>"
				+ "<ClientType>Android_Phone_Parent</ClientType>"
				+ "<ClientOS>"
				+ CommonUtils.getVersionName(GlobleApplication.getInstance())
				+ "</ClientOS>" + "<ClientIP>android 4.1.2 </ClientIP>"
				+ "<Award></Award>" + "<SessionId></SessionId>"
				+ "<SvcContent><![CDATA[" + "<Request><UserId>" + userId
				+ "</UserId>" + "<QuestionId>" + questionId + "</QuestionId>" + "<ReplyType>"
				+ replyType + "</ReplyType>"
				+ "<Content>" + escapeXml(content) + "</Content></Request>  ]]></SvcContent>"
				+ "</Root>";
		Log.i("xmlmsg", xmlmsg);
		String info = CallPostService.callService(xmlmsg);
		if (info != null && !info.equals("")) {
			messageResponse = (QuestionAnswerResponse) Object2Xml.getObject(
					info, QuestionAnswerResponse.class);
		}
		return messageResponse;
	}

	/**
	 * & must be replaced first, or the entities added by the later replaces would be escaped
	 * again. For example, "<" becomes "&lt;", not "&amp;lt;". Escaping ">" also turns "]]>" into
	 * "]]&gt;", so content cannot close the CDATA early. A null value stays null, and
	 * concatenation writes it as "null".
	 */
	private static String escapeXml(String value) {
		if (value == null) {
			return null;
		}
		return value.replace("&", "&amp;").replace("<", "&lt;")
				.replace(">", "&gt;");
	}

}
