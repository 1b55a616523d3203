/*
 * Holds one activity schedule entry as XStream maps it from a ProgramItem XML element. It keeps
 * the item name and content, the AmPm value, the begin and end times, the execution date and an
 * id. All of these are strings with plain accessors.
 */
package com.rallevik.ninelongbaby.newbeans;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.rallevik.ninelongbaby.activity.base.BaseEntity;

/**
 * 活动日程项目
 */
@XStreamAlias("ProgramItem")
public class ProgramItem extends BaseEntity{
	
	private String ItemName;
	private String ItemContent;
	private String AmPm;
	private String BeginTime;
	/**
	 * Times and the date are unparsed text, so sorting or comparing entries by time needs parsing
	 * by the caller.
	 */
	private String EndTime;
	private String ExecuteDate;
	private String Id;
	public String getItemName() {
		return ItemName;
	}
	public String getItemContent() {
		return ItemContent;
	}
	public String getAmPm() {
		return AmPm;
	}
	public String getBeginTime() {
		return BeginTime;
	}
	public String getEndTime() {
		return EndTime;
	}
	public String getExecuteDate() {
		return ExecuteDate;
	}
	public String getId() {
		return Id;
	}
	public void setItemName(String itemName) {
		ItemName = itemName;
	}
	public void setItemContent(String itemContent) {
		ItemContent = itemContent;
	}
	public void setAmPm(String amPm) {
		AmPm = amPm;
	}
	public void setBeginTime(String beginTime) {
		BeginTime = beginTime;
	}
	public void setEndTime(String endTime) {
		EndTime = endTime;
	}
	public void setExecuteDate(String executeDate) {
		ExecuteDate = executeDate;
	}
	public void setId(String id) {
		Id = id;
	}
	
	
}
