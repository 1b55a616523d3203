/*
 * Three mailbox calls share one shape: build the XML envelope with a fixed BizCode, log it, post
 * it through CallPostService and map the reply with Object2Xml. getPersonInfo sends a new message
 * with one attachment path, edpment fetches one mail by id into a CDResponse with Mail beans, and
 * replyMailbox posts a reply to an existing mail. Title and content text pass through xmlText,
 * while ids, flags and the path are inserted unchanged.
 */
package com.rallevik.ninelongbaby.service;

import android.text.TextUtils;
import android.util.Log;

import com.rallevik.ninelongbaby.GlobleApplication;
import com.rallevik.ninelongbaby.bean.CDResponse;
import com.rallevik.ninelongbaby.bean.SendMailboxResponse;
import com.rallevik.ninelongbaby.beans.Mail;
import com.rallevik.ninelongbaby.utils.CallPostService;
import com.rallevik.ninelongbaby.utils.CommonUtils;
import com.rallevik.ninelongbaby.utils.Object2Xml;

/**
 * 信箱发送
 */
public class SendMailboxService {
    public static SendMailboxResponse getPersonInfo(String OrgId, String Title, String Content, String PersonId, String StuId, String Anonymous, String Path) {
        // This initial object is always replaced by the parse result below, because no emptiness
        // check guards the parse in this method.
        SendMailboxResponse sendMailboxResponse = new SendMailboxResponse();
        String xmlmsg = "<Root>"
                + "<BizCode>KJ10014</BizCode>"
                + "<ClientType>Android_Phone_Parent</ClientType>"
                + "<ClientOS>" + CommonUtils.getVersionName(GlobleApplication.getInstance()) + "</ClientOS>"
                + "<ClientIP>10.38.1.110</ClientIP>"
                + "<Award></Award>"
                + "<SessionId></SessionId>"
                + "<SvcContent><![CDATA[<Request>" + "<OrgId>" + OrgId + "</OrgId>"
                + "<Title>" + xmlText(Title) + "</Title>"
                + "<Content>" + xmlText(Content) + "</Content>"
                + "<PersonId>" + PersonId + "</PersonId>"
                + "<StuId>" + StuId + "</StuId>"
                + "<Anonymous>" + Anonymous + "</Anonymous>"
                + "<MailFileList><Path>" + Path + "</Path></MailFileList>"
                + "</Request>]]></SvcContent>" + "</Root>";
        Log.i("xmlmsg", xmlmsg);
        String response = CallPostService.callService(xmlmsg);
        sendMailboxResponse = (SendMailboxResponse) Object2Xml.getObjects(response, SendMailboxResponse.class);
        return sendMailboxResponse;
    }


    public static CDResponse edpment(String MailId) {
        CDResponse CDresponse = new CDResponse();
        Mail mail = new Mail();
        String xmlmsg = "<Root>"
                + "<BizCode>KJ10013</BizCode>"
                + "<ClientType>Android_Phone_Parent</ClientType>"
                + "<ClientOS>" + CommonUtils.getVersionName(GlobleApplication.getInstance()) + "</ClientOS>"
                + "<ClientIP>10.38.1.110</ClientIP>"
                + "<Award></Award>"
                + "<SessionId></SessionId>"
                + "<SvcContent><![CDATA[<Request>" + "<MailId>" + MailId+ "</MailId>" + "</Request>]]></SvcContent>" + "</Root>";
        Log.i("xmlmsg", xmlmsg);
        String response = CallPostService.callService(xmlmsg);
        // The "Mail" tag is paired with Mail.class so the mail elements of the reply are mapped
        // alongside the CDResponse.
        CDresponse = (CDResponse) Object2Xml.getObject(response, CDResponse.class, "Mail", Mail.class);
        Log.i("xmlmsg", response);
        return CDresponse;

    }

    public static SendMailboxResponse replyMailbox(String MailId, String Content, String PersonId) {
        SendMailboxResponse replyMailBox = new SendMailboxResponse();
        String xmlmsg = "<Root>"
                + "<BizCode>KJ10015</BizCode>"
                + "<ClientType>Android_Phone_Parent</ClientType>"
                + "<ClientOS>" + CommonUtils.getVersionName(GlobleApplication.getInstance()) + "</ClientOS>"
                + "<ClientIP>10.38.1.110</ClientIP>"
                + "<Award></Award>"
                + "<SessionId></SessionId>"
                + "<SvcContent><![CDATA[<Request>" + "<MailId>" + MailId + "</MailId>"
                + "<Content>" + xmlText(Content) + "</Content>"
                + "<PersonId>" + PersonId + "</PersonId>"
                + "</Request>]]></SvcContent>" + "</Root>";
        Log.i("xmlmsg", xmlmsg);
        String response = CallPostService.callService(xmlmsg);
        // The reply uses the same SendMailboxResponse type as sending, but is parsed with
        // getObject where getPersonInfo uses getObjects.
        replyMailBox = (SendMailboxResponse) Object2Xml.getObject(response, SendMailboxResponse.class);
        return replyMailBox;
    }

    /**
     * Markup characters are escaped, e.g. "a>b" becomes "a&gt;b". Null is returned unchanged.
     */
    private static String xmlText(String s) {
        return s == null ? null : TextUtils.htmlEncode(s);
    }
}
