/*
 * Wraps only a channel id string and, unlike Channel, has no XStream alias.
 */
package com.rallevik.ninelongbaby.bean;

import java.io.Serializable;

/**
 * 频道信息
 */
public class ChannelInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String ChannelId;

	public String getChannelId() {
		return ChannelId;
	}
}
