/*
 * Models one content entry read from XML: string fields for the title, type flags, counters and
 * URLs, plus three lists of nested labels, media entries and files. The XStream alias names the
 * element Content, and by default each field is filled from the child element of the same name.
 * Getters and setters pass values and list references straight through, with no validation or
 * copying.
 */
package com.rallevik.ninelongbaby.beans;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;
import java.util.ArrayList;

@XStreamAlias("Content")
public class Content implements Serializable {

	private String Id;
	private String Title;
	private String AbstractContent;
	private String ContentType;
	/**
	 * IsRecommend and IsTop are flags stored as strings. The bean never converts them, so any
	 * comparison has to be done on the text.
	 */
	private String IsRecommend;
	private String IsTop;
	/**
	 * The counters from PraiseNum to CollectionNum are also text and stay null until set.
	 */
	private String PraiseNum;
	private String TeacherPraiseNum;
	private String CommentNum;
	private String ViewNum;
	private String ShareNum;
	private String LevelNum;
	private String CollectionNum;
	private String PlayTime;
	private String ReleaseTime;
	private String TitleImage;
	private String ContentUrl;

	/**
	 * The three lists stay null until set, so callers must check for null before iterating.
	 */
	private ArrayList<Label> LabelList;
	private ArrayList<CmsVideoAudio> CmsVideoAudioList;
	/**
	 * File here resolves to the File type in this package, not java.io.File, because the only
	 * import from java.io is Serializable.
	 */
	private ArrayList<File> FileList;

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getAbstractContent() {
		return AbstractContent;
	}

	public void setAbstractContent(String abstractContent) {
		AbstractContent = abstractContent;
	}

	public String getContentType() {
		return ContentType;
	}

	public void setContentType(String contentType) {
		ContentType = contentType;
	}

	public String getIsRecommend() {
		return IsRecommend;
	}

	public void setIsRecommend(String isRecommend) {
		IsRecommend = isRecommend;
	}

	public String getIsTop() {
		return IsTop;
	}

	public void setIsTop(String isTop) {
		IsTop = isTop;
	}

	public String getPraiseNum() {
		return PraiseNum;
	}

	public void setPraiseNum(String praiseNum) {
		PraiseNum = praiseNum;
	}

	public String getTeacherPraiseNum() {
		return TeacherPraiseNum;
	}

	public void setTeacherPraiseNum(String teacherPraiseNum) {
		TeacherPraiseNum = teacherPraiseNum;
	}

	public String getCommentNum() {
		return CommentNum;
	}

	public void setCommentNum(String commentNum) {
		CommentNum = commentNum;
	}

	public String getViewNum() {
		return ViewNum;
	}

	public void setViewNum(String viewNum) {
		ViewNum = viewNum;
	}

	public String getShareNum() {
		return ShareNum;
	}

	public void setShareNum(String shareNum) {
		ShareNum = shareNum;
	}

	public String getLevelNum() {
		return LevelNum;
	}

	public void setLevelNum(String levelNum) {
		LevelNum = levelNum;
	}

	public String getCollectionNum() {
		return CollectionNum;
	}

	public void setCollectionNum(String collectionNum) {
		CollectionNum = collectionNum;
	}

	public String getPlayTime() {
		return PlayTime;
	}

	public void setPlayTime(String playTime) {
		PlayTime = playTime;
	}

	public String getReleaseTime() {
		return ReleaseTime;
	}

	public void setReleaseTime(String releaseTime) {
		ReleaseTime = releaseTime;
	}

	public String getTitleImage() {
		return TitleImage;
	}

	public void setTitleImage(String titleImage) {
		TitleImage = titleImage;
	}

	public String getContentUrl() {
		return ContentUrl;
	}

	public void setContentUrl(String contentUrl) {
		ContentUrl = contentUrl;
	}

	public ArrayList<Label> getLabelList() {
		return LabelList;
	}

	/**
	 * Stores the caller's list itself, so later changes to that list show through getLabelList.
	 */
	public void setLabelList(ArrayList<Label> labelList) {
		LabelList = labelList;
	}

	public ArrayList<CmsVideoAudio> getCmsVideoAudioList() {
		return CmsVideoAudioList;
	}

	public void setCmsVideoAudioList(ArrayList<CmsVideoAudio> cmsVideoAudioList) {
		CmsVideoAudioList = cmsVideoAudioList;
	}

	/**
	 * Returns the stored list, not a copy.
	 */
	public ArrayList<File> getFileList() {
		return FileList;
	}

	public void setFileList(ArrayList<File> fileList) {
		FileList = fileList;
	}

}
