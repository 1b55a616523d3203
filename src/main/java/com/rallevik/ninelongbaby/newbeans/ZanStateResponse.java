/*
 * Like-state reply with two strings, HasPraise and PraiseNum, left unparsed for callers to read.
 */
package com.rallevik.ninelongbaby.newbeans;

import com.rallevik.ninelongbaby.activity.base.BaseEntity;

/**
 * 点赞状态应答（KJ020012）
 */
public class ZanStateResponse extends BaseEntity {

	private static final long serialVersionUID = 1L;

	private String HasPraise;
	private String PraiseNum;

	public String getHasPraise() {
		return HasPraise;
	}

	public String getPraiseNum() {
		return PraiseNum;
	}
}
