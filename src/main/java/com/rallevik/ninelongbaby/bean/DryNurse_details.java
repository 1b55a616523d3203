/*
 * Maps the Response element of the health detail reply through XStream. It holds a response code,
 * response info, one HealthCareInfo2 object and two lists. The HealthCareInfo field is aliased to
 * its element name but typed HealthCareInfo2, so the parser builds a HealthCareInfo2 from that
 * element. The getters return null for any part the parser leaves unset.
 */
package com.rallevik.ninelongbaby.bean;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.ArrayList;

/**  服务器节点为Response，用xstream解析时需要注解@XStreamAlias("Response")
 * @ClassName: DryNurse_details
 * @Description: 对应宝宝健康详情接口返回的 Response 节点
 * 此节点下有 HealthCareInfo ，DetailHealthCareList ，HealthCareFileList 三个节点
 *
 */

@XStreamAlias("Response")
public class DryNurse_details {

	private String RspCode;
	private String RspInfo;
	@XStreamAlias("HealthCareInfo")
	private HealthCareInfo2 HealthCareInfo;
	/**
	 * Public, so it can be read or replaced directly as well as through the getter and setter.
	 */
	public ArrayList<DetailHealthCareInfo> DetailHealthCareList;
	private ArrayList<HealthCareFileInfo>  HealthCareFileList;

	public String getRspCode() {
		return RspCode;
	}

	public void setRspCode(String rspCode) {
		RspCode = rspCode;
	}

	public String getRspInfo() {
		return RspInfo;
	}

	public void setRspInfo(String rspInfo) {
		RspInfo = rspInfo;
	}

	public HealthCareInfo2 getHealthCareInfo() {
		return HealthCareInfo;
	}

	public void setHealthCareInfo(HealthCareInfo2 HealthCareInfo) {
		this.HealthCareInfo = HealthCareInfo;
	}

	public ArrayList<DetailHealthCareInfo> getDetailHealthCareList() {
		return DetailHealthCareList;
	}

	public void setDetailHealthCareList(ArrayList<DetailHealthCareInfo> detailHealthCareList) {
		DetailHealthCareList = detailHealthCareList;
	}

	public ArrayList<HealthCareFileInfo> getHealthCareFileList() {
		return HealthCareFileList;
	}

	public void setHealthCareFileList(ArrayList<HealthCareFileInfo> healthCareFileList) {
		HealthCareFileList = healthCareFileList;
	}

	/**
	 * Concatenates the code, the info, the nested object and both lists, so each nested toString
	 * is called in turn. A part that is null prints as null.
	 */
	@Override
	public String toString() {
		return "DryNurse_details [RspCode=" + RspCode + ", RspInfo="
				+ RspInfo + ", healthCareInfo=" + HealthCareInfo
				+ ", DetailHealthCareList=" + DetailHealthCareList
				+ ", HealthCareFileList=" + HealthCareFileList + "]";
	}





}
