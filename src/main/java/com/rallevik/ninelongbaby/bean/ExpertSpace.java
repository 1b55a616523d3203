/*
 * Holds one expert space entry as strings: an id, type, name, summary, body, description, link,
 * creation time and image link. It is Serializable with no declared serialVersionUID, so the JVM
 * derives that id from the class shape, and changing the fields alters it. Getters and setters
 * pass values through unchanged, and a null stays null.
 */
package com.rallevik.ninelongbaby.bean;

import java.io.Serializable;

public class ExpertSpace implements Serializable {
	private String SpaceId; // 专家空间ID
	private String SpaceType; // 专家空间类型
	private String SpaceName; // 专家空间名称
	private String Abstract; // 简介
	private String Content; // 内容
	private String SpaceDesc; // 空间描述
	/**
	 * Stored as given. No check here confirms that the text is a well-formed link before a caller
	 * tries to open it.
	 */
	private String Url; // 如果是链接可以通过Url打开链接
	private String CreateTime;// 创建时间
	private String FrontImgUrl;// 图片链接

	public String getSpaceId() {
		return SpaceId;
	}

	public void setSpaceId(String spaceId) {
		SpaceId = spaceId;
	}

	public String getSpaceType() {
		return SpaceType;
	}

	public void setSpaceType(String spaceType) {
		SpaceType = spaceType;
	}

	public String getSpaceName() {
		return SpaceName;
	}

	public void setSpaceName(String spaceName) {
		SpaceName = spaceName;
	}

	public String getAbstract() {
		return Abstract;
	}

	/**
	 * The parameter is named abstractText because abstract is a Java keyword and can't be used as
	 * a variable name. The field itself is Abstract with a capital A, which Java allows.
	 */
	public void setAbstract(String abstractText) {
		Abstract = abstractText;
	}

	public String getContent() {
		return Content;
	}

	public void setContent(String content) {
		Content = content;
	}

	public String getSpaceDesc() {
		return SpaceDesc;
	}

	public void setSpaceDesc(String spaceDesc) {
		SpaceDesc = spaceDesc;
	}

	public String getUrl() {
		return Url;
	}

	public void setUrl(String url) {
		Url = url;
	}

	public String getFrontImgUrl() {
		return FrontImgUrl;
	}

	public void setFrontImgUrl(String frontImgUrl) {
		FrontImgUrl = frontImgUrl;
	}

	public String getCreateTime() {
		return CreateTime;
	}

	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}

}
