/*
 * Holds a list of Content results plus a Total kept as a string, which must be parsed for
 * arithmetic.
 */
package com.rallevik.ninelongbaby.bean;

import com.rallevik.ninelongbaby.activity.base.BaseEntity;

import java.util.List;

/**
 * 内容搜索应答（CMS10002）
 */
public class SearchResponse extends BaseEntity {

	private static final long serialVersionUID = 1L;

	private List<Content> ContentList;
	private String Total;

	public List<Content> getContentList() {
		return ContentList;
	}

	public String getTotal() {
		return Total;
	}
}
