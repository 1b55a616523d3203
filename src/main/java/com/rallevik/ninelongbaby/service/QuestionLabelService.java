/*
 * Requests the question-label list with BizCode CMS10018 and parses the reply through Object2Xml,
 * pairing "QuestionLabel" with QuestionLabel.class.
 */
package com.rallevik.ninelongbaby.service;

import com.rallevik.ninelongbaby.GlobleApplication;
import com.rallevik.ninelongbaby.bean.ExpertsAskKeyWordRespose;
import com.rallevik.ninelongbaby.bean.QuestionLabel;
import com.rallevik.ninelongbaby.utils.CallPostService;
import com.rallevik.ninelongbaby.utils.CommonUtils;
import com.rallevik.ninelongbaby.utils.Object2Xml;

public class QuestionLabelService {
	/**
	 * 专家问答提交标签
	 */
    public static ExpertsAskKeyWordRespose sendInfo() {
        ExpertsAskKeyWordRespose response = new ExpertsAskKeyWordRespose();
        // TypeId is sent empty and the method takes no parameters, so every call sends the same
        // request. Unlike most services here, the request is not logged.
        String xmlmsg = "<Root><BizCode>CMS10018</BizCode>"
                + "<ClientType>Android_Phone_Parent</ClientType>"
                + "<ClientOS>"
                + CommonUtils.getVersionName(GlobleApplication.getInstance())
                + "</ClientOS>"
                + "<ClientIP>10.38.1.110</ClientIP>"
                + "<Award></Award>"
                + "<SessionId></SessionId>"
                + "<SvcContent><![CDATA[" + "<Request><TypeId></TypeId></Request>"
                + "]]></SvcContent></Root>";

        String info = CallPostService.callService(xmlmsg);
        // A null or empty reply returns the blank ExpertsAskKeyWordRespose created above.
        if (info != null && !info.equals("")) {
            // Supplies the "QuestionLabel" name with QuestionLabel.class so that the parser has a
            // class for those entries.
            response = (ExpertsAskKeyWordRespose) Object2Xml.getObject(info,
                    ExpertsAskKeyWordRespose.class, "QuestionLabel",
                    QuestionLabel.class);
        }
        return response;
    }
}
