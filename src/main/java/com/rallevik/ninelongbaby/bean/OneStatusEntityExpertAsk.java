/*
 * Mutable first-level node pairing a type name with its list of second-level
 * TwoStatusEntityExpertAsk entries. It has no XStream alias and has setters for both fields, so it
 * can be built in code.
 */
package com.rallevik.ninelongbaby.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 专家问答一级分类
 */
public class OneStatusEntityExpertAsk implements Serializable {

	private static final long serialVersionUID = 1L;

	private String typename;
	private ArrayList<TwoStatusEntityExpertAsk> twoList;

	public String getTypename() {
		return typename;
	}

	public void setTypename(String typename) {
		this.typename = typename;
	}

	public ArrayList<TwoStatusEntityExpertAsk> getTwoList() {
		return twoList;
	}

	public void setTwoList(ArrayList<TwoStatusEntityExpertAsk> twoList) {
		this.twoList = twoList;
	}
}
