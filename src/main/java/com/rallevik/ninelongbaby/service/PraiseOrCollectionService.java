/*
 * Sends a praise-or-collection action with BizCode CMS10004 for a question on behalf of a user,
 * then parses the server's reply into a PraiseOrCollectionResponse.
 */
package com.rallevik.ninelongbaby.service;

import android.util.Log;

import com.rallevik.ninelongbaby.GlobleApplication;
import com.rallevik.ninelongbaby.bean.PraiseOrCollectionResponse;
import com.rallevik.ninelongbaby.utils.CallPostService;
import com.rallevik.ninelongbaby.utils.CommonUtils;
import com.rallevik.ninelongbaby.utils.Object2Xml;

/**
 * 宝贝天使点赞或收藏
 *
 */
public class PraiseOrCollectionService {
    public static PraiseOrCollectionResponse setPraiseOrCollection(String QuestionId,String ContentType,String UserId,String Type,String MsgType){
        PraiseOrCollectionResponse details = new PraiseOrCollectionResponse();
        // The Request carries QuestionId, UserId, Type and MsgType. Type and MsgType are passed
        // through as strings, so this method does not check which values are allowed.
        String xmlmsg = "<Root><BizCode>CMS10004</BizCode>"+
                "<ClientType>Android_Phone_Parent</ClientType>" +
                "<ClientOS>" +   CommonUtils. getVersionName(GlobleApplication.getInstance())   +
                "</ClientOS>" +
                "<ClientIP>" + GlobleApplication.getInstance().getVersion() +
                "</ClientIP>" +
                "<Award></Award>" +
                "<SessionId></SessionId>" +
                "<SvcContent><![CDATA[" +
                "<Request><QuestionId>" + QuestionId + "</QuestionId><UserId>" + UserId + "</UserId><Type>" + Type + "</Type><MsgType>" + MsgType + "</MsgType></Request>  ]]></SvcContent>" +
                "</Root>";
        Log.i("xmlmsg",xmlmsg);
        String info = CallPostService.callService(xmlmsg);
        // A null or empty reply keeps the default response object. Parse exceptions are not caught
        // and propagate to the caller.
        if (info != null && !info.equals("")) {
            details = (PraiseOrCollectionResponse) Object2Xml.getObject(info, PraiseOrCollectionResponse.class );
        }   
        
        return details;
    }
}
