/*
 * Looks up a chat peer's display data in messagehis by to_id, opening and closing a database
 * helper on every call.
 */
package com.easemob.easeui.utils;

import android.database.Cursor;
import android.text.TextUtils;

import com.easemob.chatuidemo.db.ChatDBHelper;
import com.easemob.easeui.domain.EaseUser;
import com.rallevik.ninelongbaby.GlobleApplication;

public class EaseUserUtils {

	/**
	 * 聊天对象的昵称、头像、电话取自会话列表（messagehis）里与他的会话，没有则为 null
	 */
	public static EaseUser getUserInfo(String username) {
		if (TextUtils.isEmpty(username)) {
			return null;
		}
		ChatDBHelper helper = new ChatDBHelper(GlobleApplication.getInstance());
		Cursor cursor = helper.getReadableDatabase().rawQuery(
				"SELECT to_name, to_icon, phone, tel FROM messagehis WHERE to_id = ?", new String[] { username });
		// When several conversations share the peer, only the first matching row is used. No match
		// returns null, and an empty or null username returns null before any query.
		EaseUser user = cursor.moveToFirst()
				? new EaseUser(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3)) : null;
		cursor.close();
		helper.close();
		return user;
	}
}
