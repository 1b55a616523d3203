/*
 * One notice: id, title, content, digest, creation date and two type strings, Stype and Type, all
 * kept as strings. It is read-only and carries the XStream alias Item.
 */
package com.rallevik.ninelongbaby.newbeans;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;

/**
 * 通知
 */
@XStreamAlias("Item")
public class Item implements Serializable {

	private static final long serialVersionUID = 1L;

	private String Id;
	private String Title;
	private String Content;
	private String Digest;
	private String CreateDate;
	private String Stype;
	private String Type;

	public String getId() {
		return Id;
	}

	public String getTitle() {
		return Title;
	}

	public String getContent() {
		return Content;
	}

	public String getDigest() {
		return Digest;
	}

	public String getCreateDate() {
		return CreateDate;
	}

	public String getStype() {
		return Stype;
	}

	public String getType() {
		return Type;
	}
}
