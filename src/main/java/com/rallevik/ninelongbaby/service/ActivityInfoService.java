/*
 * Builds a request envelope for one activity, sends it through CallPostService, and turns the
 * reply into a GetClassActivityResponse. The envelope holds a business code and two client fields
 * read from the GlobleApplication instance. The three caller strings go inside a CDATA section
 * without escaping. When the reply is null or empty, the caller gets a fresh empty response
 * object.
 */
package com.rallevik.ninelongbaby.service;

import android.util.Log;

import com.rallevik.ninelongbaby.GlobleApplication;
import com.rallevik.ninelongbaby.bean.GetClassActivityResponse;
import com.rallevik.ninelongbaby.utils.CallPostService;
import com.rallevik.ninelongbaby.utils.CommonUtils;
import com.rallevik.ninelongbaby.utils.Object2Xml;

/**
 * 幼教圈中获取每条活动信息
 * 
 *
 */
public class ActivityInfoService {

	/**
	 * 获取活动信息,查看基本信息与评论
	 * @param PersonId
	 * @param PersonStype
	 * @param ActivityId
	 * @return
	 */
	public static GetClassActivityResponse getActivityInfo(String PersonId,String PersonStype,String ActivityId){

		// Starts as an empty object, so the method still returns a non-null value when no reply
		// text comes back.
		GetClassActivityResponse Response = new GetClassActivityResponse();
		String xmlmsg ="<Root>"+
				"<BizCode>KJ020020</BizCode>"+
				"<ClientType>Android_Phone_Parent</ClientType>"+
				"<ClientOS>"+CommonUtils.getVersionName(GlobleApplication.getInstance())+"</ClientOS>"
				+ "<ClientIP>"+GlobleApplication.getInstance().getVersion()+"</ClientIP>"+
				"<Award></Award>"+
				"<SessionId></SessionId>"+
				"<SvcContent><![CDATA["+
					"<Request>"+
							"<PersonId>"+PersonId+"</PersonId>"+
							"<PersonStype>"+PersonStype+"</PersonStype>"+
							"<ActivityId>"+ActivityId+"</ActivityId>"+
					"</Request>  "+
					"]]></SvcContent>"+
					"</Root>";
		Log.i ("xmlmsg", xmlmsg);
		String response = CallPostService.callService(xmlmsg);
		// Parsing runs only for non-empty reply text; otherwise the object created above is
		// returned unchanged.
		if (response != null && !response.equals("")) {
			Response = (GetClassActivityResponse) Object2Xml.getObjects(response,GetClassActivityResponse.class);
		}
		return Response;
	
	}
}
