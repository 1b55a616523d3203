/*
 * Opens the local member database and defines its four tables: group members, operators with
 * student, class and relation fields, parent members with a type field, and the students linked to
 * each parent by Id. Android calls onCreate on first open and onUpgrade when the stored version is
 * older than the one passed here. An upgrade drops every table and rebuilds the empty schema, so
 * all stored rows are lost.
 */
package com.rallevik.ninelongbaby.commun.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class MemberDBHelper extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "imgroupmember.db";
	/**
	 * Raising this number makes Android call onUpgrade on the next open, which wipes all four
	 * tables.
	 */
	private static final int DATABASE_VERSION = 3;

	public MemberDBHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		Log.w("MemberDBHelper", "onCreate()");
		db.execSQL("CREATE TABLE IF NOT EXISTS groupmember"
				+ "(PersonId VARCHAR NOT NULL , Name VARCHAR, Picture VARCHAR, Phone VARCHAR, Tel VARCHAR)");
		db.execSQL("CREATE TABLE IF NOT EXISTS operator"
				+ "(PersonId VARCHAR NOT NULL , Name VARCHAR, Picture VARCHAR, Phone VARCHAR, Tel VARCHAR, StuId VARCHAR, StuName VARCHAR, ClassId VARCHAR, Relation VARCHAR)");
		db.execSQL("CREATE TABLE IF NOT EXISTS groupParentMember" +
				"(Id VARCHAR NOT NULL, Name VARCHAR, Picture VARCHAR, Phone VARCHAR, Tel VARCHAR, Stype VARCHAR)");
		db.execSQL("CREATE TABLE IF NOT EXISTS groupStusMember" +
				"(Id VARCHAR NOT NULL,StuId VARCHAR NOT NULL,StuName VARCHAR)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.w("MemberDBHelper", "onUpgrade()");
		Log.w("MemberDBHelper", "oldVersion = " + oldVersion);
		Log.w("MemberDBHelper", "newVersion = " + newVersion);

		db.execSQL("DROP TABLE IF EXISTS groupmember");
		db.execSQL("DROP TABLE IF EXISTS operator");
		db.execSQL("DROP TABLE IF EXISTS groupParentMember");
		db.execSQL("DROP TABLE IF EXISTS groupStusMember");
		onCreate(db);
	}
}
