/*
 * Reply listing the class group's members as GroupMember entries; getItemList returns null when
 * the reply carried no list.
 */
package com.rallevik.ninelongbaby.newbeans;

import com.rallevik.ninelongbaby.activity.base.BaseEntity;

import java.util.ArrayList;

/**
 * 班级群成员应答（KJ10025）
 */
public class GroupMemberResponse extends BaseEntity {

	private static final long serialVersionUID = 1L;

	private ArrayList<GroupMember> ItemList;

	public ArrayList<GroupMember> getItemList() {
		return ItemList;
	}
}
