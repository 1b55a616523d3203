/*
 * Channel list response holding its own RespCode and RespDesc plus a list of Channel entries and
 * one ChannelInfo, on top of BaseEntity.
 */
package com.rallevik.ninelongbaby.bean;

import com.thoughtworks.xstream.annotations.XStreamImplicit;
import com.rallevik.ninelongbaby.activity.base.BaseEntity;

import java.util.ArrayList;

/**
 * 获取频道列表信息
 * */

public class ParentKidsChannelListBean extends BaseEntity {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Redeclares the response code beside BaseEntity's; since the accessors are overridden, calls
	 * through any reference, including a BaseEntity one, use this field.
	 */
	private String RespCode;
	
	private String RespDesc;
	
	/**
	 * With XStreamImplicit, each channelList element sits directly in the parent element with no
	 * wrapping list element and is added to this list.
	 */
	@XStreamImplicit(itemFieldName = "channelList")
	private ArrayList<Channel> channelList;
	
	private ChannelInfo channelInfo;
	
	@Override
	public String toString() {
		return "ParentKidsChannelListBean [RespCode=" + RespCode
				+ ", RespDesc=" + RespDesc + ", channelList=" + channelList
				+ ", channelInfo=" + channelInfo + "]";
	}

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

	public ArrayList<Channel> getChannelList() {
		return channelList;
	}

	public void setChannelList(ArrayList<Channel> channelList) {
		this.channelList = channelList;
	}

	public ChannelInfo getChannelInfo() {
		return channelInfo;
	}

	public void setChannelInfo(ChannelInfo channelInfo) {
		this.channelInfo = channelInfo;
	}
	
	
}
