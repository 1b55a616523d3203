/*
 * Holds one recharge menu entry read from XML. The @XStreamAlias maps the MenuInfo element onto
 * this class, and each capitalized field keeps the element name it is filled from. Prices, ratios
 * and amounts are all kept as strings, so callers must parse them themselves. The isSelect flag is
 * a separate boolean that starts false.
 */
package com.rallevik.ninelongbaby.bean;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("MenuInfo")
public class CandyMenuRecharge {
	private static final long serialVersionUID = 1L;
	private String MenuId;
	private String ItemNumber;
	private String MenuName;
	private String OriginalPrice;
	private String OriginalRatio;
	private String OrderAmount;// 获得多少话费或者分
	
	
	/**
	 * Starts false until setSelect is called. The accessors follow the JavaBeans boolean naming,
	 * so the pair is isSelect/setSelect rather than getIsSelect.
	 */
	private boolean isSelect;
	
	public String getMenuId() {
		return MenuId;
	}
	public void setMenuId(String menuId) {
		MenuId = menuId;
	}
	public String getItemNumber() {
		return ItemNumber;
	}
	public void setItemNumber(String itemNumber) {
		ItemNumber = itemNumber;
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
	public boolean isSelect() {
		return isSelect;
	}
	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}
	
	
}
