/*
 * Adds one MaterialId string to the BaseEntity fields, read through its getter.
 */
package com.rallevik.ninelongbaby.bean;

import com.rallevik.ninelongbaby.activity.base.BaseEntity;

/**
 * 素材上传应答
 */
public class MaterialResponse extends BaseEntity {

	private static final long serialVersionUID = 1L;

	private String MaterialId;

	public String getMaterialId() {
		return MaterialId;
	}
}
