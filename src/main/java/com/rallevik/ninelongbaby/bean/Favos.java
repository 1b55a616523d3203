/*
 * Holds one favorited content item for a list, pairing the stored item's ids, title, image,
 * content, time and type with the SlideView row that shows it. The data fields are plain Strings.
 * The view reference is the only member that is not text, and it is attached separately through
 * setSlideView or the public field.
 */
package com.rallevik.ninelongbaby.bean;

import com.rallevik.ninelongbaby.utils.SlideView;

/**
 * 
 * @ClassName: Favos
 * @Description:收藏夹的内容
 */
public class Favos {
	// 收藏ID
	private String StoreUpId;
	// 内容ID
	private String ContentId;
	// 标题
	private String Title;
	// 标题图
	private String TitleImage;
	// 内容
	private String Content;
	// 时间
	private String CreateTime;
	// 类型
	private String  ContentType;
	//删除的按钮
	public SlideView slideView;
	public String getContentId() {
		return ContentId;
	}

	public void setContentId(String contentId) {
		ContentId = contentId;
	}

	public String getStoreUpId() {
		return StoreUpId;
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
	 * Includes slideView, so the output carries that view's own string form, or "null" when no
	 * view is attached.
	 */
	@Override
	public String toString() {
		return "Favos [StoreUpId=" + StoreUpId + ", ContentId=" + ContentId
				+ ", Title=" + Title + ", TitleImage=" + TitleImage
				+ ", Content=" + Content + ", CreateTime=" + CreateTime
				+ ", ContentType=" + ContentType + ", slideView=" + slideView
				+ "]";
	}

	/**
	 * The field is also public, so callers can read or replace the view directly without this
	 * getter.
	 */
	public SlideView getSlideView() {
		return slideView;
	}

	public void setSlideView(SlideView slideView) {
		this.slideView = slideView;
	}

	

}
