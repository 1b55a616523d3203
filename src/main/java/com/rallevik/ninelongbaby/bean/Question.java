/*
 * Describes one question with its id, click, praise, share and store counts, title, content,
 * creation time and IsAnswer value, all as text, on top of BaseEntity.
 */
package com.rallevik.ninelongbaby.bean;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.rallevik.ninelongbaby.activity.base.BaseEntity;

/**
 * Lets XStream map a Question element to this class once its annotations are processed.
 */
@XStreamAlias("Question")
public class Question extends BaseEntity{

	/* 
	 * 问题model
	 */
	private String QuestionId;
	/**
	 * Counts are strings, so compare them as numbers only after parsing; as text "10" sorts before
	 * "9".
	 */
	private String ClickNo;
	private String PraiseNo;
	private String ShareNo;
	private String StoreNo;
	private String Title;
	private String Content;
	private String CreateTime;
	/**
	 * IsAnswer is text rather than boolean; this class defines no values for it.
	 */
	private String IsAnswer;
	
	public String getClickNo() {
		return ClickNo;
	}
	public void setClickNo(String clickNo) {
		ClickNo = clickNo;
	}
	public String getPraiseNo() {
		return PraiseNo;
	}
	public void setPraiseNo(String praiseNo) {
		PraiseNo = praiseNo;
	}
	public String getShareNo() {
		return ShareNo;
	}
	public void setShareNo(String shareNo) {
		ShareNo = shareNo;
	}
	public String getStoreNo() {
		return StoreNo;
	}
	public void setStoreNo(String storeNo) {
		StoreNo = storeNo;
	}
	public String getQuestionId() {
		return QuestionId;
	}
	public void setQuestionId(String questionId) {
		QuestionId = questionId;
	}
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		Title = title;
	}
	public String getContent() {
		return Content;
	}
	public void setContent(String content) {
		Content = content;
	}
	public String getCreateTime() {
		return CreateTime;
	}
	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}
	public String getIsAnswer() {
		return IsAnswer;
	}
	public void setIsAnswer(String isAnswer) {
		IsAnswer = isAnswer;
	}
}
