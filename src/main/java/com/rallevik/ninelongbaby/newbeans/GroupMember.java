/*
 * A class-group member: name, person id, phone, tel and picture, all strings. It carries the
 * XStream alias Item and, unlike most beans here, has a setter per field, each storing the value
 * as passed, null included.
 */
package com.rallevik.ninelongbaby.newbeans;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;

/**
 * 班级群成员
 */
@XStreamAlias("Item")
public class GroupMember implements Serializable {

	private static final long serialVersionUID = 1L;

	private String Name;
	private String PersonId;
	private String Phone;
	private String Picture;
	private String Tel;

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getPersonId() {
		return PersonId;
	}

	public void setPersonId(String personId) {
		PersonId = personId;
	}

	public String getPhone() {
		return Phone;
	}

	public void setPhone(String phone) {
		Phone = phone;
	}

	public String getPicture() {
		return Picture;
	}

	public void setPicture(String picture) {
		Picture = picture;
	}

	public String getTel() {
		return Tel;
	}

	public void setTel(String tel) {
		Tel = tel;
	}
}
