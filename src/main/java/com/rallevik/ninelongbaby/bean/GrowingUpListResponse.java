/*
 * Wraps an ItemList whose Item resolves to this package's own type, since no Item is imported.
 */
package com.rallevik.ninelongbaby.bean;

import com.rallevik.ninelongbaby.activity.base.BaseEntity;

import java.util.List;

/**
 * 成长档案列表应答（KJ03001）
 */
public class GrowingUpListResponse extends BaseEntity {

	private static final long serialVersionUID = 1L;

	private List<Item> ItemList;

	public List<Item> getItemList() {
		return ItemList;
	}
}
