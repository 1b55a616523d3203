/*
 * Describes one question label as serializable text fields, including its TypeId, mapped by
 * XStream to a QuestionLabel element; QuestionType keeps a list of these, and unlike QuestionLable
 * this class stores TypeId.
 */
package com.rallevik.ninelongbaby.bean;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;

/**
 * 问题标签model
 */
@XStreamAlias("QuestionLabel")
public class QuestionLabel implements Serializable {
	private String LabelId;// 编号
	private String LabelName;// 标签名称
	private String LabelDesc;// 标签描述
	private String CreateTime;// 标签创建时间
	/**
	 * Matches a QuestionType's TypeId by value only; nothing here keeps the two in step.
	 */
	private String TypeId;// 类型编号
	/**
	 * Flag is text, so test it as a string, such as "0".equals(flag), not as a number.
	 */
	private String Flag;// 标识：0-数据有效，1-已经删除。默认为0

	@Override
	public String toString() {
		return "QuestionLabel [LabelId=" + LabelId + ", LabelName="
				+ LabelName + ", LabelDesc=" + LabelDesc + ", CreateTime="
				+ CreateTime + ", TypeId=" + TypeId + ", Flag=" + Flag + "]";
	}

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

	public String getTypeId() {
		return TypeId;
	}

	public void setTypeId(String typeId) {
		TypeId = typeId;
	}

	public String getFlag() {
		return Flag;
	}

	public void setFlag(String flag) {
		Flag = flag;
	}

}
