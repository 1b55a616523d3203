/*
 * Holds one page of health care items: the total, page count, page size and current page as text,
 * plus an ArrayList of HealthCareInfo entries, all on top of BaseEntity.
 */
package com.rallevik.ninelongbaby.bean;

import com.rallevik.ninelongbaby.activity.base.BaseEntity;

import java.util.ArrayList;

/**
 * 保健护理讲座列表
 */
public class NurseryListBean extends BaseEntity {

	private static final long serialVersionUID = 2233826782771855064L;
	private String Total;
	private String PageCount;
	private String PageSize;
	private String CurrentPage;
	/**
	 * Declared as ArrayList, so setHealthCareList accepts only that type or a subclass, not any
	 * List.
	 */
	private ArrayList<HealthCareInfo> HealthCareList;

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

	public ArrayList<HealthCareInfo> getHealthCareList() {
		return HealthCareList;
	}

	public void setHealthCareList(ArrayList<HealthCareInfo> healthCareList) {
		HealthCareList = healthCareList;
	}

	@Override
	public String toString() {
		// Each list element is printed through HealthCareInfo's own toString, and a null list or
		// field prints as null.
		return "NurseryListBean [Total=" + Total + ", PageCount=" + PageCount
				+ ", PageSize=" + PageSize + ", CurrentPage=" + CurrentPage
				+ ", HealthCareList=" + HealthCareList + "]";
	}

}
