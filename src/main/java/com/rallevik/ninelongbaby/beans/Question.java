/*
 * Models a question entry read from XML. It holds ids and names for its label and type, its title
 * and body, click, praise, share and store counts, a top marker and a creation time, all as
 * strings. The XStream alias names the element Question, and by default each child element fills
 * the field with the same name.
 */
package com.rallevik.ninelongbaby.beans;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;

@XStreamAlias("Question")
public class Question implements Serializable {

	private String QuestionId;
	private String LabelName;
	private String LabelId;
	private String TypeId;
	private String TypeName;
	private String Title;
	private String Content;
	/**
	 * The four counters from ClickNo to StoreNo are text. Callers must parse them and handle null
	 * or non-numeric values.
	 */
	private String ClickNo;
	private String PraiseNo;
	private String ShareNo;
	private String StoreNo;
	/**
	 * Top is a marker kept as text, and its values are not checked here.
	 */
	private String Top;
	/**
	 * CreateTime keeps whatever format it was received in.
	 */
	private String CreateTime;

	public String getContent() {
		return Content;
	}

	public void setContent(String content) {
		Content = content;
	}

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
