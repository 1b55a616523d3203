/*
 * Has no payload beyond BaseEntity; the class declares only a serial id.
 */
package com.rallevik.ninelongbaby.bean;

import com.rallevik.ninelongbaby.activity.base.BaseEntity;

/**
 * 标记已读应答（KJ16006）
 */
public class ReadResponse extends BaseEntity {

	private static final long serialVersionUID = 1L;

}
