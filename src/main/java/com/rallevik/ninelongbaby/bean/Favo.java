/*
 * Holds one favorites record: its id, content, type, owner person, organization and date, all as
 * Strings set and read through plain accessors with no validation.
 */
package com.rallevik.ninelongbaby.bean;

/**
 * 
 * @ClassName: Favo
 * @Description: 收藏夹列表实体
 */
public class Favo {
	//收藏夹ID
	private String FavoId;
	//内容
	private String Content;
	//类型
	private String Stype;
	//人员ID
	private String PersonId;
	//收藏时间
	private String FavoDate;
	//机构ID
	private String OrgId;

	public String getFavoId() {
		return FavoId;
	}

	public void setFavoId(String favoId) {
		FavoId = favoId;
	}

	public String getContent() {
		return Content;
	}

	public void setContent(String content) {
		Content = content;
	}

	public String getStype() {
		return Stype;
	}

	public void setStype(String stype) {
		Stype = stype;
	}

	public String getPersonId() {
		return PersonId;
	}

	public void setPersonId(String personId) {
		PersonId = personId;
	}

	public String getFavoDate() {
		return FavoDate;
	}

	public void setFavoDate(String favoDate) {
		FavoDate = favoDate;
	}

	public String getOrgId() {
		return OrgId;
	}

	public void setOrgId(String orgId) {
		OrgId = orgId;
	}

	/**
	 * Joins all six fields into one line for logging; a null field appears as the text "null" and
	 * does not cause a failure.
	 */
	@Override
	public String toString() {
		return "Favo [FavoId=" + FavoId + ", Content=" + Content + ", Stype="
				+ Stype + ", PersonId=" + PersonId + ", FavoDate=" + FavoDate
				+ ", OrgId=" + OrgId + "]";
	}

}
