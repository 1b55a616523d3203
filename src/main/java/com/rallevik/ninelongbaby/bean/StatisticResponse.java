/*
 * Response to a countdown-feedback call that carries nothing beyond a status code and description.
 */
package com.rallevik.ninelongbaby.bean;

import com.rallevik.ninelongbaby.activity.base.BaseEntity;

/**
 * 简讯倒计时反馈
 *
 */
public class StatisticResponse extends BaseEntity {

	private static final long serialVersionUID = 1L;
	
	private String RespCode;

	private String RespDesc;

	/**
	 * These overrides read and write the two fields declared in this class, so any value set
	 * through them lives here.
	 */
	@Override
	public String getRespCode() {
		return RespCode;
	}

	@Override
	public void setRespCode(String respCode) {
		RespCode = respCode;
	}

	@Override
	public String getRespDesc() {
		return RespDesc;
	}

	@Override
	public void setRespDesc(String respDesc) {
		RespDesc = respDesc;
	}

	
}
