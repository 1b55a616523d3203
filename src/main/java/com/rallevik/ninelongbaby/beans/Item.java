/*
 * Groups nine string properties, covering content, remarks, title, visibility, state and several
 * ids, in a Serializable bean. It has plain accessors and performs no checks.
 */
package com.rallevik.ninelongbaby.beans;

import java.io.Serializable;

public class Item implements Serializable {
	private String Content;
	private String Remarks;
	/**
	 * ContentStype keeps this spelling in both the field and its accessors, so tools that match by
	 * property name see contentStype.
	 */
	private String ContentStype;
	private String Title;
	/**
	 * VisibleRange and State are free text. This class gives them no meaning and no set of allowed
	 * values.
	 */
	private String VisibleRange;
	private String State;
	private String ArchivesPlateId;
	private String StuId;
	private String ArchivesId;
	public String getContent() {
		return Content;
	}
	public void setContent(String content) {
		Content = content;
	}
	public String getRemarks() {
		return Remarks;
	}
	public void setRemarks(String remarks) {
		Remarks = remarks;
	}
	public String getContentStype() {
		return ContentStype;
	}
	public void setContentStype(String contentStype) {
		ContentStype = contentStype;
	}
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		Title = title;
	}
	public String getVisibleRange() {
		return VisibleRange;
	}
	public void setVisibleRange(String visibleRange) {
		VisibleRange = visibleRange;
	}
	public String getState() {
		return State;
	}
	public void setState(String state) {
		State = state;
	}
	public String getArchivesPlateId() {
		return ArchivesPlateId;
	}
	public void setArchivesPlateId(String archivesPlateId) {
		ArchivesPlateId = archivesPlateId;
	}
	public String getStuId() {
		return StuId;
	}
	public void setStuId(String stuId) {
		StuId = stuId;
	}
	public String getArchivesId() {
		return ArchivesId;
	}
	public void setArchivesId(String archivesId) {
		ArchivesId = archivesId;
	}
	
	

}
