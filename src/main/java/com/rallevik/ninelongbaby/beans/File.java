/*
 * Aliased to the File XML element but declares no fields of its own.
 */
package com.rallevik.ninelongbaby.beans;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;

/**
 * 资源附件
 */
@XStreamAlias("File")
public class File implements Serializable {

	private static final long serialVersionUID = 1L;

}
