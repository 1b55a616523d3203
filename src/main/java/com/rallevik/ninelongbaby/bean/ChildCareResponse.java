/*
 * Declares nothing beyond BaseEntity, so callers read only the shared response fields.
 */
package com.rallevik.ninelongbaby.bean;

import com.rallevik.ninelongbaby.activity.base.BaseEntity;

/**
 * 育儿信息应答（KJ07017）
 */
public class ChildCareResponse extends BaseEntity {

	private static final long serialVersionUID = 1L;

}
