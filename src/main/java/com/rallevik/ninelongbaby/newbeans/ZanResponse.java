/*
 * Adds no fields; the like reply is just what BaseEntity carries.
 */
package com.rallevik.ninelongbaby.newbeans;

import com.rallevik.ninelongbaby.activity.base.BaseEntity;

/**
 * 照片点赞应答（KJ05004）
 */
public class ZanResponse extends BaseEntity {

	private static final long serialVersionUID = 1L;

}
