/*
 * Wraps an ArrayList of ContentQues entries; the getter returns the stored list by reference.
 */
package com.rallevik.ninelongbaby.bean;

import com.rallevik.ninelongbaby.activity.base.BaseEntity;

import java.util.ArrayList;

/**
 * 我的收藏应答（CMS10020）
 */
public class MyFavoritebean extends BaseEntity {

	private static final long serialVersionUID = 1L;

	private ArrayList<ContentQues> ContentList;

	public ArrayList<ContentQues> getContentList() {
		return ContentList;
	}
}
