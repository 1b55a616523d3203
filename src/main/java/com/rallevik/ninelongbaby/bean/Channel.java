/*
 * Channel record bound to the lowercase channel element; its id and name can be set in code, while
 * parent id and level are read-only.
 */
package com.rallevik.ninelongbaby.bean;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;

/**
 * 频道
 */
@XStreamAlias("channel")
public class Channel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String ChannelId;
	private String ChannelName;
	/**
	 * ChannelPid and ChannelLevel have no setters, so they stay null unless filled reflectively.
	 */
	private String ChannelPid;
	private String ChannelLevel;

	public String getChannelId() {
		return ChannelId;
	}

	public void setChannelId(String channelId) {
		ChannelId = channelId;
	}

	public String getChannelName() {
		return ChannelName;
	}

	public void setChannelName(String channelName) {
		ChannelName = channelName;
	}

	public String getChannelPid() {
		return ChannelPid;
	}

	public String getChannelLevel() {
		return ChannelLevel;
	}
}
