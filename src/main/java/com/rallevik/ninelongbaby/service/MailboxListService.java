/*
 * Lists and deletes mailbox letters. getMailList sends the organisation, class, reply state,
 * person, paging and parent IDs, while deleteMail sends one mail ID with its person type. Each
 * method builds the shared XML envelope, posts it through CallPostService and maps the reply onto
 * its own bean. The two methods share no state.
 */
package com.rallevik.ninelongbaby.service;

import android.util.Log;

import com.rallevik.ninelongbaby.GlobleApplication;
import com.rallevik.ninelongbaby.bean.Mail;
import com.rallevik.ninelongbaby.bean.MailBoxDelete;
import com.rallevik.ninelongbaby.bean.MailBoxListBean;
import com.rallevik.ninelongbaby.utils.CallPostService;
import com.rallevik.ninelongbaby.utils.CommonUtils;
import com.rallevik.ninelongbaby.utils.LogUtil;
import com.rallevik.ninelongbaby.utils.Object2Xml;

public class MailboxListService {

	public static MailBoxListBean getMailList(String orgid, String replystate, String classid, String personid, String pagesize, String currentpage, String ParentId) {
		MailBoxListBean mailBoxListBean=new MailBoxListBean();
		// Parameter order differs from element order: replystate is the second argument but goes
		// after ClassId. PersonRole is always sent as 2.
		String xmlmsg= "<Root><BizCode>KJ10012</BizCode><ClientType>Android_Phone_Parent</ClientType><ClientOS>"+
				CommonUtils.getVersionName(GlobleApplication.getInstance())+
				"</ClientOS><ClientIP>10.38.1.110</ClientIP><Award></Award><SessionId></SessionId><SvcContent><![CDATA[<Request><OrgId>"+
				orgid+"</OrgId><ClassId>" +classid+
				"</ClassId><ReplyState>" +replystate+
				"</ReplyState><PersonId>" +personid+
				"</PersonId><PersonRole>2</PersonRole><PageSize>"+pagesize+
				"</PageSize><CurrentPage>"+currentpage+
				"</CurrentPage><ParentId>"+ParentId+
				"</ParentId></Request>  ]]></SvcContent></Root>";
		Log.i("xmlmsg", xmlmsg);
		String response=CallPostService.callService(xmlmsg);
		Log.i("xmlmsg", response);
		LogUtil.info(MailboxListService.class, response);
		// A null or empty reply leaves the empty MailBoxListBean in place; otherwise each Mail
		// element is mapped with Mail.class.
		if(response!=null&&!response.equals("")){
			mailBoxListBean=(MailBoxListBean) Object2Xml.getObject(response, MailBoxListBean.class,"Mail",Mail.class);
		}
		return mailBoxListBean;
	}

	/**
	 * 删除信件
	 * @param mailId  信件id
	 * @param personType  信件人类型
	 * @return
	 */
	public static MailBoxDelete deleteMail(String mailId, String personType) {
		MailBoxDelete mailBoxDelete=new MailBoxDelete();
		String xmlmsg= "<Root><BizCode>KJ10027</BizCode><ClientType>Android_Phone_Parent</ClientType><ClientOS>"+
				CommonUtils.getVersionName(GlobleApplication.getInstance())+
				"</ClientOS><ClientIP>10.38.1.110</ClientIP><Award></Award><SessionId></SessionId><SvcContent><![CDATA[<Request><MailId>"+
				mailId+"</MailId><PersonType>" +personType+
				"</PersonType></Request>  ]]></SvcContent></Root>";
		Log.i("xmlmsg", xmlmsg);
		String response=CallPostService.callService(xmlmsg);
		LogUtil.info(MailboxListService.class,response);
		// Parsed with no element type; a null or empty reply returns the empty MailBoxDelete
		// created above.
		if(response!=null&&!response.equals("")){
			mailBoxDelete=(MailBoxDelete) Object2Xml.getObject(response, MailBoxDelete.class);
		}
		return mailBoxDelete;
	}


}
