/*
 * Fetches the label list in one request with fixed paging and no filters, then maps Label elements
 * onto LabelResponse.
 */
package com.rallevik.ninelongbaby.service;

import com.rallevik.ninelongbaby.GlobleApplication;
import com.rallevik.ninelongbaby.bean.Label;
import com.rallevik.ninelongbaby.bean.LabelResponse;
import com.rallevik.ninelongbaby.utils.CallPostService;
import com.rallevik.ninelongbaby.utils.CommonUtils;
import com.rallevik.ninelongbaby.utils.LogUtil;
import com.rallevik.ninelongbaby.utils.Object2Xml;

public class LabelService {

	public static LabelResponse getLabel() {
		LabelResponse mResponse=new LabelResponse();
		// ChannelId and LabelName are empty, and paging is fixed at page 1 with a size of 20, so
		// callers cannot ask for later pages or filter by channel or name.
		String xmlmsg = "<Root><BizCode>CMS10007</BizCode><ClientType>Android_Phone_Parent</ClientType><ClientOS>"+
				CommonUtils.getVersionName(GlobleApplication.getInstance())+"</ClientOS><ClientIP>10.38.1.110</ClientIP><Award></Award><SessionId>" +
				"</SessionId><SvcContent><![CDATA[<Request><ChannelId></ChannelId><LabelName></LabelName><PageSize>20</PageSize><CurrentPage>1</CurrentPage>"+
				"</Request>  ]]></SvcContent></Root>";

		String response=CallPostService.callService(xmlmsg);
		LogUtil.info(MailboxListService.class, response);
		// On a null or empty reply, the empty LabelResponse built above is returned.
		if(response!=null&&!response.equals("")){
			mResponse=(LabelResponse) Object2Xml.getObject(response, LabelResponse.class,"Label",Label.class);
		}
		return mResponse;
	}
}
