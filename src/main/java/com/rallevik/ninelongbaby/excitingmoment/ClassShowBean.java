/*
 * Entity that adds a single UniqID string to the fields it inherits from BaseEntity.
 */
package com.rallevik.ninelongbaby.excitingmoment;

import com.rallevik.ninelongbaby.activity.base.BaseEntity;

public class ClassShowBean  extends BaseEntity{
	private String UniqID;

	public String getUniqID() {
		return UniqID;
	}

	public void setUniqID(String uniqID) {
		UniqID = uniqID;
	}

}
