/*
 * Wraps a list of HomeLinkReply entries; the getter returns the stored list, which may be null.
 */
package com.rallevik.ninelongbaby.bean;

import com.rallevik.ninelongbaby.activity.base.BaseEntity;

import java.util.List;

/**
 * 家园联系回复列表应答（KJ12110）
 */
public class HomeLinkReplyResponse extends BaseEntity {

	private static final long serialVersionUID = 1L;

	private List<HomeLinkReply> HomeLinkReplyList;

	public List<HomeLinkReply> getHomeLinkReplyList() {
		return HomeLinkReplyList;
	}
}
