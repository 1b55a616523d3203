/*
 * Holds one expert's description, id, name, image link and GoodFiele value, all as strings passed
 * through the accessors unchanged. It is Serializable with no declared serialVersionUID, so the
 * JVM derives that id from the class shape, and changing the fields alters it.
 */
package com.rallevik.ninelongbaby.bean;

import java.io.Serializable;

public class Expert implements Serializable {
	private String ExpertDesc;
	private String ExpertId;
	private String ExpertName;
	private String ImgUrl;
	private String GoodFiele;

	public String getExpertId() {
		return ExpertId;
	}

	public void setExpertId(String expertId) {
		ExpertId = expertId;
	}

	public String getExpertName() {
		return ExpertName;
	}

	public void setExpertName(String expertName) {
		ExpertName = expertName;
	}

	public String getExpertDesc() {
		return ExpertDesc;
	}

	public void setExpertDesc(String expertDesc) {
		ExpertDesc = expertDesc;
	}

	public String getImgUrl() {
		return ImgUrl;
	}

	public void setImgUrl(String imgUrl) {
		ImgUrl = imgUrl;
	}

	public String getGoodFiele() {
		return GoodFiele;
	}

	public void setGoodFiele(String goodFiele) {
		GoodFiele = goodFiele;
	}

}
