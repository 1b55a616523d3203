/*
 * Fetches the classes linked to a teacher in an organisation and parses the reply into
 * ChooseClassResponse. "ClassInfo" and ClassInfo.class are handed to the parser as a name-class
 * pair. Both the request and the raw reply are logged under the tag "xmlmsg", each with a text
 * prefix.
 */
package com.rallevik.ninelongbaby.service;

import android.util.Log;

import com.rallevik.ninelongbaby.GlobleApplication;
import com.rallevik.ninelongbaby.bean.ChooseClassResponse;
import com.rallevik.ninelongbaby.bean.ClassInfo;
import com.rallevik.ninelongbaby.utils.CallPostService;
import com.rallevik.ninelongbaby.utils.CommonUtils;
import com.rallevik.ninelongbaby.utils.Object2Xml;

/**
 * 获取班级
 * 
 *
 */
public class ChooseClassService {
	public static ChooseClassResponse getClass(String TeacherId, String OrgId) {
		// This is the only method here whose result starts as null rather than an empty object.
		// Callers therefore receive null when the reply is null or empty and must check for it.
		ChooseClassResponse chooseClassResponse = null;

		String xmlmsg =  "<Root>"+
				"<BizCode>KJ10005</BizCode>"+
				"<ClientType>Android_Phone_Parent</ClientType>"+
				"<ClientOS>"+CommonUtils.getVersionName(GlobleApplication.getInstance())+"</ClientOS>"+
				"<ClientIP>"+GlobleApplication.getInstance().getVersion()+"</ClientIP>"+
				"<Award></Award>"+
				"<SessionId></SessionId>"+
				"<SvcContent><![CDATA["+
					"<Request>"+
						"<TeacherId>"+TeacherId+"</TeacherId>"+
						"<OrgId>"+OrgId+"</OrgId>"+
					"</Request>  "+
					"]]></SvcContent>"+
				"</Root>";
		Log.i("xmlmsg", "教师管辖:"+xmlmsg);
		String response = CallPostService.callService(xmlmsg);
		Log.i("xmlmsg", "教师管辖的班级:"+response);
		if (response != null && !response.equals("")) {
			chooseClassResponse = (ChooseClassResponse) Object2Xml.getObject(response, ChooseClassResponse.class, "ClassInfo", ClassInfo.class);
		}

		return chooseClassResponse;
	}

}
