/*
 * Adds MenuList, a list of CandyMenuRecharge entries, to whatever BaseEntity holds. getMenuList
 * returns null until setMenuList or a parser fills it.
 */
package com.rallevik.ninelongbaby.bean;

import com.rallevik.ninelongbaby.activity.base.BaseEntity;

import java.util.List;

public class CandyMenuRechargeResp extends BaseEntity {
	private static final long serialVersionUID = 1L;
	private List<CandyMenuRecharge> MenuList;

	public List<CandyMenuRecharge> getMenuList() {
		return MenuList;
	}

	public void setMenuList(List<CandyMenuRecharge> menuList) {
		MenuList = menuList;
	}

}
