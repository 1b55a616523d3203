/*
 * Adds two string values, VIPExpireDate and CandyNumber, to BaseEntity. Both stay null until set
 * and are returned exactly as stored, with no parsing of the date or the number.
 */
package com.rallevik.ninelongbaby.bean;

import com.rallevik.ninelongbaby.activity.base.BaseEntity;

public class CandyPayResp extends BaseEntity {
	private static final long serialVersionUID = 1L;
	private String VIPExpireDate;
	private String CandyNumber;

	public String getVIPExpireDate() {
		return VIPExpireDate;
	}

	public void setVIPExpireDate(String vIPExpireDate) {
		VIPExpireDate = vIPExpireDate;
	}

	public String getCandyNumber() {
		return CandyNumber;
	}

	public void setCandyNumber(String candyNumber) {
		CandyNumber = candyNumber;
	}
}
