/*
 * Describes one label as five strings (id, name, description, creation time and validity Flag)
 * with accessors and a toString; unlike QuestionLabel it has no TypeId and no XStream alias.
 */
package com.rallevik.ninelongbaby.bean;

import java.io.Serializable;

/**
 * 标签model
 */
public class QuestionLable implements Serializable {
	/**
	 * Fixed serialization id, so serialized instances stay readable after compatible field
	 * changes.
	 */
	private static final long serialVersionUID = -3287928295655458474L;

	private String LabelId;// 编号
	private String LabelName;// 标签名称
	private String LabelDesc;// 标签描述
	private String CreateTime;// 标签创建时间
	private String Flag;// 标识：0-数据有效，1-已经删除。默认为0

	public String getLabelId() {
		return LabelId;
	}

	public void setLabelId(String labelId) {
		LabelId = labelId;
	}

	public String getLabelName() {
		return LabelName;
	}

	public void setLabelName(String labelName) {
		LabelName = labelName;
	}

	public String getLabelDesc() {
		return LabelDesc;
	}

	public void setLabelDesc(String labelDesc) {
		LabelDesc = labelDesc;
	}

	public String getCreateTime() {
		return CreateTime;
	}

	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}

	public String getFlag() {
		return Flag;
	}

	public void setFlag(String flag) {
		Flag = flag;
	}

	@Override
	public String toString() {
		// Prints all five fields in declaration order; a null field appears as the text null.
		return "QuestionLable [LabelId=" + LabelId + ", LabelName="
				+ LabelName + ", LabelDesc=" + LabelDesc + ", CreateTime="
				+ CreateTime + ", Flag=" + Flag + "]";
	}

}
