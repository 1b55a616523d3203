/*
 * Adds no fields, so this reply carries only what BaseEntity defines.
 */
package com.rallevik.ninelongbaby.newbeans;

import com.rallevik.ninelongbaby.activity.base.BaseEntity;

/**
 * 发送消息登记应答（KJ150006）
 */
public class ImForSendResponse extends BaseEntity {

	private static final long serialVersionUID = 1L;

}
