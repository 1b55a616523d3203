/*
 * Read-only attachment record bound to the Files element, holding a name, an Stype string and a
 * URL.
 */
package com.rallevik.ninelongbaby.bean;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;

/**
 * 通知附件
 */
@XStreamAlias("Files")
public class Files implements Serializable {

	private static final long serialVersionUID = 1L;

	private String Name;
	private String Stype;
	private String Url;

	public String getName() {
		return Name;
	}

	public String getStype() {
		return Stype;
	}

	public String getUrl() {
		return Url;
	}
}
