/*
 * Holds version-update data as XStream maps it from XML whose root element is AlbumResponse. It
 * keeps a type, a version, a creation date, a download URL, a remark and an update type, all as
 * strings. Being Serializable, an instance can be handed on whole wherever Java serialization is
 * used.
 */
package com.rallevik.ninelongbaby.newbeans;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.rallevik.ninelongbaby.activity.base.BaseEntity;

import java.io.Serializable;

/**
 * 版本更新
 */
@XStreamAlias("AlbumResponse")
public class VersionUpdateResponse extends BaseEntity implements Serializable {

	private String Stype;//类型
	private String Version;//版本号
	private String CreateDate;//创建时间
	private String Url;//下载地址
	private String Remark;//版本内容
	/**
	 * This is compared as text: callers check for "0" or "1". Any other value, or null when the
	 * element is missing, matches neither.
	 */
	private String UpdateType;//'0'--提示 '1'--强制

	public String getStype() {
		return Stype;
	}

	public void setStype(String stype) {
		Stype = stype;
	}

	public String getVersion() {
		return Version;
	}

	public void setVersion(String version) {
		Version = version;
	}

	public String getCreateDate() {
		return CreateDate;
	}

	public void setCreateDate(String createDate) {
		CreateDate = createDate;
	}

	public String getUrl() {
		return Url;
	}

	public void setUrl(String url) {
		Url = url;
	}

	public String getRemark() {
		return Remark;
	}

	public void setRemark(String remark) {
		Remark = remark;
	}

	public String getUpdateType() {
		return UpdateType;
	}

	public void setUpdateType(String updateType) {
		UpdateType = updateType;
	}
	
}
