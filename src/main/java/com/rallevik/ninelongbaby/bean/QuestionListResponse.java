/*
 * Wraps a QuestionList whose Question type resolves to this package, since none is imported.
 */
package com.rallevik.ninelongbaby.bean;

import com.rallevik.ninelongbaby.activity.base.BaseEntity;

import java.util.List;

/**
 * 我的提问应答（CMS10010）
 */
public class QuestionListResponse extends BaseEntity {

	private static final long serialVersionUID = 1L;

	private List<Question> QuestionList;

	public List<Question> getQuestionList() {
		return QuestionList;
	}
}
