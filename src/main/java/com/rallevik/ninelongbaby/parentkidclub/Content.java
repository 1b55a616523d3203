/*
 * Serializable holder for one content item that XStream maps from an element named "Content".
 * Every value, counts and times included, is kept as a String, and the labels are kept as a list.
 * Getters and setters only read and write the fields, with no parsing or checks.
 */
package com.rallevik.ninelongbaby.parentkidclub;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;
import java.util.List;

@XStreamAlias("Content")
public class Content implements Serializable {
	/**
	 * The fixed version id keeps saved or passed serialized forms readable after compatible
	 * changes to the class.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * XStream uses field names as element names unless they are aliased, so these capitalized
	 * names have to match the incoming elements; a missing element leaves its field null.
	 */
	private String 
	AbstractContent,//内容摘要
	BrandName,//	内容提供商名称
	ContentType,
	ContentUrl,//内容地址
	Id,
	IsRecommend,
	IsTop,
	PlayTime,//播放时长
	PraiseNum,//点赞数
	ReleaseTime,//发布时间
	SetNo,
	StoreNum,
	TeacherPraiseNum,
	Title,//标题
	TitleImage,//图片地址
	ViewNum;//查看数
	
	/**
	 * Stays null when no labels were set.
	 */
	private List<Label> LabelList;//标签内容
	
	public String getBrandName() {
		return BrandName;
	}
	public void setBrandName(String brandName) {
		this.BrandName = brandName;
	}
	public String getContentUrl() {
		return ContentUrl;
	}
	public void setContentUrl(String contentUrl) {
		this.ContentUrl = contentUrl;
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
	/**
	 * Counts come back as the raw strings that were stored; callers parse them if they need
	 * numbers.
	 */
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
		this.AbstractContent = abstractContent;
	}
	public void setContentType(String contentType) {
		this.ContentType = contentType;
	}
	public void setId(String id) {
		this.Id = id;
	}
	public void setIsRecommend(String isRecommend) {
		this.IsRecommend = isRecommend;
	}
	public void setIsTop(String isTop) {
		this.IsTop = isTop;
	}
	public void setLabelList(List<Label> labelList) {
		this.LabelList = labelList;
	}
	public void setPlayTime(String playTime) {
		this.PlayTime = playTime;
	}
	public void setPraiseNum(String praiseNum) {
		this.PraiseNum = praiseNum ;
	}
	public void setReleaseTime(String releaseTime) {
		this.ReleaseTime = releaseTime;
	}
	public void setSetNo(String setNo) {
		this.SetNo = setNo ;
	}
	public void setStoreNum(String storeNum) {
		this.StoreNum = storeNum;
	}
	public void setTeacherPraiseNum(String teacherPraiseNum) {
		this.TeacherPraiseNum = teacherPraiseNum;
	}
	public void setTitle(String title) {
		this.Title = title;
	}
	public void setTitleImage(String titleImage) {
		this.TitleImage = titleImage;
	}
	public void setViewNum(String viewNum) {
		this.ViewNum = viewNum;
	}
	
	
	
}
