/*
 * One media item of a classshow entry, a URL and a type string, which ActivityDao writes to the
 * content table.
 */
package com.rallevik.ninelongbaby.excitingmoment;

public class Content {
	private String ContentUrl;

	public String getContentUrl() {
		return ContentUrl;
	}

	public void setContentUrl(String contentUrl) {
		ContentUrl = contentUrl;
	}

	public String getContentStype() {
		return ContentStype;
	}

	public void setContentStype(String contentStype) {
		ContentStype = contentStype;
	}

	private String ContentStype;
}
