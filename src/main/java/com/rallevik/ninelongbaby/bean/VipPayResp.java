/*
 * Payment response that carries only the new VIP expiry date on top of BaseEntity.
 */
package com.rallevik.ninelongbaby.bean;

import com.rallevik.ninelongbaby.activity.base.BaseEntity;

import java.io.Serializable;

/**
 * vip支付反馈数据
 *
 */
public class VipPayResp extends BaseEntity implements Serializable{

	private static final long serialVersionUID = 1L;
	
	private String ExpireDate;

	public String getExpireDate() {
		return ExpireDate;
	}

	public void setExpireDate(String expireDate) {
		ExpireDate = expireDate;
	}

}
