/*
 * Makes four home-school contact calls for the parent client: the message list (KJ12104), the
 * reply titles for a student (KJ12110), posting a reply (KJ12109), and the read/unread call
 * (KJ16006). Each call builds an envelope with a fixed ClientIP text, posts it via CallPostService
 * and parses the reply with Object2Xml. The list and read calls catch any exception from parsing
 * and fall back to a new empty response. The title and reply calls have no such guard, so they
 * return whatever Object2Xml gives and let its exceptions propagate. Only the reply content is
 * entity-encoded.
 */
package com.rallevik.ninelongbaby.service;

import android.text.TextUtils;
import android.util.Log;

import com.rallevik.ninelongbaby.GlobleApplication;
import com.rallevik.ninelongbaby.bean.ContactListBackHomeResponse;
import com.rallevik.ninelongbaby.bean.HomeLinkReply;
import com.rallevik.ninelongbaby.bean.HomeLinkReplyResponse;
import com.rallevik.ninelongbaby.bean.ReadResponse;
import com.rallevik.ninelongbaby.bean.WorkBookResponse;
import com.rallevik.ninelongbaby.utils.CallPostService;
import com.rallevik.ninelongbaby.utils.CommonUtils;
import com.rallevik.ninelongbaby.utils.Object2Xml;

public class FamilyContactService {
	// 获取家校联系列表接口
    public static WorkBookResponse getFamilyContactList(String currentId, String personid, String orgid,
            String pageIndex, String pageSize,String ParentId) {
        WorkBookResponse workBookResponse = new WorkBookResponse();
        // QueryType is fixed at 2, and pageIndex and pageSize go into Page and RP. For example,
        // pageIndex "1" and pageSize "20" send <Page>1</Page><RP>20</RP>, followed by PersonId,
        // OrgId, CurrentId and ParentId verbatim.
        String xmlmsg = "<Root>" + "<BizCode>KJ12104</BizCode>" + "<ClientType>Android_Phone_Parent</ClientType>" + "<ClientOS>"
                + CommonUtils.getVersionName(GlobleApplication.getInstance()) + "</ClientOS>"
                + "<ClientIP>android 4.1.2</ClientIP>" + "<Award></Award><SessionId></SessionId>"
                + "<SvcContent><![CDATA[<Request>" + "<Page>"+pageIndex+"</Page>" + "<RP>"+pageSize+"</RP>"+"<QueryType>2</QueryType><PersonId>"+personid+"</PersonId><OrgId>"+orgid+"</OrgId><CurrentId>"+currentId+"</CurrentId><ParentId>"+ParentId+"</ParentId></Request>" + "  ]]>"
                + "</SvcContent>" + "</Root>";
        Log.i("xmlmsg", xmlmsg);
        String response=CallPostService.callService(xmlmsg);
		  // The reply is parsed without checking for null or empty. Any Exception thrown during
		  // parsing is printed and replaced by an empty WorkBookResponse.
		  try {
			  workBookResponse = (WorkBookResponse)Object2Xml.getObjects(response, WorkBookResponse.class);
		} catch (Exception e) {
			workBookResponse=new WorkBookResponse();
			e.printStackTrace();
		}
		return workBookResponse;

    }

