/*
 * Posts a new comment on a content item. sendComment wraps the content id, user, organisation,
 * escaped comment text and anonymity flag in the XML envelope and sends it with CallPostService. A
 * non-empty reply is converted into a SendCommentResponse.
 */
package com.rallevik.ninelongbaby.service;

import android.text.TextUtils;

import com.rallevik.ninelongbaby.GlobleApplication;
import com.rallevik.ninelongbaby.bean.SendCommentResponse;
import com.rallevik.ninelongbaby.utils.CallPostService;
import com.rallevik.ninelongbaby.utils.CommonUtils;
import com.rallevik.ninelongbaby.utils.LogUtil;
import com.rallevik.ninelongbaby.utils.Object2Xml;

/**
 * 发表评论
 * 
 */
public class SendConmentService {

	public static SendCommentResponse sendComment(String ContentId,String UserId,String OrgId,String Content,String IsAnonymous) {
		// Returned unchanged when the reply is null or empty.
		SendCommentResponse  mResponse = new SendCommentResponse();
		String xmlmsg = "<Root>"
				+ "<BizCode>CMS10005</BizCode>"
				+ "<ClientType>Android_Phone_Parent</ClientType>"
				+ "<ClientOS>" + CommonUtils.getVersionName(GlobleApplication.getInstance()) + "</ClientOS>"
				+ "<ClientIP>10.38.1.110</ClientIP>"
				+ "<Award></Award>"
				+ "<SessionId></SessionId>"
				+ "<SvcContent><![CDATA[<Request>"
				+ "<ContentId>"+ContentId+"</ContentId>"+ "<UserId>"+UserId+"</UserId>"+"<OrgId>"+OrgId+"</OrgId>"+"<Content>"+xmlText(Content)+"</Content>"
				+ "<IsAnonymous>"+IsAnonymous+"</IsAnonymous>"+"</Request> "+" ]]></SvcContent>" + "</Root>";

		String response = CallPostService.callService(xmlmsg);
		LogUtil.info(MailboxListService.class, response);
		if (response != null && !response.equals("")) {
			mResponse = (SendCommentResponse) Object2Xml.getObject(
					response, SendCommentResponse.class);
		}
		return mResponse;
	}

	/**
	 * Same escaping as elsewhere, e.g. "a&b" becomes "a&amp;b". A null argument is returned
	 * unchanged.
	 */
	private static String xmlText(String s) {
		return s == null ? null : TextUtils.htmlEncode(s);
	}
}
