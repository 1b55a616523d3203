/*
 * Reply listing the child's teachers as Teacher entries; getTeacherList gives the stored list, or
 * null when absent.
 */
package com.rallevik.ninelongbaby.newbeans;

import com.rallevik.ninelongbaby.activity.base.BaseEntity;

import java.util.ArrayList;

/**
 * 宝宝的老师列表应答（KJ10023）
 */
public class TeacherResponse extends BaseEntity {

	private static final long serialVersionUID = 1L;

	private ArrayList<Teacher> TeacherList;

	public ArrayList<Teacher> getTeacherList() {
		return TeacherList;
	}
}
