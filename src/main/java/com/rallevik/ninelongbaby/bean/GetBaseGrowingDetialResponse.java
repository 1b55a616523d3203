/*
 * Read-only profile response holding a student's name, sex, birthday, height, weight, class,
 * school, photo, teachers, favourites and two remarks. Every value is a string except StuSex, and
 * no field has a setter.
 */
package com.rallevik.ninelongbaby.bean;

import com.rallevik.ninelongbaby.activity.base.BaseEntity;

/**
 * 成长档案基本信息应答（KJ03005）
 */
public class GetBaseGrowingDetialResponse extends BaseEntity {

	private static final long serialVersionUID = 1L;

	private String StuName;
	/**
	 * StuSex is the only int field, so when nothing fills it, it reads as 0 rather than null.
	 */
	private int StuSex;
	private String Birthday;
	/**
	 * Height and Weight are strings, so callers must parse them before any numeric use.
	 */
	private String Height;
	private String Weight;
	private String ClassName;
	private String OrgName;
	private String HeadUrl;
	private String MasterTeacher;
	private String AuxiliaryTeacher;
	private String LoveColor;
	private String LoveFood;
	private String LovePerson;
	private String LoveToys;
	private String LoveVedio;
	private String LeaderRemarks;
	private String TeacherRemarks;

	public String getStuName() {
		return StuName;
	}

	public int getStuSex() {
		return StuSex;
	}

	public String getBirthday() {
		return Birthday;
	}

	public String getHeight() {
		return Height;
	}

	public String getWeight() {
		return Weight;
	}

	public String getClassName() {
		return ClassName;
	}

	public String getOrgName() {
		return OrgName;
	}

	public String getHeadUrl() {
		return HeadUrl;
	}

	public String getMasterTeacher() {
		return MasterTeacher;
	}

	public String getAuxiliaryTeacher() {
		return AuxiliaryTeacher;
	}

	public String getLoveColor() {
		return LoveColor;
	}

	public String getLoveFood() {
		return LoveFood;
	}

	public String getLovePerson() {
		return LovePerson;
	}

	public String getLoveToys() {
		return LoveToys;
	}

	public String getLoveVedio() {
		return LoveVedio;
	}

	public String getLeaderRemarks() {
		return LeaderRemarks;
	}

	public String getTeacherRemarks() {
		return TeacherRemarks;
	}
}
