/*
 * Reply holding the album's pictures as PictureInfo entries; the getter returns the stored list
 * itself, or null when none was filled.
 */
package com.rallevik.ninelongbaby.newbeans;

import com.rallevik.ninelongbaby.activity.base.BaseEntity;

import java.util.ArrayList;

/**
 * 相册照片列表应答（KJ05002）
 */
public class AlbumListResponse extends BaseEntity {

	private static final long serialVersionUID = 1L;

	private ArrayList<PictureInfo> PictureInfoList;

	public ArrayList<PictureInfo> getPictureInfoList() {
		return PictureInfoList;
	}
}
