/*
 * Holds one paged response about an expert: a result code and description, paging counters, the
 * expert's own profile fields and a list of ExpertSpace entries. Each field is a plain String or
 * list that is set and read through its getter and setter, with no checks or conversion.
 */
package com.rallevik.ninelongbaby.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * With no serialVersionUID declared, Java computes one from the class shape, so adding or renaming
 * a field stops earlier serialized instances from being read back.
 */
@SuppressWarnings("serial")
public class ExpertSpaceResponse implements Serializable {
	private String RespCode;
	private String RespDesc;
	/**
	 * Total and the paging values are kept as text, so callers must parse them and handle null or
	 * non-numeric values themselves.
	 */
	private String Total;
	private String PageCount;
	private String PageSize;
	private String CurrentPage;
	private String ExpertId;
	private String ExpertName;
	private String ExpertDesc;
	private String GoodFiele;
	private String ImgUrl;
	private ArrayList<ExpertSpace> SpaceList;
	public String getRespCode() {
		return RespCode;
	}
	public void setRespCode(String respCode) {
		RespCode = respCode;
	}
	public String getRespDesc() {
		return RespDesc;
	}
	public void setRespDesc(String respDesc) {
		RespDesc = respDesc;
	}
	public String getTotal() {
		return Total;
	}
	public void setTotal(String total) {
		Total = total;
	}
	public String getPageCount() {
		return PageCount;
	}
	public void setPageCount(String pageCount) {
		PageCount = pageCount;
	}
	public String getPageSize() {
		return PageSize;
	}
	public void setPageSize(String pageSize) {
		PageSize = pageSize;
	}
	public String getCurrentPage() {
		return CurrentPage;
	}
	public void setCurrentPage(String currentPage) {
		CurrentPage = currentPage;
	}
	public String getExpertId() {
		return ExpertId;
	}
	public void setExpertId(String expertId) {
		ExpertId = expertId;
	}
	public String getExpertName() {
		return ExpertName;
	}
	public void setExpertName(String expertName) {
		ExpertName = expertName;
	}
	public String getExpertDesc() {
		return ExpertDesc;
	}
	public void setExpertDesc(String expertDesc) {
		ExpertDesc = expertDesc;
	}
	public String getGoodFiele() {
		return GoodFiele;
	}
	public void setGoodFiele(String goodFiele) {
		GoodFiele = goodFiele;
	}
	public String getImgUrl() {
		return ImgUrl;
	}
	public void setImgUrl(String imgUrl) {
		ImgUrl = imgUrl;
	}
	/**
	 * Returns the stored list itself, so changes the caller makes show up in this object; it stays
	 * null until setSpaceList is called.
	 */
	public ArrayList<ExpertSpace> getSpaceList() {
		return SpaceList;
	}
	public void setSpaceList(ArrayList<ExpertSpace> spaceList) {
		SpaceList = spaceList;
	}

	
}
