/*
 * Fetches one page of comments for a content item. getList puts the request inside a CDATA section
 * within a fixed XML envelope, posts it through CallPostService, and maps a non-empty reply into a
 * ResourceCommentResponse.
 */
package com.rallevik.ninelongbaby.service;

import com.rallevik.ninelongbaby.GlobleApplication;
import com.rallevik.ninelongbaby.bean.Comment;
import com.rallevik.ninelongbaby.bean.ResourceCommentResponse;
import com.rallevik.ninelongbaby.utils.CallPostService;
import com.rallevik.ninelongbaby.utils.CommonUtils;
import com.rallevik.ninelongbaby.utils.LogUtil;
import com.rallevik.ninelongbaby.utils.Object2Xml;

public class ResourceCommentService {


	public static ResourceCommentResponse getList(String ContentId,
			String CommentType, String PageSize, String CurrentPage) {
		// Starts as an empty response, so a null or empty reply still gives the caller an empty
		// ResourceCommentResponse instead of null.
		ResourceCommentResponse mResponse = new ResourceCommentResponse();
		String xmlmsg = "<Root>"
				+ "<BizCode>CMS10006</BizCode>"
				+ "<ClientType>Android_Phone_Parent</ClientType>"
				+ "<ClientOS>" + CommonUtils.getVersionName(GlobleApplication.getInstance()) + "</ClientOS>"
				+ "<ClientIP>10.38.1.110</ClientIP>"
				+ "<Award></Award>"
				+ "<SessionId></SessionId>"
				+ "<SvcContent><![CDATA[<Request>" + "<ContentId>"
				+ ContentId + "</ContentId>" + "<CommentType>" + CommentType
				+ "</CommentType>" + "<PageSize>" + PageSize + "</PageSize>"
				+ "<CurrentPage>" + CurrentPage + "</CurrentPage>"
				+ "</Request>  ]]></SvcContent>" + "</Root>";

		String response = CallPostService.callService(xmlmsg);
		LogUtil.info(MailboxListService.class, response);
		if (response != null && !response.equals("")) {
			// The "Comment" tag and Comment.class are passed with the response class for the
			// reply's repeated Comment elements.
			mResponse = (ResourceCommentResponse) Object2Xml.getObject(
					response, ResourceCommentResponse.class, "Comment",
					Comment.class);
		}
		return mResponse;
	}

}
