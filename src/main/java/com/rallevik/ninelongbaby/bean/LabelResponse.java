/*
 * Wraps a LabelList of this package's Label type, each holding an id and a name.
 */
package com.rallevik.ninelongbaby.bean;

import com.rallevik.ninelongbaby.activity.base.BaseEntity;

import java.util.List;

/**
 * 标签列表应答（CMS10007）
 */
public class LabelResponse extends BaseEntity {

	private static final long serialVersionUID = 1L;

	private List<Label> LabelList;

	public List<Label> getLabelList() {
		return LabelList;
	}
}
