/*
 * Read-only reply record bound to the Reply element; IsExpert is a string flag, and the reply time
 * is kept as raw text with no parsing.
 */
package com.rallevik.ninelongbaby.bean;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;

/**
 * 问题回复
 */
@XStreamAlias("Reply")
public class Reply implements Serializable {

	private static final long serialVersionUID = 1L;

	private String IsExpert;
	private String ReplyContent;
	private String ReplyName;
	private String ReplyTime;

	public String getIsExpert() {
		return IsExpert;
	}

	public String getReplyContent() {
		return ReplyContent;
	}

	public String getReplyName() {
		return ReplyName;
	}

	public String getReplyTime() {
		return ReplyTime;
	}
}
