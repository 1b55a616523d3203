/*
 * Carries one page of mail: a list of Mail entries plus the page count, total, page size and
 * current page, all as Strings. It extends BaseEntity and adds only these paging members and the
 * list.
 */
package com.rallevik.ninelongbaby.bean;

import com.rallevik.ninelongbaby.activity.base.BaseEntity;

import java.util.ArrayList;

/**
 * 
 * @ClassName: MailBoxListBean
 * @Description: 邮件列表
 */
public class MailBoxListBean extends BaseEntity {
	private static final long serialVersionUID = 2233826782771855064L;
	ArrayList<Mail> MailList;
	/**
	 * One declaration creates four package-access String fields, so same-package code can set them
	 * without the setters.
	 */
	String PageCount,Total,PageSize,CurrentPage;
	public String getPageCount() {
		return PageCount;
	}
	public void setPageCount(String pageCount) {
		PageCount = pageCount;
	}
	public String getTotal() {
		return Total;
	}
	public void setTotal(String total) {
		Total = total;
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
	public ArrayList<Mail> getMailList() {
		return MailList;
	}
	public void setMailList(ArrayList<Mail> mailList) {
		MailList = mailList;
	}
	/**
	 * Mail declares no toString, so each list element prints in Object's default class-and-hash
	 * form.
	 */
	@Override
	public String toString() {
		return "MailBoxListBean [MailList=" + MailList + ", PageCount="
				+ PageCount + ", Total=" + Total + ", PageSize=" + PageSize
				+ ", CurrentPage=" + CurrentPage + "]";
	}
	

	
	
}
