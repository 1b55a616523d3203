/*
 * Empty BaseEntity subclass; only the shared response fields exist.
 */
package com.rallevik.ninelongbaby.bean;

import com.rallevik.ninelongbaby.activity.base.BaseEntity;

/**
 * 修改密码应答（KJ10010）
 */
public class PsdChangeBean extends BaseEntity {

	private static final long serialVersionUID = 1L;

}
