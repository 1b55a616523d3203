/*
 * Holds one evaluation item as four read-only strings; the XStream alias maps an Assess element
 * onto this class.
 */
package com.rallevik.ninelongbaby.bean;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;

/**
 * 家园联系评价项
 */
@XStreamAlias("Assess")
public class Assess implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Nothing in the class assigns these fields; they stay null until filled reflectively.
	 */
	private String ItemName;
	private String ItemType;
	private String Content;
	private String Unit;

	public String getItemName() {
		return ItemName;
	}

	public String getItemType() {
		return ItemType;
	}

	public String getContent() {
		return Content;
	}

	public String getUnit() {
		return Unit;
	}
}
