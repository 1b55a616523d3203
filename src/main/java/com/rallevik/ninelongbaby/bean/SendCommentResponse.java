/*
 * Adds nothing to BaseEntity beyond a serial version id.
 */
package com.rallevik.ninelongbaby.bean;

import com.rallevik.ninelongbaby.activity.base.BaseEntity;

/**
 * 发表评论应答（CMS10005）
 */
public class SendCommentResponse extends BaseEntity {

	private static final long serialVersionUID = 1L;

}
