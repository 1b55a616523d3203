/*
 * One notice image, a type string and its URL, read-only, carrying the XStream alias Files.
 */
package com.rallevik.ninelongbaby.newbeans;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;

/**
 * 通知图片
 */
@XStreamAlias("Files")
public class Files implements Serializable {

	private static final long serialVersionUID = 1L;

	private String Stype;
	private String Url;

	public String getStype() {
		return Stype;
	}

	public String getUrl() {
		return Url;
	}
}
