/*
 * Fetches comments newer than a given review for a parent: it builds a KJ020014 request, posts it
 * through CallPostService, and maps each "Review" element of the reply into a NewCommentResponse.
 */
package com.rallevik.ninelongbaby.service;

import android.util.Log;

import com.rallevik.ninelongbaby.GlobleApplication;
import com.rallevik.ninelongbaby.bean.NewCommentResponse;
import com.rallevik.ninelongbaby.bean.Review;
import com.rallevik.ninelongbaby.utils.CallPostService;
import com.rallevik.ninelongbaby.utils.CommonUtils;
import com.rallevik.ninelongbaby.utils.Object2Xml;

public class NewCommentService {
	
	/**
	 * 获取最新评论
	 * */
	public static NewCommentResponse getNewComments(String personId,String stuPersonId,String lastReviewId){
		// Returned as is when the reply is null or empty.
		NewCommentResponse ncr=new NewCommentResponse();
		// PersonType is always sent as 4 and ClassId is left empty; LastReviewId marks the last
		// review the client already holds.
		String xmlmsg="<Root><BizCode>KJ020014</BizCode><ClientType>Android_Phone_Parent</ClientType><ClientOS>"+CommonUtils.getVersionName(GlobleApplication.getInstance()) +"</ClientOS><ClientIP>10.38.1.110</ClientIP><Award></Award><SessionId></SessionId><SvcContent><![CDATA[<Request><PersonId>"+personId+"</PersonId><PersonType>4</PersonType><ClassId></ClassId><StuPersonId>"+stuPersonId+"</StuPersonId><LastReviewId>"+lastReviewId+"</LastReviewId></Request>  ]]></SvcContent></Root>";
		Log.i("xmlmsg", xmlmsg);
		String  response=CallPostService.callService(xmlmsg);
		Log.i("response", response);
		if(response!=null&&!response.equals("")){
			// Any exception raised while parsing is swallowed and replaced by an empty response,
			// so a malformed reply looks to callers the same as having no new comments.
			try {
				ncr =(NewCommentResponse) Object2Xml.getObject(response,NewCommentResponse.class,"Review",Review.class);
			} catch (Exception e) {
				ncr=new NewCommentResponse();
			}
		}
		return ncr;
	}
	
}
