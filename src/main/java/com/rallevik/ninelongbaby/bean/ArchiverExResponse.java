/*
 * Adds no fields of its own; all response data sits in BaseEntity.
 */
package com.rallevik.ninelongbaby.bean;

import com.rallevik.ninelongbaby.activity.base.BaseEntity;

/**
 * 发布活动应答（KJ020005）
 */
public class ArchiverExResponse extends BaseEntity {

	private static final long serialVersionUID = 1L;

}
