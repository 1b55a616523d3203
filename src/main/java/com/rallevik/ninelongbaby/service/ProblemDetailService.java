/*
 * Loads a question's answer list one page at a time with BizCode CMS10011 and parses the reply
 * into a QuestionAnswerListResponse.
 */
package com.rallevik.ninelongbaby.service;

import android.util.Log;

import com.rallevik.ninelongbaby.GlobleApplication;
import com.rallevik.ninelongbaby.bean.QuestionAnswerListResponse;
import com.rallevik.ninelongbaby.bean.Reply;
import com.rallevik.ninelongbaby.beans.Question;
import com.rallevik.ninelongbaby.utils.CallPostService;
import com.rallevik.ninelongbaby.utils.CommonUtils;
import com.rallevik.ninelongbaby.utils.Object2Xml;

public class ProblemDetailService {
    public static QuestionAnswerListResponse getDetails(String questionId,String PageSize,String CurrentPage){
        QuestionAnswerListResponse details = new QuestionAnswerListResponse();
        // QuestionId selects the question, while PageSize and CurrentPage are strings placed
        // straight into the Request.
        String xmlmsg = "<Root><BizCode>CMS10011</BizCode>"+
                "<ClientType>Android_Phone_Parent</ClientType>" +
                "<ClientOS>" +   CommonUtils. getVersionName(GlobleApplication.getInstance())   +
                "</ClientOS>" +
                "<ClientIP>" + GlobleApplication.getInstance().getVersion() +
                "</ClientIP>" +
                "<Award></Award>" +
                "<SessionId></SessionId>" +
                "<SvcContent><![CDATA[" +
                "<Request><QuestionId>" + questionId + "</QuestionId><PageSize>" + PageSize + "</PageSize><CurrentPage>" + CurrentPage + "</CurrentPage></Request>  ]]></SvcContent>" +
                "</Root>";
        Log.i("xmlmsg",xmlmsg);
        String info = CallPostService.callService(xmlmsg);
        if (info != null && !info.equals("")) {
            // getObject receives two name/class pairs after the response class: "Reply" with
            // Reply.class and "Question" with Question.class. Question is imported from the beans
            // package, while Reply and the response come from bean, so these imports decide which
            // classes the parser is given.
            details = (QuestionAnswerListResponse) Object2Xml.getObject(info, QuestionAnswerListResponse.class, "Reply", Reply.class, "Question", Question.class );
        }   
        
        // Returns the blank response when the reply was null or empty.
        return details;
    }
}
