/*
 * Searches shared-show content by title, label and user. getList builds the XML request, escapes
 * the title through xmlText, and posts it with CallPostService. A non-empty reply is parsed into a
 * SearchResponse holding Content and Label beans. ChannelId, IsRecommend, AbstractContent and
 * ChannelChild are always sent empty.
 */
package com.rallevik.ninelongbaby.service;

import android.text.TextUtils;

import com.rallevik.ninelongbaby.GlobleApplication;
import com.rallevik.ninelongbaby.bean.Content;
import com.rallevik.ninelongbaby.bean.Label;
import com.rallevik.ninelongbaby.bean.SearchResponse;
import com.rallevik.ninelongbaby.utils.CallPostService;
import com.rallevik.ninelongbaby.utils.CommonUtils;
import com.rallevik.ninelongbaby.utils.LogUtil;
import com.rallevik.ninelongbaby.utils.Object2Xml;

/***
 * 晒秀搜索service
 * 
 */
public class SearchService {
	public static SearchResponse getList(String title,
			String lableId, String userId, String pageSize,
			String currentPage) {
		// Kept as the result when the service answers with null or an empty string.
		SearchResponse mResponse = new SearchResponse();
		String xmlmsg = "<Root>"
				+ "<BizCode>CMS10002</BizCode>"
				+ "<ClientType>Android_Phone_Parent</ClientType>"
				+ "<ClientOS>" + CommonUtils.getVersionName(GlobleApplication.getInstance()) + "</ClientOS>"
				+ "<ClientIP>10.38.1.110</ClientIP>"
				+ "<Award></Award>"
				+ "<SessionId></SessionId>"
				+ "<SvcContent><![CDATA[<Request>" + "<ChannelId></ChannelId>"
				+ "<IsRecommend></IsRecommend>" + "<Title>" + xmlText(title)
				+ "</Title>" + "<AbstractContent></AbstractContent>"
				+ "<LabelId>" + lableId + "</LabelId>" + "<UserId>" + userId
				+ "</UserId>" + "<ChannelChild></ChannelChild>" + "<PageSize>"
				+ pageSize + "</PageSize>" + "<CurrentPage>" + currentPage
				+ "</CurrentPage>" + "</Request>  ]]></SvcContent>" + "</Root>";

		String response = CallPostService.callService(xmlmsg);
		LogUtil.info(MailboxListService.class, response);
		if (response != null && !response.equals("")) {
			// Two tag/class pairs are passed, so both Content and Label elements of the reply are
			// mapped to their beans.
			mResponse = (SearchResponse) Object2Xml.getObject(
					response, SearchResponse.class, "Content", Content.class,"Label", Label.class);
		}
		return mResponse;
	}

	/**
	 * Escapes markup characters, e.g. "a<b" becomes "a&lt;b", so user text cannot break the
	 * request XML. Null passes through, and concatenation then writes the text "null".
	 */
	private static String xmlText(String s) {
		return s == null ? null : TextUtils.htmlEncode(s);
	}
}
