/*
 * Adds no fields; all data comes from BaseEntity.
 */
package com.rallevik.ninelongbaby.beans;

import com.rallevik.ninelongbaby.activity.base.BaseEntity;

/**
 * 教学计划应答（KJ07002）
 */
public class TeacherProgramResponse extends BaseEntity {

	private static final long serialVersionUID = 1L;

}
