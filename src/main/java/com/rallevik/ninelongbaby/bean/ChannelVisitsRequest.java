/*
 * Maps the ChannelVisits table for the xUtils database layer and holds the fields of one channel
 * upload record. Report is not stored as a column of its own. Its @Finder annotation links it to
 * ChannelInfoBean rows through the ChannelInfoId and id columns, so that list is looked up rather
 * than written inline.
 */
package com.rallevik.ninelongbaby.bean;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Finder;
import com.lidroid.xutils.db.annotation.Table;

import java.util.List;

/**
 * 频道上传数据model
 * 
 */
@Table(name = "ChannelVisits")
public class ChannelVisitsRequest {
	
	@Column(column = "PersonId")
	private String AppType;
	
	@Column(column = "OrgId")
	private String OrgId;
	
	@Column(column = "PersonId")
	private String PersonId;
	
	/**
	 * Kept as plain text, so no date format is enforced here. Any ordering or parsing depends on
	 * what the caller puts in.
	 */
	@Column(column = "LogDateTime")
	private String LogDateTime;
	
	@Column(column = "Type")
	private String Type;
	
	/**
	 * Returned as the same list reference that was set, so a null Report stays null until
	 * setReport runs.
	 */
	@Finder(targetColumn="ChannelInfoId",valueColumn="id")
	private List<ChannelInfoBean> Report;

	public String getAppType() {
		return AppType;
	}

	public void setAppType(String appType) {
		AppType = appType;
	}

	public String getOrgId() {
		return OrgId;
	}

	public void setOrgId(String orgId) {
		OrgId = orgId;
	}

	public String getPersonId() {
		return PersonId;
	}

	public void setPersonId(String personId) {
		PersonId = personId;
	}

	public String getLogDateTime() {
		return LogDateTime;
	}

	public void setLogDateTime(String logDateTime) {
		LogDateTime = logDateTime;
	}

	public String getType() {
		return Type;
	}

	public void setType(String type) {
		Type = type;
	}

	public List<ChannelInfoBean> getReport() {
		return Report;
	}

	public void setReport(List<ChannelInfoBean> report) {
		Report = report;
	}

}
