/*
 * Holds one material record as six text fields, each with a getter and setter that store and
 * return the value unchanged, with no validation or conversion of the id, content, video or state
 * values.
 */
package com.rallevik.ninelongbaby.bean;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;

/**
 * Lets XStream map an element named Material to this class once its annotations are processed.
 */
@XStreamAlias("Material")
public class Material implements Serializable {
	/**
	 * Fixed serialization id, so serialized instances stay readable after compatible changes to
	 * the fields.
	 */
	private static final long serialVersionUID = 1L;
	
	private String MaterialId;
	private String Content;
	private String ContentStype;
	private String VideoFirstUrl;
	private String VideoTime;
	private String MaterialState;
	

	public String getMaterialId() {
		return MaterialId;
	}

	public void setMaterialId(String materialId) {
		MaterialId = materialId;
	}

	public String getContent() {
		return Content;
	}

	public void setContent(String content) {
		Content = content;
	}

	public String getContentStype() {
		return ContentStype;
	}

	public void setContentStype(String contentStype) {
		ContentStype = contentStype;
	}

	public String getVideoFirstUrl() {
		return VideoFirstUrl;
	}

	public void setVideoFirstUrl(String videoFirstUrl) {
		VideoFirstUrl = videoFirstUrl;
	}

	public String getVideoTime() {
		return VideoTime;
	}

	public void setVideoTime(String videoTime) {
		VideoTime = videoTime;
	}

	public String getMaterialState() {
		return MaterialState;
	}

	public void setMaterialState(String materialState) {
		MaterialState = materialState;
	}

	

}
