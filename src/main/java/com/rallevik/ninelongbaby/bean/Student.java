/*
 * Serializable description of one student: identity, photo, school with its logo and code, class,
 * student and user states with their names, and account.
 */
package com.rallevik.ninelongbaby.bean;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;

/**
 * 学生信息
 */

@XStreamAlias("Student")
public class Student implements Serializable {

	/**
	 * Field names are used unchanged as XML element names, so each must keep its exact
	 * capitalisation to bind.
	 */
	private String StuPersonId;
	private String StuName;
	private String PictureUrl;
	private String OrgId;
	private String OrgLogoUrl;
	private String Code;
	private String OrgName;
	private String StuClassId;
	private String StuClassName;
	/**
	 * StuState and StuStateName are stored separately, and the same holds for UserState and
	 * UserStateName. Nothing here keeps each pair consistent.
	 */
	private String StuState;
	private String StuStateName;
	private String UserState;
	private String UserStateName;
	private String Account;
	
	public String getStuPersonId() {
		return StuPersonId;
	}

	public void setStuPersonId(String stuPersonId) {
		StuPersonId = stuPersonId;
	}

	public String getStuName() {
		return StuName;
	}

	public void setStuName(String stuName) {
		StuName = stuName;
	}

	public String getPictureUrl() {
		return PictureUrl;
	}

	public void setPictureUrl(String pictureUrl) {
		PictureUrl = pictureUrl;
	}

	public String getOrgId() {
		return OrgId;
	}

	public void setOrgId(String orgId) {
		OrgId = orgId;
	}

	public String getOrgLogoUrl() {
		return OrgLogoUrl;
	}

	public void setOrgLogoUrl(String orgLogoUrl) {
		OrgLogoUrl = orgLogoUrl;
	}


	public String getCode() {
		return Code;
	}

	public void setCode(String code) {
		Code = code;
	}

	public String getOrgName() {
		return OrgName;
	}

	public void setOrgName(String orgName) {
		OrgName = orgName;
	}

	public String getStuClassId() {
		return StuClassId;
	}

	public void setStuClassId(String stuClassId) {
		StuClassId = stuClassId;
	}

	public String getStuClassName() {
		return StuClassName;
	}

	public void setStuClassName(String stuClassName) {
		StuClassName = stuClassName;
	}

	public String getStuState() {
		return StuState;
	}

	public void setStuState(String stuState) {
		StuState = stuState;
	}

	public String getStuStateName() {
		return StuStateName;
	}

	public void setStuStateName(String stuStateName) {
		StuStateName = stuStateName;
	}

	public String getUserState() {
		return UserState;
	}

	public void setUserState(String userState) {
		UserState = userState;
	}

	public String getUserStateName() {
		return UserStateName;
	}

	public void setUserStateName(String userStateName) {
		UserStateName = userStateName;
	}

	public String getAccount() {
		return Account;
	}

	public void setAccount(String account) {
		Account = account;
	}

	/**
	 * Concatenates all fourteen fields in declaration order for logging. Null fields print as
	 * "null", and no value is masked.
	 */
	@Override
	public String toString() {
		return "Student [StuPersonId=" + StuPersonId + ", StuName=" + StuName
				+ ", PictureUrl=" + PictureUrl + ", OrgId=" + OrgId
				+ ", OrgLogoUrl=" + OrgLogoUrl + ", Code=" + Code
				+ ", OrgName=" + OrgName + ", StuClassId=" + StuClassId
				+ ", StuClassName=" + StuClassName + ", StuState=" + StuState
				+ ", StuStateName=" + StuStateName + ", UserState=" + UserState
				+ ", UserStateName=" + UserStateName + ", Account=" + Account
				+ "]";
	}
}
