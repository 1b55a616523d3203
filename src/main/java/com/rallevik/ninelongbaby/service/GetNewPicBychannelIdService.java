/*
 * Runs three channel content queries for the parent client: newest content of a channel
 * (CMS10026), hottest content (CMS10027) and content by id (CMS10023). All three share the
 * envelope header, post through CallPostService, and return a freshly built empty bean when the
 * reply is null or empty. The two channel queries take identical parameters and parse with
 * Object2Xml.getObjects into ParentKidsChannelContentBean; they differ only in biz code. The id
 * lookup parses with Object2Xml.getObject into ContentResponse.
 */
package com.rallevik.ninelongbaby.service;

import android.util.Log;

import com.rallevik.ninelongbaby.GlobleApplication;
import com.rallevik.ninelongbaby.bean.ContentResponse;
import com.rallevik.ninelongbaby.bean.ParentKidsChannelContentBean;
import com.rallevik.ninelongbaby.utils.CallPostService;
import com.rallevik.ninelongbaby.utils.CommonUtils;
import com.rallevik.ninelongbaby.utils.Object2Xml;

public class GetNewPicBychannelIdService {
	
	//获取家长的频道
	public static ParentKidsChannelContentBean getPicBychannelIdService2(String channelId,String contentType,String contentNum) {
		ParentKidsChannelContentBean parentKidsChannelContentBean = new ParentKidsChannelContentBean();
		// channelId, contentType and contentNum are inserted as given. For example, contentNum "6"
		// is sent as <ContentNum>6</ContentNum>.
		String xmlmsg = "<Root>" + "<BizCode>CMS10026</BizCode>"
				+ "<ClientType>Android_Phone_Parent</ClientType>" + "<ClientOS>"
				+ CommonUtils.getVersionName(GlobleApplication.getInstance())
				+ "</ClientOS>" + "<ClientIP>"
				+ GlobleApplication.getInstance().getVersion() + "</ClientIP>"
				+ "<Award></Award><SessionId></SessionId>"
				+ "<SvcContent><![CDATA[" + "<Request>" + "<ChannelId>"
				+ channelId + "</ChannelId>" + "<ContentType>"
				+ contentType + "</ContentType>" + "<ContentNum>"+contentNum+"</ContentNum>"
				+ "</Request>" + "  ]]>" + "</SvcContent>" + "</Root>";
		Log.i("pic log", xmlmsg);
		String response = CallPostService.callService(xmlmsg);
		// Logs the raw reply under the same "pic log" tag as the request, before the empty check,
		// so each request and reply can be read as a pair in logcat.
		Log.i("pic log", response);
		if (response != null && !response.equals("")) {
			// This call uses getObjects rather than getObject and passes no repeated-element name.
			parentKidsChannelContentBean = (ParentKidsChannelContentBean) Object2Xml
					.getObjects(response, ParentKidsChannelContentBean.class);
		}
		return parentKidsChannelContentBean;

	}
	//获取最热图片
		public static ParentKidsChannelContentBean getHotPicBychannelIdService(String channelId,String contentType,String contentNum) {
			ParentKidsChannelContentBean parentKidsChannelContentBean = new ParentKidsChannelContentBean();
			// The request is identical to getPicBychannelIdService2 except for the biz code, so a
			// change to the Request layout usually belongs in both methods.
			String xmlmsg = "<Root>" + "<BizCode>CMS10027</BizCode>"
					+ "<ClientType>Android_Phone_Parent</ClientType>" + "<ClientOS>"
					+ CommonUtils.getVersionName(GlobleApplication.getInstance())
					+ "</ClientOS>" + "<ClientIP>"
					+ GlobleApplication.getInstance().getVersion() + "</ClientIP>"
					+ "<Award></Award><SessionId></SessionId>"
					+ "<SvcContent><![CDATA[" + "<Request>" + "<ChannelId>"
					+ channelId + "</ChannelId>" + "<ContentType>"
					+ contentType + "</ContentType>" + "<ContentNum>"+contentNum+"</ContentNum>"
					+ "</Request>" + "  ]]>" + "</SvcContent>" + "</Root>";
			Log.i("pic log", xmlmsg);
			String response = CallPostService.callService(xmlmsg);
			Log.i("pic log", response);
			if (response != null && !response.equals("")) {
				parentKidsChannelContentBean = (ParentKidsChannelContentBean) Object2Xml
						.getObjects(response, ParentKidsChannelContentBean.class);
			}
			return parentKidsChannelContentBean;
		}
	//根据频道id获取最新图片
	public static ContentResponse getNewPicBychannelIdService(String id) {
		// Only the Id element is sent. Unlike the two channel queries, no whitespace precedes ]]>.
		ContentResponse contentResponse = new ContentResponse();
		String xmlmsg = "<Root>" + "<BizCode>CMS10023</BizCode>"
				+ "<ClientType>Android_Phone_Parent</ClientType>" + "<ClientOS>"
				+ CommonUtils.getVersionName(GlobleApplication.getInstance())
				+ "</ClientOS>" + "<ClientIP>"
				+ GlobleApplication.getInstance().getVersion() + "</ClientIP>"
				+ "<Award></Award><SessionId></SessionId>"
				+ "<SvcContent><![CDATA[" + "<Request>" + "<Id>"
				+ id + "</Id>" + "</Request>" + "]]>"
				+ "</SvcContent>" + "</Root>";
		Log.i("xmlmsg", xmlmsg);
		String response = CallPostService.callService(xmlmsg);
		if (response != null && !response.equals("")) {
			// getObject is called with just the response class and no repeated-element mapping; an
			// empty reply keeps the empty ContentResponse built above.
			contentResponse = (ContentResponse) Object2Xml
					.getObject(response, ContentResponse.class);
		}
		return contentResponse;

	}

}
