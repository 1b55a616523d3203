/*
 * Holds one growth record entry: record, student and organization ids, a check state, the creation
 * time, the checked item's name and a bound URL, all as Strings with plain accessors and no
 * validation.
 */
package com.rallevik.ninelongbaby.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java computes it from the class shape, and changing any
 * field stops earlier serialized items from being read.
 */
@SuppressWarnings("serial")
/**
 * 成长档案record
 * @Title: Item.java 
 */
public class Item implements Serializable{

	private String  ArchivesId	;////成长档案ID
	private String   StuId	;////学生ID
	private String   OrgId	;////机构ID
	private String   CheckState	;////检测状态
	private String   CreateDate	;////创建时间
	private String   TaskName	;////检测项目名称
	private String   BoundUrl	;////地址
	

	public String getArchivesId() {
		return ArchivesId;
	}
	public void setArchivesId(String archivesId) {
		ArchivesId = archivesId;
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
	public String getCheckState() {
		return CheckState;
	}
	public void setCheckState(String checkState) {
		CheckState = checkState;
	}
	public String getCreateDate() {
		return CreateDate;
	}
	public void setCreateDate(String createDate) {
		CreateDate = createDate;
	}
	public String getTaskName() {
		return TaskName;
	}
	public void setTaskName(String taskName) {
		TaskName = taskName;
	}
	/**
	 * Returned as stored; nothing here checks that it is a well-formed URL.
	 */
	public String getBoundUrl() {
		return BoundUrl;
	}
	public void setBoundUrl(String boundUrl) {
		BoundUrl = boundUrl;
	}

	
}
