/*
 * Loads one page of class-circle activities for a person and a student and parses the reply into
 * GetClassActivityResponse. PersonStype is fixed at 4 and ClassId is sent empty. pageNum and
 * pageCount are ints turned into text by concatenation, so 2 and 10 give
 * <PageNum>2</PageNum><PageCount>10</PageCount>.
 */
package com.rallevik.ninelongbaby.service;

import android.util.Log;

import com.rallevik.ninelongbaby.GlobleApplication;
import com.rallevik.ninelongbaby.bean.GetClassActivityResponse;
import com.rallevik.ninelongbaby.utils.CallPostService;
import com.rallevik.ninelongbaby.utils.CommonUtils;
import com.rallevik.ninelongbaby.utils.Object2Xml;

/**
 * 获取班级圈中的活动
 *
 */
public class ClassShowService {
	public static GetClassActivityResponse getClassActivityList(String PersonId,String StuPersonId,int pageNum,int pageCount){
		GetClassActivityResponse getClassActivityResponse = new GetClassActivityResponse();

		String xmlmsg =  "<Root>"+
				"<BizCode>KJ020007</BizCode>"+
				"<ClientType>Android_Phone_Parent</ClientType>"+
				"<ClientOS>"+CommonUtils.getVersionName(GlobleApplication.getInstance())+"</ClientOS>"
				+ "<ClientIP>10.38.1.110</ClientIP>"+
				"<Award></Award>"+
				"<SessionId></SessionId>"+
				"<SvcContent><![CDATA["+
					"<Request>"+
							"<PersonId>"+PersonId+"</PersonId>"+
							"<PersonStype>4</PersonStype>"+
							"<ClassId></ClassId>"+
							"<StuPersonId>"+StuPersonId+"</StuPersonId>"+
							"<PageNum>"+pageNum+"</PageNum>"+
							"<PageCount>"+pageCount+"</PageCount>"+
					"</Request>  "+
					"]]></SvcContent>"+
				"</Root>";
		Log.i("xmlmsg", "KJ020007_requset"+xmlmsg);
		String response = CallPostService.callService(xmlmsg);
		Log.i("xmlmsg", "KJ020007_response"+response);
		if (response != null && !response.equals("")) {
			// Any exception thrown while parsing is caught and replaced with a new empty response.
			// Callers thus get a non-null result for a malformed reply as well as for an empty
			// one.
			try{
				getClassActivityResponse = (GetClassActivityResponse) Object2Xml.getObjects(response, GetClassActivityResponse.class);
			}catch(Exception e){
				getClassActivityResponse = new GetClassActivityResponse();
			}

		}

		return getClassActivityResponse;
	
	}
}
