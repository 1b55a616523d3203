/*
 * Wraps a PlateList of Plate entries, handed out directly through its getter.
 */
package com.rallevik.ninelongbaby.bean;

import com.rallevik.ninelongbaby.activity.base.BaseEntity;

import java.util.List;

/**
 * 成长档案板块应答（KJ03004）
 */
public class GetPlateResponse extends BaseEntity {

	private static final long serialVersionUID = 1L;

	private List<Plate> PlateList;

	public List<Plate> getPlateList() {
		return PlateList;
	}
}
