/*
 * Response that wraps a list of WorkBook entries on top of BaseEntity.
 */
package com.rallevik.ninelongbaby.bean;

import com.rallevik.ninelongbaby.activity.base.BaseEntity;

import java.io.Serializable;
import java.util.ArrayList;

public class WorkBookResponse extends BaseEntity implements Serializable {

	private ArrayList<WorkBook> WorkBookList;

	public ArrayList<WorkBook> getWorkBookList() {
		return WorkBookList;
	}

	/**
	 * Stores the given list reference as-is. A null list or an empty one is kept unchanged.
	 */
	public void setWorkBookList(ArrayList<WorkBook> workBookList) {
		WorkBookList = workBookList;
	}

}
