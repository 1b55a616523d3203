/*
 * Pairs an ArchivesPlateId with its ArchivesPlateName as serializable text values with plain
 * accessors.
 */
package com.rallevik.ninelongbaby.bean;

import java.io.Serializable;

/**
 * 板块
 * 
 */
public class Plate implements Serializable {
	/**
	 * No serialVersionUID is declared, so Java derives one from the class shape and any field
	 * change alters it.
	 */
	private String ArchivesPlateId;
	private String ArchivesPlateName;

	public String getArchivesPlateId() {
		return ArchivesPlateId;
	}

	public void setArchivesPlateId(String archivesPlateId) {
		ArchivesPlateId = archivesPlateId;
	}

	public String getArchivesPlateName() {
		return ArchivesPlateName;
	}

	public void setArchivesPlateName(String archivesPlateName) {
		ArchivesPlateName = archivesPlateName;
	}
	
}
