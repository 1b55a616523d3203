/*
 * Sends person-profile operations to the server as XML envelopes and parses each reply into a
 * response bean. Every method follows the same sequence: build the Root envelope with a BizCode
 * and a CDATA-wrapped Request, log it, post it through CallPostService.callService, and pass the
 * reply string to Object2Xml.getObject with the expected class. The three update methods share
 * BizCode KJ10022 and differ only in the single field they send beside PersonId. No state is kept
 * between calls.
 */
package com.rallevik.ninelongbaby.service;

import android.util.Log;

import com.rallevik.ninelongbaby.GlobleApplication;
import com.rallevik.ninelongbaby.bean.GetPersonResponse;
import com.rallevik.ninelongbaby.bean.TokenResponse;
import com.rallevik.ninelongbaby.bean.UpdatePersonInfoResponse;
import com.rallevik.ninelongbaby.utils.CallPostService;
import com.rallevik.ninelongbaby.utils.CommonUtils;
import com.rallevik.ninelongbaby.utils.Object2Xml;

/**
 * Holds only static methods, so callers use it without creating an instance.
 */
public class PersonInfoService {
    /**
     * Fetches one person with BizCode KJ10001, identified by both userCode and personId. Unlike
     * most services in this package, the reply is parsed without a null or empty check, so the
     * result is whatever getObject yields for that string.
     */
    public static GetPersonResponse getPersonInfo(String userCode,String personId){
        GetPersonResponse response = new GetPersonResponse();
        // ClientIP is a fixed literal in every method of this class, unlike the services that take
        // it from GlobleApplication.getVersion().
        String xmlmsg = "<Root><BizCode>KJ10001</BizCode><ClientType>Android_Phone_Parent</ClientType><ClientOS>" +
                CommonUtils. getVersionName(GlobleApplication.getInstance()) + "</ClientOS><ClientIP>10.38.1.110</ClientIP><Award></Award><SessionId></SessionId><SvcContent><![CDATA[" +
                "<Request><UserCode>" + userCode + "</UserCode><PersonId>" + personId +"</PersonId></Request>  ]]></SvcContent></Root>";
        Log.i("xmlmsg",xmlmsg);
        String info = CallPostService.callService(xmlmsg);
        response = (GetPersonResponse) Object2Xml.getObject(info,GetPersonResponse.class);
        return response;
    }
    
    /**
     * Updates sex through KJ10022; the Request carries PersonId and Sex, and the sex value is sent
     * exactly as the caller passes it.
     */
    public static UpdatePersonInfoResponse updateSex(String sex,String personId){
        UpdatePersonInfoResponse response = new UpdatePersonInfoResponse();
        String xmlmsg = "<Root><BizCode>KJ10022</BizCode><ClientType>Android_Phone_Parent</ClientType><ClientOS>" + 
                CommonUtils. getVersionName(GlobleApplication.getInstance()) + "</ClientOS><ClientIP>10.38.1.110</ClientIP><Award></Award><SessionId></SessionId><SvcContent><![CDATA[" +
                "<Request><PersonId>" + personId + "</PersonId><Sex>" + sex +"</Sex></Request>  ]]></SvcContent></Root>";
        Log.i("xmlmsg",xmlmsg);
        String info = CallPostService.callService(xmlmsg);
        response = (UpdatePersonInfoResponse) Object2Xml.getObject(info,UpdatePersonInfoResponse.class);
        return response;
    }
    
    /**
     * Same KJ10022 update with a Birthday element. No date conversion happens here, so the
     * caller's string format is what the server receives.
     */
    public static UpdatePersonInfoResponse updateBirth(String birthday,String personId){
        UpdatePersonInfoResponse response = new UpdatePersonInfoResponse();
        String xmlmsg = "<Root><BizCode>KJ10022</BizCode><ClientType>Android_Phone_Parent</ClientType><ClientOS>" + 
                CommonUtils. getVersionName(GlobleApplication.getInstance()) + "</ClientOS><ClientIP>10.38.1.110</ClientIP><Award></Award><SessionId></SessionId><SvcContent><![CDATA[" +
                "<Request><PersonId>" + personId + "</PersonId><Birthday>" + birthday +"</Birthday></Request>  ]]></SvcContent></Root>";
        Log.i("xmlmsg",xmlmsg);
        String info = CallPostService.callService(xmlmsg);
        response = (UpdatePersonInfoResponse) Object2Xml.getObject(info,UpdatePersonInfoResponse.class);
        return response;
    }
    
    /**
     * Same KJ10022 update with a Picture element; the picture string is inserted unchanged next to
     * PersonId.
     */
    public static UpdatePersonInfoResponse updateHeadPic (String picture,String personId){
        UpdatePersonInfoResponse response = new UpdatePersonInfoResponse();
        String xmlmsg = "<Root><BizCode>KJ10022</BizCode><ClientType>Android_Phone_Parent</ClientType><ClientOS>" + 
                CommonUtils. getVersionName(GlobleApplication.getInstance()) + "</ClientOS><ClientIP>10.38.1.110</ClientIP><Award></Award><SessionId></SessionId><SvcContent><![CDATA[" +
                "<Request><PersonId>" + personId + "</PersonId><Picture>" + picture +"</Picture></Request>  ]]></SvcContent></Root>";
        Log.i("xmlmsg",xmlmsg);
        String info = CallPostService.callService(xmlmsg);
        response = (UpdatePersonInfoResponse) Object2Xml.getObject(info,UpdatePersonInfoResponse.class);
        return response;
    }
    
    /**
     * Requests a token for a file type with BizCode KJ16002. The Request element is the lowercase
     * fileType, unlike the capitalised names elsewhere, so renaming it changes what the server
     * receives.
     */
    public static TokenResponse getToken(String fileType){
        TokenResponse response = new TokenResponse();
        String xmlmsg = "<Root><BizCode>KJ16002</BizCode><ClientType>Android_Phone_Parent</ClientType><ClientOS>" +
                CommonUtils. getVersionName(GlobleApplication.getInstance()) + "</ClientOS><ClientIP>10.38.1.110</ClientIP><Award></Award><SessionId></SessionId><SvcContent><![CDATA[" +
                "<Request><fileType>" + fileType + "</fileType></Request>  ]]></SvcContent></Root>";
        Log.i("xmlmsg",xmlmsg);
        String info = CallPostService.callService(xmlmsg);
        response = (TokenResponse) Object2Xml.getObject(info,TokenResponse.class);
        return response;
    }
}
