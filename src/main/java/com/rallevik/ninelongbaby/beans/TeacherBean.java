/*
 * Bundles person, student, organisation and teacher ids as strings on top of BaseEntity, and
 * prints them in toString.
 */
package com.rallevik.ninelongbaby.beans;

import com.rallevik.ninelongbaby.activity.base.BaseEntity;

public class TeacherBean extends BaseEntity{

	private static final long serialVersionUID = 1L;
	private String PersonId;
	private String StuId;
	private String OrgId;
	private String TeacherId;
	/**
	 * TeacherPersonId sits beside TeacherId and PersonId. The bean keeps all three separately and
	 * never relates them to each other.
	 */
	private String TeacherPersonId;

	public String getPersonId() {
		return PersonId;
	}

	public void setPersonId(String personId) {
		PersonId = personId;
	}

	public String getStuId() {
		return StuId;
	}

	public void setStuId(String stuId) {
		StuId = stuId;
	}

	public String getOrgId() {
		return OrgId;
	}

	public void setOrgId(String orgId) {
		OrgId = orgId;
	}

	public String getTeacherId() {
		return TeacherId;
	}

	public void setTeacherId(String teacherId) {
		TeacherId = teacherId;
	}

	public String getTeacherPersonId() {
		return TeacherPersonId;
	}

	public void setTeacherPersonId(String teacherPersonId) {
		TeacherPersonId = teacherPersonId;
	}

	@Override
	public String toString() {
		// Lists only the five fields declared here, not any state from BaseEntity. A null field
		// prints as null.
		return "TeacherBean [PersonId=" + PersonId + ", StuId=" + StuId
				+ ", OrgId=" + OrgId + ", TeacherId=" + TeacherId
				+ ", TeacherPersonId=" + TeacherPersonId + "]";
	}

}
