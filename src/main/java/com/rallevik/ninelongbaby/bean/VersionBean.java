/*
 * Declares nothing beyond a serial version id on BaseEntity.
 */
package com.rallevik.ninelongbaby.bean;

import com.rallevik.ninelongbaby.activity.base.BaseEntity;

/**
 * 版本检查应答（KJ16001）
 */
public class VersionBean extends BaseEntity {

	private static final long serialVersionUID = 1L;

}
