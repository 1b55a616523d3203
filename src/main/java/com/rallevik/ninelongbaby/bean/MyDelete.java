/*
 * Has no fields of its own; only BaseEntity data is available.
 */
package com.rallevik.ninelongbaby.bean;

import com.rallevik.ninelongbaby.activity.base.BaseEntity;

/**
 * 取消收藏应答（CMS10004）
 */
public class MyDelete extends BaseEntity {

	private static final long serialVersionUID = 1L;

}
