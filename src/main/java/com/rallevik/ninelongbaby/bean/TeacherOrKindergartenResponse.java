/*
 * Response for a list of teachers or kindergartens: PersonnelInfo entries plus a reward message
 * and an extra RMK1 string.
 */
package com.rallevik.ninelongbaby.bean;

import com.rallevik.ninelongbaby.activity.base.BaseEntity;

import java.util.List;

/**
 * 老师(幼儿园)列表反馈
 * 
 *
 */
public class TeacherOrKindergartenResponse extends BaseEntity{  

	private static final long serialVersionUID = 1L; 
	   
	private List<PersonnelInfo> RspList;
	
	private String RspRewardMsg;
	
	private String RMK1;
	
	/**
	 * Calls the BaseEntity no-argument constructor explicitly. There is no other set-up.
	 */
	public TeacherOrKindergartenResponse() {
		super();
	}

	public List<PersonnelInfo> getRspList() {
		return RspList;
	}

	public void setRspList(List<PersonnelInfo> rspList) {
		RspList = rspList;
	}

	/**
	 * Static accessor that returns the constant 1L. It does not depend on any instance.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public String getRspRewardMsg() {
		return RspRewardMsg;
	}

	public void setRspRewardMsg(String rspRewardMsg) {
		RspRewardMsg = rspRewardMsg;
	}

	public String getRMK1() {
		return RMK1;
	}

	/**
	 * A null RspList is passed back as null, so callers must check it before iterating.
	 */
	public void setRMK1(String rMK1) {
		RMK1 = rMK1;
	}

	
}
