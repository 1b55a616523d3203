/*
 * Month-level attendance content that collects DayAttendancesBean entries. It uses the same
 * XStream alias, Attendances, as the Attendances class.
 */
package com.rallevik.ninelongbaby.bean;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.io.Serializable;
import java.util.List;

/**
 * Description: 当月考勤内容
 * 
 */
@XStreamAlias("Attendances")
public class AttendancesBean implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Implicit collection: repeated DayAttendances elements fill this list directly, and it is
	 * null when there are none.
	 */
	@XStreamImplicit(itemFieldName="DayAttendances")
	private List<DayAttendancesBean> DayAttendances;

	public List<DayAttendancesBean> getDayAttendances() {
		return DayAttendances;
	}

	public void setDayAttendances(List<DayAttendancesBean> dayAttendances) {
		DayAttendances = dayAttendances;
	}
}
