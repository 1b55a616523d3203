/*
 * Wraps one Content value, whose type resolves to the Content type in this beans package.
 */
package com.rallevik.ninelongbaby.beans;

import com.rallevik.ninelongbaby.activity.base.BaseEntity;

/**
 * 资源详情应答（CMS10003）
 */
public class ParentsResourceDetail extends BaseEntity {

	private static final long serialVersionUID = 1L;

	private Content Content;

	public Content getContent() {
		return Content;
	}
}
