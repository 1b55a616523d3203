/*
 * Fetches one page of attendance records for a student and month, and parses the reply into
 * AttendanceListBean. The seven caller strings fill the Request element in a fixed order inside
 * CDATA. The raw reply goes to LogUtil before the empty check, so it is recorded even when nothing
 * is parsed.
 */
package com.rallevik.ninelongbaby.service;

import android.util.Log;

import com.rallevik.ninelongbaby.GlobleApplication;
import com.rallevik.ninelongbaby.bean.AttendanceListBean;
import com.rallevik.ninelongbaby.utils.CallPostService;
import com.rallevik.ninelongbaby.utils.CommonUtils;
import com.rallevik.ninelongbaby.utils.LogUtil;
import com.rallevik.ninelongbaby.utils.Object2Xml;

public class AttendanceService {

	public static AttendanceListBean getAttanceList(String pagesize,String currentpage,String orgid,String classid,String stuid,String datamonth,String ParentId) {
		AttendanceListBean attendanceListBean=new AttendanceListBean();

		// Unlike ClientOS, which is read from the application, the ClientIP element here holds a
		// fixed literal.
		String xmlmsg = "<Root>" + "<BizCode>KJ11015</BizCode>" + "<ClientType>Android_Phone_Parent</ClientType>"
				+ "<ClientOS>"+CommonUtils.getVersionName(GlobleApplication.getInstance())+"</ClientOS>"+ "<ClientIP>10.38.1.110</ClientIP>" + "<Award></Award>" + "<SessionId></SessionId>"
				+ "<SvcContent><![CDATA[" + "<Request>" + "<PageSize>" + pagesize + "</PageSize><CurrentPage>" + currentpage + "</CurrentPage>"
				+ "<OrgId>" + orgid + "</OrgId><ClassId>" + classid + "</ClassId><StuId>" + stuid + "</StuId><DataMonth>" + datamonth + "</DataMonth>"
				+ "<ParentId>" + ParentId + "</ParentId>" + "</Request>  " + "]]></SvcContent>"
				+ "</Root>";
		Log.i("xmlmsg", xmlmsg);
		String resposne = CallPostService.callService(xmlmsg);
		LogUtil.info(AttendanceService.class, resposne);
		// A null or empty reply returns the empty bean built at the start rather than null.
		if (resposne != null && !resposne.equals("")) {
			attendanceListBean = (AttendanceListBean) Object2Xml.getObjects(resposne, AttendanceListBean.class);
		}

		return attendanceListBean;
	}

}
