/*
 * Adds a course list to BaseEntity; the list is stored and returned as the same object and stays
 * null until setMenuList is called.
 */
package com.rallevik.ninelongbaby.bean;

import com.rallevik.ninelongbaby.activity.base.BaseEntity;

import java.util.List;

/**
 * 养护课堂-课程服务
 * 
 * */
public class MenuInfoBean extends BaseEntity{

	private List<MenuInfo> MenuList;

	public List<MenuInfo> getMenuList() {
		return MenuList;
	}

	public void setMenuList(List<MenuInfo> menuList) {
		MenuList = menuList;
	}
	
	
}
