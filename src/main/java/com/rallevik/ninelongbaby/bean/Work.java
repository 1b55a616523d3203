/*
 * One homework content item, an id with its text, aliased to the XML element Work so that XStream
 * can map it.
 */
package com.rallevik.ninelongbaby.bean;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;

/**
 * 作业内容
 */
@XStreamAlias("Work")
public class Work implements Serializable {

	/**
	 * WorkContentId and WorkContent are independent strings. Nothing ties an id to its text.
	 */
	private String WorkContentId;
	private String WorkContent;

	

	public String getWorkContentId() {
		return WorkContentId;
	}

	public void setWorkContentId(String workContentId) {
		WorkContentId = workContentId;
	}

	public String getWorkContent() {
		return WorkContent;
	}

	public void setWorkContent(String workContent) {
		WorkContent = workContent;
	}

}
