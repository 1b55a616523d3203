/*
 * Wraps an ItemList whose Item type comes from the base package, unlike the growth-record
 * responses.
 */
package com.rallevik.ninelongbaby.bean;

import com.rallevik.ninelongbaby.activity.base.BaseEntity;
import com.rallevik.ninelongbaby.base.Item;

import java.util.List;

/**
 * 点赞人列表应答（KJ020017）
 */
public class PraiseListResponse extends BaseEntity {

	private static final long serialVersionUID = 1L;

	private List<Item> ItemList;

	public List<Item> getItemList() {
		return ItemList;
	}
}
