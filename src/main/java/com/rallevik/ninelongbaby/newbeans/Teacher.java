/*
 * One teacher of the child: teacher id, person id, name, phone, tel, picture and role, all
 * strings. It is read-only, keeps the two ids apart, and carries the XStream alias Teacher.
 */
package com.rallevik.ninelongbaby.newbeans;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;

/**
 * 老师
 */
@XStreamAlias("Teacher")
public class Teacher implements Serializable {

	private static final long serialVersionUID = 1L;

	private String TeacherId;
	private String PersonId;
	private String Name;
	private String Phone;
	private String Tel;
	private String Picture;
	private String TeacherRole;

	public String getTeacherId() {
		return TeacherId;
	}

	public String getPersonId() {
		return PersonId;
	}

	public String getName() {
		return Name;
	}

	public String getPhone() {
		return Phone;
	}

	public String getTel() {
		return Tel;
	}

	public String getPicture() {
		return Picture;
	}

	public String getTeacherRole() {
		return TeacherRole;
	}
}
