/*
 * Immutable profile of a chat peer: nick, avatar, phone and tel, as EaseUserUtils reads them from
 * the conversation table.
 */
package com.easemob.easeui.domain;

/**
 * 聊天对象的资料
 */
public class EaseUser {

	private String nick;
	private String avatar;
	private String phone;
	private String tel;

	public EaseUser(String nick, String avatar, String phone, String tel) {
		this.nick = nick;
		this.avatar = avatar;
		this.phone = phone;
		this.tel = tel;
	}

	public String getNick() {
		return nick;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getPhone() {
		return phone;
	}

	public String getTel() {
		return tel;
	}
}
