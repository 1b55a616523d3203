/*
 * Adds a single Person object to BaseEntity, stored and returned as the same reference and null
 * until setPerson is called.
 */
package com.rallevik.ninelongbaby.bean;

import com.rallevik.ninelongbaby.activity.base.BaseEntity;

public class PersonResponse extends BaseEntity {

	private static final long serialVersionUID = 1L;
	private com.rallevik.ninelongbaby.bean.Person Person;

	public com.rallevik.ninelongbaby.bean.Person getPerson() {
		return Person;
	}

	public void setPerson(com.rallevik.ninelongbaby.bean.Person person) {
		Person = person;
	}

}
