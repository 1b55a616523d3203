/*
 * XStream-mapped attendance entry for one day, with its id, day, time, flag code and remark as
 * strings. It does not implement Serializable, unlike its sibling beans.
 */
package com.rallevik.ninelongbaby.bean;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * Description: Information of Attach Date
 * 
 */
@XStreamAlias("Attendances")
public class Attendances {
	private String DataDay;
	private String Id;
	private String DataTime;
	private String AttenceFlag;
	private String Remark;
	
	@Override
	public String toString() {
		// Omits Id and labels the time as "Datatime".
		return "Attendances [DataDay=" + DataDay + ", Datatime="
				+ DataTime + ", AttenceFlag=" + AttenceFlag + ", Remark="
				+ Remark + "]";
	}

	public String getDataDay() {
		return DataDay;
	}

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public void setDataDay(String dataDay) {
		DataDay = dataDay;
	}

	public String getDataTime() {
		return DataTime;
	}

	/**
	 * The setter is spelled setDatatime with a lower-case t, so callers and any property-based
	 * mapping must use that name.
	 */
	public void setDatatime(String datatime) {
		DataTime = datatime;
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
