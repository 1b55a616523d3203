/*
 * Fetches one picture's details with BizCode KJ05003, addressed by organisation, album and picture
 * IDs, and parses the reply into a PhotoResponse.
 */
package com.rallevik.ninelongbaby.service;

import android.util.Log;

import com.rallevik.ninelongbaby.GlobleApplication;
import com.rallevik.ninelongbaby.newbeans.PhotoResponse;
import com.rallevik.ninelongbaby.utils.CallPostService;
import com.rallevik.ninelongbaby.utils.CommonUtils;
import com.rallevik.ninelongbaby.utils.Object2Xml;

public class PhotoDetailService {
    public static PhotoResponse getDetail(String OrgId,String AlbumId,String PictureId){
        PhotoResponse details = new PhotoResponse();
        // All three IDs go into the Request together. Each is concatenated as given, so a null
        // argument becomes the text "null".
        String xmlmsg = "<Root><BizCode>KJ05003</BizCode>"+
                "<ClientType>Android_Phone_Parent</ClientType>" +
                "<ClientOS>" +   CommonUtils. getVersionName(GlobleApplication.getInstance())   +
                "</ClientOS>" +
                "<ClientIP>" + GlobleApplication.getInstance().getVersion() +
                "</ClientIP>" +
                "<Award></Award>" +
                "<SessionId></SessionId>" +
                "<SvcContent><![CDATA[" +
                "<Request><OrgId>" + OrgId + "</OrgId><AlbumId>" + AlbumId + "</AlbumId><PictureId>" + PictureId + "</PictureId></Request>  ]]></SvcContent>" +
                "</Root>";
        Log.i("xmlmsg",xmlmsg);
        String info = CallPostService.callService(xmlmsg);
        // A null or empty reply leaves the blank PhotoResponse from the start of the method.
        // Callers should therefore expect missing fields rather than a null result.
        if (info != null && !info.equals("")) {
            details = (PhotoResponse) Object2Xml.getObject(info, PhotoResponse.class );
        }   
        
        return details;
    }
}
