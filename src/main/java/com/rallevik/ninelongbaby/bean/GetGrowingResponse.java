/*
 * Wraps an ItemList whose Item type comes from the beans package, not this bean package.
 */
package com.rallevik.ninelongbaby.bean;

import com.rallevik.ninelongbaby.activity.base.BaseEntity;
import com.rallevik.ninelongbaby.beans.Item;

import java.util.List;

/**
 * 成长档案板块内容应答（KJ03003）
 */
public class GetGrowingResponse extends BaseEntity {

	private static final long serialVersionUID = 1L;

	private List<Item> ItemList;

	public List<Item> getItemList() {
		return ItemList;
	}
}
