/*
 * Wraps a single Person record; the getter returns null until the field is filled.
 */
package com.rallevik.ninelongbaby.bean;

import com.rallevik.ninelongbaby.activity.base.BaseEntity;

/**
 * 个人信息应答（KJ10001）
 */
public class GetPersonResponse extends BaseEntity {

	private static final long serialVersionUID = 1L;

	private Person Person;

	public Person getPerson() {
		return Person;
	}
}
