/*
 * Holds one health assistant detail record. It links a student, a parent, a teacher and an
 * organisation by id and name, and carries a category title, content text, creation date, state
 * and CountsContent. All values are strings returned exactly as stored. toString prints every
 * field except CountsContent.
 */
package com.rallevik.ninelongbaby.bean;

/**
 * 健康助手详细信息
 */
public class   DetailHealthCareInfo  {
	private  String Id;
	/**
	 * Stored as plain text. Nothing here checks that it matches the Id of another record.
	 */
	private  String FId;//父级ID

	private  String ParentsPersonName; //家长名

	private  String StuPersonId;//学生ID

	private  String OrgId ;//机构

	private  String  TeacherPersonId;//老师ID



	private  String  Content;//内容
	private  String CreateDate;//录入时间

	private  String StuPersonName;//学生姓名

	private  String  ParentsPersonId; //家长ID

	private  String TeacherPersonName;//老师姓名
	private  String Title;// 分类名称

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public String getFId() {
		return FId;
	}

	public void setFId(String fId) {
		FId = fId;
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

	public String getState() {
		return State;
	}

	public void setState(String state) {
		State = state;
	}

	/**
	 * Declared below its accessors. Java allows fields anywhere in the class body, and with no
	 * initializer the field simply starts as null.
	 */
	private  String  State; //状态


	/**
	 * Concatenates every field except CountsContent, so that value never appears in output built
	 * from this method. Unset fields print as null.
	 */
	@Override
	public String toString() {
		return "DetailHealthCareInfo [Id=" + Id + ", FId=" + FId + ", ParentsPersonName="
				+ ParentsPersonName + ", StuPersonId=" + StuPersonId
				+ ", OrgId=" + OrgId + ", TeacherPersonId="
				+ TeacherPersonId + ", Content=" + Content + ", CreateDate="
				+ CreateDate + ", StuPersonName=" + StuPersonName
				+ ", ParentsPersonId=" + ParentsPersonId
				+ ", TeacherPersonName=" + TeacherPersonName + ", Title="
				+ Title + ", State=" + State + "]";
	}

	public String getCountsContent() {
		return CountsContent;
	}

	public void setCountsContent(String countsContent) {
		CountsContent = countsContent;
	}

	/**
	 * Starts null and changes only through setCountsContent. Nothing in this class derives it from
	 * Content or CreateDate.
	 */
	private String CountsContent;//记录上次添加天数里面的内容


}
