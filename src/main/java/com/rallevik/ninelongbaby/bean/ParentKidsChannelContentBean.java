/*
 * Holds one page of channel content: total, page size, page count and current page as text, plus a
 * list of parentkidclub Content items, on top of BaseEntity.
 */
package com.rallevik.ninelongbaby.bean;

import com.rallevik.ninelongbaby.activity.base.BaseEntity;

import java.util.ArrayList;

/**
 * 获取该频道下的内容列表
 * */
public class ParentKidsChannelContentBean extends BaseEntity {

	private static final long serialVersionUID = 1L;
	private String Total;//总数
	/**
	 * PageSize, PageCount and CurrentPage are text; nothing here checks that CurrentPage lies
	 * within PageCount.
	 */
	private String PageSize;//每页最大记录数
	private String PageCount;//分页数目
	private String CurrentPage;//当前页面
	/**
	 * The fully qualified name fixes the element type to the parentkidclub Content class
	 * regardless of what else named Content is visible here.
	 */
	private ArrayList<com.rallevik.ninelongbaby.parentkidclub.Content> ContentList;
	
	
   public ArrayList<com.rallevik.ninelongbaby.parentkidclub.Content> getContentList() {
		return ContentList;
	}
	public String getCurrentPage() {
		return CurrentPage;
	}
	public String getPageCount() {
		return PageCount;
	}
	public String getPageSize() {
		return PageSize;
	}
	public String getTotal() {
		return Total;
	}
	public void setContentList(ArrayList<com.rallevik.ninelongbaby.parentkidclub.Content> contentList) {
		ContentList = contentList;
	}
	public void setCurrentPage(String currentPage) {
		CurrentPage = currentPage;
	}
	public void setPageCount(String pageCount) {
		PageCount = pageCount;
	}
	public void setPageSize(String pageSize) {
		PageSize = pageSize;
	}
	public void setTotal(String total) {
		Total = total;
	}
   
   
	
}
