/*
 * One student's homework book. It holds the book's state flags, its recipients, its assessments,
 * its work items and their attachments, plus a content type, a message and an audio duration.
 * Scalar fields are strings set and read as-is, so the state codes in the field docs are not
 * checked anywhere here. The list fields hold whatever list reference is passed in, so the caller
 * and this object share it, and a list never set stays null. The alias maps the XML element
 * WorkBook to this class.
 */
package com.rallevik.ninelongbaby.bean;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 作业簿
 */
@XStreamAlias("WorkBook")
public class WorkBook implements Serializable {

	/**学生作业簿id，唯一*/
	private String BookId;
	/**发送学生个人pid*/
	private String PersonId;
	/**发送学生姓名*/
	private String PersonName;
	/**学校code*/
	private String OrgId;
	/**日期*/
	private String CreateDate;
	/**作业簿状态：0草稿、1已发送、2逾期*/
	private String State;
	/**作业簿阅读状态：0未阅、1已阅*/
	private String ReadState;
	/**作业簿是否被删除：0未删除、1已删除*/
	private String DeleteState;
	/**作业簿数据是否被更新：0未更新、1更新*/
	private String UpdateState;
	/**发送对象学生列表*/
	private ArrayList<com.rallevik.ninelongbaby.beans.Student> StuList;
	/**评价列表*/
	private ArrayList<Assess> AssessList;
	/**作业内容主键*/
	private String WorkId;
	/**作业内容列表*/
	private ArrayList<Work> WorkList;
	/**作业内容相关附件列表*/
	private ArrayList<WorkFile> WorkFileList;

	/**作业类型 0 图文 1 语音*/
	private String ContentType;

	/**作业寄语*/
	private String LeaveContent;

	/**语音播放时长*/
	private String AudioDate;

	public String getBookId() {
		return BookId;
	}

	public void setBookId(String bookId) {
		BookId = bookId;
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

	public String getOrgId() {
		return OrgId;
	}

	public void setOrgId(String orgId) {
		OrgId = orgId;
	}

	public String getCreateDate() {
		return CreateDate;
	}

	public void setCreateDate(String createDate) {
		CreateDate = createDate;
	}

	public String getState() {
		return State;
	}

	/**
	 * Stores any string. Values outside 0, 1 and 2 are not rejected, and no transition between
	 * states is enforced.
	 */
	public void setState(String state) {
		State = state;
	}

	public String getReadState() {
		return ReadState;
	}

	/**
	 * ReadState, DeleteState and UpdateState are independent flags. Setting one does not change
	 * another, so a deleted book can still report unread.
	 */
	public void setReadState(String readState) {
		ReadState = readState;
	}

	public String getDeleteState() {
		return DeleteState;
	}

	public void setDeleteState(String deleteState) {
		DeleteState = deleteState;
	}

	public String getUpdateState() {
		return UpdateState;
	}

	public void setUpdateState(String updateState) {
		UpdateState = updateState;
	}

	/**
	 * The fully qualified name is needed because this package has its own Student class. A bare
	 * Student here would resolve to that one instead of com.rallevik.ninelongbaby.beans.Student.
	 */
	public ArrayList<com.rallevik.ninelongbaby.beans.Student> getStuList() {
		return StuList;
	}

	/**
	 * Keeps the given list object itself, so later changes the caller makes to that list show up
	 * through getStuList.
	 */
	public void setStuList(ArrayList<com.rallevik.ninelongbaby.beans.Student> stuList) {
		StuList = stuList;
	}

	public ArrayList<Assess> getAssessList() {
		return AssessList;
	}

	public void setAssessList(ArrayList<Assess> assessList) {
		AssessList = assessList;
	}

	/**
	 * WorkId is stored apart from WorkList. Nothing here checks that it matches the ids of the
	 * Work entries.
	 */
	public String getWorkId() {
		return WorkId;
	}

	public void setWorkId(String workId) {
		WorkId = workId;
	}

	public ArrayList<Work> getWorkList() {
		return WorkList;
	}

	public void setWorkList(ArrayList<Work> workList) {
		WorkList = workList;
	}

	public ArrayList<WorkFile> getWorkFileList() {
		return WorkFileList;
	}

	public void setWorkFileList(ArrayList<WorkFile> workFileList) {
		WorkFileList = workFileList;
	}

	public String getContentType() {
		return ContentType;
	}

	/**
	 * The value is not validated, and setting it does not clear or fill WorkList, WorkFileList or
	 * AudioDate.
	 */
	public void setContentType(String contentType) {
		ContentType = contentType;
	}

	public String getLeaveContent() {
		return LeaveContent;
	}

	public void setLeaveContent(String leaveContent) {
		LeaveContent = leaveContent;
	}

	public String getAudioDate() {
		return AudioDate;
	}

	/**
	 * The duration is kept as text with no unit given here, so callers must parse it before doing
	 * any arithmetic.
	 */
	public void setAudioDate(String audioDate) {
		AudioDate = audioDate;
	}
}
