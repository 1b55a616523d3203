/*
 * Holds one video or audio entry as ten string properties. The XStream alias maps the class to a
 * CmsVideoAudio XML element. By XStream's default field mapping, each child element named like a
 * field, such as Title or PlayNum, fills that field.
 */
package com.rallevik.ninelongbaby.beans;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;

@XStreamAlias("CmsVideoAudio")
public class CmsVideoAudio implements Serializable {
	
	private String Id;
	private String Title;
	private String FileName;
	/**
	 * PlayTime is stored as received, and no duration format is enforced here.
	 */
	private String PlayTime;
	private String AbstractContent;
	/**
	 * The counts from PlayNum to LevelNum are kept as text. Callers must parse them and handle
	 * null when a value was never set.
	 */
	private String PlayNum;
	private String PraiseNum;
	private String ShareNum;
	private String CollectionNum;
	private String LevelNum;
	
	public String getId() {
		return Id;
	}
	public void setId(String id) {
		Id = id;
	}
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		Title = title;
	}
	public String getFileName() {
		return FileName;
	}
	public void setFileName(String fileName) {
		FileName = fileName;
	}
	public String getPlayTime() {
		return PlayTime;
	}
	public void setPlayTime(String playTime) {
		PlayTime = playTime;
	}
	public String getAbstractContent() {
		return AbstractContent;
	}
	public void setAbstractContent(String abstractContent) {
		AbstractContent = abstractContent;
	}
	public String getPlayNum() {
		return PlayNum;
	}
	public void setPlayNum(String playNum) {
		PlayNum = playNum;
	}
	public String getPraiseNum() {
		return PraiseNum;
	}
	public void setPraiseNum(String praiseNum) {
		PraiseNum = praiseNum;
	}
	public String getShareNum() {
		return ShareNum;
	}
	public void setShareNum(String shareNum) {
		ShareNum = shareNum;
	}
	public String getCollectionNum() {
		return CollectionNum;
	}
	public void setCollectionNum(String collectionNum) {
		CollectionNum = collectionNum;
	}
	public String getLevelNum() {
		return LevelNum;
	}
	public void setLevelNum(String levelNum) {
		LevelNum = levelNum;
	}

}
