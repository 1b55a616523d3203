/*
 * Describes one question category with its id, name, keyword status, creation time and the
 * QuestionLabel entries under it, so labels nest one level below their type.
 */
package com.rallevik.ninelongbaby.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 问题分类model
 * */
public class QuestionType implements Serializable{
	private static final long serialVersionUID = 4733969086748453829L;

	private String TypeId;// 问题类型编号
	private String TypeName;// 问题类型名称
	/**
	 * Status is text, so check it as a string such as "1".
	 */
	private String KeyWorldStatus;// 关键字状态：0-无，1-有。默认为0
	private String CreateTime;// 问题类型创建时间
	/**
	 * Kept as the exact ArrayList passed in; labels a caller adds after setQuestionLabelList show
	 * up through getQuestionLabelList.
	 */
	private ArrayList<QuestionLabel> QuestionLabelList;// 问题标签列表

	@Override
	public String toString() {
		// Each label is printed by QuestionLabel's own toString, so the output nests every label
		// field.
		return "QuestionType [TypeId=" + TypeId + ", TypeName=" + TypeName
				+ ", KeyWorldStatus=" + KeyWorldStatus + ", CreateTime="
				+ CreateTime + ", QuestionLabelList=" + QuestionLabelList + "]";
	}

	public String getTypeId() {
		return TypeId;
	}

	public void setTypeId(String typeId) {
		TypeId = typeId;
	}

	public String getTypeName() {
		return TypeName;
	}

	public void setTypeName(String typeName) {
		TypeName = typeName;
	}

	public String getKeyWorldStatus() {
		return KeyWorldStatus;
	}

	public void setKeyWorldStatus(String keyWorldStatus) {
		KeyWorldStatus = keyWorldStatus;
	}

	public String getCreateTime() {
		return CreateTime;
	}

	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}

	public ArrayList<QuestionLabel> getQuestionLabelList() {
		return QuestionLabelList;
	}

	public void setQuestionLabelList(ArrayList<QuestionLabel> questionLabelList) {
		QuestionLabelList = questionLabelList;
	}

}
