/*
 * Holds two flags, IsAgree and IsCollection, as strings rather than booleans, so callers compare
 * text.
 */
package com.rallevik.ninelongbaby.bean;

import com.rallevik.ninelongbaby.activity.base.BaseEntity;

/**
 * 是否已赞/已收藏应答（CMS10008）
 */
public class IsShareOrCollectionResponse extends BaseEntity {

	private static final long serialVersionUID = 1L;

	private String IsAgree;
	private String IsCollection;

	public String getIsAgree() {
		return IsAgree;
	}

	public String getIsCollection() {
		return IsCollection;
	}
}
