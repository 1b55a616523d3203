/*
 * Wraps a ReviewList of Review entries, each of which can carry a Material.
 */
package com.rallevik.ninelongbaby.bean;

import com.rallevik.ninelongbaby.activity.base.BaseEntity;

import java.util.List;

/**
 * 评论列表应答（KJ020008/KJ020014）
 */
public class NewCommentResponse extends BaseEntity {

	private static final long serialVersionUID = 1L;

	private List<Review> ReviewList;

	public List<Review> getReviewList() {
		return ReviewList;
	}
}
