/*
 * Carries only what BaseEntity defines; this subclass adds no fields.
 */
package com.rallevik.ninelongbaby.bean;

import com.rallevik.ninelongbaby.activity.base.BaseEntity;

/**
 * 频道最新图片应答（CMS10023）
 */
public class ContentResponse extends BaseEntity {

	private static final long serialVersionUID = 1L;

}
