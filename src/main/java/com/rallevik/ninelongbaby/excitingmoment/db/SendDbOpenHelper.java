/*
 * Defines the local SQLite database send.db at schema version 1 and builds its five tables the
 * first time the file is created. The classshow table holds the main records. The pictake,
 * student, tagId and content tables each carry a classshowid text column that ties their rows back
 * to a classshow entry.
 */
package com.rallevik.ninelongbaby.excitingmoment.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SendDbOpenHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "send.db";
    private static final int DB_VERSION = 1;

    public SendDbOpenHelper(Context context) {
    	super(context, DB_NAME, null, DB_VERSION);	
	}
    
    public SendDbOpenHelper(Context context, String name, int version) {
    	super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
    public void onCreate(SQLiteDatabase db) {
        // SQLiteOpenHelper calls onCreate only when the database file does not exist yet, so
        // schema changes added here will not reach databases that are already installed.
        createTables(db);
    }
    
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
	
	private void createTables(SQLiteDatabase db) {		

		db.execSQL("create table if not exists classshow("+
				"_id integer primary key autoincrement,"+
				"uniqId TEXT," +
				"token TEXT," +
				"isSend TEXT," +
				"pigeonhole TEXT," +
				"visibleRange TEXT," +
				"state TEXT," +
				"personId TEXT," +
				"belongClass TEXT," +
				"orgId TEXT," +
				"personRole TEXT," +
				"activityStype TEXT," +
				"remarks TEXT," +
				"sendstate TEXT," +
				"contentStyle TEXT," +
				"className TEXT," +
				"createDate TEXT"+
				");");
		// No foreign key is declared on classshowid in this table or the ones after it, so
		// matching these rows to classshow, and removing them together, is up to the code that
		// writes them.
		db.execSQL("create table if not exists pictake("+
				"_id integer primary key autoincrement,"+
				"classshowid TEXT," +
				"id INTEGER," +
				"randomName TEXT," +
				"picPath TEXT," +
				"isselect TEXT," +
				"type INTEGER," +
				"createTime TEXT,"+
				"createtimelong LONG,"+
				"path TEXT,"+
				"headerid LONG"+
				");");	
		db.execSQL("create table if not exists student("+
				"_id integer primary key autoincrement,"+
				"classshowid TEXT," +
				"stuPersonId TEXT," +
				"stuName TEXT," +
				"stuClassId TEXT"+
				");");	
		db.execSQL("create table if not exists tagId("+
				"_id integer primary key autoincrement,"+
				"classshowid TEXT," +
				"tagId TEXT"+
				");");	
		db.execSQL("create table if not exists content("+
				"_id integer primary key autoincrement,"+
				"classshowid TEXT," +
				"contenturl TEXT," +
				"contentStype TEXT"+
				");");	
	}
	
}
