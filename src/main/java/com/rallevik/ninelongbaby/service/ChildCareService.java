/*
 * Requests one page of health-care items for an organisation and parses the reply into
 * ChildCareResponse. The name "HealthCareInfo" and HealthCareInfo.class are passed to the parser
 * as an extra pair. A null or empty reply returns the empty response built at the start.
 */
package com.rallevik.ninelongbaby.service;

import android.util.Log;

import com.rallevik.ninelongbaby.GlobleApplication;
import com.rallevik.ninelongbaby.bean.ChildCareResponse;
import com.rallevik.ninelongbaby.bean.HealthCareInfo;
import com.rallevik.ninelongbaby.utils.CallPostService;
import com.rallevik.ninelongbaby.utils.CommonUtils;
import com.rallevik.ninelongbaby.utils.Object2Xml;

public class ChildCareService {

	public static ChildCareResponse getChildCare(String orgId, String stype, String pageSize, String currentPage) {
		ChildCareResponse childCareResponse = new ChildCareResponse();

		// Whatever is passed as stype is written into the ParentsId element. orgId, pageSize and
		// currentPage go into elements of matching names. For example, stype "88" yields
		// <ParentsId>88</ParentsId>.
		String xmlmsg = "<Root>" +
						"<BizCode>KJ07017</BizCode>" +
						"<ClientType>Android_Phone_Parent</ClientType>" +
						"<ClientOS>"+CommonUtils.getVersionName(GlobleApplication.getInstance())+"</ClientOS>"+
						"<ClientIP>"+GlobleApplication.getInstance().getVersion()+"</ClientIP>"+
						"<Award></Award>" +
						"<SessionId></SessionId>" +
						"<SvcContent><![CDATA[" + 
						"<Request>" + 
						"<OrgId>" + orgId + "</OrgId>" + 
						"<ParentsId>" + stype + "</ParentsId>" +
						"<PageSize>" + pageSize + "</PageSize>" + 
						"<CurrentPage>" + currentPage + "</CurrentPage>" + 
						"</Request>  " + "]]></SvcContent>" + "</Root>";
		Log.i("xmlmsg", xmlmsg);
		String response = CallPostService.callService(xmlmsg);
		if (response != null && !response.equals("")) {
			childCareResponse = (ChildCareResponse) Object2Xml.getObject(response, ChildCareResponse.class, "HealthCareInfo", HealthCareInfo.class);
		}

		return childCareResponse;
	}

}
