/*
 * Holds a list of CandyConsume records plus a Total that is kept as a string, not a number.
 */
package com.rallevik.ninelongbaby.bean;

import com.rallevik.ninelongbaby.activity.base.BaseEntity;

import java.util.List;

/**
 * 糖果记录应答（TG10013）
 */
public class CandyRecordResp extends BaseEntity {

	private static final long serialVersionUID = 1L;

	private List<CandyConsume> RspList;
	private String Total;

	public List<CandyConsume> getRspList() {
		return RspList;
	}

	public String getTotal() {
		return Total;
	}
}
