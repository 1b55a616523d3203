/*
 * Reply carrying the staff list as Operator2 entries; the getter returns the stored list, or null.
 */
package com.rallevik.ninelongbaby.newbeans;

import com.rallevik.ninelongbaby.activity.base.BaseEntity;

import java.util.List;

/**
 * 园所人员列表应答（KJ10011）
 */
public class OperatorResponse2 extends BaseEntity {

	private static final long serialVersionUID = 1L;

	private List<Operator2> OperatorList;

	public List<Operator2> getOperatorList() {
		return OperatorList;
	}
}
