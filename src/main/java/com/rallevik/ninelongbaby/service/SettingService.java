/*
 * Fetches settings data for one parent. setting wraps the user id as StuParentsId in the XML
 * envelope and posts it through CallPostService. It returns whatever Object2Xml.getObject produces
 * from the reply, as a SettingBean.
 */
package com.rallevik.ninelongbaby.service;

import android.util.Log;

import com.rallevik.ninelongbaby.bean.SettingBean;
import com.rallevik.ninelongbaby.utils.CallPostService;
import com.rallevik.ninelongbaby.utils.Object2Xml;

/**
 * 设置里调用接口
 */
public class SettingService {
    public static SettingBean setting(String userId) {
        SettingBean settingBean;
        String xmlmsg = "<Root>" +
                "<BizCode>KJ10004</BizCode>" +
                "<ClientType>Android_Phone_Parent</ClientType>" +
                "<ClientOS>android 7.0.1</ClientOS>" +
                "<ClientIP>10.38.1.110</ClientIP>" +
                "<Award></Award>" +
                "<SessionId></SessionId>" +
                "<SvcContent><![CDATA[<Request>" +
                "<StuParentsId>" + userId + "</StuParentsId>" +
                "</Request>  ]]></SvcContent>" + "</Root>";
        Log.i("xmlmsg", xmlmsg);
        String response = CallPostService.callService(xmlmsg);
        // No check for a null or empty reply precedes this parse, so its result is returned as
        // produced.
        settingBean = (SettingBean) Object2Xml.getObject(response, SettingBean.class);
        return settingBean;
    }
}
