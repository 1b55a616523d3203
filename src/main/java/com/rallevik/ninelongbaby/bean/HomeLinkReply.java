/*
 * Holds one reply in a class circle thread: ids for the reply, its parent, the circle and the
 * organization, the replying person and their type, the student, the content and its type, a time
 * and the person's name. XStream maps an element named HomeLinkReplyList onto each instance, one
 * element per reply.
 */
package com.rallevik.ninelongbaby.bean;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;

/**
 * 
 * @ClassName: HomeLinkReply
 * @Description: 班级圈(回复内容)
 */
@XStreamAlias("HomeLinkReplyList")
public class HomeLinkReply implements Serializable{
	/**
	 * No serialVersionUID is declared, so Java derives one from the class shape, and any field
	 * change stops earlier serialized replies from being read.
	 */
	private String Id;//回复ID
	private String Fid;//父ID
	private String HomeLinkAssess;//圈子ID
	private String OrgId;//	机构ID
	private String PersonId;//人员ID
	private String PersonStype;//	人员类型
	private String StuId;//学生ID
	private String Content;//	回复内容
	private String ContentStype;//内容类型
	private String CreateDate;//回复时间
	private String PersonName;
	/**
	 * No toString is declared, so logging an instance prints only the class name and hash.
	 */
	public String getId() {
		return Id;
	}
	public void setId(String id) {
		Id = id;
	}
	public String getFid() {
		return Fid;
	}
	public void setFid(String fid) {
		Fid = fid;
	}
	public String getHomeLinkAssess() {
		return HomeLinkAssess;
	}
	public void setHomeLinkAssess(String homeLinkAssess) {
		HomeLinkAssess = homeLinkAssess;
	}
	public String getOrgId() {
		return OrgId;
	}
	public void setOrgId(String orgId) {
		OrgId = orgId;
	}
	public String getPersonId() {
		return PersonId;
	}
	public void setPersonId(String personId) {
		PersonId = personId;
	}
	public String getPersonStype() {
		return PersonStype;
	}
	public void setPersonStype(String personStype) {
		PersonStype = personStype;
	}
	public String getStuId() {
		return StuId;
	}
	public void setStuId(String stuId) {
		StuId = stuId;
	}
	public String getContent() {
		return Content;
	}
	public void setContent(String content) {
		Content = content;
	}
	public String getContentStype() {
		return ContentStype;
	}
	public void setContentStype(String contentStype) {
		ContentStype = contentStype;
	}
	public String getCreateDate() {
		return CreateDate;
	}
	public void setCreateDate(String createDate) {
		CreateDate = createDate;
	}
	public String getPersonName() {
		return PersonName;
	}
	public void setPersonName(String personName) {
		PersonName = personName;
	}



	
	
}
