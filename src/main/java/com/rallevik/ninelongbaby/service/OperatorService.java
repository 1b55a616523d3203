/*
 * Fetches staff information for one organisation: it builds a KJ10011 request holding OrgId and
 * Stype, posts it through CallPostService, prints the raw reply and the parsed result to standard
 * output, and maps the reply with Object2Xml.getObjects into an OperatorResponse2. A null or empty
 * reply returns the freshly constructed OperatorResponse2.
 */
package com.rallevik.ninelongbaby.service;

import android.util.Log;

import com.rallevik.ninelongbaby.GlobleApplication;
import com.rallevik.ninelongbaby.newbeans.OperatorResponse2;
import com.rallevik.ninelongbaby.utils.CallPostService;
import com.rallevik.ninelongbaby.utils.CommonUtils;
import com.rallevik.ninelongbaby.utils.Object2Xml;

public class OperatorService {
	/**
	 * 获取老师信息
	 * @param orgId
	 * @param stype 为1返回老师与负责人信息，为2只返回老师
	 * @param classId 当前未写入请求
	 * */
	public static OperatorResponse2 getOperator(String orgId,String stype,String classId){
		OperatorResponse2 operatorResponse=new OperatorResponse2();
		String clsssids="";
		if(classId!=null&&!classId.equals("")){
			clsssids=clsssids+"<ClassId>"+classId+"</ClassId>";
		}
		String xmlmsg="<Root><BizCode>KJ10011</BizCode><ClientType>Android_Phone_Parent</ClientType><ClientOS>"+CommonUtils.getVersionName( GlobleApplication.getInstance())+"</ClientOS><ClientIP>"+GlobleApplication.getInstance().getVersion()+"</ClientIP><Award></Award><SessionId></SessionId><SvcContent><![CDATA[<Request><OrgId>"+orgId+"</OrgId><Stype>"+stype+"</Stype></Request>  ]]></SvcContent></Root>";
		// Logs the request at error level under the class name, where the other services log at
		// info level.
		Log.e("OperatorService", xmlmsg);
		String response = CallPostService.callService(xmlmsg);
		
		System.out.println("人员的信息："+response);
		if(response!=null&&!response.equals("")){
			// getObjects is given only the target class, with no element name or entry class.
			operatorResponse= (OperatorResponse2)Object2Xml.getObjects(response, OperatorResponse2.class);
			System.out.println("人员的信息解析出来的数据是："+operatorResponse);
		}
		return operatorResponse;
	}
}
