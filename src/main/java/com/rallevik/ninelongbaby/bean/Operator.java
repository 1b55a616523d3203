/*
 * Mutable contact record with a getter and a setter for every field: ids, name, phone numbers,
 * picture, an Stype, class and student details, a relation and a nested Stus value. It has no
 * XStream alias.
 */
package com.rallevik.ninelongbaby.bean;

import com.rallevik.ninelongbaby.newbeans.Stus;

import java.io.Serializable;

/**
 * 通讯录人员（本地库）
 */
public class Operator implements Serializable {

	private static final long serialVersionUID = 1L;

	private String Id;
	private String Name;
	private String Phone;
	private String Picture;
	/**
	 * Phone and Tel are separate fields; the class neither relates nor checks them.
	 */
	private String Tel;
	private String Stype;
	private String ClassId;
	/**
	 * StuId and StuName sit beside the Stus object, and nothing here keeps them in step.
	 */
	private String StuId;
	private String StuName;
	private String Relation;
	/**
	 * The field has the same name as its type Stus, so in setStus the bare name Stus refers to
	 * this field, because in an expression a variable takes precedence over a type.
	 */
	private Stus Stus;

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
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

	public String getStype() {
		return Stype;
	}

	public void setStype(String stype) {
		Stype = stype;
	}

	public String getClassId() {
		return ClassId;
	}

	public void setClassId(String classId) {
		ClassId = classId;
	}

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

	public String getRelation() {
		return Relation;
	}

	public void setRelation(String relation) {
		Relation = relation;
	}

	public Stus getStus() {
		return Stus;
	}

	public void setStus(Stus stus) {
		Stus = stus;
	}
}
