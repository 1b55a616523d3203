/*
 * Holds one mail message's ids, title, body, date, sender name and reply count as strings, and
 * prints them all in toString.
 */
package com.rallevik.ninelongbaby.beans;

public class Mail {
	
	private String MailId;
	private String MailFId;
	private String Title;
	private String Content;
	private String CreateDate;
	private String PersonName;
	/**
	 * ReplyNum is a count kept as text, so parse it before doing arithmetic.
	 */
	private String ReplyNum;
	
	
	
	public String getMailId() {
		return MailId;
	}
	public void setMailId(String mailId) {
		MailId = mailId;
	}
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
	@Override
	public String toString() {
		// Concatenates all seven fields in declaration order. A null field prints as the word
		// null, and Content is printed in full however long it is.
		return "Mail [MailId=" + MailId + ", MailFId=" + MailFId + ", Title="
				+ Title + ", Content=" + Content + ", CreateDate="
				+ CreateDate + ", PersonName=" + PersonName + ", ReplyNum="
				+ ReplyNum + "]";
	}
	
	
	

}
