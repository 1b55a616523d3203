/*
 * Asks the server for the members of one class within an organisation. A single static call puts
 * the two IDs into the shared XML envelope, posts it with CallPostService and turns the reply into
 * a GroupMemberResponse.
 */
package com.rallevik.ninelongbaby.service;

import android.util.Log;

import com.rallevik.ninelongbaby.GlobleApplication;
import com.rallevik.ninelongbaby.newbeans.GroupMember;
import com.rallevik.ninelongbaby.newbeans.GroupMemberResponse;
import com.rallevik.ninelongbaby.utils.CallPostService;
import com.rallevik.ninelongbaby.utils.CommonUtils;
import com.rallevik.ninelongbaby.utils.Object2Xml;

public class GroupMemberService {
	/**
	 * 群成员查询
	 * @param ClassId  班级ID
	 * @param OrgId    机构ID
	 * @return
	 */
	public static GroupMemberResponse getGroupMember(String ClassId,String OrgId){
		// Returned as is when the reply is null or empty, so that case gives the caller an empty
		// response object rather than null.
		GroupMemberResponse groupMemberResponse = new GroupMemberResponse();
		String xmlmsg = "<Root><BizCode>KJ10025</BizCode><ClientType>Android_Phone_Parent</ClientType><ClientOS>"+CommonUtils.getVersionName(GlobleApplication.getInstance())+
		 	"</ClientOS><ClientIP>"+GlobleApplication.getInstance().getVersion()+"</ClientIP><Award></Award><SessionId></SessionId><SvcContent><![CDATA[<Request>"+
		 	"<ClassId>"+ClassId+"</ClassId><OrgId>" +OrgId+
		 	"</OrgId></Request>  ]]></SvcContent></Root>";
		Log.i("xmlmsg", xmlmsg);
		String response=CallPostService.callService(xmlmsg);
		 if(response!=null&&!response.equals("")){
			 // The four-argument form passes the "Item" tag and GroupMember.class along with the
			 // outer response type.
			 groupMemberResponse=(GroupMemberResponse) Object2Xml.getObject(response, GroupMemberResponse.class, "Item", GroupMember.class);
		 }
		 return groupMemberResponse;
		
	}
}
