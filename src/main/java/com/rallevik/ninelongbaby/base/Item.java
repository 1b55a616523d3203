/*
 * Serializable XStream-mapped holder for an element named Item with four string values. The
 * capitalised field names are what XStream uses as child element names by default, so renaming a
 * field changes the XML it reads.
 */
package com.rallevik.ninelongbaby.base;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;

@XStreamAlias("Item")
public class Item implements Serializable {
	private static final long serialVersionUID = 1L;
	private String ClassName;
	private String PersonName;
	private String Picture;
	private String Stype;
	
	public String getClassName() {
		return ClassName;
	}
	public String getPersonName() {
		return PersonName;
	}
	public String getPicture() {
		return Picture;
	}
	
	public String getStype() {
		return Stype;
	}
	public void setClassName(String className) {
		ClassName = className;
	}
	public void setPersonName(String personName) {
		PersonName = personName;
	}
	public void setPicture(String picture) {
		Picture = picture;
	}
	
	public void setStype(String stype) {
		Stype = stype;
	}
	
}
