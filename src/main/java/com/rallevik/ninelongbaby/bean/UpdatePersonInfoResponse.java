/*
 * Adds no fields; only the shared BaseEntity data comes back.
 */
package com.rallevik.ninelongbaby.bean;

import com.rallevik.ninelongbaby.activity.base.BaseEntity;

/**
 * 修改宝宝资料应答（KJ10022）
 */
public class UpdatePersonInfoResponse extends BaseEntity {

	private static final long serialVersionUID = 1L;

}
