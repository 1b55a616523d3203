/*
 * Retrieves a page of notice items for a person under business code KJ06001 and maps each "Item"
 * element of the reply into an Item inside an ItemResponse. When the service returns null or an
 * empty string, the freshly constructed ItemResponse is returned instead.
 */
package com.rallevik.ninelongbaby.service;

import android.util.Log;

import com.rallevik.ninelongbaby.GlobleApplication;
import com.rallevik.ninelongbaby.newbeans.Item;
import com.rallevik.ninelongbaby.newbeans.ItemResponse;
import com.rallevik.ninelongbaby.utils.CallPostService;
import com.rallevik.ninelongbaby.utils.CommonUtils;
import com.rallevik.ninelongbaby.utils.Object2Xml;

public class NoticeService {
	
	/**
	 * PersonId, PersonType, FilterType, StuPersonId, PageSize and CurrPage are copied into request
	 * elements of the same names; paging uses a CurrPage tag, where several other services send
	 * CurrentPage.
	 */
	public static ItemResponse getNotice(String PersonId,String PersonType,String FilterType,String StuPersonId,String PageSize,String CurrPage,String LastId){
		ItemResponse itemResponse=new ItemResponse();
		String xmlmsg="<Root><BizCode>KJ06001</BizCode><ClientType>Android_Phone_Parent</ClientType><ClientOS>"+CommonUtils.getVersionName(GlobleApplication.getInstance())+"</ClientOS><ClientIP>"+GlobleApplication.getInstance().getVersion()+"</ClientIP><Award></Award><SessionId></SessionId><SvcContent><![CDATA[<Request><PersonId>"+PersonId+"</PersonId><PersonType>"+PersonType+"</PersonType><FilterType>"+FilterType+"</FilterType><StuPersonId>"+StuPersonId+"</StuPersonId><PageSize>"+PageSize+"</PageSize><CurrPage>"+CurrPage+"</CurrPage></Request>  ]]></SvcContent></Root>";
		Log.i("xmlmsg", xmlmsg);
		String  response=CallPostService.callService(xmlmsg);
		if(response!=null&&!response.equals("")){
			itemResponse =(ItemResponse) Object2Xml.getObject(response, ItemResponse.class, "Item", Item.class);
		}
		return itemResponse;
	}
}
