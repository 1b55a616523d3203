/*
 * A serializable album record with getters only. Every field is a string and nothing in the class
 * assigns one, so a field missing from whatever fills the object reads as null.
 */
package com.rallevik.ninelongbaby.newbeans;

import java.io.Serializable;

/**
 * 相册
 */
public class AlbumInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String AlbumId;
	private String Name;
	private String Content;
	private String CreateDate;
	private String PictureSize;
	private String ThreadBoundUrl;// 封面

	public String getAlbumId() {
		return AlbumId;
	}

	public String getName() {
		return Name;
	}

	public String getContent() {
		return Content;
	}

	public String getCreateDate() {
		return CreateDate;
	}

	public String getPictureSize() {
		return PictureSize;
	}

	public String getThreadBoundUrl() {
		return ThreadBoundUrl;
	}
}
