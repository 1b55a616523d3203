/*
 * Wraps one conversation for list display. toString gives the peer's user name, which ArrayAdapter
 * shows as the row text.
 */
package com.easemob.easeui.model;

import com.easemob.chat.EMConversation;

/**
 * 会话列表的一项
 */
public class EMConversationInfo {

	private EMConversation conversation;

	public EMConversationInfo(EMConversation conversation) {
		this.conversation = conversation;
	}

	public EMConversation getConversation() {
		return conversation;
	}

	@Override
	public String toString() {
		return conversation.getUserName();
	}
}
