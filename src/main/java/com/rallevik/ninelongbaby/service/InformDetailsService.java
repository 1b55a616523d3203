/*
 * Requests the details of one notice item for a given person and reader. It posts the IDs in the
 * XML envelope through CallPostService and maps the reply onto InformDetailsbean.
 */
package com.rallevik.ninelongbaby.service;

import android.util.Log;

import com.rallevik.ninelongbaby.GlobleApplication;
import com.rallevik.ninelongbaby.bean.Files;
import com.rallevik.ninelongbaby.bean.InformDetailsbean;
import com.rallevik.ninelongbaby.utils.CallPostService;
import com.rallevik.ninelongbaby.utils.CommonUtils;
import com.rallevik.ninelongbaby.utils.Object2Xml;

/**
 * 通知通告详情service类
 *
 */
public class InformDetailsService {

	public static InformDetailsbean informDetails(String ItemId, String ItemType, String PersonId, String PersionType, String ReaderId) {


		// The PersionType parameter fills the PersonType element, and all five values are
		// concatenated without encoding.
		String xmlmsg = "<Root><BizCode>KJ06002</BizCode><ClientType>Android_Phone_Parent</ClientType><ClientOS>"+ CommonUtils.getVersionName(GlobleApplication.getInstance())+
				"</ClientOS><ClientIP>"+"10.38.1.110"+"</ClientIP><Award></Award><SessionId></SessionId><SvcContent><![CDATA[<Request><ItemId>"+ItemId+"</ItemId><ItemType>"+ItemType+
				"</ItemType><PersonId>"+PersonId+"</PersonId><PersonType>"+PersionType+"</PersonType><ReaderId>"+ReaderId+
				"</ReaderId></Request>]]></SvcContent></Root>";

		Log.i("xmlmsg", xmlmsg);

		String response = CallPostService.callService(xmlmsg);

		Log.i("xmlmsg", response);

		// There is no empty-reply check and no default object, so the result is whatever getObject
		// returns for the raw reply, with Files elements mapped to Files.class.
		InformDetailsbean informDetailsbean = (InformDetailsbean) Object2Xml.getObject(response, InformDetailsbean.class,"Files",Files.class);

		return informDetailsbean;

	}
}
