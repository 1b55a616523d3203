/*
 * Describes one order as eleven text fields: name, type, original price, discount, amount, payment
 * type and time, id, flag, action time and candy count. Each getter and setter stores and returns
 * the value unchanged. Prices, times and counts stay strings, so any parsing, arithmetic or date
 * handling falls to the code that reads them.
 */
package com.rallevik.ninelongbaby.bean;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;

/**
 * Lets XStream map an OrderInfo element to this class once its annotations are processed.
 */
@XStreamAlias("OrderInfo")
public class OrderInfo implements Serializable{
	/**
	 * 订单信息
	 */
	private static final long serialVersionUID = 1L;
	private String OrderName;
	private String OrderType;
	/**
	 * These three price fields share names with those in MenuInfo, but nothing here copies or
	 * checks values between the two classes.
	 */
	private String OriginalPrice;
	private String OriginalRatio;
	private String OrderAmount;
	private String PayType;
	private String PayTime;
	private String OrderId;
	private String OrderFlag;
	private String ActionTime;
	private String CandyCount;
	public String getOrderName() {
		return OrderName;
	}
	public void setOrderName(String orderName) {
		OrderName = orderName;
	}
	public String getOrderType() {
		return OrderType;
	}
	public void setOrderType(String orderType) {
		OrderType = orderType;
	}
	public String getOriginalPrice() {
		return OriginalPrice;
	}
	public void setOriginalPrice(String originalPrice) {
		OriginalPrice = originalPrice;
	}
	public String getOriginalRatio() {
		return OriginalRatio;
	}
	public void setOriginalRatio(String originalRatio) {
		OriginalRatio = originalRatio;
	}
	public String getOrderAmount() {
		return OrderAmount;
	}
	public void setOrderAmount(String orderAmount) {
		OrderAmount = orderAmount;
	}
	public String getPayType() {
		return PayType;
	}
	public void setPayType(String payType) {
		PayType = payType;
	}
	public String getPayTime() {
		return PayTime;
	}
	public void setPayTime(String payTime) {
		PayTime = payTime;
	}
	public String getOrderId() {
		return OrderId;
	}
	public void setOrderId(String orderId) {
		OrderId = orderId;
	}
	public String getOrderFlag() {
		return OrderFlag;
	}
	public void setOrderFlag(String orderFlag) {
		OrderFlag = orderFlag;
	}
	public String getActionTime() {
		return ActionTime;
	}
	public void setActionTime(String actionTime) {
		ActionTime = actionTime;
	}
	public String getCandyCount() {
		return CandyCount;
	}
	public void setCandyCount(String candyCount) {
		CandyCount = candyCount;
	}
	
	
	

	
}
