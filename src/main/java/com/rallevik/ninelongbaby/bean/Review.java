/*
 * Read-only review record bound to the Review element, linked to an activity by id and carrying a
 * nested Material object.
 */
package com.rallevik.ninelongbaby.bean;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;

/**
 * 评论
 */
@XStreamAlias("Review")
public class Review implements Serializable {

	private static final long serialVersionUID = 1L;

	private String ReviewId;
	private String ActivityId;
	private String Name;
	private String Picture;
	private String Content;
	private String CreateDate;
	/**
	 * The nested Material stays null when nothing fills it, so check it before dereferencing.
	 */
	private Material Material;

	public String getReviewId() {
		return ReviewId;
	}

	public String getActivityId() {
		return ActivityId;
	}

	public String getName() {
		return Name;
	}

	public String getPicture() {
		return Picture;
	}

	public String getContent() {
		return Content;
	}

	public String getCreateDate() {
		return CreateDate;
	}

	public Material getMaterial() {
		return Material;
	}
}
