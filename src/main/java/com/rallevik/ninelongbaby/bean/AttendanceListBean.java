/*
 * Paged attendance list mapped by XStream from an element named AttendanceListBean. It holds a
 * response code and info, paging totals, and the Attendances entries.
 */
package com.rallevik.ninelongbaby.bean;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Description: List of Attendance(AgendaListBean)
 * 
 */
@XStreamAlias("AttendanceListBean")
public class AttendanceListBean implements Serializable{
	
	/**
	 * A fixed serialVersionUID keeps serialized copies readable only while the field layout stays
	 * compatible.
	 */
	private static final long serialVersionUID = 2233826782771855064L;
	private String RspCode;
	private String RspInfo;
	/**
	 * The paging values are strings as received; callers parse them before doing any arithmetic.
	 */
	private String Total;
	private String PageCount;
	private String PageSize;
	private String CurrentPage;
	/**
	 * Implicit collection: each Attendances child element is added directly to this list, with no
	 * wrapping element. It stays null when there are none.
	 */
	@XStreamImplicit(itemFieldName="Attendances")
	private ArrayList<Attendances> AttendancesList;
	
	
	@Override
	public String toString() {
		// Prints every field; the list part relies on each Attendances entry's own toString.
		return "AttendanceListBean [RspCode=" + RspCode + ", RspInfo="
				+ RspInfo + ", Total=" + Total + ", PageCount=" + PageCount
				+ ", PageSize=" + PageSize + ", CurrentPage=" + CurrentPage
				+ ", AttendancesList=" + AttendancesList + "]";
	}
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
	public ArrayList<Attendances> getAttendancesList() {
		return AttendancesList;
	}
	public void setAttendancesList(ArrayList<Attendances> attendancesList) {
		AttendancesList = attendancesList;
	}
}
