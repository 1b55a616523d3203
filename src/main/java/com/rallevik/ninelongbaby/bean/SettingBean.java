/*
 * Flat holder for a family member's settings: student id, relation to that student, a region code
 * and the member's person id, plus a response code and message.
 */
package com.rallevik.ninelongbaby.bean;

/**
 * 家庭 设置本人资料实体类
 */
public class SettingBean {
	
	/**
	 * Status code and message are ordinary fields here, not BaseEntity overrides, so their
	 * accessors are getRspCode and getRspInfo rather than the getRespCode and getRespDesc used by
	 * the response classes in this package.
	 */
	private String RspCode; 
	//返回编码
	
	private String RspInfo;
	//返回信息
	
	private String StuId;
	//学生个人编号
	
	private String Relation;
	//与学生个人编号关系
	
	private String Code;
	//省市区（市）编码
	
	private String PersonId;
	//家人个人编号1
	
	public String getRspCode() {
		return RspCode;
	}
	public void setRspCode(String rspCode) {
		RspCode = rspCode;
	}
	public String getRspInfo() {
		return RspInfo;
	}
	public void setRspInfo(String rspInfo) {
		RspInfo = rspInfo;
	}
	public String getStuId() {
		return StuId;
	}
	public void setStuId(String stuId) {
		StuId = stuId;
	}
	public String getRelation() {
		return Relation;
	}
	public void setRelation(String relation) {
		Relation = relation;
	}
	public String getCode() {
		return Code;
	}
	public void setCode(String code) {
		Code = code;
	}
	public String getPersonId() {
		return PersonId;
	}
	public void setPersonId(String personId) {
		PersonId = personId;
	}
	
	
	


}
