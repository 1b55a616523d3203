/*
 * Describes one course entry with its name, type code, price, discount, discounted amount, candy
 * cost and a selection flag. Every value except the flag is text, so callers must parse prices or
 * costs before doing arithmetic on them.
 */
package com.rallevik.ninelongbaby.bean;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;

/**
 * Lets XStream map a MenuInfo element to this class once its annotations are processed.
 */
@XStreamAlias("MenuInfo")
public class MenuInfo implements Serializable{
	/**
	 * 养护课堂-课程服务的单独一门课的实体
	 */
	private static final long serialVersionUID = 1L;

	private String MenuName;//养护课堂-课程服务-课程名称
	private String MenuType;//养护课堂-课程服务-课程Type ,1-早教课  2-健康课 3-营养课 X-其他消费
	
	private String OriginalPrice;//原价
	private String OriginalRatio;//折扣
	private String OrderAmount;//折后价	
	private String CandyCost;//所需糖果
	/**
	 * A primitive boolean, so a new entry starts unselected (false) until setSelect is called.
	 */
	private boolean isSelect;//是否选
	
	

	/**
	 * Named isSelect and setSelect, so bean introspection sees a property called select rather
	 * than isSelect.
	 */
	public boolean isSelect() {
		return isSelect;
	}

	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}

	public String getMenuName() {
		return MenuName;
	}
    
	public void setMenuName(String menuName) {
		MenuName = menuName;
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

	public String getMenuType() {
		return MenuType;
	}

	public void setMenuType(String menuType) {
		MenuType = menuType;
	}

	public String getCandyCost() {
		return CandyCost;
	}

	public void setCandyCost(String candyCost) {
		CandyCost = candyCost;
	}
	
	
	
}
