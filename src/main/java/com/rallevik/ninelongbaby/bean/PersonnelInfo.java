/*
 * Selectable entry with an id, name, type and Select flag, bound to the PersonnelInfo element;
 * every field has a setter.
 */
package com.rallevik.ninelongbaby.bean;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;

/**
 * 可奖励的老师/幼儿园
 */
@XStreamAlias("PersonnelInfo")
public class PersonnelInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String PersonId;
	private String Name;
	private String Type;
	/**
	 * Select is the only primitive field, so it is never null and defaults to false until
	 * setSelect changes it.
	 */
	private boolean Select;

	public String getPersonId() {
		return PersonId;
	}

	public void setPersonId(String personId) {
		PersonId = personId;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getType() {
		return Type;
	}

	public void setType(String type) {
		Type = type;
	}

	public boolean isSelect() {
		return Select;
	}

	public void setSelect(boolean select) {
		Select = select;
	}
}
