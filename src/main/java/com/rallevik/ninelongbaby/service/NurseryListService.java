/*
 * Handles the nursery mailbox with two calls: getMailList fetches a page of entries under KJ10017
 * and binds each "HealthCareInfo" element to a HealthCareInfo bean in a NurseryListBean, while
 * deleteNurseryMail removes one entry under KJ10021 and reads back a MailBoxDelete. Both build the
 * same XML envelope, post it through CallPostService, log the reply under the "nursery" tag, and
 * fall back to a default-constructed bean when the reply is null or empty.
 */
package com.rallevik.ninelongbaby.service;

import android.util.Log;

import com.rallevik.ninelongbaby.GlobleApplication;
import com.rallevik.ninelongbaby.bean.HealthCareInfo;
import com.rallevik.ninelongbaby.bean.MailBoxDelete;
import com.rallevik.ninelongbaby.bean.NurseryListBean;
import com.rallevik.ninelongbaby.utils.CallPostService;
import com.rallevik.ninelongbaby.utils.CommonUtils;
import com.rallevik.ninelongbaby.utils.Object2Xml;

public class NurseryListService {
	/**
	 * The personid argument is sent as <ParentsId>, while ParentId goes into its own <ParentId>
	 * element, so callers must not swap the two.
	 */
	public static NurseryListBean getMailList(String orgid, String personid, String pagesize, String currentpage, String ParentId){
		NurseryListBean mailBoxListBean = new NurseryListBean();
		String xmlmsg="<Root><BizCode>KJ10017</BizCode><ClientType>Android_Phone_Parent</ClientType><ClientOS>"+CommonUtils.getVersionName(GlobleApplication.getInstance()) +"</ClientOS><ClientIP>10.38.1.110</ClientIP><Award></Award><SessionId></SessionId><SvcContent><![CDATA[<Request><OrgId>"+orgid+"</OrgId><ParentsId>"+personid+"</ParentsId><PageSize>"+pagesize+"</PageSize><CurrentPage>"+currentpage+"</CurrentPage><ParentId>"+ParentId+"</ParentId></Request>  ]]></SvcContent></Root>";
		Log.i("xmlmsg", xmlmsg);
		String response = CallPostService.callService(xmlmsg);
		Log.i("nursery", response);
		if(response!=null&&!response.equals("")){
			mailBoxListBean=(NurseryListBean)Object2Xml.getObject(response,NurseryListBean.class, "HealthCareInfo", HealthCareInfo.class);
		}
		return mailBoxListBean;
	}
	
	/**
	 * An entry is identified by its Id together with OrgId and ParentsPersonId.
	 */
	public static MailBoxDelete deleteNurseryMail(String Id, String OrgId, String ParentsPersonId){
		MailBoxDelete mailBoxDelete = new MailBoxDelete();
		String xmlmsg="<Root><BizCode>KJ10021</BizCode><ClientType>Android_Phone_Parent</ClientType><ClientOS>"+CommonUtils.getVersionName(GlobleApplication.getInstance()) +"</ClientOS><ClientIP>10.38.1.110</ClientIP><Award></Award><SessionId></SessionId><SvcContent><![CDATA[<Request><Id>"+Id+"</Id><OrgId>"+OrgId+"</OrgId><ParentsPersonId>"+ParentsPersonId+"</ParentsPersonId></Request>  ]]></SvcContent></Root>";
		Log.i("xmlmsg", xmlmsg);
		String response = CallPostService.callService(xmlmsg);
		Log.i("nursery", response);
		if(response!=null&&!response.equals("")){
			// The single-class getObject form is used because the delete reply is read without a
			// repeated child list.
			mailBoxDelete=(MailBoxDelete)Object2Xml.getObject(response,MailBoxDelete.class);
		}
	    return mailBoxDelete;
	}
	
}
