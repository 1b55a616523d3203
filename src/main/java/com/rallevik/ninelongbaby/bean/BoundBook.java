/*
 * Carries a single URL string on top of the common BaseEntity response data.
 */
package com.rallevik.ninelongbaby.bean;

import com.rallevik.ninelongbaby.activity.base.BaseEntity;

/**
 * 成长档案装订册应答（KJ03002）
 */
public class BoundBook extends BaseEntity {

	private static final long serialVersionUID = 1L;

	private String Url;

	public String getUrl() {
		return Url;
	}
}
