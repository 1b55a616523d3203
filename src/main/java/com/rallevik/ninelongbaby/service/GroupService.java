/*
 * Fetches groups for a person in an organisation, with Stype sent as the query type. It builds the
 * XML envelope, posts it through CallPostService and maps the reply onto GroupResponse.
 */
package com.rallevik.ninelongbaby.service;

import android.util.Log;

import com.rallevik.ninelongbaby.GlobleApplication;
import com.rallevik.ninelongbaby.newbeans.GroupResponse;
import com.rallevik.ninelongbaby.utils.CallPostService;
import com.rallevik.ninelongbaby.utils.CommonUtils;
import com.rallevik.ninelongbaby.utils.Object2Xml;

public class GroupService {
	/**
	 * 群组和群组成员查询
	 * @param OrgId    机构ID
	 * @param PersonId 用户ID
	 * @param Stype  查询类型
	 * @return
	 */
	public static GroupResponse getGroup(String OrgId,String PersonId,String Stype){
		// Kept when the reply is null or empty, so callers then receive an empty GroupResponse
		// instead of null.
		GroupResponse groupResponse = new GroupResponse();
		String xmlmsg = "<Root><BizCode>KJ10026</BizCode><ClientType>Android_Phone_Parent</ClientType><ClientOS>"+CommonUtils.getVersionName(GlobleApplication.getInstance())+
		 	"</ClientOS><ClientIP>"+GlobleApplication.getInstance().getVersion()+"</ClientIP><Award></Award><SessionId></SessionId><SvcContent><![CDATA[<Request>"+
		 	"<OrgId>"+OrgId+"</OrgId><PersonId>" +PersonId+"</PersonId><Stype>" +Stype+
		 	"</Stype></Request>  ]]></SvcContent></Root>";
		Log.i("xmlmsg", xmlmsg);
		String response=CallPostService.callService(xmlmsg);
		 if(response!=null&&!response.equals("")){
			 // Uses the two-argument getObject, so no inner element type is named.
			 groupResponse=(GroupResponse) Object2Xml.getObject(response, GroupResponse.class);
		 }
		 return groupResponse;
		
	}
}
