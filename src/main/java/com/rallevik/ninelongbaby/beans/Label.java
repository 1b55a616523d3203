/*
 * Bound to the Label element, the same alias as bean.Label, yet declares no fields.
 */
package com.rallevik.ninelongbaby.beans;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;

/**
 * 资源标签
 */
@XStreamAlias("Label")
public class Label implements Serializable {

	private static final long serialVersionUID = 1L;

}
