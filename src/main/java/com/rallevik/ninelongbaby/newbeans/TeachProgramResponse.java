/*
 * Reply listing the dates that have a teaching plan, as DateInfo entries; getDateList returns that
 * list, or null.
 */
package com.rallevik.ninelongbaby.newbeans;

import com.rallevik.ninelongbaby.activity.base.BaseEntity;
import com.rallevik.ninelongbaby.bean.DateInfo;

import java.util.ArrayList;

/**
 * 有教学计划的日期应答（KJ07010）
 */
public class TeachProgramResponse extends BaseEntity {

	private static final long serialVersionUID = 1L;

	private ArrayList<DateInfo> DateList;

	public ArrayList<DateInfo> getDateList() {
		return DateList;
	}
}
