/*
 * Sends one chat message to the server as a single Exchange inside an ExchangeList. Every
 * caller-supplied field passes through escapeXml before going into the XML envelope. The request
 * is posted with CallPostService, and the reply is mapped onto ImForSendResponse. No state is held
 * between calls.
 */
package com.rallevik.ninelongbaby.service;

import android.text.TextUtils;
import android.util.Log;

import com.rallevik.ninelongbaby.GlobleApplication;
import com.rallevik.ninelongbaby.newbeans.ImForSendResponse;
import com.rallevik.ninelongbaby.utils.CallPostService;
import com.rallevik.ninelongbaby.utils.CommonUtils;
import com.rallevik.ninelongbaby.utils.Object2Xml;

public class ImForSendService {
	/**
	 * 消息发送接口
	 *
	 * @return
	 */
	public static ImForSendResponse getState(String EXId, String FEXId, String MsgId, String OrgId,
											 String SendPersonId, String SendPersonName, String SendPersonType, String ReceivePersonId, String ReceivePersonName,
											 String ReceivePersonType, String Content,String Stype) {
		// Kept on a null or empty reply, so the caller then gets an empty response rather than
		// null.
		ImForSendResponse imForSendResponse = new ImForSendResponse();
		String xmlmsg = "<Root><BizCode>KJ150006</BizCode><ClientType>Android_Phone_Parent</ClientType><ClientOS>"+CommonUtils.getVersionName(GlobleApplication.getInstance())+
		 	"</ClientOS><ClientIP>"+GlobleApplication.getInstance().getVersion()+"</ClientIP><Award></Award><SessionId></SessionId><SvcContent><![CDATA["+
				"<Request><ExchangeList><Exchange><EXId>"+escapeXml(EXId)+"</EXId><FEXId>"+escapeXml(FEXId)+"</FEXId><MsgId>"+escapeXml(MsgId)+"</MsgId><OrgId>"+escapeXml(OrgId)+
				"</OrgId><SendPersonId>"+escapeXml(SendPersonId)+"</SendPersonId><SendPersonName>"+escapeXml(SendPersonName)+"</SendPersonName><SendPersonType>"
				+escapeXml(SendPersonType)+"</SendPersonType><ReceivePersonId>"+escapeXml(ReceivePersonId)+"</ReceivePersonId><ReceivePersonName>"+
				escapeXml(ReceivePersonName)+"</ReceivePersonName><ReceivePersonType>"+escapeXml(ReceivePersonType)+"</ReceivePersonType><Content>"+
				escapeXml(Content)+"</Content><Stype>" +escapeXml(Stype)+"</Stype><CreateDate>1</CreateDate></Exchange>  </ExchangeList>  </Request>  ]]></SvcContent></Root>";
		Log.i("xmlmsg", xmlmsg);
		String response = CallPostService.callService(xmlmsg);
		if (response != null && !response.equals("")) {
			imForSendResponse = (ImForSendResponse) Object2Xml.getObject(response, ImForSendResponse.class);
		}
		return imForSendResponse;

	}

	/**
	 * htmlEncode turns markup characters into entities; for example, "a<b" becomes "a&lt;b". This
	 * also keeps a "]]>" in Content from closing the CDATA early. Null passes through, and
	 * concatenating it writes the text "null".
	 */
	private static String escapeXml(String value) {
		return value == null ? null : TextUtils.htmlEncode(value);
	}
}
