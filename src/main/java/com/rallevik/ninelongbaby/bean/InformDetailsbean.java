/*
 * Holds the detail of one notice together with a result code and description: id, title, content,
 * state, digest, author id and name, time, organization name, type, subtype, Major and a list of
 * attached Files. Unlike the BaseEntity beans, it declares RespCode and RespDesc itself and is not
 * Serializable. Fields are set and read through plain accessors with no checks.
 */
package com.rallevik.ninelongbaby.bean;

import java.util.ArrayList;

/**
 * 
 * @ClassName: InformDetailsbean
 * @Description:获取各类通知实体
 */
public class InformDetailsbean {
	/**
	 * Stored as given; nothing here interprets the code, so any success check belongs to the
	 * caller.
	 */
	private String RespCode;
	private String RespDesc;
	private String Id; 
	private String Title;
	private String Content;
	private String State;
	private String Digest;
	private String PersonId;
	private String PersonName;
	private String CreateDate;
	private String OrgName;
	private String Type;
	private String Stype;
	private String Major;
	/**
	 * Null until setFilesList is called; the list may also be empty, and callers must handle both
	 * cases.
	 */
	private ArrayList<Files> FilesList;
		
	public String getRespCode() {
		return RespCode;
	}
	public void setRespCode(String respCode) {
		RespCode = respCode;
	}
	public String getRespDesc() {
		return RespDesc;
	}
	public void setRespDesc(String respDesc) {
		RespDesc = respDesc;
	}
	public String getId() {
		return Id;
	}
	public void setId(String id) {
		Id = id;
	}
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		Title = title;
	}
	public String getContent() {
		return Content;
	}
	public void setContent(String content) {
		Content = content;
	}
	public String getState() {
		return State;
	}
	public void setState(String state) {
		State = state;
	}
	public String getDigest() {
		return Digest;
	}
	public void setDigest(String digest) {
		Digest = digest;
	}
	public String getPersonId() {
		return PersonId;
	}
	public void setPersonId(String personId) {
		PersonId = personId;
	}
	public String getPersonName() {
		return PersonName;
	}
	public void setPersonName(String personName) {
		PersonName = personName;
	}
	public String getCreateDate() {
		return CreateDate;
	}
	public void setCreateDate(String createDate) {
		CreateDate = createDate;
	}
	public String getOrgName() {
		return OrgName;
	}
	public void setOrgName(String orgName) {
		OrgName = orgName;
	}
	public String getType() {
		return Type;
	}
	public void setType(String type) {
		Type = type;
	}
	
	
	public String getStype() {
		return Stype;
	}
	public void setStype(String stype) {
		Stype = stype;
	}
	
	
	public String getMajor() {
		return Major;
	}
	public void setMajor(String major) {
		Major = major;
	}
	/**
	 * Returns the stored list itself, so edits by the caller change this bean's attachments.
	 */
	public ArrayList<Files> getFilesList() {
		return FilesList;
	}
	public void setFilesList(ArrayList<Files> filesList) {
		FilesList = filesList;
	}
	
	
	
	/**
	 * The file list is printed through ArrayList's toString, which calls each Files element's own
	 * toString.
	 */
	@Override
	public String toString() {
		return "InformDetailsbean [RespCode=" + RespCode + ", RespDesc="
				+ RespDesc + ", Id=" + Id + ", Title=" + Title + ", Content="
				+ Content + ", State=" + State + ", Digest=" + Digest
				+ ", PersonId=" + PersonId + ", PersonName=" + PersonName
				+ ", CreateDate=" + CreateDate + ", OrgName=" + OrgName
				+ ", Type=" + Type + ", Stype=" + Stype + ", Major=" + Major
				+ ", FilesList=" + FilesList + "]";
	}

	
	
}
