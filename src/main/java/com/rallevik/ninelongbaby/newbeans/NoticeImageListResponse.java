/*
 * Reply carrying a notice's images as Files entries; getFilesList returns the stored list, or null
 * when absent.
 */
package com.rallevik.ninelongbaby.newbeans;

import com.rallevik.ninelongbaby.activity.base.BaseEntity;

import java.util.ArrayList;

/**
 * 通知图片列表应答（KJ06006）
 */
public class NoticeImageListResponse extends BaseEntity {

	private static final long serialVersionUID = 1L;

	private ArrayList<Files> FilesList;

	public ArrayList<Files> getFilesList() {
		return FilesList;
	}
}
