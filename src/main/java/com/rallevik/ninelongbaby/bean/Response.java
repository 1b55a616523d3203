/*
 * Declares no fields; it only gives BaseEntity a concrete type.
 */
package com.rallevik.ninelongbaby.bean;

import com.rallevik.ninelongbaby.activity.base.BaseEntity;

/**
 * 通用应答，只有 RspCode/RspInfo
 */
public class Response extends BaseEntity {

	private static final long serialVersionUID = 1L;

}
