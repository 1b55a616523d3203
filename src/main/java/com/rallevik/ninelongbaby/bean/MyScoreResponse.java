/*
 * Adds the JiFen, Level and ToNextLevel values to BaseEntity as plain strings, stored and returned
 * exactly as set.
 */
package com.rallevik.ninelongbaby.bean;

import com.rallevik.ninelongbaby.activity.base.BaseEntity;

public class MyScoreResponse extends BaseEntity {

	/**
	 * Fixed serialization id for this subclass's serialized form.
	 */
	private static final long serialVersionUID = 1L;
	private String JiFen;
    private String Level;
	private String ToNextLevel;
	
	
	public String getJiFen() {
		return JiFen;
	}
	public void setJiFen(String jiFen) {
		JiFen = jiFen;
	}
	public String getLevel() {
		return Level;
	}
	public void setLevel(String level) {
		Level = level;
	}
	public  String getToNextLevel() {
		return ToNextLevel;
	}
	public void setToNextLevel(String toNextLevel) {
		ToNextLevel = toNextLevel;
	}
	
    
    
}
