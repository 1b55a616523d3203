/*
 * Sends CMS interface calls through the RequestManager singleton. Each method packs its arguments
 * into parallel arrays of parameter names and values, tags the call with one of the REQUEST_
 * codes, and names the bean class the reply should be parsed into. Every result goes to the
 * listener inherited from BaseNetManager, and the what code lets that listener tell the six calls
 * apart. Names and values pair by position, so the i-th name belongs to the i-th value.
 */
package com.rallevik.ninelongbaby.net.cms;

import com.rallevik.ninelongbaby.bean.IsShareOrCollectionResponse;
import com.rallevik.ninelongbaby.bean.MyFavoritebean;
import com.rallevik.ninelongbaby.bean.ParentKidsChannelContentBean;
import com.rallevik.ninelongbaby.bean.PraiseOrCollectionResponse;
import com.rallevik.ninelongbaby.bean.QuestionAnswerListResponse;
import com.rallevik.ninelongbaby.bean.QuestionAnswerResponse;
import com.rallevik.ninelongbaby.net.BaseNetManager;
import com.rallevik.ninelongbaby.net.RequestManager;
import com.rallevik.ninelongbaby.net.ResponseListener;

/**
 * CMS功能相关
 *
 */
public class CMSManager extends BaseNetManager
{
	/** 频道的topN(CMS10027)*/
	public static final int REQUEST_CMS_CHANNELTOP_INFO = 10001;
	/** 我的收藏信息*/
	public static final int REQUEST_GET_MYFAVORITE=10002;
	/** 问题详情*/
	public static final int REQUEST_PROBLEMDETAILS=10003;
	/** 判断是否是分享或者是收藏的问题**/
	public static final int REQUEST_ISSHARE_OR_COLLECTION=10004;
	/** 判断赞和收藏的标识**/
	public static final int REQUEST_ISPARISE_OR_COLLECTION=10005;
	/** 回答问题**/
	public static final int REQUEST_REPLY_QUESTION=10006;
	/**
	 * All requests issued by this instance report to this one listener.
	 */
	public CMSManager(ResponseListener listener)
	{
		super(listener);
	}

	/**
	 * 频道的topN(CMS10027)
	 *
	 * @param ChannelId
	 * @param ContentType
	 * @param ContentNum
	 * @param showDialog
	 */
	public void getChannelTopInfo(String ChannelId,String ContentType,String ContentNum,boolean showDialog)
	{
		// The three arguments are passed through unchanged, and replies parse into
		// ParentKidsChannelContentBean under REQUEST_CMS_CHANNELTOP_INFO.
		RequestManager.getInstance().sendConnection("CMS10027",
				new String[] { "ChannelId", "ContentType", "ContentNum" },
				new String[] {  ChannelId,ContentType,ContentNum }, REQUEST_CMS_CHANNELTOP_INFO, listener, ParentKidsChannelContentBean.class, showDialog);

	}

	/**
	 * 我的收藏列表(CMS10020)
	 * @param CurrentPage
	 * @param UserId
	 * @param ContentType
	 * @param showDialog
	 */
	public void getMyFavoriteList(int CurrentPage,String UserId,String ContentType,boolean showDialog)
	{
		// The page size is fixed at "10" and the page number is turned into a string, so
		// CurrentPage 2 is sent as "2". Array order differs from the parameter order of the
		// method.
		RequestManager.getInstance().sendConnection("CMS10020",
				new String[] { "UserId","ContentType", "PageSize","CurrentPage"},
				new String[] { UserId,ContentType, "10",CurrentPage+""}, REQUEST_GET_MYFAVORITE, listener, MyFavoritebean.class, showDialog);

	}
	/**
	 * 得到问答问题详情列表(CMS10011)
	 * @param QuestionId
	 * @param currentPage
	 * @param showDialog
	 */
	public void getQuestionAnswer(int currentPage,String QuestionId,boolean showDialog)
	{
		// The same fixed page size of 10 applies. QuestionId comes first in the arrays even though
		// currentPage comes first in the method signature.
		RequestManager.getInstance().sendConnection("CMS10011",
				new String[] { "QuestionId", "PageSize", "CurrentPage" },
				new String[] { QuestionId, "10", currentPage + "" }, REQUEST_PROBLEMDETAILS, listener, QuestionAnswerListResponse.class, showDialog);
	}
	/**
	 * 回答问题(CMS10015)
	 * @param UserId
	 * @param Content 回答问题的内容
	 * @param QuestionId
	 * @param showDialog
	 */
	public void replyQuestion(String UserId,String Content,String QuestionId,boolean showDialog)
	{
		// ReplyType is always sent as "2". QuestionId precedes Content in both arrays, so the
		// value order must stay in step with the names.
		RequestManager.getInstance().sendConnection("CMS10015",
				new String[] { "UserId", "QuestionId", "ReplyType","Content" },
				new String[] { UserId, QuestionId,  "2", Content }, REQUEST_REPLY_QUESTION, listener, QuestionAnswerResponse.class, showDialog);

	}
	/**
	 * 用户分享或者收藏是否是这个回答(CMS10008)
	 * @param UserId
	 * @param QuestionId
	 * @param showDialog
	 */
	public void isShareOrCollection(String UserId,String QuestionId,boolean showDialog)
	{
		// Only the user and question ids are sent, and the reply is parsed into
		// IsShareOrCollectionResponse.
		RequestManager
				.getInstance()
				.sendConnection(
						"CMS10008",
						new String[] { "UserId", "QuestionId" },
						new String[] { UserId, QuestionId },
						REQUEST_ISSHARE_OR_COLLECTION,
						listener ,
						IsShareOrCollectionResponse.class, showDialog);

	}
	/**
	 * 赞和收藏的实现方法(CMS10004)
	 * @param UserId
	 * @param QuestionId
	 * @param Type
	 * @param MsgType
	 * @param showDialog
	 */
	public void setIsPariseOrCollection(String UserId,String QuestionId,String Type,String MsgType,boolean showDialog)
	{

		// Type and MsgType are forwarded as given, with no checking here, and the reply is parsed
		// into PraiseOrCollectionResponse.
		RequestManager
				.getInstance()
				.sendConnection(
						"CMS10004",
						new String[] { "UserId", "QuestionId","Type","MsgType" },
						new String[] { UserId, QuestionId,Type,MsgType },
						REQUEST_ISPARISE_OR_COLLECTION,
						listener ,
						PraiseOrCollectionResponse.class, showDialog);

	}


}
