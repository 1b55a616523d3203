/*
 * Serializable holder for one recommended question as returned by the server: identity, label and
 * topic type, title, engagement counters, pin type and creation time. Every field is a String
 * filled and read only through the plain getters and setters, so no value is parsed, checked or
 * defaulted here and unset fields stay null.
 */
package com.rallevik.ninelongbaby.bean;

import java.io.Serializable;

public class RecommendQeustion implements Serializable{
	/**
	 * Serves as the key for this question. Nothing here enforces that it is non-null or unique.
	 */
	private String QuestionId ;

	private String LabelName; //标签名称
	private String LabelId; //标签ID
	private String TypeId; //主题分类编号
	private String TypeName; //主题分类名称
	private String Title; //内容描述
	/**
	 * ClickNo, PraiseNo, StoreNo and ShareNo hold counts as text, so any sorting or arithmetic
	 * must parse them first, and Integer.parseInt would throw on a null or non-numeric value.
	 */
	private String ClickNo; //点击数量
	private String PraiseNo; //点赞数量
	private String StoreNo; //赠送数量
	private String ShareNo; //分享数量
	/**
	 * Top is kept as an opaque string. Callers compare it to whatever codes the server sends.
	 */
	private String Top; //置顶类型
	private String CreateTime; //创建时间
	public String getQuestionId() {
		return QuestionId;
	}
	public void setQuestionId(String questionId) {
		QuestionId = questionId;
	}
	public String getLabelName() {
		return LabelName;
	}
	public void setLabelName(String labelName) {
		LabelName = labelName;
	}
	public String getLabelId() {
		return LabelId;
	}
	public void setLabelId(String labelId) {
		LabelId = labelId;
	}
	public String getTypeId() {
		return TypeId;
	}
	public void setTypeId(String typeId) {
		TypeId = typeId;
	}
	public String getTypeName() {
		return TypeName;
	}
	public void setTypeName(String typeName) {
		TypeName = typeName;
	}
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		Title = title;
	}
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
	public String getStoreNo() {
		return StoreNo;
	}
	public void setStoreNo(String storeNo) {
		StoreNo = storeNo;
	}
	public String getShareNo() {
		return ShareNo;
	}
	public void setShareNo(String shareNo) {
		ShareNo = shareNo;
	}
	public String getTop() {
		return Top;
	}
	public void setTop(String top) {
		Top = top;
	}
	public String getCreateTime() {
		return CreateTime;
	}
	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}
	
}
