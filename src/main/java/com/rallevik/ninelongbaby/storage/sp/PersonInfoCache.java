/*
 * Holds one person's profile as public string fields mirrored into a SharedPreferences file named
 * after this class. Constructing an instance loads the stored values. Callers then set fields and
 * call save to persist them, or call clear to remove them. Keys match field names, so a saved
 * value comes back into the same field on the next construction.
 */
package com.rallevik.ninelongbaby.storage.sp;

import android.content.Context;
import android.content.SharedPreferences;

public class PersonInfoCache extends BaseSpStorage {

	public PersonInfoCache(Context context) {
		super(context);
	}

	public  String PersonId;// id
  	public  String Name;//名字
  	public  String Stype;//个人身份
  	public  String State;//个人身份状态
  	public  String Code;//身份证号
  	public  String StateName;//身份状态名称
  	public String StuClassName;
  	public String StuClassId;
  	public  String Sex;//性别
  	public  String Birth;//出生年月 
  	public String UserState;
  	public  String UserStateName;//用户身份状态名称
  	public  String Picture;//头像
  	public  String OrgId;//机构ID
  	public String OrgName;//机构名称 
  	
  	
	/**
	 * Writes every field under its own field name and commits synchronously. The call returns only
	 * after the file write attempt, unlike apply.
	 */
	@Override
	public void saveData(SharedPreferences sp) {
	sp.edit()
		.putString("PersonId", PersonId)
		.putString("Name", Name)
		.putString("Stype", Stype)
		.putString("State", State)
		.putString("Code", Code)
		.putString("Birth", Birth)
		.putString("StateName", StateName)
		.putString("StuClassName", StuClassName)
		.putString("StuClassId", StuClassId)
		.putString("Sex", Sex)
		.putString("UserState", UserState)
		.putString("Picture", Picture)
		.putString("UserStateName", UserStateName)
		.putString("OrgId", OrgId)
		.putString("OrgName", OrgName)
		.commit();
	}

	/**
	 * Missing keys fall back to "", so a cleared or never-saved cache reads back as blank strings.
	 * For example, after clear, Name is "" rather than null.
	 */
	@Override
	public void getData(SharedPreferences sp) {
		PersonId = sp.getString("PersonId", "");
		Name = sp.getString("Name", "");
		Code = sp.getString("Code", "");
		Stype = sp.getString("Stype", "");
		State = sp.getString("State", "");
		StateName = sp.getString("StateName", "");
		StuClassName = sp.getString("StuClassName", "");
		StuClassId = sp.getString("StuClassId", "");
		Sex = sp.getString("Sex", "");
		Birth = sp.getString("Birth", "");
		UserState = sp.getString("UserState", "");
		Picture = sp.getString("Picture", "");
		UserStateName = sp.getString("UserStateName", "") ;
		OrgId = sp.getString("OrgId", "");
		OrgName = sp.getString("OrgName", "");
	}

	/**
	 * Removes each field's key in one edit. Other keys in the same file survive, and fields in
	 * memory keep their values until the next load.
	 */
	@Override
	public void clearData(SharedPreferences sp) {
		//clear 完需要commit
		sp.edit()
		.remove("PersonId")
		.remove("Name")
		.remove("Stype")
		.remove("Code")
		.remove("State")
		.remove("StateName")
		.remove("StuClassName")
		.remove("StuClassId")
		.remove("Sex")
		.remove("Birth")
		.remove("UserState")
		.remove("Picture")
		.remove("UserStateName")
		.remove("UserStateNameName")
		.remove("OrgId")
		.remove("OrgName")
		.commit();
	}

	/**
	 * The fully qualified class name serves as the preferences file name, so every instance shares
	 * the same file.
	 */
	@Override
	public String getIdentifer() {
		return PersonInfoCache.class.getName();
	}

	@Override
	public String toString() {
		return "PersonInfoCache [PersonId=" + PersonId + ", Name=" + Name
				+ ", Stype=" + Stype + ", State=" + State + ", Code=" + Code
				+ ", StateName=" + StateName 
				+ ", Sex=" + Sex
				+ ", Birth=" + Birth + ", Picture=" + Picture + ", OrgId="
				+ OrgId + ", OrgName=" + OrgName + ", StuClassId=" + StuClassId
				+ ", StuClassName=" + StuClassName + ", UserState=" + UserState
				+ ", UserStateName=" + UserStateName + "]";
	}

}
