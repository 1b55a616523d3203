/*
 * Opens the chat database file and creates its three tables the first time the file is created.
 * UserDao, InviteMessgeDao and EaseUserUtils each build their own helper on this same file name.
 */
package com.easemob.chatuidemo.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 会话列表（messagehis）、好友（contacts）、好友/群申请（invite_message）三张表
 */
public class ChatDBHelper extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "imchathistory.db";
	/**
	 * Raising this number calls onUpgrade on existing installs; onCreate runs only when the
	 * database file is new.
	 */
	private static final int DATABASE_VERSION = 1;

	public ChatDBHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// No key is declared on messagehis, so several rows may share a chat_id or to_id. Most
		// flag columns are text, while is_group and is_friend are integers.
		db.execSQL("CREATE TABLE IF NOT EXISTS messagehis"
				+ "(chat_id VARCHAR, from_id VARCHAR, to_id VARCHAR, from_name VARCHAR, to_name VARCHAR, from_icon VARCHAR, to_icon VARCHAR,"
				+ " content VARCHAR, is_group INTEGER, created_datetime VARCHAR, noread VARCHAR, is_block VARCHAR, is_block1 VARCHAR,"
				+ " is_circle VARCHAR, sessiontime VARCHAR, is_manager VARCHAR, is_friend INTEGER, phone VARCHAR, tel VARCHAR,"
				+ " stu_id VARCHAR, stu_name VARCHAR, stu_icon VARCHAR, stu_parent_id VARCHAR, stu_parent_name VARCHAR,"
				+ " reply_id VARCHAR, draft VARCHAR)");
		// The primary key on username is what lets UserDao's INSERT OR REPLACE keep one row per
		// contact.
		db.execSQL("CREATE TABLE IF NOT EXISTS contacts(username VARCHAR PRIMARY KEY)");
		// The autoincrement id records insertion order, which InviteMessgeDao reads newest first.
		db.execSQL("CREATE TABLE IF NOT EXISTS invite_message"
				+ "(id INTEGER PRIMARY KEY AUTOINCREMENT, username VARCHAR, groupid VARCHAR, groupname VARCHAR, time INTEGER, reason VARCHAR, status VARCHAR)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
