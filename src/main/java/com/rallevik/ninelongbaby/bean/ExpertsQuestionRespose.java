/*
 * Defines only a serial version id; all data comes from BaseEntity.
 */
package com.rallevik.ninelongbaby.bean;

import com.rallevik.ninelongbaby.activity.base.BaseEntity;

/**
 * 向专家提问应答（CMS10009）
 */
public class ExpertsQuestionRespose extends BaseEntity {

	private static final long serialVersionUID = 1L;

}
