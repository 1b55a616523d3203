/*
 * Aliased to the Student XML element, but declares no fields beyond a serial id.
 */
package com.rallevik.ninelongbaby.beans;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;

/**
 * 家园联系涉及的学生
 */
@XStreamAlias("Student")
public class Student implements Serializable {

	private static final long serialVersionUID = 1L;

}
