/*
 * One album picture, an id and a URL, read-only, carrying the XStream alias PictureInfo.
 */
package com.rallevik.ninelongbaby.newbeans;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;

/**
 * 相册照片
 */
@XStreamAlias("PictureInfo")
public class PictureInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String PictureId;
	private String Url;

	public String getPictureId() {
		return PictureId;
	}

	public String getUrl() {
		return Url;
	}
}
