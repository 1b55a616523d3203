/*
 * Attendance response that adds a single AttendancesBean, holding the month's day entries, to the
 * common fields from BaseEntity.
 */
package com.rallevik.ninelongbaby.bean;

import com.rallevik.ninelongbaby.activity.base.BaseEntity;

import java.io.Serializable;

/**
 * Description: 考勤
 * 
 */
public class AttendanceListResponse extends BaseEntity implements
		Serializable {

	private static final long serialVersionUID = 1L;
	private AttendancesBean Attendances;

	public AttendancesBean getAttendances() {
		return Attendances;
	}

	public void setAttendances(AttendancesBean attendances) {
		Attendances = attendances;
	}

	
}
