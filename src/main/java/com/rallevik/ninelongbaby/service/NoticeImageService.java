/*
 * Loads the list of files attached to one item: it sends a KJ06006 request naming the item id and
 * item type, then maps each "Files" element of the reply into a Files bean inside
 * NoticeImageListResponse. A null or empty reply yields the default-constructed response object.
 */
package com.rallevik.ninelongbaby.service;

import android.util.Log;

import com.rallevik.ninelongbaby.GlobleApplication;
import com.rallevik.ninelongbaby.newbeans.Files;
import com.rallevik.ninelongbaby.newbeans.NoticeImageListResponse;
import com.rallevik.ninelongbaby.utils.CallPostService;
import com.rallevik.ninelongbaby.utils.CommonUtils;
import com.rallevik.ninelongbaby.utils.Object2Xml;

public class NoticeImageService {
	
	public static NoticeImageListResponse getImageList(String ItemId, String ItemType){
		NoticeImageListResponse noticeImageListResponse=new NoticeImageListResponse();
		// ClientOS carries the app version name from CommonUtils and ClientIP the value of the
		// application's getVersion(), the same envelope fields the notice list request uses.
		String xmlmsg="<Root><BizCode>KJ06006</BizCode><ClientType>Android_Phone_Parent</ClientType><ClientOS>"+CommonUtils.getVersionName(GlobleApplication.getInstance())+"</ClientOS><ClientIP>"+GlobleApplication.getInstance().getVersion()+"</ClientIP><Award></Award><SessionId></SessionId><SvcContent><![CDATA[<Request><ItemId>"+ItemId+"</ItemId><ItemType>"+ItemType+"</ItemType></Request>  ]]></SvcContent></Root>";
		Log.i("xmlmsg", xmlmsg);
		String  response=CallPostService.callService(xmlmsg);
		if(response!=null&&!response.equals("")){
			// The element name "Files" and the Files class are passed together so repeated entries
			// bind to that bean.
			noticeImageListResponse =(NoticeImageListResponse) Object2Xml.getObject(response, NoticeImageListResponse.class, "Files", Files.class);
		}
		return noticeImageListResponse;
	}
}
