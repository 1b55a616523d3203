/*
 * A serializable holder for one class-show post waiting to be sent: text fields, pictures, chosen
 * students, tag ids and content entries. Each is read and written through a plain getter and
 * setter pair. Setters keep the list they are given rather than a copy, so later changes by the
 * caller show up in the bean.
 */
package com.rallevik.ninelongbaby.excitingmoment;

import com.rallevik.ninelongbaby.bean.Student;
import com.rallevik.ninelongbaby.takepic.PicTake;

import java.io.Serializable;
import java.util.List;

/**
 * 待发送的班级秀（本地保存，由 SendService 上传）
 */
public class SendBean implements Serializable {

	/**
	 * Fixed at 1, so saved beans still deserialize after compatible field changes; Java
	 * serialization compares this number, not the field list.
	 */
	private static final long serialVersionUID = 1L;

	private String uniqId;
	private String token;
	private String tokenkey;
	private String contentStype;
	/**
	 * Serializing the bean writes these lists too, so the lists and their PicTake, Student and
	 * Content elements must themselves be serializable or writing fails.
	 */
	private List<PicTake> picTakeList;
	private List<Student> sendStdentList;
	private List<String> tagNameList; // 存的是标签 id
	private List<Content> contentList;
	/**
	 * isSend, state and sendState are free strings; the class puts no limit on their values.
	 */
	private String isSend;
	private String pigeonhole;
	private String visibleRange;
	private String state;
	private String personId;
	private String belongClass;
	private String orgId;
	private String personRole;
	private String activityStype;
	private String remarks;
	private String sendState;
	private String className;
	private String createDate;
	private String person;

	public String getUniqId() {
		return uniqId;
	}

	public void setUniqId(String uniqId) {
		this.uniqId = uniqId;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getTokenkey() {
		return tokenkey;
	}

	public void setTokenkey(String tokenkey) {
		this.tokenkey = tokenkey;
	}

	public String getContentStype() {
		return contentStype;
	}

	public void setContentStype(String contentStype) {
		this.contentStype = contentStype;
	}

	public List<PicTake> getPicTakeList() {
		return picTakeList;
	}

	/**
	 * Stores the caller's list itself; null is accepted and returned as is.
	 */
	public void setPicTakeList(List<PicTake> picTakeList) {
		this.picTakeList = picTakeList;
	}

	public List<Student> getSendStdentList() {
		return sendStdentList;
	}

	public void setSendStdentList(List<Student> sendStdentList) {
		this.sendStdentList = sendStdentList;
	}

	public List<String> getTagNameList() {
		return tagNameList;
	}

	public void setTagNameList(List<String> tagNameList) {
		this.tagNameList = tagNameList;
	}

	public List<Content> getContentList() {
		return contentList;
	}

	public void setContentList(List<Content> contentList) {
		this.contentList = contentList;
	}

	public String getIsSend() {
		return isSend;
	}

	public void setIsSend(String isSend) {
		this.isSend = isSend;
	}

	public String getPigeonhole() {
		return pigeonhole;
	}

	public void setPigeonhole(String pigeonhole) {
		this.pigeonhole = pigeonhole;
	}

	public String getVisibleRange() {
		return visibleRange;
	}

	public void setVisibleRange(String visibleRange) {
		this.visibleRange = visibleRange;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getPersonId() {
		return personId;
	}

	public void setPersonId(String personId) {
		this.personId = personId;
	}

	public String getBelongClass() {
		return belongClass;
	}

	public void setBelongClass(String belongClass) {
		this.belongClass = belongClass;
	}

	public String getOrgId() {
		return orgId;
	}

	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}

	public String getPersonRole() {
		return personRole;
	}

	public void setPersonRole(String personRole) {
		this.personRole = personRole;
	}

	public String getActivityStype() {
		return activityStype;
	}

	public void setActivityStype(String activityStype) {
		this.activityStype = activityStype;
	}

	public String getRemarks() {
		return remarks;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	public String getSendState() {
		return sendState;
	}

	public void setSendState(String sendState) {
		this.sendState = sendState;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	/**
	 * There is no setter for person in this class, so a newly constructed bean returns null here;
	 * a value comes back only when a serialized bean that had one is read.
	 */
	public String getPerson() {
		return person;
	}
}
