/*
 * Read-only personal record of sixteen strings covering identity, school, class, account state and
 * contact details. It has no setters, so values arrive only by reflective filling, such as
 * deserialization.
 */
package com.rallevik.ninelongbaby.bean;

import java.io.Serializable;

/**
 * 个人信息
 */
public class Person implements Serializable {

	private static final long serialVersionUID = 1L;

	private String PersonId;
	private String Name;
	private String Picture;
	/**
	 * Sex is a string here, while GetBaseGrowingDetialResponse stores StuSex as an int.
	 */
	private String Sex;
	private String Birth;
	private String Code;
	private String OrgId;
	private String OrgName;
	/**
	 * State and StateName are separate strings, and nothing here keeps them consistent.
	 */
	private String State;
	private String StateName;
	private String StuClassId;
	private String StuClassName;
	private String Stype;
	private String Tel;
	private String UserState;
	private String TeacherId;

	public String getPersonId() {
		return PersonId;
	}

	public String getName() {
		return Name;
	}

	public String getPicture() {
		return Picture;
	}

	public String getSex() {
		return Sex;
	}

	public String getBirth() {
		return Birth;
	}

	public String getCode() {
		return Code;
	}

	public String getOrgId() {
		return OrgId;
	}

	public String getOrgName() {
		return OrgName;
	}

	public String getState() {
		return State;
	}

	public String getStateName() {
		return StateName;
	}

	public String getStuClassId() {
		return StuClassId;
	}

	public String getStuClassName() {
		return StuClassName;
	}

	public String getStype() {
		return Stype;
	}

	public String getTel() {
		return Tel;
	}

	public String getUserState() {
		return UserState;
	}

	public String getTeacherId() {
		return TeacherId;
	}
}
