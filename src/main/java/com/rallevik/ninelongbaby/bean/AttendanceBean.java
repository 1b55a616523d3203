/*
 * Serializable plain holder for one day's attendance, with day, timestamp, flag code and remark
 * all kept as strings. Unlike Attendances, which has the same fields, it carries no XStream
 * annotation.
 */
package com.rallevik.ninelongbaby.bean;

import java.io.Serializable;

public class AttendanceBean implements Serializable {
	private static final long serialVersionUID = 1L;

	// 第几天
	private String DataDay;

	// 出勤时间（时间戳）
	private String DataTime;

	// 状态1=正常0=早退1=迟到10=病假11=其它12=事假
	
	private String AttenceFlag;

	// 行业类型
	private String Remark;

	public String getDataDay() {
		return DataDay;
	}

	public void setDataDay(String dataDay) {
		DataDay = dataDay;
	}

	public String getDataTime() {
		return DataTime;
	}

	public void setDataTime(String dataTime) {
		DataTime = dataTime;
	}

	public String getAttenceFlag() {
		return AttenceFlag;
	}

	public void setAttenceFlag(String attenceFlag) {
		AttenceFlag = attenceFlag;
	}

	public String getRemark() {
		return Remark;
	}

	public void setRemark(String remark) {
		Remark = remark;
	}

}
