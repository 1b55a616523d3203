/*
 * Reads the magazine channel tree. Both methods send the same CMS10001 business code and differ
 * only in which request fields they fill: getChannelList sends only channelId and leaves the
 * parent, name and level empty, while getChannelChildList also fills channelPid and channelLevel
 * to reach second-level channels. Each reply is logged through LogUtil and Log, then every
 * "channel" element is bound to a Channel bean in a ParentKidsChannelListBean; a null or empty
 * reply returns the default bean.
 */
package com.rallevik.ninelongbaby.service;

import android.util.Log;

import com.rallevik.ninelongbaby.GlobleApplication;
import com.rallevik.ninelongbaby.bean.Channel;
import com.rallevik.ninelongbaby.bean.ParentKidsChannelListBean;
import com.rallevik.ninelongbaby.utils.CallPostService;
import com.rallevik.ninelongbaby.utils.CommonUtils;
import com.rallevik.ninelongbaby.utils.LogUtil;
import com.rallevik.ninelongbaby.utils.Object2Xml;

public class ParentKidsMagzService {
	/**
	 * Top-level lookup: for channelId "7" the request body is <channelId>7</channelId> followed by
	 * empty channelPid, channelName and channelLevel elements.
	 */
	public static ParentKidsChannelListBean getChannelList(String channelId){
		ParentKidsChannelListBean parentKidsChannelListBean=new ParentKidsChannelListBean();
		String xmlmsg="<Root><BizCode>CMS10001</BizCode><ClientType>Android_Phone_Parent</ClientType><ClientOS>"+CommonUtils.getVersionName(GlobleApplication.getInstance()) +"</ClientOS><ClientIP>10.38.1.110</ClientIP><Award></Award><SessionId></SessionId><SvcContent><![CDATA[<Request><channelId>"+channelId+"</channelId><channelPid></channelPid><channelName></channelName><channelLevel></channelLevel></Request>  ]]></SvcContent></Root>";
		Log.i("xmlmsg", xmlmsg);
		String  response=CallPostService.callService(xmlmsg);
		LogUtil.info(ParentKidsMagzService.class, response);
		Log.i("response", response);
		if(response!=null&&!response.equals("")){
			parentKidsChannelListBean =(ParentKidsChannelListBean) Object2Xml.getObject(response, ParentKidsChannelListBean.class, "channel", Channel.class);
		}
		return parentKidsChannelListBean;
	}
	/**
	 * 返回频道的子频道[二级频道]
	 * */
	public static ParentKidsChannelListBean getChannelChildList(String channelId,String channePid,String channelLevel){
		ParentKidsChannelListBean parentKidsChannelListBean=new ParentKidsChannelListBean();
		// channelName stays empty here as well, so neither method filters channels by name; the
		// parent id and level are inserted as given.
		String xmlmsg="<Root><BizCode>CMS10001</BizCode><ClientType>Android_Phone_Parent</ClientType><ClientOS>"+CommonUtils.getVersionName(GlobleApplication.getInstance()) +"</ClientOS><ClientIP>10.38.1.110</ClientIP><Award></Award><SessionId></SessionId><SvcContent><![CDATA[<Request><channelId>"+channelId+"</channelId><channelPid>"+channePid+"</channelPid><channelName></channelName><channelLevel>"+channelLevel+"</channelLevel></Request>]]></SvcContent></Root>";
		Log.i("xmlmsg", xmlmsg);
		String  response=CallPostService.callService(xmlmsg);
		LogUtil.info(ParentKidsMagzService.class, response);
		Log.i("response", response);
		if(response!=null&&!response.equals("")){
			// The lowercase "channel" element name must match the reply's tag for entries to bind
			// to Channel.
			parentKidsChannelListBean =(ParentKidsChannelListBean) Object2Xml.getObject(response, ParentKidsChannelListBean.class, "channel", Channel.class);
		}
		return parentKidsChannelListBean;
	}
}
