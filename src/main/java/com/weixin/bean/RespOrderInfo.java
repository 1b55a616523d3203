/*
 * Carries the order ID and notify URL from an order answer; both are exposed through getters only,
 * with no setters declared.
 */
package com.weixin.bean;

import com.rallevik.ninelongbaby.activity.base.BaseEntity;

/**
 * 下单应答（TG10002/ZF10003）
 */
public class RespOrderInfo extends BaseEntity {

	private static final long serialVersionUID = 1L;

	private String OrderId;
	private String NotifyUrl;

	public String getOrderId() {
		return OrderId;
	}

	public String getNotifyUrl() {
		return NotifyUrl;
	}
}
