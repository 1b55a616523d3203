/*
 * Builds a fixed menu of six labelled items with drawable icons once, when the class loads. It
 * exposes the menu through index constants that pick out entries.
 */
package com.rallevik.ninelongbaby.beans;

import com.rallevik.ninelongbaby.R;

import java.util.ArrayList;
import java.util.List;

public class InfoMenuData {
	private static List<InfoMenuItem> menuList = new ArrayList<InfoMenuItem>();

	static {
		// The add order sets each item's index. SHI_PU through JI_HUA (0 to 5) must follow this
		// order.
		menuList.add(new InfoMenuItem("每周食谱", R.drawable.hint_foodmenu_icon));
		menuList.add(new InfoMenuItem("校园相册",
				R.drawable.hint_school_album_icon));
		menuList.add(new InfoMenuItem("通知公告", R.drawable.hint_notice_icon));
		menuList.add(new InfoMenuItem("入园离园",
				R.drawable.hint_school_inout_icon));
		menuList.add(new InfoMenuItem("家园联系册",
				R.drawable.hint_home_relation_icon));
		menuList.add(new InfoMenuItem("教学计划",
				R.drawable.hint_teaching_programme_icon));
	}

	public static int SHI_PU = 0;
	public static int XIANG_CE = 1;
	public static int TONG_ZHI = 2;
	public static int IN_OUT_SCHOOL = 3;
	public static int LIAN_XI = 4;
	public static int JI_HUA = 5;

	/**
	 * Returns the shared list itself, so flags set on its items are seen by every caller.
	 */
	public static List<InfoMenuItem> getMenuList() {
		return menuList;
	}

}
