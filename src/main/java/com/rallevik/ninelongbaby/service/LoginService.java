/*
 * Logs a user in by sending the entity-encoded user code and password in the XML envelope. The
 * request is posted with CallPostService, and the reply is mapped, Student elements included, onto
 * LoginResponse.
 */
package com.rallevik.ninelongbaby.service;

import android.text.TextUtils;

import com.rallevik.ninelongbaby.GlobleApplication;
import com.rallevik.ninelongbaby.bean.LoginResponse;
import com.rallevik.ninelongbaby.bean.Student;
import com.rallevik.ninelongbaby.utils.CallPostService;
import com.rallevik.ninelongbaby.utils.CommonUtils;
import com.rallevik.ninelongbaby.utils.Object2Xml;

public class LoginService {

	public static LoginResponse login(String userName, String passWord) {
		 // Starts as null, so unlike most services here, a null or empty reply makes login return
		 // null, and callers must check for it.
		 LoginResponse loginResponse=null;

		 String xmlmsg = "<Root><BizCode>KJ10008</BizCode><ClientType>Android_Phone_Parent</ClientType><ClientOS>"+
		    CommonUtils.getVersionName(GlobleApplication.getInstance())+"</ClientOS><ClientIP>10.38.1.110</ClientIP><Award></Award><SessionId></SessionId>"+
			"<SvcContent><![CDATA[<Request><UserCode>" +escapeXml(userName)+"</UserCode><UserPassword>" +escapeXml(passWord)+"</UserPassword><LoginSource>4</LoginSource><UserIp></UserIp>"+
			"</Request>  ]]></SvcContent></Root>";
		 String response=CallPostService.callService(xmlmsg);
		 if(response!=null&&!response.equals("")){
			 loginResponse=(LoginResponse) Object2Xml.getObject(response, LoginResponse.class,"Student",Student.class);
		 }
		return loginResponse;
	}

	/**
	 * Encodes markup characters with htmlEncode, so "<" becomes "&lt;"; null stays null.
	 */
	private static String escapeXml(String value) {
		return value == null ? null : TextUtils.htmlEncode(value);
	}
}
