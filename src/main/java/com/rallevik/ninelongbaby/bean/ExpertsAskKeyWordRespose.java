/*
 * Empty BaseEntity subclass that adds no fields or methods.
 */
package com.rallevik.ninelongbaby.bean;

import com.rallevik.ninelongbaby.activity.base.BaseEntity;

/**
 * 提问标签应答（CMS10018）
 */
public class ExpertsAskKeyWordRespose extends BaseEntity {

	private static final long serialVersionUID = 1L;

}
