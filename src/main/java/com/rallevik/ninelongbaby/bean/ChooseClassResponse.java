/*
 * Wraps a ClassList of ClassInfo entries; the list stays null when nothing fills it.
 */
package com.rallevik.ninelongbaby.bean;

import com.rallevik.ninelongbaby.activity.base.BaseEntity;

import java.util.List;

/**
 * 班级列表应答（KJ10005）
 */
public class ChooseClassResponse extends BaseEntity {

	private static final long serialVersionUID = 1L;

	private List<ClassInfo> ClassList;

	public List<ClassInfo> getClassList() {
		return ClassList;
	}
}
