/*
 * An empty serializable type carrying the XStream alias Program.
 */
package com.rallevik.ninelongbaby.newbeans;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;

/**
 * 教学计划
 */
@XStreamAlias("Program")
public class Program implements Serializable {

	private static final long serialVersionUID = 1L;

}
