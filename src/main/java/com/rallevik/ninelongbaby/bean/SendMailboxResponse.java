/*
 * Defines no fields, so only BaseEntity data reaches callers.
 */
package com.rallevik.ninelongbaby.bean;

import com.rallevik.ninelongbaby.activity.base.BaseEntity;

/**
 * 园长信箱发送/回复应答（KJ10014/KJ10015）
 */
public class SendMailboxResponse extends BaseEntity {

	private static final long serialVersionUID = 1L;

}
