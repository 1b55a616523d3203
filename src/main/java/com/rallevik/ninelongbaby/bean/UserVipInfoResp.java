/*
 * VIP status response: expiry date, VIP type, validity start, phone-binding state and the server's
 * current date, all as strings on top of BaseEntity.
 */
package com.rallevik.ninelongbaby.bean;

import com.rallevik.ninelongbaby.activity.base.BaseEntity;

/**
 * 获取用户vip信息反馈数据
 *
 */
public class UserVipInfoResp extends BaseEntity{

	private static final long serialVersionUID = 1L;
	
	private String ExpireDate;
	
	private String VipType;
	
	private String ViladStartDate;
	
	/**
	 * Stored as received. Any value other than 0 or 1 passes through unchecked.
	 */
	private String PhoneState;//0：已绑定手机 1：未绑定手机
	
	/**
	 * The dates are raw strings with no format fixed here, so any comparison between them has to
	 * parse them first.
	 */
	private String SysDate;

	public String getExpireDate() {
		return ExpireDate;
	}

	public void setExpireDate(String expireDate) {
		ExpireDate = expireDate;
	}

	public String getVipType() {
		return VipType;
	}

	public void setVipType(String vipType) {
		VipType = vipType;
	}

	public String getViladStartDate() {
		return ViladStartDate;
	}

	public void setViladStartDate(String viladStartDate) {
		ViladStartDate = viladStartDate;
	}

	public String getPhoneState() {
		return PhoneState;
	}

	public void setPhoneState(String phoneState) {
		PhoneState = phoneState;
	}

	public String getSysDate() {
		return SysDate;
	}

	public void setSysDate(String sysDate) {
		SysDate = sysDate;
	}

}
