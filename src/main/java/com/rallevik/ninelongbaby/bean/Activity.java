/*
 * Serializable record for one feed post, mapped by XStream from an element named Activity. It
 * holds the post's identity, class, states, creator details, counters, text and attached
 * materials. It also carries paging fields (LastActivityTimeStamp, QueryType, QueryState) and two
 * local send-tracking fields. Every value, counts included, is kept as a string, so callers must
 * parse numbers and compare codes as text. Its simple name matches android.app.Activity, so files
 * that use both must qualify one of them.
 */
package com.rallevik.ninelongbaby.bean;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.io.Serializable;
import java.util.List;

/**
 * Description: 动态列表
 * 
 */
@XStreamAlias("Activity")
public class Activity implements Serializable {
	private static final long serialVersionUID = 1L;
	private String ActivityId;
	private String ClassStype;
	private String ClassName;
	private String State;//1有效 2无效
	private String ActivityState;//1,上课动态 2,宝宝动态 3,全部动态
	/**
	 * Kept as the raw string from the payload, not parsed into a date.
	 */
	private String CreateDate;
	private String CreatePersonId;
	private String CreatePerson;
	private String CrePersonRole;//1,家长 2,教师3 ,系统管理
	private String CrePicture;
	private String CreVIPState;//1,正常 2,VIP 3,名誉VIP
	private String CreateTeacher;//创建者所对应的老师
	private String TeacherPicture;//创建者所对应的老师头像
	/**
	 * The counters below are strings; a missing element leaves them null rather than "0".
	 */
	private String PraiseNum;//赞总数
	private String HasPraise;//是否已赞[1,是  2,否]
	private String ReviewNum;//评论总数
	private String RewardNum;//赏总数
	private String ActivityContent;//动态内容
	/**
	 * Implicit collection: each Material child element is added straight to this list, with no
	 * wrapping list element. If none are present the list stays null.
	 */
	@XStreamImplicit(itemFieldName="Material")
	private List<Material> MaterialList;
	private String LastActivityTimeStamp;//最后的动态ID，第一页可不传
	private String QueryType;//1,自动刷新 2,向下拉动刷新 3,向上推动刷新[加载更多]
	private String QueryState;//见QueryStateBean
	/**
	 * Lower-case name, unlike the other fields, so an XML element would have to be spelled
	 * sendState to map here.
	 */
	private String sendState;//发送状态：0-发送中、1-发送成功、2-发送失败
	/**
	 * Pairs with sendState so a pending post can be found again and its status switched.
	 */
	private String uniqId;//唯一标识：用于更换消息状态
	
	public String getActivityId() {
		return ActivityId;
	}
	public void setActivityId(String activityId) {
		ActivityId = activityId;
	}
	public String getClassStype() {
		return ClassStype;
	}
	public void setClassStype(String classStype) {
		ClassStype = classStype;
	}
	public String getClassName() {
		return ClassName;
	}
	public void setClassName(String className) {
		ClassName = className;
	}
	public String getState() {
		return State;
	}
	public void setState(String state) {
		State = state;
	}
	public String getActivityState() {
		return ActivityState;
	}
	public void setActivityState(String activityState) {
		ActivityState = activityState;
	}
	public String getCreateDate() {
		return CreateDate;
	}
	public void setCreateDate(String createDate) {
		CreateDate = createDate;
	}
	public String getCreatePersonId() {
		return CreatePersonId;
	}
	public void setCreatePersonId(String createPersonId) {
		CreatePersonId = createPersonId;
	}
	public String getCreatePerson() {
		return CreatePerson;
	}
	public void setCreatePerson(String createPerson) {
		CreatePerson = createPerson;
	}
	public String getCrePersonRole() {
		return CrePersonRole;
	}
	public void setCrePersonRole(String crePersonRole) {
		CrePersonRole = crePersonRole;
	}
	public String getCrePicture() {
		return CrePicture;
	}
	public void setCrePicture(String crePicture) {
		CrePicture = crePicture;
	}
	public String getCreVIPState() {
		return CreVIPState;
	}
	public void setCreVIPState(String creVIPState) {
		CreVIPState = creVIPState;
	}
	public String getCreateTeacher() {
		return CreateTeacher;
	}
	public void setCreateTeacher(String createTeacher) {
		CreateTeacher = createTeacher;
	}
	
	public String getTeacherPicture() {
		return TeacherPicture;
	}
	public void setTeacherPicture(String teacherPicture) {
		TeacherPicture = teacherPicture;
	}
	public String getPraiseNum() {
		return PraiseNum;
	}
	public void setPraiseNum(String praiseNum) {
		PraiseNum = praiseNum;
	}
	public String getHasPraise() {
		return HasPraise;
	}
	public void setHasPraise(String hasPraise) {
		HasPraise = hasPraise;
	}
	public String getReviewNum() {
		return ReviewNum;
	}
	public void setReviewNum(String reviewNum) {
		ReviewNum = reviewNum;
	}
	public String getRewardNum() {
		return RewardNum;
	}
	public void setRewardNum(String rewardNum) {
		RewardNum = rewardNum;
	}
	
	public String getActivityContent() {
		return ActivityContent;
	}
	public void setActivityContent(String activityContent) {
		ActivityContent = activityContent;
	}
	
	public List<Material> getMaterialList() {
		return MaterialList;
	}
	/**
	 * Stores the given list reference as is; later changes by the caller show through.
	 */
	public void setMaterialList(List<Material> materialList) {
		MaterialList = materialList;
	}
	public String getLastActivityTimeStamp() {
		return LastActivityTimeStamp;
	}
	public void setLastActivityTimeStamp(String lastActivityTimeStamp) {
		LastActivityTimeStamp = lastActivityTimeStamp;
	}
	public String getQueryType() {
		return QueryType;
	}
	public void setQueryType(String queryType) {
		QueryType = queryType;
	}
	public String getQueryState() {
		return QueryState;
	}
	public void setQueryState(String queryState) {
		QueryState = queryState;
	}
	public String getSendState() {
		return sendState;
	}
	public void setSendState(String sendState) {
		this.sendState = sendState;
	}
	public String getUniqId() {
		return uniqId;
	}
	public void setUniqId(String uniqId) {
		this.uniqId = uniqId;
	}
}
