/*
 * Reply wrapping one PictureDetail; the field shares its type's name, and the getter returns null
 * if absent.
 */
package com.rallevik.ninelongbaby.newbeans;

import com.rallevik.ninelongbaby.activity.base.BaseEntity;

/**
 * 照片详情应答（KJ05003）
 */
public class PhotoResponse extends BaseEntity {

	private static final long serialVersionUID = 1L;

	private PictureDetail PictureDetail;

	public PictureDetail getPictureDetail() {
		return PictureDetail;
	}
}
