/*
 * Holds two upload token strings, one for images and one for videos, each read through its own
 * getter.
 */
package com.rallevik.ninelongbaby.bean;

import com.rallevik.ninelongbaby.activity.base.BaseEntity;

/**
 * 七牛上传凭证应答（KJ16002）
 */
public class TokenResponse extends BaseEntity {

	private static final long serialVersionUID = 1L;

	private String ImageToken;
	private String VideoToken;

	public String getImageToken() {
		return ImageToken;
	}

	public String getVideoToken() {
		return VideoToken;
	}
}
