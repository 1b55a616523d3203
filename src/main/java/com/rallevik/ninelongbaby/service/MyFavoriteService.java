/*
 * Wraps two favorites requests in the XML envelope the backend expects, sends each through
 * CallPostService.callService, and binds the reply with Object2Xml. Each method starts from a
 * freshly built result bean and returns it unchanged when the reply is null or empty, so that path
 * yields an empty object rather than null.
 */
package com.rallevik.ninelongbaby.service;

import android.util.Log;

import com.rallevik.ninelongbaby.GlobleApplication;
import com.rallevik.ninelongbaby.bean.ContentQues;
import com.rallevik.ninelongbaby.bean.MyDelete;
import com.rallevik.ninelongbaby.bean.MyFavoritebean;
import com.rallevik.ninelongbaby.utils.CallPostService;
import com.rallevik.ninelongbaby.utils.CommonUtils;
import com.rallevik.ninelongbaby.utils.Object2Xml;

public class MyFavoriteService {

	/**
	 * Asks for one page of the user's favorites of one content type under business code CMS10020;
	 * the int paging values are inserted as decimal text, so PageSize 10 and CurrentPage 2 become
	 * <PageSize>10</PageSize><CurrentPage>2</CurrentPage>.
	 */
	public static MyFavoritebean getMyFavoriteList(String UserId, String ContentType, int PageSize, int CurrentPage){
		MyFavoritebean myFavoritebean = new MyFavoritebean();
		String xmlmsg="<Root><BizCode>CMS10020</BizCode><ClientType>Android_Phone_Parent</ClientType><ClientOS>android 7.0.1</ClientOS><ClientIP>10.38.1.110</ClientIP><Award></Award><SessionId></SessionId><SvcContent><![CDATA[<Request><UserId>"+UserId+"</UserId><ContentType>"+ContentType+"</ContentType><PageSize>"+PageSize+"</PageSize><CurrentPage>"+CurrentPage+"</CurrentPage></Request>]]></SvcContent></Root>";
		Log.i("xmlmsg", xmlmsg);
		String response = CallPostService.callService(xmlmsg);
		Log.i("xmlmsg", response);
		if(response!=null&&!response.equals("")){
			// Each "ContentQues" element of the reply is bound to a ContentQues object inside the
			// result.
			myFavoritebean=(MyFavoritebean)Object2Xml.getObject(response,MyFavoritebean.class, "ContentQues", ContentQues.class);
		}
		return myFavoritebean;
	}
	
	
	/**
	 * Removes a question from the user's favorites under CMS10004; Type is always sent as 0 and
	 * MsgType as 2.
	 */
	public static MyDelete MFdelete(String UserId, String QuestionId){
		MyDelete myFavoritebean = new MyDelete();
		String xmlmsg="<Root><BizCode>CMS10004</BizCode><ClientType>Android_Phone_Parent</ClientType><ClientOS>"+CommonUtils.getVersionName(GlobleApplication.getInstance()) +"</ClientOS><ClientIP>10.38.1.110</ClientIP><Award></Award><SessionId></SessionId><SvcContent><![CDATA[<Request><QuestionId>"+QuestionId+"</QuestionId><UserId>"+UserId+"</UserId><Type>0</Type><MsgType>2</MsgType></Request>  ]]></SvcContent></Root>";
		Log.i("xmlmsg", xmlmsg);
		String response = CallPostService.callService(xmlmsg);
		Log.i("xmlmsg", response);
		if(response!=null&&!response.equals("")){
			// The single-class getObject form is used here because no repeated child element is
			// mapped.
			myFavoritebean=(MyDelete)Object2Xml.getObject(response,MyDelete.class);
		}
		return myFavoritebean;
	}
}
