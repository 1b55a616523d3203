/*
 * Reply carrying the notice list as Item entries; the getter hands back the stored list, or null
 * if absent.
 */
package com.rallevik.ninelongbaby.newbeans;

import com.rallevik.ninelongbaby.activity.base.BaseEntity;

import java.util.ArrayList;

/**
 * 通知列表应答（KJ06001）
 */
public class ItemResponse extends BaseEntity {

	private static final long serialVersionUID = 1L;

	private ArrayList<Item> Items;

	public ArrayList<Item> getItems() {
		return Items;
	}
}
