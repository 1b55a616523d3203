/*
 * Read-only comment record bound to the Comment XML element; all three values, including the
 * timestamp, are kept as raw strings.
 */
package com.rallevik.ninelongbaby.bean;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;

/**
 * 资源评论
 */
@XStreamAlias("Comment")
public class Comment implements Serializable {

	private static final long serialVersionUID = 1L;

	private String UserName;// 评论人
	private String Content;// 评论内容
	private String CreateTime;// 评论时间

	public String getUserName() {
		return UserName;
	}

	public String getContent() {
		return Content;
	}

	public String getCreateTime() {
		return CreateTime;
	}

}
