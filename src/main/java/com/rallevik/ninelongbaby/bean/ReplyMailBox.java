/*
 * Carries one reply to a topic: the topic id, the reply text and the sender's person id, set and
 * read through plain accessors.
 */
package com.rallevik.ninelongbaby.bean;

public class ReplyMailBox {

	private String MailId; //话题暗号ID
	private String Content; //话题内容
	private String PersonId; //自己的人员编号
	public String getMailId() {
		return MailId;
	}
	public void setMailId(String mailId) {
		MailId = mailId;
	}
	public String getContent() {
		return Content;
	}
	public void setContent(String content) {
		Content = content;
	}
	public String getPersonId() {
		return PersonId;
	}
	public void setPersonId(String personId) {
		PersonId = personId;
	}
	/**
	 * Prints all three fields for logging. A null field appears as the text "null".
	 */
	@Override
	public String toString() {
		return "ReplyMailBox [MailId=" + MailId + ", Content=" + Content
				+ ", PersonId=" + PersonId + "]";
	}
	

}
