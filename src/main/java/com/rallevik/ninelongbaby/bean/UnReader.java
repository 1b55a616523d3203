/*
 * One entry of the latest-item list: a module id with the id and timestamp of that module's most
 * recent item.
 */
package com.rallevik.ninelongbaby.bean;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;

/**
 * The alias makes each XML element named LatestInfoList map to this class, matching the list field
 * of the same name in UnReaderNewsResponse.
 */
@XStreamAlias("LatestInfoList")
public class UnReader implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	private String ModuleID;

	private String LatestItemID;

	/**
	 * The timestamp stays a string. Comparing two of them as text gives the right order only if
	 * the server sends a fixed-width format.
	 */
	private String LatestItemTimeStamp;

	public String getModuleID() {
		return ModuleID;
	}

	public void setModuleID(String moduleID) {
		ModuleID = moduleID;
	}

	public String getLatestItemID() {
		return LatestItemID;
	}

	public void setLatestItemID(String latestItemID) {
		LatestItemID = latestItemID;
	}

	public String getLatestItemTimeStamp() {
		return LatestItemTimeStamp;
	}

	public void setLatestItemTimeStamp(String latestItemTimeStamp) {
		LatestItemTimeStamp = latestItemTimeStamp;
	}
}
