/*
 * Read-only pair of a person id and a display name, bound to the CandyRewardUser XML element
 * through its XStream alias.
 */
package com.rallevik.ninelongbaby.bean;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;

/**
 * 被奖励人
 */
@XStreamAlias("CandyRewardUser")
public class CandyRewardUser implements Serializable {

	private static final long serialVersionUID = 1L;

	private String PersonId;
	private String Name;

	public String getPersonId() {
		return PersonId;
	}

	public String getName() {
		return Name;
	}
}
