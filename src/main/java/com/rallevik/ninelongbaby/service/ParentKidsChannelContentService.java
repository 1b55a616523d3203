/*
 * Fetches the contents of one magazine channel under business code CMS10002 and maps the whole
 * reply with Object2Xml.getObjects into a ParentKidsChannelContentBean; a null or empty reply
 * yields the default bean.
 */
package com.rallevik.ninelongbaby.service;

import android.util.Log;

import com.rallevik.ninelongbaby.GlobleApplication;
import com.rallevik.ninelongbaby.bean.ParentKidsChannelContentBean;
import com.rallevik.ninelongbaby.utils.CallPostService;
import com.rallevik.ninelongbaby.utils.CommonUtils;
import com.rallevik.ninelongbaby.utils.Object2Xml;

public class ParentKidsChannelContentService {
	/**
	 * 获取杂志频道内容
	 * */
	public static ParentKidsChannelContentBean getChannelList(String channelId,String userid){
		ParentKidsChannelContentBean parentKidsChannelContentBean=new ParentKidsChannelContentBean();
		// PageSize is fixed at 20 and CurrentPage at 1, so each call returns at most the first
		// page for the channel.
		String xmlmsg="<Root><BizCode>CMS10002</BizCode><ClientType>Android_Phone_Parent</ClientType><ClientOS>"+CommonUtils.getVersionName(GlobleApplication.getInstance())+"</ClientOS><ClientIP>10.38.1.110</ClientIP><Award></Award><SessionId></SessionId><SvcContent><![CDATA[<Request><ChannelId>"+channelId+"</ChannelId><PageSize>20</PageSize><CurrentPage>1</CurrentPage></Request>  ]]></SvcContent></Root>";
		Log.i("xmlmsg", xmlmsg);
		// The request goes both to logcat and to standard output.
		System.out.println(xmlmsg);
		String  response=CallPostService.callService(xmlmsg);
		Log.i("response", response);
		if(response!=null&&!response.equals("")){
			parentKidsChannelContentBean=(ParentKidsChannelContentBean) Object2Xml.getObjects(response, ParentKidsChannelContentBean.class);
		}
		return parentKidsChannelContentBean;
	}
}
