/*
 * Wraps a list of Comment entries; unlike most responses here, it also has a setter, so callers
 * can replace the list.
 */
package com.rallevik.ninelongbaby.bean;

import com.rallevik.ninelongbaby.activity.base.BaseEntity;

import java.util.List;

/**
 * 资源评论列表应答（CMS10006）
 */
public class ResourceCommentResponse extends BaseEntity {

	private static final long serialVersionUID = 1L;

	private List<Comment> CommentList;

	public List<Comment> getCommentList() {
		return CommentList;
	}

	public void setCommentList(List<Comment> commentList) {
		CommentList = commentList;
	}
}
