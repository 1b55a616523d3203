/*
 * Retrieves one page of praise entries for an activity within a class using BizCode KJ020017, then
 * parses the reply into a PraiseListResponse.
 */
package com.rallevik.ninelongbaby.service;

import android.util.Log;

import com.rallevik.ninelongbaby.GlobleApplication;
import com.rallevik.ninelongbaby.bean.PraiseListResponse;
import com.rallevik.ninelongbaby.utils.CallPostService;
import com.rallevik.ninelongbaby.utils.CommonUtils;
import com.rallevik.ninelongbaby.utils.Object2Xml;

public class PraiseListService {
    /**
     * ActivityId, ClassId, PageSize and CurrentPage are strings inserted into the Request as
     * given. No range or number check happens here.
     */
    public static PraiseListResponse getPraiseList(String ActivityId,String ClassId,String PageSize,String CurrentPage){
        PraiseListResponse details = new PraiseListResponse();
        String xmlmsg = "<Root><BizCode>KJ020017</BizCode>"+
                "<ClientType>Android_Phone_Parent</ClientType>" +
                "<ClientOS>" +   CommonUtils. getVersionName(GlobleApplication.getInstance())   +
                "</ClientOS>" +
                "<ClientIP>10.38.1.110</ClientIP>" + 
                "<Award></Award>" +
                "<SessionId></SessionId>" +
                "<SvcContent><![CDATA[" +
                "<Request><ActivityId>" + ActivityId + "</ActivityId><ClassId>" + ClassId + "</ClassId><PageSize>" + PageSize + "</PageSize><CurrentPage>" + CurrentPage + "</CurrentPage></Request>  ]]></SvcContent>" +
                "</Root>";
        Log.i("xmlmsg",xmlmsg);
        String info = CallPostService.callService(xmlmsg);
        // Logs the raw reply under the tag "resp log" before the empty check runs.
        Log.i("resp log",info);
        
        if (info != null && !info.equals("")) {
            try{
                // Uses getObjects, and unlike most services here it wraps the call in try/catch.
                // Any parse exception yields a fresh empty PraiseListResponse, so callers cannot
                // tell a failed parse from an empty reply.
                details = (PraiseListResponse) Object2Xml.getObjects(info, PraiseListResponse.class);
            }catch(Exception e){
                details = new PraiseListResponse();
            }
        }   
        return details;
    }
}
