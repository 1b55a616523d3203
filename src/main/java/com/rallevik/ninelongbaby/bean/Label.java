/*
 * Read-only tag with an id and a name, bound to the Label XML element; beans.Label uses the same
 * alias.
 */
package com.rallevik.ninelongbaby.bean;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;

/**
 * 标签
 */
@XStreamAlias("Label")
public class Label implements Serializable {

	private static final long serialVersionUID = 1L;

	private String LabelId;
	private String LabelName;

	public String getLabelId() {
		return LabelId;
	}

	public String getLabelName() {
		return LabelName;
	}
}
