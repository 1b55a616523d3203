/*
 * Reply carrying one day's teaching plan as ProgramItem entries; the getter returns that list, or
 * null if absent.
 */
package com.rallevik.ninelongbaby.newbeans;

import com.rallevik.ninelongbaby.activity.base.BaseEntity;

import java.util.List;

/**
 * 某日教学计划应答（KJ07011）
 */
public class ProgramItemResponse extends BaseEntity {

	private static final long serialVersionUID = 1L;

	private List<ProgramItem> ProgramItemList;

	public List<ProgramItem> getProgramItemList() {
		return ProgramItemList;
	}
}
