/*
 * Maps a DateInfo element through XStream onto two strings, ProgramDate and ProgramId, on top of
 * BaseEntity. Neither value is parsed or validated here.
 */
package com.rallevik.ninelongbaby.bean;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.rallevik.ninelongbaby.activity.base.BaseEntity;

@XStreamAlias("DateInfo")
public class DateInfo extends BaseEntity {
	private String ProgramDate;
	private String ProgramId;

	public String getProgramId() {
		return ProgramId;
	}

	public void setProgramId(String programId) {
		ProgramId = programId;
	}

	public String getProgramDate() {
		return ProgramDate;
	}

	public void setProgramDate(String programDate) {
		ProgramDate = programDate;
	}

}
