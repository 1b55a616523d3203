/*
 * Adds four candy count values to BaseEntity, all kept as strings. Nothing here converts or checks
 * them, so a caller that needs arithmetic must parse each value and handle null or non-numeric
 * text itself.
 */
package com.rallevik.ninelongbaby.bean;

import com.rallevik.ninelongbaby.activity.base.BaseEntity;

public class CandyUserInfo extends BaseEntity {
	private static final long serialVersionUID = 1L;
	private String TodayCandy;
	private String TotalCandy;
	private String CandyNum;
	/**
	 * Spelled with a lowercase s. The accessors are getTotalsent/setTotalsent, and any mapping by
	 * field name uses this exact spelling.
	 */
	private String Totalsent;

	public String getCandyNum() {
		return CandyNum;
	}

	public void setCandyNum(String candyNum) {
		CandyNum = candyNum;
	}

	public String getTodayCandy() {
		return TodayCandy;
	}

	public void setTodayCandy(String todayCandy) {
		TodayCandy = todayCandy;
	}

	public String getTotalCandy() {
		return TotalCandy;
	}

	public void setTotalCandy(String totalCandy) {
		TotalCandy = totalCandy;
	}

	public String getTotalsent() {
		return Totalsent;
	}

	public void setTotalsent(String totalsent) {
		Totalsent = totalsent;
	}

}
