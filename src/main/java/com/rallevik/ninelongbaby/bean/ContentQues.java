/*
 * Maps a ContentQues element through XStream onto a stored course entry. The entry holds a record
 * id, course id, title, image link, content text, creation time and course type. It extends
 * BaseEntity, and every field is a string returned exactly as stored.
 */
package com.rallevik.ninelongbaby.bean;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.rallevik.ninelongbaby.activity.base.BaseEntity;

@XStreamAlias("ContentQues")
public class ContentQues extends BaseEntity {
	private String StoreUpId;// 收藏Id
	private String ContentId;// 课程Id
	private String Title;// 课程名称
	private String TitleImage;// 课程图片链接
	private String Content;
	/**
	 * Kept as raw text. No date parsing or format check happens in this class.
	 */
	private String CreateTime;
	private String ContentType;// 课程类型

	public String getStoreUpId() {
		return StoreUpId;
	}

	public String getContentId() {
		return ContentId;
	}

	public void setContentId(String contentId) {
		ContentId = contentId;
	}

	public void setStoreUpId(String storeUpId) {
		StoreUpId = storeUpId;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getTitleImage() {
		return TitleImage;
	}

	public void setTitleImage(String titleImage) {
		TitleImage = titleImage;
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

	public String getContentType() {
		return ContentType;
	}

	public void setContentType(String contentType) {
		ContentType = contentType;
	}

	/**
	 * Lists every field by name for logging or debugging. Unset fields print as the text null; for
	 * example, an entry with only Title set shows StoreUpId=null, ContentId=null.
	 */
	@Override
	public String toString() {
		return "ContentQues [StoreUpId=" + StoreUpId + ", ContentId="
				+ ContentId + ", Title=" + Title + ", TitleImage=" + TitleImage
				+ ", Content=" + Content + ", CreateTime=" + CreateTime
				+ ", ContentType=" + ContentType + "]";
	}

}
