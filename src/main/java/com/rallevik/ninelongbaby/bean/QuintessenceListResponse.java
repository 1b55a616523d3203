/*
 * Holds a question list plus one QuestionLabel; Question is imported from the beans package,
 * unlike in QuestionListResponse, which uses this package's type.
 */
package com.rallevik.ninelongbaby.bean;

import com.rallevik.ninelongbaby.activity.base.BaseEntity;
import com.rallevik.ninelongbaby.beans.Question;

import java.util.List;

/**
 * 精华问答应答（CMS10013/CMS10024）
 */
public class QuintessenceListResponse extends BaseEntity {

	private static final long serialVersionUID = 1L;

	private List<Question> QuestionList;
	private QuestionLabel QuestionLabel;

	public List<Question> getQuestionList() {
		return QuestionList;
	}

	public QuestionLabel getQuestionLabel() {
		return QuestionLabel;
	}
}
