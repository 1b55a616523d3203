/*
 * Sends a message-receive request for one message and receiver. MsgId, OrgId and ReceivePersonId
 * go into the XML envelope, the request is posted through CallPostService and the reply becomes an
 * ImForReceiveResponse.
 */
package com.rallevik.ninelongbaby.service;

import android.util.Log;

import com.rallevik.ninelongbaby.GlobleApplication;
import com.rallevik.ninelongbaby.newbeans.ImForReceiveResponse;
import com.rallevik.ninelongbaby.utils.CallPostService;
import com.rallevik.ninelongbaby.utils.CommonUtils;
import com.rallevik.ninelongbaby.utils.Object2Xml;

public class ImForReceiveService {
	/**
	 * 消息接收接口
	 * @param MsgId
	 * @param OrgId
	 * @param ReceivePersonId
	 * @return
	 */
	public static ImForReceiveResponse getState( String MsgId,String OrgId,String ReceivePersonId){
		// Stays the result when the reply is null or empty, so that case yields an empty object,
		// not null.
		ImForReceiveResponse  imForReceiveResponse=new ImForReceiveResponse();
		String xmlmsg = "<Root><BizCode>KJ150007</BizCode><ClientType>Android_Phone_Parent</ClientType><ClientOS>"+CommonUtils.getVersionName(GlobleApplication.getInstance())+
		 	"</ClientOS><ClientIP>"+GlobleApplication.getInstance().getVersion()+"</ClientIP><Award></Award><SessionId></SessionId><SvcContent><![CDATA["+

				"<Request><MsgId>"+MsgId+"</MsgId><OrgId>"+OrgId+"</OrgId><ReceivePersonId>"+ReceivePersonId+"</ReceivePersonId></Request>  ]]></SvcContent></Root>";
		Log.i("xmlmsg", xmlmsg);
		String response=CallPostService.callService(xmlmsg);
		 if(response!=null&&!response.equals("")){
			 imForReceiveResponse=(ImForReceiveResponse) Object2Xml.getObject(response, ImForReceiveResponse.class);
		 }
		 return imForReceiveResponse;
		
	}
}
