/*
 * Asks the server for the share/collection flag of one question for a user and maps the reply onto
 * IsShareOrCollectionResponse.
 */
package com.rallevik.ninelongbaby.service;

import android.util.Log;

import com.rallevik.ninelongbaby.GlobleApplication;
import com.rallevik.ninelongbaby.bean.IsShareOrCollectionResponse;
import com.rallevik.ninelongbaby.utils.CallPostService;
import com.rallevik.ninelongbaby.utils.CommonUtils;
import com.rallevik.ninelongbaby.utils.Object2Xml;

public class IsShareOrCollectionService {

	public static IsShareOrCollectionResponse getFlag(String userId,String QuestionId) {
		 // Replaced unconditionally at the parse step, so this initial object never reaches the
		 // caller.
		 IsShareOrCollectionResponse isResponse=new IsShareOrCollectionResponse();
		  String xmlmsg="<Root><BizCode>CMS10008</BizCode><ClientType>Android_Phone_Parent</ClientType><ClientOS>"+
				  CommonUtils.getVersionName(GlobleApplication.getInstance())+"</ClientOS><ClientIP>android 4.1.2</ClientIP><Award></Award>"+
				  "<SessionId></SessionId><SvcContent><![CDATA[<Request><UserId>" +userId+"</UserId><QuestionId>"+
				  QuestionId+"</QuestionId></Request>  ]]></SvcContent></Root>";
				  Log.i("xmlmsg", xmlmsg);
				  String response=CallPostService.callService(xmlmsg);
				  // No null or empty check comes before parsing, unlike the label and login
				  // services.
				  isResponse=(IsShareOrCollectionResponse) Object2Xml.getObject(response, IsShareOrCollectionResponse.class);
				  return isResponse;
	}
}
