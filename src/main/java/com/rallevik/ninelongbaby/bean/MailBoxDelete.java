/*
 * Adds nothing to BaseEntity, so one type can serve several operations.
 */
package com.rallevik.ninelongbaby.bean;

import com.rallevik.ninelongbaby.activity.base.BaseEntity;

/**
 * 删除应答（KJ10027/KJ10021/KJ020018）
 */
public class MailBoxDelete extends BaseEntity {

	private static final long serialVersionUID = 1L;

}
