/*
 * Requests one page of a person's favourites (KJ06001) and parses the reply into Favo, with each
 * Item element mapped to the Item bean. PersonId, PersonType, FilterType, PageSize and CurrPage go
 * in verbatim, and LastId is always sent empty. A null or empty reply leaves the newly built empty
 * Favo as the result.
 */
package com.rallevik.ninelongbaby.service;

import android.util.Log;

import com.rallevik.ninelongbaby.GlobleApplication;
import com.rallevik.ninelongbaby.bean.Favo;
import com.rallevik.ninelongbaby.newbeans.Item;
import com.rallevik.ninelongbaby.utils.CallPostService;
import com.rallevik.ninelongbaby.utils.CommonUtils;
import com.rallevik.ninelongbaby.utils.Object2Xml;

public class FavoService {
	public static Favo getFavo(String PersonId,String PersonType,String FilterType,String PageSize,String CurrPage) {
		Favo itemResponse = new Favo();
		String xmlmsg = "<Root>" + "<BizCode>KJ06001</BizCode>"
				+ "<ClientType>Android_Phone_Parent</ClientType>" + "<ClientOS>"
				+ CommonUtils.getVersionName(GlobleApplication.getInstance())
				+ "</ClientOS>" + "<ClientIP>"
				+ GlobleApplication.getInstance().getVersion() + "</ClientIP>"
				+ "<Award></Award><SessionId></SessionId>"
				+ "<SvcContent><![CDATA[" + "<Request>"
				+ "<PersonId>" + PersonId + "</PersonId>"
				+ "<PersonType>" + PersonType + "</PersonType>"
				+ "<FilterType>" + FilterType + "</FilterType>"
				+ "<PageSize>" + PageSize + "</PageSize>"
				+ "<CurrPage>" + CurrPage + "</CurrPage>"
				+ "<LastId></LastId>"+ "</Request>" + "  ]]>"
				+ "</SvcContent>" + "</Root>";
		Log.i("xmlmsg", xmlmsg);
		String response = CallPostService.callService(xmlmsg);
		if (response != null && !response.equals("")) {
			// Item names the repeated element in the reply, and Item.class is the bean each one
			// becomes.
			itemResponse = (Favo)Object2Xml.getObject(response, Favo.class, "Item", Item.class);
		}
		return itemResponse;
    	
    }
}
