/*
 * Maps one row of the ChannelInfo table for the xUtils database layer. ChannelId is the primary
 * key and VisitsCount is stored as a string column.
 */
package com.rallevik.ninelongbaby.bean;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

/**
 * 频道访问次数统计
 * 
 */
@Table(name = "ChannelInfo")
public class ChannelInfoBean {
	
	@Id
	private String ChannelId;
	
	@Column(column = "VisitsCount")
	private String VisitsCount;

	public String getChannelId() {
		return ChannelId;
	}

	public void setChannelId(String channelId) {
		ChannelId = channelId;
	}

	public String getVisitsCount() {
		return VisitsCount;
	}

	public void setVisitsCount(String visitsCount) {
		VisitsCount = visitsCount;
	}

	@Override
	public String toString() {
		// Builds a readable line for logging. For example, ChannelId 12 with VisitsCount 3 gives
		// 频道ID:12;使用次数：3, and an unset field prints as null.
		return "频道ID:"+ChannelId+";使用次数："+VisitsCount;
	}
	
}
