/*
 * Read-only attachment record bound to the WorkFile element; FileSize is a string, so any size
 * arithmetic needs parsing first.
 */
package com.rallevik.ninelongbaby.bean;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;

/**
 * 家园联系附件
 */
@XStreamAlias("WorkFile")
public class WorkFile implements Serializable {

	private static final long serialVersionUID = 1L;

	private String FileName;
	private String FilePath;
	private String FileSize;

	public String getFileName() {
		return FileName;
	}

	public String getFilePath() {
		return FilePath;
	}

	public String getFileSize() {
		return FileSize;
	}
}
