/*
 * Holds a paged album-list reply as XStream maps it from XML whose root element is Response. It
 * carries the response code and text, paging counters, the newest picture id and the AlbumInfo
 * entries. XStream fills each field from the element with the same name, so renaming a field
 * changes which element fills it.
 */
package com.rallevik.ninelongbaby.newbeans;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;
import com.rallevik.ninelongbaby.activity.base.BaseEntity;

import java.util.ArrayList;

/**
 * 相册列表应答
 */
@XStreamAlias("Response")
public class AlbumResponse extends BaseEntity {
	
	private String RspCode;// 应答代码
	private String RspInfo;// 应答内容
	/**
	 * Paging counts stay as text, so callers must parse them before comparing pages or doing
	 * arithmetic.
	 */
	private String Total;//所有item数量
	private String CurrentPage;//当前页
	private String PageCount;//所有页
	private String PageSize;//每页记录条数
	
	private String LatestPictureId;
	
	
	
	public String getLatestPictureId() {
		return LatestPictureId;
	}

	public void setLatestPictureId(String latestPictureId) {
		LatestPictureId = latestPictureId;
	}

	/**
	 * As an implicit collection, each AlbumInfo element sitting directly under Response is added
	 * here with no wrapping list element. If none appear, the list may stay null.
	 */
	@XStreamImplicit(itemFieldName="AlbumInfo")
	private ArrayList<AlbumInfo> AlbumInfoList;
	
	
	/**
	 * These override the BaseEntity accessors, so code holding a plain BaseEntity reads the code
	 * and text parsed into this class's own fields.
	 */
	@Override
	public String getRspCode() {
		return RspCode;
	}
	@Override
	public void setRspCode(String rspCode) {
		RspCode = rspCode;
	}
	@Override
	public String getRspInfo() {
		return RspInfo;
	}
	@Override
	public void setRspInfo(String rspInfo) {
		RspInfo = rspInfo;
	}
	public String getTotal() {
		return Total;
	}
	public void setTotal(String total) {
		Total = total;
	}
	public String getCurrentPage() {
		return CurrentPage;
	}
	public void setCurrentPage(String currentPage) {
		CurrentPage = currentPage;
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
	public ArrayList<AlbumInfo> getAlbumInfoList() {
		return AlbumInfoList;
	}
	public void setAlbumInfoList(ArrayList<AlbumInfo> albumInfoList) {
		AlbumInfoList = albumInfoList;
	}
	
}
