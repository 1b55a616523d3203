/*
 * Maps the DayAttendances element through XStream. @XStreamImplicit turns each Attendance child
 * directly into an AttendanceBean in the list, with no wrapping list element between them.
 */
package com.rallevik.ninelongbaby.bean;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.io.Serializable;
import java.util.List;

/**
 * 每天签到
 * 
 */
@XStreamAlias("DayAttendances")
public class DayAttendancesBean implements Serializable {
	private static final long serialVersionUID = 1L;
	@XStreamImplicit(itemFieldName = "Attendance")
	private List<AttendanceBean> Attendance;
	
	

	/**
	 * Returns the stored list reference itself. If no Attendance children were filled in, the
	 * result depends on what the parser or caller set, and it may be null.
	 */
	public List<AttendanceBean> getAttendance() {
		return Attendance;
	}

	public void setAttendance(List<AttendanceBean> attendance) {
		Attendance = attendance;
	}

}
