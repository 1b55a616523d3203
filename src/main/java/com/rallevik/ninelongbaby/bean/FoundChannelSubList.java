/*
 * Carries a channel sub-list response: a result code and description, a list of Channel entries
 * and one ChannelInfo. It extends BaseEntity and overrides the response-code accessors so that
 * they read and write this class's own private fields.
 */
package com.rallevik.ninelongbaby.bean;

import com.rallevik.ninelongbaby.activity.base.BaseEntity;

import java.util.List;

/**
 * 
 * @Description: 发现子列表
 */
public class FoundChannelSubList extends BaseEntity {
	
	/**
	 * Fixed at 1, so serialized copies keep the same identifier even when fields are added or
	 * removed.
	 */
	private static final long serialVersionUID = 1L;
	private String RespCode;
	private String RespDesc;
	
	private List<Channel>  channelList;
	private ChannelInfo  channelInfo;
	

	/**
	 * Output begins with the label ParentKidsChannelListBean, not this class name, so log lines
	 * for this bean show that label.
	 */
	@Override
	public String toString() {
		return "ParentKidsChannelListBean [RespCode=" + RespCode + ", RespDesc="
				+ RespDesc + ", channelList=" + channelList + ", channelInfo="
				+ channelInfo + "]";
	}

	/**
	 * Overridden so the code is read from this class's own field, which only the matching setter
	 * below fills.
	 */
	@Override
	public String getRespCode() {
		return RespCode;
	}

	@Override
	public void setRespCode(String respCode) {
		RespCode = respCode;
	}

	@Override
	public String getRespDesc() {
		return RespDesc;
	}

	@Override
	public void setRespDesc(String respDesc) {
		RespDesc = respDesc;
	}

	public List<Channel> getChannelList() {
		return channelList;
	}

	public void setChannelList(List<Channel> channelList) {
		this.channelList = channelList;
	}

	public ChannelInfo getChannelInfo() {
		return channelInfo;
	}

	public void setChannelInfo(ChannelInfo channelInfo) {
		this.channelInfo = channelInfo;
	}

	
}
