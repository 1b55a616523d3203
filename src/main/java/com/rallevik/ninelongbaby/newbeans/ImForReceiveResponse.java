/*
 * Adds nothing to BaseEntity; this reply holds only what BaseEntity defines.
 */
package com.rallevik.ninelongbaby.newbeans;

import com.rallevik.ninelongbaby.activity.base.BaseEntity;

/**
 * 收到消息登记应答（KJ150007）
 */
public class ImForReceiveResponse extends BaseEntity {

	private static final long serialVersionUID = 1L;

}
