/*
 * Holds one recipe entry as XStream maps it from a Recipe XML element. It keeps the recipe,
 * organisation and time-group ids, the group name, the dish name, the amount and unit, the image
 * reference, the content, and the creation and recipe dates. Every value stays a string, and the
 * class does no checking or conversion, so amounts and dates must be parsed by callers.
 */
package com.rallevik.ninelongbaby.newbeans;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.rallevik.ninelongbaby.activity.base.BaseEntity;

/**
 * 食谱信息
 */
@XStreamAlias("Recipe")
public class Recipe extends BaseEntity {
	private String RecipeId;// 食谱ID
	private String OrgId;// 机构ID
	
	private String TimeGroupId;//时间段id
	private String TimeGroupName;//时间段名称
	private String FoodName;//菜谱名称
	
	/**
	 * The amount and its unit arrive as separate strings, so showing a portion means joining the
	 * two.
	 */
	private String FoodNum;//餐量
	private String FoodUnit;//菜谱数量单位
	/**
	 * This is kept exactly as the XML gives it; nothing here loads or resolves the image.
	 */
	private String FoodImage;//菜谱图片
	private String FoodContent;//菜谱内容
	
	private String CreateDate;//创建时间
	/**
	 * This is unparsed text, so grouping recipes by day depends on the server sending one
	 * consistent date format.
	 */
	private String RecipeDate;//食谱日期
	
	
	public String getRecipeId() {
		return RecipeId;
	}



	public void setRecipeId(String recipeId) {
		RecipeId = recipeId;
	}



	public String getOrgId() {
		return OrgId;
	}



	public void setOrgId(String orgId) {
		OrgId = orgId;
	}



	public String getTimeGroupId() {
		return TimeGroupId;
	}



	public void setTimeGroupId(String timeGroupId) {
		TimeGroupId = timeGroupId;
	}



	public String getTimeGroupName() {
		return TimeGroupName;
	}



	public void setTimeGroupName(String timeGroupName) {
		TimeGroupName = timeGroupName;
	}



	public String getFoodName() {
		return FoodName;
	}



	public void setFoodName(String foodName) {
		FoodName = foodName;
	}



	public String getFoodNum() {
		return FoodNum;
	}



	public void setFoodNum(String foodNum) {
		FoodNum = foodNum;
	}



	public String getFoodUnit() {
		return FoodUnit;
	}



	public void setFoodUnit(String foodUnit) {
		FoodUnit = foodUnit;
	}



	public String getFoodImage() {
		return FoodImage;
	}



	public void setFoodImage(String foodImage) {
		FoodImage = foodImage;
	}



	public String getFoodContent() {
		return FoodContent;
	}



	public void setFoodContent(String foodContent) {
		FoodContent = foodContent;
	}



	public String getCreateDate() {
		return CreateDate;
	}



	public void setCreateDate(String createDate) {
		CreateDate = createDate;
	}



	public String getRecipeDate() {
		return RecipeDate;
	}



	public void setRecipeDate(String recipeDate) {
		RecipeDate = recipeDate;
	}

}
