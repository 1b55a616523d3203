/*
 * Reply type that adds a single string, the group id, to what BaseEntity carries.
 */
package com.rallevik.ninelongbaby.newbeans;

import com.rallevik.ninelongbaby.activity.base.BaseEntity;

/**
 * 聊天群应答（KJ10026）
 */
public class GroupResponse extends BaseEntity {

	private static final long serialVersionUID = 1L;

	private String GroupId;

	public String getGroupId() {
		return GroupId;
	}
}