    // 家校联系列表选取标题接口
    public static HomeLinkReplyResponse getSelectReleaseList(String orgid, String stuId, String homeLinkAssess) {
		// This initial object is always overwritten by the unconditional parse below, so it never
		// reaches the caller.
		HomeLinkReplyResponse linkReplyResponse = new HomeLinkReplyResponse();

		String xmlmsg = "<Root>" + "<BizCode>KJ12110</BizCode>" + "<ClientType>Android_Phone_Parent</ClientType>" + "<ClientOS>"
				+ CommonUtils.getVersionName(GlobleApplication.getInstance()) + "</ClientOS>" + "<ClientIP>android 4.1.2</ClientIP>"
				+ "<Award></Award><SessionId></SessionId>" + "<SvcContent><![CDATA[<Request>" + "<OrgId>" + orgid + "</OrgId>"
				+ "<StuId>" + stuId + "</StuId>" + "<HomeLinkAssess>" + homeLinkAssess + "</HomeLinkAssess>" + "</Request>" + "  ]]>"
				+ "</SvcContent>" + "</Root>";

		Log.i("xmlmsg", xmlmsg);
		String response = CallPostService.callService(xmlmsg);
		// HomeLinkReply is named as the repeated element and mapped to HomeLinkReply.class. There
		// is no null or empty check on the reply and no exception handling.
		linkReplyResponse = (HomeLinkReplyResponse) Object2Xml.getObject(response, HomeLinkReplyResponse.class, "HomeLinkReply",
				HomeLinkReply.class);
		return linkReplyResponse;

	}
    
    
 // 回复家校联系信息返回接口
    public static ContactListBackHomeResponse getContactListBackState(String fid,String orgid, String personId, String personStype, String stuId,
			String content, String contentStype, String homeLinkAssess) {
		ContactListBackHomeResponse backHomeResponse = new ContactListBackHomeResponse();
		// Fid, OrgId, PersonId, PersonStype, StuId, ContentStype and HomeLinkAssess are inserted
		// verbatim. Only content is escaped, since it is the free-text part of the reply.
		String xmlmsg = "<Root>" + "<BizCode>KJ12109</BizCode>" + "<ClientType>Android_Phone_Parent</ClientType>" + "<ClientOS>"
				+ CommonUtils.getVersionName(GlobleApplication.getInstance()) + "</ClientOS>" + "<ClientIP>android 4.1.2</ClientIP>"
				+ "<Award></Award><SessionId></SessionId>" + "<SvcContent><![CDATA[<Request>"+"<Fid>"+fid+"</Fid>"
		+ "<OrgId>" + orgid + "</OrgId>"+"<PersonId>"+personId+"</PersonId>"+"<PersonStype>"+personStype+"</PersonStype>"
		+ "<StuId>" + stuId + "</StuId>" + "<Content>" + escapeXml(content) + "</Content>"+"<ContentStype>"+contentStype+"</ContentStype>"
		+ "<HomeLinkAssess>"+homeLinkAssess+"</HomeLinkAssess></Request>" + "  ]]>"
				+ "</SvcContent>" + "</Root>";
		Log.i("xmlmsg", xmlmsg);
		String response = CallPostService.callService(xmlmsg);
		// The result comes straight from Object2Xml, with no empty-reply check or fallback object.
		backHomeResponse = (ContactListBackHomeResponse) Object2Xml.getObject(response, ContactListBackHomeResponse.class);
		return backHomeResponse;
	}

	
	// 家校已读未读接口
	   public static ReadResponse ReadFamilyContact(String belong,String belongType,String personType,String personId) {
	        // Sends Belong, BelongType, PersonType and PersonId in that order inside the Request.
	        ReadResponse readResponse = new ReadResponse();
	        String xmlmsg = "<Root>" + "<BizCode>KJ16006</BizCode>"
	                + "<ClientType>Android_Phone_Parent</ClientType>" + "<ClientOS>"
	                + CommonUtils.getVersionName(GlobleApplication.getInstance()) + "</ClientOS>"
	                + "<ClientIP>android 4.1.2</ClientIP>" + "<Award></Award><SessionId></SessionId>"
	                + "<SvcContent><![CDATA[<Request>" 
	                          + "<Belong>"+belong+"</Belong>"
	                          +"<BelongType>"+belongType+"</BelongType>"
	                          +"<PersonType>"+personType+"</PersonType>"
	                          +"<PersonId>"+personId+"</PersonId>"+"</Request>" + "  ]]>"
	                + "</SvcContent>" + "</Root>";
	        Log.i("xmlmsg", xmlmsg);
	        String response=CallPostService.callService(xmlmsg);
	        try {
	            // If parsing throws any Exception, the stack trace is printed and a new empty
	            // ReadResponse is returned in its place.
	            readResponse = (ReadResponse)Object2Xml.getObject(response, ReadResponse.class);
	        } catch (Exception e) {
	            readResponse=new ReadResponse();
	            e.printStackTrace();
	        }
	        return readResponse;

	    }

	/**
	 * A null text is returned as null. Otherwise, markup and quote characters become entities
	 * before the text is placed in the CDATA Request.
	 */
	private static String escapeXml(String text) {
		if (text == null) {
			return null;
		}
		return TextUtils.htmlEncode(text);
	}


}
