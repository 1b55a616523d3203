/*
 * Wraps an ActivityList of Activity entries; the getter returns the stored list, not a copy.
 */
package com.rallevik.ninelongbaby.bean;

import com.rallevik.ninelongbaby.activity.base.BaseEntity;

import java.util.List;

/**
 * 班级活动列表应答（KJ020007/KJ020020/KJ020024）
 */
public class GetClassActivityResponse extends BaseEntity {

	private static final long serialVersionUID = 1L;

	private List<Activity> ActivityList;

	public List<Activity> getActivityList() {
		return ActivityList;
	}
}
