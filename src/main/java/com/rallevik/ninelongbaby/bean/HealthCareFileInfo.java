/*
 * Holds one file entry for a HealthCare record: its own id, the id of the record it belongs to,
 * and the file path, each a String with plain accessors.
 */
package com.rallevik.ninelongbaby.bean;

/**
 * 
 * @ClassName: HealthCareFileInfo
 * @Description: 保健文件列表
 */
public class HealthCareFileInfo {
	//善行专栏项目文件ID
	private String Id;
	//善行专栏ID
	private String HealthCareId;
	//文件路径
	private String Path;

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public String getHealthCareId() {
		return HealthCareId;
	}

	public void setHealthCareId(String healthCareId) {
		HealthCareId = healthCareId;
	}

	public String getPath() {
		return Path;
	}

	public void setPath(String path) {
		Path = path;
	}

	/**
	 * Prints all three fields; a null field prints as "null".
	 */
	@Override
	public String toString() {
		return "HealthCareFileInfo [Id=" + Id + ", HealthCareId="
				+ HealthCareId + ", Path=" + Path + "]";
	}

	
	
}
