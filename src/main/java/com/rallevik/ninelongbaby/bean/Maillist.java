/*
 * Holds one mail row for a list: mail id, an optional parent mail id, title, content, time,
 * replier name and reply count, each a String with plain accessors. It resembles Mail but has no
 * XStream alias and no state or reply id, and it adds MailFId.
 */
package com.rallevik.ninelongbaby.bean;

/**
 * 
 * @ClassName: Maillist
 * @Description: 邮件列表
 */
public class Maillist {
	//邮件ID
	private String MailId;
	//老师回复邮件时，有值为老师的邮件ID；发件箱和家长回复老师邮件时，为家长的邮件ID；老师发件时为空
	private String MailFId;
	//邮件标题
	private String Title;
	//邮件内容
	private String Content;
	//邮件时间
	private String CreateDate;
	//回复人名称
	private String PersonName;
	//回复次数
	private String ReplyNum;
	public String getMailId() {
		return MailId;
	}
	public void setMailId(String mailId) {
		MailId = mailId;
	}
	/**
	 * Returned without any default, so the empty case described on the field reaches the caller
	 * unchanged as null or empty text.
	 */
	public String getMailFId() {
		return MailFId;
	}
	public void setMailFId(String mailFId) {
		MailFId = mailFId;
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
	public String getReplyNum() {
		return ReplyNum;
	}
	public void setReplyNum(String replyNum) {
		ReplyNum = replyNum;
	}
	/**
	 * Lists all seven fields; a null field prints as "null".
	 */
	@Override
	public String toString() {
		return "Maillist [MailId=" + MailId + ", MailFId=" + MailFId
				+ ", Title=" + Title + ", Content=" + Content
				+ ", CreateDate=" + CreateDate + ", PersonName=" + PersonName
				+ ", ReplyNum=" + ReplyNum + "]";
	}
	
	
}
