/*
 * Holds one HealthCare record exchanged between parents and teachers: ids for the record, its
 * parent record, the student, teacher, parent and organization, a name for each person, a title,
 * two content texts, a date, a reply state and a reply id. It extends BaseEntity and carries an
 * XStream alias, so an XML element named HealthCareInfo maps onto an instance field by field.
 * HealthCareInfo2 has the same fields but is plainly Serializable, with no alias and a field
 * spelled FId.
 */
package com.rallevik.ninelongbaby.bean;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.rallevik.ninelongbaby.activity.base.BaseEntity;

/**
 * 善行专栏数据.
 * 
 * @ClassName: HealthCareInfo
 */
@XStreamAlias("HealthCareInfo")
public class HealthCareInfo extends BaseEntity {
	/**
	 * Same value as in HealthCareInfo2; the two classes still serialize independently because the
	 * class name is also part of the stream.
	 */
	private static final long serialVersionUID = -7586207997943929610L;
	//家长的记录id
	private String Id;
	/**
	 * XStream maps by field name, so this field reads and writes an element named Fid, while the
	 * accessors below use FId.
	 */
	private String Fid;
	private String ParentsPersonName;
	private String StuPersonId;
	private String OrgId;
	private String TeacherPersonId;
	private String Content;
	private String CreateDate;
	private String StuPersonName;
	private String ParentsPersonId;
	private String TeacherPersonName;
	private String Title;
	private String CountsContent;
	//家长评论是否已回复
	private String State;
	//老师或家长的回复ID，用于判断是否第一次回复
	private String ReplyId;

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	/**
	 * Accessor spelled FId for the Fid field; bean tools that go by getter names see a property
	 * called FId.
	 */
	public String getFId() {
		return Fid;
	}

	public void setFId(String fid) {
		Fid = fid;
	}

	public String getParentsPersonName() {
		return ParentsPersonName;
	}

	public void setParentsPersonName(String parentsPersonName) {
		ParentsPersonName = parentsPersonName;
	}

	public String getStuPersonId() {
		return StuPersonId;
	}

	public void setStuPersonId(String stuPersonId) {
		StuPersonId = stuPersonId;
	}

	public String getOrgId() {
		return OrgId;
	}

	public void setOrgId(String orgId) {
		OrgId = orgId;
	}

	public String getTeacherPersonId() {
		return TeacherPersonId;
	}

	public void setTeacherPersonId(String teacherPersonId) {
		TeacherPersonId = teacherPersonId;
	}

	public String getContent() {
		return Content;
	}

	public void setContent(String content) {
		Content = content;
	}

	public String getCreateDate() {
		return CreateDate;
	}

	public void setCreateDate(String createDate) {
		CreateDate = createDate;
	}

	public String getStuPersonName() {
		return StuPersonName;
	}

	public void setStuPersonName(String stuPersonName) {
		StuPersonName = stuPersonName;
	}

	public String getParentsPersonId() {
		return ParentsPersonId;
	}

	public void setParentsPersonId(String parentsPersonId) {
		ParentsPersonId = parentsPersonId;
	}

	public String getTeacherPersonName() {
		return TeacherPersonName;
	}

	public void setTeacherPersonName(String teacherPersonName) {
		TeacherPersonName = teacherPersonName;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getCountsContent() {
		return CountsContent;
	}

	public void setCountsContent(String countsContent) {
		CountsContent = countsContent;
	}

	public String getState() {
		return State;
	}

	public void setState(String state) {
		State = state;
	}

	public String getReplyId() {
		return ReplyId;
	}

	public void setReplyId(String replyId) {
		ReplyId = replyId;
	}

	/**
	 * Lists every field except ReplyId, and prints Fid under the label FId.
	 */
	@Override
	public String toString() {
		return "HealthCareInfo [Id=" + Id + ", FId=" + Fid
				+ ", ParentsPersonName=" + ParentsPersonName + ", StuPersonId="
				+ StuPersonId + ", OrgId=" + OrgId + ", TeacherPersonId="
				+ TeacherPersonId + ", Content=" + Content + ", CreateDate="
				+ CreateDate + ", StuPersonName=" + StuPersonName
				+ ", ParentsPersonId=" + ParentsPersonId
				+ ", TeacherPersonName=" + TeacherPersonName + ", Title="
				+ Title + ", CountsContent=" + CountsContent + ", State="
				+ State + "]";
	}

}
