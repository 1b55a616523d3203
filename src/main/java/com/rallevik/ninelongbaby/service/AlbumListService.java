/*
 * Requests one page of an album list for an organisation and parses the reply into
 * AlbumListResponse. The four strings go as-is into the Request element inside CDATA, so paging
 * values arrive as text. For example, PageSize "20" and CurrentPage "1" become
 * <PageSize>20</PageSize><CurrentPage>1</CurrentPage>.
 */
package com.rallevik.ninelongbaby.service;

import android.util.Log;

import com.rallevik.ninelongbaby.GlobleApplication;
import com.rallevik.ninelongbaby.newbeans.AlbumListResponse;
import com.rallevik.ninelongbaby.utils.CallPostService;
import com.rallevik.ninelongbaby.utils.CommonUtils;
import com.rallevik.ninelongbaby.utils.Object2Xml;

/**
 * 相册列表
 *
 */
public class AlbumListService {
	public static AlbumListResponse getAlbumList(String OrgId,String AlbumId,String PageSize,String CurrentPage) {
		AlbumListResponse albumListResponse = new AlbumListResponse();

		String xmlmsg = "<Root>" + "<BizCode>KJ05002</BizCode>" + "<ClientType>Android_Phone_Parent</ClientType>"+ "<ClientOS>"+CommonUtils.getVersionName(GlobleApplication.getInstance())+"</ClientOS>"+ "<ClientIP>"+GlobleApplication.getInstance().getVersion()+"</ClientIP>"
				+ "<Award></Award>" + "<SessionId></SessionId>" + "<SvcContent><![CDATA[" + "<Request>" + "<OrgId>" + OrgId + "</OrgId>" + "<AlbumId>" + AlbumId + "</AlbumId>"
				+ "<PageSize>" + PageSize + "</PageSize>" + "<CurrentPage>" + CurrentPage + "</CurrentPage>"
				+ "</Request>  " + "]]></SvcContent>" + "</Root>";
		Log.i("xmlmsg", xmlmsg);
		String response = CallPostService.callService(xmlmsg);

		// A null or empty reply skips parsing and leaves the empty AlbumListResponse created at
		// the start, so callers never receive null from this method.
		if (response != null && !response.equals("")) {
			albumListResponse = (AlbumListResponse) Object2Xml.getObjects(response,AlbumListResponse.class);
		}

		return albumListResponse;
	}

}
