/*
 * Adds OrderList to BaseEntity: a list of OrderInfo entries that XStream fills from the element
 * named by the alias. The field is public, so callers can read or replace it directly as well as
 * through the accessors.
 */
package com.rallevik.ninelongbaby.bean;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.rallevik.ninelongbaby.activity.base.BaseEntity;

import java.util.List;

/**
 * 消费记录
 * 
 */
public class ConsumeRecordInfo extends BaseEntity {
	private static final long serialVersionUID = 1L;
	@XStreamAlias("OrderList")
	public List<OrderInfo> OrderList;

	public List<OrderInfo> getOrderList() {
		return OrderList;
	}

	public void setOrderList(List<OrderInfo> orderList) {
		OrderList = orderList;
	}

}
