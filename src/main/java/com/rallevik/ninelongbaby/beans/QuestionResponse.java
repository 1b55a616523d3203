/*
 * Wraps a QuestionList of this beans package's Question type, returned by reference from its
 * getter.
 */
package com.rallevik.ninelongbaby.beans;

import com.rallevik.ninelongbaby.activity.base.BaseEntity;

import java.util.List;

/**
 * 专家推荐问题应答（CMS10014）
 */
public class QuestionResponse extends BaseEntity {

	private static final long serialVersionUID = 1L;

	private List<Question> QuestionList;

	public List<Question> getQuestionList() {
		return QuestionList;
	}
}
