/*
 * Wraps an ExpertList of Expert entries; the getter hands out the stored list itself.
 */
package com.rallevik.ninelongbaby.bean;

import com.rallevik.ninelongbaby.activity.base.BaseEntity;

import java.util.List;

/**
 * 专家列表应答（CMS10016）
 */
public class ExpertsResponse extends BaseEntity {

	private static final long serialVersionUID = 1L;

	private List<Expert> ExpertList;

	public List<Expert> getExpertList() {
		return ExpertList;
	}
}
