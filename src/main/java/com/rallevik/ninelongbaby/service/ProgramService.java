/*
 * Fetches a class's program schedule for one date with BizCode KJ07011 and parses it into a
 * ProgramItemResponse. It passes "ProgramItem" together with ProgramItem.class to
 * Object2Xml.getObject.
 */
package com.rallevik.ninelongbaby.service;

import android.util.Log;

import com.rallevik.ninelongbaby.GlobleApplication;
import com.rallevik.ninelongbaby.newbeans.ProgramItem;
import com.rallevik.ninelongbaby.newbeans.ProgramItemResponse;
import com.rallevik.ninelongbaby.utils.CallPostService;
import com.rallevik.ninelongbaby.utils.CommonUtils;
import com.rallevik.ninelongbaby.utils.Object2Xml;

public class ProgramService {
    /**
     * 获取节目单
     */
    public static ProgramItemResponse getProgram(String classId, String programDate){
        ProgramItemResponse result = new ProgramItemResponse();
        
        // classId and programDate are inserted as text with no formatting, so the caller controls
        // the date format the server sees.
        String xmlmsg = "<Root><BizCode>KJ07011</BizCode>"+
                "<ClientType>Android_Phone_Parent</ClientType>" +
                "<ClientOS>" +   CommonUtils. getVersionName(GlobleApplication.getInstance())   +
                "</ClientOS>" +
                "<ClientIP>" + GlobleApplication.getInstance().getVersion() +
                "</ClientIP>" +
                "<Award></Award>" +
                "<SessionId></SessionId>" +
                "<SvcContent><![CDATA[" +
                "<Request><ClassId>" + classId + "</ClassId><ProgramDate>" + programDate +"</ProgramDate></Request>  ]]></SvcContent>" +
                "</Root>";
        Log.i("xmlmsg",xmlmsg);
        String info = CallPostService.callService(xmlmsg);
        
        // A null or empty reply leaves the default result created at the start of the method.
        if (info != null && !info.equals("")) {
            result = (ProgramItemResponse) Object2Xml.getObject(info,ProgramItemResponse.class,"ProgramItem",ProgramItem.class);

        }
        
         // Callers get a non-null object unless getObject itself returns null.
         return result;
    }

}
