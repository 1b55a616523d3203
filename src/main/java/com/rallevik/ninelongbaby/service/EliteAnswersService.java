/*
 * Fetches the question-and-answer list for one type id and parses the reply into
 * EliteAnswersListBean. The parser receives two name-class pairs, for "QuestionType" and
 * "QuestionLabel". The reply is logged through LogUtil before the empty check, and a null or empty
 * reply returns the empty bean created at the start.
 */
package com.rallevik.ninelongbaby.service;

import android.util.Log;

import com.rallevik.ninelongbaby.GlobleApplication;
import com.rallevik.ninelongbaby.bean.EliteAnswersListBean;
import com.rallevik.ninelongbaby.bean.QuestionLabel;
import com.rallevik.ninelongbaby.bean.QuestionType;
import com.rallevik.ninelongbaby.utils.CallPostService;
import com.rallevik.ninelongbaby.utils.CommonUtils;
import com.rallevik.ninelongbaby.utils.LogUtil;
import com.rallevik.ninelongbaby.utils.Object2Xml;

/**
 * 精彩问答列表
 *
 */
public class EliteAnswersService {
    public static EliteAnswersListBean getAttanceList(String typeid) {
        EliteAnswersListBean eliteAnswersListBean = new EliteAnswersListBean();

        // A null typeid is sent as an empty TypeId element rather than the text "null" that plain
        // concatenation would produce, so null gives <TypeId></TypeId>.
        String xmlmsg = "<Root><BizCode>CMS10012</BizCode><ClientType>Android_Phone_Parent</ClientType><ClientOS>" + CommonUtils.getVersionName(GlobleApplication.getInstance()) + "</ClientOS><ClientIP>10.38.1.110</ClientIP><Award></Award><SessionId></SessionId>"
                        + "<SvcContent><![CDATA[<Request><TypeId>" + (typeid == null ? "" : typeid) + "</TypeId></Request>  ]]></SvcContent>" + "</Root>";
        Log.i("xmlmsg", xmlmsg);
        String response = CallPostService.callService(xmlmsg);
        LogUtil.info(EliteAnswersService.class, response);
        if (response != null && !response.equals("")) {
            eliteAnswersListBean = (EliteAnswersListBean) Object2Xml.getObject(response, EliteAnswersListBean.class, "QuestionType", QuestionType.class, "QuestionLabel", QuestionLabel.class);
        }

        return eliteAnswersListBean;
    }


}
