/*
 * Sends a password change for one person and parses the reply into PsdChangeBean. Both passwords
 * pass through escapeXml before they are placed in the request, while the person id goes in as
 * given. The reply goes straight to Object2Xml.getObject. No empty-reply fallback object is
 * created first.
 */
package com.rallevik.ninelongbaby.service;

import android.text.TextUtils;
import android.util.Log;

import com.rallevik.ninelongbaby.bean.PsdChangeBean;
import com.rallevik.ninelongbaby.utils.CallPostService;
import com.rallevik.ninelongbaby.utils.Object2Xml;

public class ChangePsdService {

	/**
	 * 修改密码接口
	 * 
	 * @param oldpsd
	 * @param newPsd
	 * @param persionid
	 * @return
	 */
	public static PsdChangeBean changePsd(String oldpsd, String newPsd, String persionid) {
		// The ClientOS value here is a fixed literal, not read from the application instance. The
		// envelope is otherwise laid out as in the other request builders.
		String xmlmsg = "<Root><BizCode>KJ10010</BizCode><ClientType>Android_Phone_Parent</ClientType><ClientOS>android 7.0.1</ClientOS><ClientIP>10.38.1.110</ClientIP><Award></Award><SessionId></SessionId>"
				+ "<SvcContent><![CDATA[<Request>" + "<PersonId>" + persionid + "</PersonId>" + "<NewPasssWord>"
				+ escapeXml(newPsd) +"</NewPasssWord>" + "<OldPasssWord>" + escapeXml(oldpsd) +"</OldPasssWord>"+ "</Request>  " + "]]></SvcContent><"
				+ "/Root>";
		String response = CallPostService.callService(xmlmsg);
		Log.i("changepsd", response);
		PsdChangeBean psdChangeBean = (PsdChangeBean) Object2Xml.getObject(response, PsdChangeBean.class);
		return psdChangeBean;
	}

	/**
	 * Null stays null. Otherwise characters such as <, >, & and quotes become entities, e.g. "a&b"
	 * becomes "a&amp;b".
	 */
	private static String escapeXml(String value) {
		return value == null ? null : TextUtils.htmlEncode(value);
	}
}
