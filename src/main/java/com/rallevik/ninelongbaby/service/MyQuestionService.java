/*
 * Runs four read-only queries against the content service, each built the same way: an XML Root
 * envelope with a business code, the app version name as ClientOS, the application's getVersion()
 * value as ClientIP, and the request fields inside a CDATA SvcContent block. The envelope goes to
 * CallPostService.callService, and Object2Xml maps the reply string to a response bean. A null or
 * empty reply leaves the default-constructed bean in place, so none of the methods returns null on
 * that path. Paging values arrive as strings and are inserted exactly as given.
 */
package com.rallevik.ninelongbaby.service;

import android.util.Log;

import com.rallevik.ninelongbaby.GlobleApplication;
import com.rallevik.ninelongbaby.bean.Question;
import com.rallevik.ninelongbaby.bean.QuestionListResponse;
import com.rallevik.ninelongbaby.bean.QuintessenceListResponse;
import com.rallevik.ninelongbaby.beans.QuestionResponse;
import com.rallevik.ninelongbaby.utils.CallPostService;
import com.rallevik.ninelongbaby.utils.CommonUtils;
import com.rallevik.ninelongbaby.utils.Object2Xml;

public class MyQuestionService {
	
	
	/**
	 * Fetches one page of the given user's own questions under CMS10010; each "Question" element
	 * in the reply is bound to a bean.Question entry in the QuestionListResponse.
	 */
	public static QuestionListResponse getMyquestions(String userId,String pageSize,String currentPage){
		QuestionListResponse questionListResponse=new QuestionListResponse();
		String xmlmsg="<Root><BizCode>CMS10010</BizCode><ClientType>Android_Phone_Parent</ClientType><ClientOS>"+CommonUtils.getVersionName(GlobleApplication.getInstance())+"</ClientOS><ClientIP>"+GlobleApplication.getInstance().getVersion()+"</ClientIP><Award></Award><SessionId></SessionId><SvcContent><![CDATA[<Request><UserId>"+userId+"</UserId><PageSize>"+pageSize+"</PageSize><CurrentPage>"+currentPage+"</CurrentPage></Request>  ]]></SvcContent></Root>";
		Log.i("xmlmsg", xmlmsg);
		String  response=CallPostService.callService(xmlmsg);
		if(response!=null&&!response.equals("")){
			questionListResponse =(QuestionListResponse) Object2Xml.getObject(response, QuestionListResponse.class, "Question", Question.class);
		} 
		return questionListResponse;
	}
	
	/**
	 * Fetches one page of expert recommendations under CMS10014 with no user id in the request;
	 * the reply maps into beans.QuestionResponse with beans.Question entries, a different class
	 * from the bean.Question used by getMyquestions, which is why the fully qualified name appears
	 * below.
	 */
	public static QuestionResponse getExpertsRecommend(String pageSize,String currentPage){
		QuestionResponse questionListResponse=new QuestionResponse();
		String xmlmsg="<Root><BizCode>CMS10014</BizCode><ClientType>Android_Phone_Parent</ClientType><ClientOS>"+CommonUtils.getVersionName(GlobleApplication.getInstance())+"</ClientOS><ClientIP>"+GlobleApplication.getInstance().getVersion()+"</ClientIP><Award></Award><SessionId></SessionId><SvcContent><![CDATA[<Request><PageSize>"+pageSize+"</PageSize><CurrentPage>"+currentPage+"</CurrentPage></Request>  ]]></SvcContent></Root>";
		Log.i("xmlmsg", xmlmsg);
		String  response=CallPostService.callService(xmlmsg);
		if(response!=null&&!response.equals("")){
			questionListResponse =(QuestionResponse) Object2Xml.getObject(response, QuestionResponse.class, "Question", com.rallevik.ninelongbaby.beans.Question.class);
		}
		return questionListResponse;
	}
	
	/**
	 * Fetches one page of items for a single label under CMS10013; unlike the two question
	 * queries, parsing uses getObjects, which is given no element name or entry class.
	 */
	public static QuintessenceListResponse getQuintessenceListResponse(String  LabelId, String pageSize,String currentPage){
		QuintessenceListResponse quintessenceListResponse = new QuintessenceListResponse();
		String xmlmsg="<Root><BizCode>CMS10013</BizCode><ClientType>Android_Phone_Parent</ClientType><ClientOS>"+CommonUtils.getVersionName(GlobleApplication.getInstance())+"</ClientOS><ClientIP>"+GlobleApplication.getInstance().getVersion()+"</ClientIP><Award></Award><SessionId></SessionId><SvcContent><![CDATA[<Request><LabelId>"+ LabelId +"</LabelId><PageSize>"+pageSize+"</PageSize><CurrentPage>"+currentPage+"</CurrentPage></Request>  ]]></SvcContent></Root>";
		Log.i("xmlmsg", xmlmsg);
		String  response=CallPostService.callService(xmlmsg);
		if(response!=null&&!response.equals("")){
			quintessenceListResponse =(QuintessenceListResponse) Object2Xml.getObjects(response,QuintessenceListResponse.class);
		} 
		return quintessenceListResponse;
	}
	
	/**
	 * Requests the newest items under CMS10024, sending only a count; for num "5" the request body
	 * is <Request><Num>5</Num></Request>. The reply is parsed into the same
	 * QuintessenceListResponse type as the label query.
	 */
	public static QuintessenceListResponse getQuintessenceNewListResponse(String  num){
		QuintessenceListResponse quintessenceListResponse = new QuintessenceListResponse();
		// The concatenation is split over several lines but yields the same envelope shape as the
		// other three methods.
		String xmlmsg="<Root><BizCode>CMS10024</BizCode><ClientType>Android_Phone_Parent</ClientType><ClientOS>" +
				CommonUtils.getVersionName(GlobleApplication.getInstance()) + "</ClientOS><ClientIP>"
				+ GlobleApplication.getInstance().getVersion() +
				"</ClientIP><Award></Award><SessionId></SessionId><SvcContent><![CDATA[<Request><Num>"+ num +"</Num></Request>  ]]></SvcContent></Root>";
		Log.i("xmlmsg", xmlmsg);
		String  response=CallPostService.callService(xmlmsg);
		if(response!=null&&!response.equals("")){
			quintessenceListResponse =(QuintessenceListResponse) Object2Xml.getObjects(response,QuintessenceListResponse.class);
		}
		return quintessenceListResponse;
	}
	
}
