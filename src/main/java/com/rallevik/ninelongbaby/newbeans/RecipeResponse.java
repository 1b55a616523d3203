/*
 * Reply carrying Recipe entries; the same type serves both the month and the single-day recipe
 * replies.
 */
package com.rallevik.ninelongbaby.newbeans;

import com.rallevik.ninelongbaby.activity.base.BaseEntity;

import java.util.ArrayList;

/**
 * 食谱应答（KJ04001/KJ04002）
 */
public class RecipeResponse extends BaseEntity {

	private static final long serialVersionUID = 1L;

	private ArrayList<Recipe> RecipeList;

	public ArrayList<Recipe> getRecipeList() {
		return RecipeList;
	}
}
