/*
 * Mutable second-level entry with a label id and a name, both settable in code; it has no XStream
 * alias.
 */
package com.rallevik.ninelongbaby.bean;

import java.io.Serializable;

/**
 * 专家问答二级标签
 */
public class TwoStatusEntityExpertAsk implements Serializable {

	private static final long serialVersionUID = 1L;

	private String labelId;
	private String labelName;

	public String getLabelId() {
		return labelId;
	}

	public void setLabelId(String labelId) {
		this.labelId = labelId;
	}

	public String getLabelName() {
		return labelName;
	}

	public void setLabelName(String labelName) {
		this.labelName = labelName;
	}
}
