/*
 * Response that wraps the list of UnReader entries, one per module, on top of BaseEntity.
 */
package com.rallevik.ninelongbaby.bean;

import com.rallevik.ninelongbaby.activity.base.BaseEntity;

import java.util.ArrayList;

public class UnReaderNewsResponse extends BaseEntity {

	private static final long serialVersionUID = 1L;

	/**
	 * The field name equals the UnReader alias, so the list and its elements share the element
	 * name LatestInfoList.
	 */
	private ArrayList<UnReader> LatestInfoList;

	public ArrayList<UnReader> getLatestInfoList() {
		return LatestInfoList;
	}

	public void setLatestInfoList(ArrayList<UnReader> latestInfoList) {
		LatestInfoList = latestInfoList;
	}

}
