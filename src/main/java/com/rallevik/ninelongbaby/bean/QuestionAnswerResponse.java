/*
 * Adds no fields; the result lives entirely in BaseEntity.
 */
package com.rallevik.ninelongbaby.bean;

import com.rallevik.ninelongbaby.activity.base.BaseEntity;

/**
 * 回复问题应答（CMS10015）
 */
public class QuestionAnswerResponse extends BaseEntity {

	private static final long serialVersionUID = 1L;

}
