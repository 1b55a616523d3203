/*
 * Has no fields of its own and exists only as a distinct BaseEntity response type.
 */
package com.rallevik.ninelongbaby.bean;

import com.rallevik.ninelongbaby.activity.base.BaseEntity;

/**
 * 家园联系回复应答（KJ12109）
 */
public class ContactListBackHomeResponse extends BaseEntity {

	private static final long serialVersionUID = 1L;

}
