/*
 * Asks the server for version information with a fixed Stype of 3 and parses the reply into
 * VersionBean. Alongside the target class, Object2Xml.getObject receives the element name
 * "Student" paired with Student.class. A null or empty reply returns the empty VersionBean created
 * first.
 */
package com.rallevik.ninelongbaby.service;

import android.util.Log;

import com.rallevik.ninelongbaby.GlobleApplication;
import com.rallevik.ninelongbaby.bean.Student;
import com.rallevik.ninelongbaby.bean.VersionBean;
import com.rallevik.ninelongbaby.utils.CallPostService;
import com.rallevik.ninelongbaby.utils.CommonUtils;
import com.rallevik.ninelongbaby.utils.Object2Xml;

public class CheckVersionService {

	public static VersionBean checkVersion() {
		VersionBean versionbean = new VersionBean();

		String xmlmsg = "<Root><BizCode>KJ16001</BizCode><ClientType>Android_Phone_Parent</ClientType><ClientOS>"+CommonUtils.getVersionName(GlobleApplication.getInstance())+"</ClientOS><ClientIP>10.38.1.110</ClientIP><Award></Award><SessionId></SessionId>"
				+ "<SvcContent><![CDATA[<Request>"
				+ "<Stype>3</Stype>" + "</Request>  " + "]]></SvcContent>" + "</Root>";
		Log.i("xmlmsg", xmlmsg);
		String response = CallPostService.callService(xmlmsg);
		if (response != null && !response.equals("")) {
			versionbean = (VersionBean) Object2Xml.getObject(response, VersionBean.class, "Student", Student.class);
		}

		return versionbean;
	}

}
