/*
 * Holds one HealthCare record as a Serializable bean with the same fields as HealthCareInfo:
 * record and parent ids, student, teacher, parent and organization ids and names, title, two
 * content texts, date, reply state and reply id. It does not extend BaseEntity and has no XStream
 * alias, so it carries no response code of its own. Every field is a String with plain accessors
 * and no checks.
 */
package com.rallevik.ninelongbaby.bean;

import java.io.Serializable;

/**
 * 善行专栏数据.
 * 
 * @ClassName: HealthCareInfo2
 */

public class HealthCareInfo2 implements Serializable {
	/**
	 * Fixed, so serialized copies stay readable after field changes; it matches HealthCareInfo's
	 * value, which does no harm because the class name also identifies the stream.
	 */
	private static final long serialVersionUID = -7586207997943929610L;
	//家长的记录id
	private String Id;
    //老师的记录ID
	private String FId;
	//家长姓名
	private String ParentsPersonName;
	//学生ID
	private String StuPersonId;
	//机构ID
	private String OrgId;
	//老师ID
	private String TeacherPersonId;
	//回复内容
	private String Content;
	//回复时间
	private String CreateDate;
	//学生姓名
	private String StuPersonName;
	//家长ID
	private String ParentsPersonId;
	//老师姓名
	private String TeacherPersonName;
	//标题
	private String Title;
	//老师回复的内容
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
	 * Here the field itself is spelled FId, so field-based mappers see FId in this class and Fid
	 * in HealthCareInfo.
	 */
	public String getFId() {
		return FId;
	}

	public void setFId(String fid) {
		FId = fid;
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
	 * Output starts with the label HealthCareInfo, the same label the other class uses, so log
	 * lines from the two look alike; ReplyId is left out.
	 */
	@Override
	public String toString() {
		return "HealthCareInfo [Id=" + Id + ", FId=" + FId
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
