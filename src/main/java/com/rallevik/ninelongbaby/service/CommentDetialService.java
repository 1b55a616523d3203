/*
 * Three request methods for activity comments: listing a page of them, posting one, and deleting
 * one by id. Each builds an envelope with its own business code, sends it through CallPostService,
 * and parses the reply with Object2Xml inside a try block. A parse failure and a null or empty
 * reply both end in a fresh empty result object. Only the comment text goes through escapeXml; ids
 * and paging values are inserted as given.
 */
package com.rallevik.ninelongbaby.service;

import android.text.TextUtils;
import android.util.Log;

import com.rallevik.ninelongbaby.GlobleApplication;
import com.rallevik.ninelongbaby.bean.MailBoxDelete;
import com.rallevik.ninelongbaby.bean.NewCommentResponse;
import com.rallevik.ninelongbaby.bean.Response;
import com.rallevik.ninelongbaby.bean.Review;
import com.rallevik.ninelongbaby.utils.CallPostService;
import com.rallevik.ninelongbaby.utils.CommonUtils;
import com.rallevik.ninelongbaby.utils.Object2Xml;

/**
 * 评论
 * 
 *
 */
public class CommentDetialService {

	/**
	 * Returns a page of comments for one activity. "Review" and Review.class are passed to the
	 * parser as a pair alongside NewCommentResponse. pagnum and pageCount are strings placed
	 * unchanged into PageNum and PageCount, for example "1" and "10".
	 */
	public static NewCommentResponse getNewComments(String activityid, String pagnum, String pageCount) {
		NewCommentResponse ncr = new NewCommentResponse();
		String xmlmsg = "<Root><BizCode>KJ020008</BizCode><ClientType>Android_Phone_Parent</ClientType><ClientOS>"+CommonUtils.getVersionName(GlobleApplication.getInstance())+"</ClientOS><ClientIP>10.38.1.110</ClientIP>" + "<Award></Award>"
				+ "<SessionId></SessionId>" + "<SvcContent><![CDATA[" + "<Request>" + "<ActivityId>" + activityid
				+ "</ActivityId>" + "<PageNum>" + pagnum + "</PageNum>" + "<PageCount>" + pageCount + "</PageCount>"
				+ "</Request>  " + "]]></SvcContent>" + "</Root>";

		Log.i("xmlmsg", xmlmsg);
		String response = CallPostService.callService(xmlmsg);
		if (response != null && !response.equals("")) {
			try {
				ncr = (NewCommentResponse) Object2Xml.getObject(response, NewCommentResponse.class, "Review",
						Review.class);
			} catch (Exception e) {
				ncr = new NewCommentResponse();
			}
		}

		return ncr;
	}

	/**
	 * Posts a comment, escaping Content so that a character such as & or < cannot break the
	 * surrounding element; "A&B" is sent as "A&amp;B". The other five strings fill their elements
	 * unchanged, in the order PersonId, ActivityId, Content, OrgId, FReviewId, ParentId.
	 */
	public static Response sendNewComments(String parentId, String personId, String ActivityId, String Content,
			String OrgId, String FReviewId) {
		Response rs = new Response();
		String xmlmsg = "<Root><BizCode>KJ020009</BizCode><ClientType>Android_Phone_Parent</ClientType><ClientOS>"+CommonUtils.getVersionName(GlobleApplication.getInstance())+"</ClientOS><ClientIP>10.38.1.110</ClientIP>" + "<Award></Award>"
				+ "<SessionId></SessionId>" + "<SvcContent><![CDATA[" + "<Request>" + "<PersonId>" + personId
				+ "</PersonId>" + "<ActivityId>" + ActivityId + "</ActivityId>" + "<Content>" + escapeXml(Content) + "</Content>"
				+ "<OrgId>" + OrgId + "</OrgId>" + "<FReviewId>" +FReviewId+ "</FReviewId>" + "<ParentId>" +parentId+ "</ParentId>" + "</Request>  "
				+ "]]></SvcContent>" + "</Root>";

		Log.i("xmlmsg", xmlmsg);
		String response = CallPostService.callService(xmlmsg);
		if (response != null && !response.equals("")) {
			try {
				rs = (Response) Object2Xml.getObject(response, Response.class);
			} catch (Exception e) {
				rs = new Response();
			}
		}

		return rs;
	}
	/**
	 * 删除评论
	 * @param ReviewId
	 * @return
	 */
	public static MailBoxDelete deleteComment(String ReviewId){
		MailBoxDelete mailBoxDelete = new MailBoxDelete();
		// Only ReviewId goes in the Request element; no person or activity id is sent with a
		// delete.
		String xmlmsg = "<Root><BizCode>KJ020018</BizCode><ClientType>Android_Phone_Parent</ClientType><ClientOS>"+CommonUtils.getVersionName(GlobleApplication.getInstance())+"</ClientOS><ClientIP>10.38.1.110</ClientIP>" + "<Award></Award>"
				+ "<SessionId></SessionId>" + "<SvcContent><![CDATA[" + "<Request>" + "<ReviewId>" + ReviewId
				+ "</ReviewId>" + "</Request>  " + "]]></SvcContent>" + "</Root>";

		Log.i("xmlmsg", xmlmsg);
		String response = CallPostService.callService(xmlmsg);
		if (response != null && !response.equals("")) {
			try {
				mailBoxDelete = (MailBoxDelete) Object2Xml.getObject(response, MailBoxDelete.class);
			} catch (Exception e) {
				mailBoxDelete = new MailBoxDelete();
			}
		}

		return mailBoxDelete;
		
	}

	/**
	 * Null stays null. Otherwise <, >, & and quotes become entities, e.g. "a<b" becomes "a&lt;b".
	 */
	private static String escapeXml(String value) {
		return value == null ? null : TextUtils.htmlEncode(value);
	}
}
