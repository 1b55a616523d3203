/*
 * Response that adds a list of tags to the fields inherited from BaseEntity.
 */
package com.rallevik.ninelongbaby.bean;

import com.rallevik.ninelongbaby.activity.base.BaseEntity;

import java.util.ArrayList;

/**
 * 标签
 */
public class TagResponse extends BaseEntity {

	private static final long serialVersionUID = 1L;

	/**
	 * Package-private, so code in this package can read or replace the list directly without the
	 * accessors.
	 */
	ArrayList<Tag> TagList;

	public ArrayList<Tag> getTagList() {
		return TagList;
	}

	public void setTagList(ArrayList<Tag> tagList) {
		TagList = tagList;
	}

}
