/*
 * One staff member: id, name, phone, tel, picture and type strings, plus the linked students as a
 * nested Stus list. Its XStream alias is Operator, not the class name.
 */
package com.rallevik.ninelongbaby.newbeans;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;
import java.util.List;

/**
 * 园所人员
 */
@XStreamAlias("Operator")
public class Operator2 implements Serializable {

	private static final long serialVersionUID = 1L;

	private String Id;
	private String Name;
	private String Phone;
	private String Picture;
	private String Tel;
	private String Stype;
	private List<Stus> StusList;

	public String getId() {
		return Id;
	}

	public String getName() {
		return Name;
	}

	public String getPhone() {
		return Phone;
	}

	public String getPicture() {
		return Picture;
	}

	public String getTel() {
		return Tel;
	}

	public String getStype() {
		return Stype;
	}

	public List<Stus> getStusList() {
		return StusList;
	}
}
