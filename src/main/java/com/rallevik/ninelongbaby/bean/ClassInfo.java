/*
 * Holds one class record as a bean with eight string values, each null until set. It implements
 * Serializable without declaring a serialVersionUID, so the JVM computes one from the class shape.
 * Adding, removing or retyping a field therefore makes earlier serialized copies unreadable.
 */
package com.rallevik.ninelongbaby.bean;

import java.io.Serializable;

/**
 * 班级信息
 * 
 */
public class ClassInfo implements Serializable {
	private String Name; // 班级名称
	private String Stype;
	private String Remarks;
	private String State;
	private String TeacherRole;
	private String ClassId;
	/**
	 * LatestMailId and LatestReplyId are set and read independently. Nothing in this class keeps
	 * them in step with each other or with ClassId.
	 */
	private String LatestMailId;
	private String LatestReplyId;

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getStype() {
		return Stype;
	}

	public void setStype(String stype) {
		Stype = stype;
	}

	public String getRemarks() {
		return Remarks;
	}

	public void setRemarks(String remarks) {
		Remarks = remarks;
	}

	public String getState() {
		return State;
	}

	public void setState(String state) {
		State = state;
	}

	public String getTeacherRole() {
		return TeacherRole;
	}

	public void setTeacherRole(String teacherRole) {
		TeacherRole = teacherRole;
	}

	public String getClassId() {
		return ClassId;
	}

	public void setClassId(String classId) {
		ClassId = classId;
	}

	public String getLatestMailId() {
		return LatestMailId;
	}

	public String getLatestReplyId() {
		return LatestReplyId;
	}

	public void setLatestMailId(String latestMailId) {
		LatestMailId = latestMailId;
	}

	public void setLatestReplyId(String latestReplyId) {
		LatestReplyId = latestReplyId;
	}

}
