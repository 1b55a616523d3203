/*
 * Holds one mail entry that XStream maps from an XML element named Mail: content, time, mail id,
 * reply id, sender name, reply count, state and title.
 */
package com.rallevik.ninelongbaby.bean;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * 
 * @ClassName: Mail
 * @Description: 邮件
 */
@XStreamAlias("Mail")
public class Mail {
	/**
	 * These fields have package access, so other classes in this package can read or write them
	 * directly without the accessors; only ReplyId is private.
	 */
	String Content;
	String CreateDate;
	String MailId;
	private String ReplyId; 
	String PersonName;
	String ReplyNum;
	String State;
	String Title;
	
	public String getReplyId() {
		return ReplyId;
	}
	public void setReplyId(String replyId) {
		ReplyId = replyId;
	}
	public String getContent() {
		return Content;
	}
	public String getCreateDate() {
		return CreateDate;
	}
	public String getMailId() {
		return MailId;
	}
	public String getPersonName() {
		return PersonName;
	}
	/**
	 * The reply count is kept as text, and the caller must parse it.
	 */
	public String getReplyNum() {
		return ReplyNum;
	}
	public String getState() {
		return State;
	}
	public String getTitle() {
		return Title;
	}
	public void setContent(String content) {
		Content = content;
	}
	public void setCreateDate(String createDate) {
		CreateDate = createDate;
	}
	public void setMailId(String mailId) {
		MailId = mailId;
	}
	public void setPersonName(String personName) {
		PersonName = personName;
	}
	public void setReplyNum(String replyNum) {
		ReplyNum = replyNum;
	}
	public void setState(String state) {
		State = state;
	}
	public void setTitle(String title) {
		Title = title;
	}
	
	
	
}
