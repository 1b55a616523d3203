/*
 * A serializable value for one picked picture or video, passed between screens in Intent extras;
 * equality depends only on the two path fields.
 */
package com.rallevik.ninelongbaby.takepic;

import java.io.Serializable;
import java.util.Objects;

/**
 * 选中的图片或视频
 */
public class PicTake implements Serializable {

	/**
	 * A fixed serialVersionUID stops deserialization from rejecting instances after compatible
	 * field changes to the class.
	 */
	private static final long serialVersionUID = 1L;

	/** 相册选取 */
	public static final int PIC = 0;
	/** 相机拍摄 */
	public static final int CAMMER = 1;

	private int id;
	private String randomName;
	private String picPath;
	private boolean select;
	private int type;
	private String createTime;
	private long createTimeLong;
	private String path;
	private long headerId;
	private String name;
	private int duration;
	private int size;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getRandomName() {
		return randomName;
	}

	public void setRandomName(String randomName) {
		this.randomName = randomName;
	}

	public String getPicPath() {
		return picPath;
	}

	public void setPicPath(String picPath) {
		this.picPath = picPath;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public long getCreateTimeLong() {
		return createTimeLong;
	}

	public void setCreateTimeLong(long createTimeLong) {
		this.createTimeLong = createTimeLong;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public long getHeaderId() {
		return headerId;
	}

	public void setHeaderId(long headerId) {
		this.headerId = headerId;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public void setSize(int size) {
		this.size = size;
	}

	/**
	 * 路径相同即同一项，列表经 Intent 往返后仍能比较
	 */
	@Override
	public boolean equals(Object o) {
		if (!(o instanceof PicTake)) return false;
		PicTake p = (PicTake) o;
		// Both picPath and path must match, and two nulls count as a match. id, select, type and
		// the other fields are ignored, so toggling selection never changes equality.
		return Objects.equals(picPath, p.picPath) && Objects.equals(path, p.path);
	}

	@Override
	public int hashCode() {
		// Hashes the same two fields that equals compares, so HashSet and HashMap lookups agree
		// with equals.
		return Objects.hash(picPath, path);
	}
}
