/*
 * Carries no data beyond BaseEntity; callers read only the shared fields.
 */
package com.rallevik.ninelongbaby.bean;

import com.rallevik.ninelongbaby.activity.base.BaseEntity;

/**
 * 点赞/收藏应答（CMS10004）
 */
public class PraiseOrCollectionResponse extends BaseEntity {

	private static final long serialVersionUID = 1L;

}
