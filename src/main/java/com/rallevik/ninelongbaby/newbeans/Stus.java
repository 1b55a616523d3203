/*
 * A student linked to a staff member: student id and name, class id and relation, all strings.
 * Only id and name have setters; class id and relation are read-only here.
 */
package com.rallevik.ninelongbaby.newbeans;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;

/**
 * 人员关联的学生
 */
@XStreamAlias("Stus")
public class Stus implements Serializable {

	private static final long serialVersionUID = 1L;

	private String StuId;
	private String StuName;
	private String ClassId;
	private String Relation;

	public String getStuId() {
		return StuId;
	}

	public void setStuId(String stuId) {
		StuId = stuId;
	}

	public String getStuName() {
		return StuName;
	}

	public void setStuName(String stuName) {
		StuName = stuName;
	}

	public String getClassId() {
		return ClassId;
	}

	public String getRelation() {
		return Relation;
	}
}
