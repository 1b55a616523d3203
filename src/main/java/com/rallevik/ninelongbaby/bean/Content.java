/*
 * Holds one content item: title, image, text summary, counts and timing values, plus a list of
 * Label objects. Every scalar is a string, including counts such as ViewNum and flags such as
 * IsTop, so callers compare or parse text themselves. It is Serializable with no declared
 * serialVersionUID, so the JVM derives that id from the class structure, and changing the fields
 * alters it. The getters return stored references, LabelList included.
 */
package com.rallevik.ninelongbaby.bean;

import java.io.Serializable;
import java.util.List;

public class Content implements Serializable {

	private String AbstractContent;
	private String ContentType;
	private String Id;
	/**
	 * IsRecommend and IsTop are text flags. No boolean conversion happens here, so a check must
	 * compare the exact string the source sends.
	 */
	private String IsRecommend;
	private String IsTop;
	/**
	 * Kept as given. getLabelList returns this same list object, so edits to it change this
	 * Content, and a null list stays null.
	 */
	private List<Label> LabelList;
	private String PlayTime;
	private String PraiseNum;
	private String ReleaseTime;
	private String SetNo;
	private String StoreNum;
	private String TeacherPraiseNum;
	private String Title;
	private String TitleImage;
	private String ViewNum;

	/**
	 * Leaves every field null until the setters run. No defaults are filled in for counts or
	 * lists.
	 */
	public Content() {
	}

	public String getAbstractContent() {
		return AbstractContent;
	}

	public String getContentType() {
		return ContentType;
	}

	public String getId() {
		return Id;
	}

	public String getIsRecommend() {
		return IsRecommend;
	}

	public String getIsTop() {
		return IsTop;
	}

	public List<Label> getLabelList() {
		return LabelList;
	}

	public String getPlayTime() {
		return PlayTime;
	}

	public String getPraiseNum() {
		return PraiseNum;
	}

	public String getReleaseTime() {
		return ReleaseTime;
	}

	public String getSetNo() {
		return SetNo;
	}

	public String getStoreNum() {
		return StoreNum;
	}

	public String getTeacherPraiseNum() {
		return TeacherPraiseNum;
	}

	public String getTitle() {
		return Title;
	}

	public String getTitleImage() {
		return TitleImage;
	}

	public String getViewNum() {
		return ViewNum;
	}

	public void setAbstractContent(String abstractContent) {
		AbstractContent = abstractContent;
	}

	public void setContentType(String contentType) {
		ContentType = contentType;
	}

	public void setId(String id) {
		Id = id;
	}

	public void setIsRecommend(String isRecommend) {
		IsRecommend = isRecommend;
	}

	public void setIsTop(String isTop) {
		IsTop = isTop;
	}

	public void setLabelList(List<Label> labelList) {
		LabelList = labelList;
	}

	public void setPlayTime(String playTime) {
		PlayTime = playTime;
	}

	public void setPraiseNum(String praiseNum) {
		PraiseNum = praiseNum;
	}

	public void setReleaseTime(String releaseTime) {
		ReleaseTime = releaseTime;
	}

	public void setSetNo(String setNo) {
		SetNo = setNo;
	}

	public void setStoreNum(String storeNum) {
		StoreNum = storeNum;
	}

	public void setTeacherPraiseNum(String teacherPraiseNum) {
		TeacherPraiseNum = teacherPraiseNum;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public void setTitleImage(String titleImage) {
		TitleImage = titleImage;
	}

	public void setViewNum(String viewNum) {
		ViewNum = viewNum;
	}

}
