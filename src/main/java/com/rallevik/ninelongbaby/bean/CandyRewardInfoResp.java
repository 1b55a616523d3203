/*
 * Adds an ActivityId string and ResList, a list of CandyRewardUser entries, to BaseEntity. The
 * getters return the stored references, so changes made to the returned list show up in this
 * object.
 */
package com.rallevik.ninelongbaby.bean;

import com.rallevik.ninelongbaby.activity.base.BaseEntity;

import java.util.List;

public class CandyRewardInfoResp extends BaseEntity {
	private static final long serialVersionUID = 1L;
	private String ActivityId;
	
	
	private List<CandyRewardUser> ResList;

	public List<CandyRewardUser> getResList() {
		return ResList;
	}

	public void setResList(List<CandyRewardUser> resList) {
		ResList = resList;
	}

	public String getActivityId() {
		return ActivityId;
	}

	public void setActivityId(String activityId) {
		ActivityId = activityId;
	}
	
}
