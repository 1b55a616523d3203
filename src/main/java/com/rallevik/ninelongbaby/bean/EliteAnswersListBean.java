/*
 * Wraps a concrete ArrayList of QuestionType entries, returned by reference, so callers share the
 * same list.
 */
package com.rallevik.ninelongbaby.bean;

import com.rallevik.ninelongbaby.activity.base.BaseEntity;

import java.util.ArrayList;

/**
 * 问题类型及标签应答（CMS10012）
 */
public class EliteAnswersListBean extends BaseEntity {

	private static final long serialVersionUID = 1L;

	private ArrayList<QuestionType> QuestionTypeList;

	public ArrayList<QuestionType> getQuestionTypeList() {
		return QuestionTypeList;
	}
}
