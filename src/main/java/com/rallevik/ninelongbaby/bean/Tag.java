/*
 * Read-only tag with an id and a name, bound to the Tag XML element through its XStream alias.
 */
package com.rallevik.ninelongbaby.bean;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;

/**
 * 活动标签
 */
@XStreamAlias("Tag")
public class Tag implements Serializable {

	private static final long serialVersionUID = 1L;

	private String TagId;
	private String TagName;

	public String getTagId() {
		return TagId;
	}

	public String getTagName() {
		return TagName;
	}
}
