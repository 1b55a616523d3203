/*
 * A photo's name and its like count, both kept as strings, so callers convert the count
 * themselves.
 */
package com.rallevik.ninelongbaby.newbeans;

import java.io.Serializable;

/**
 * 照片详情
 */
public class PictureDetail implements Serializable {

	private static final long serialVersionUID = 1L;

	private String Name;
	private String ClickLikeTimes;

	public String getName() {
		return Name;
	}

	public String getClickLikeTimes() {
		return ClickLikeTimes;
	}
}
