/*
 * Contact record keyed by username. It is filled from the contacts table or used as the
 * new-friends placeholder, and also carries a header and an unread-message count.
 */
package com.easemob.chatuidemo.domain;

/**
 * 联系人
 */
public class User {

	private String username;
	private String nick;
	private String header;
	private int unreadMsgCount;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getNick() {
		return nick;
	}

	public String getHeader() {
		return header;
	}

	public void setHeader(String header) {
		this.header = header;
	}

	public int getUnreadMsgCount() {
		return unreadMsgCount;
	}

	public void setUnreadMsgCount(int unreadMsgCount) {
		this.unreadMsgCount = unreadMsgCount;
	}
}
