/*
 * Inherits everything from the newbeans TeacherResponse and adds only a serial id.
 */
package com.rallevik.ninelongbaby.beans;

/**
 * 宝宝的老师列表应答（KJ10023）
 */
public class TeacherResponse extends com.rallevik.ninelongbaby.newbeans.TeacherResponse {

	private static final long serialVersionUID = 1L;

}
