/*
 * Reads and writes the contacts table, which holds only usernames, so loaded users carry no nick,
 * header or unread count.
 */
package com.easemob.chatuidemo.db;

import android.content.Context;
import android.database.Cursor;

import com.easemob.chatuidemo.domain.User;

import java.util.HashMap;
import java.util.Map;

/**
 * 本地好友
 */
public class UserDao {

	private ChatDBHelper helper;

	public UserDao(Context context) {
		helper = new ChatDBHelper(context);
	}

	public Map<String, User> getContactList() {
		Map<String, User> users = new HashMap<String, User>();
		Cursor cursor = helper.getReadableDatabase().rawQuery("SELECT username FROM contacts", null);
		while (cursor.moveToNext()) {
			User user = new User();
			user.setUsername(cursor.getString(0));
			// Usernames are the table's primary key, so no map entry is overwritten while loading.
			users.put(user.getUsername(), user);
		}
		cursor.close();
		return users;
	}

	public void saveContact(User user) {
		// INSERT OR REPLACE turns saving an existing username into an overwrite instead of a
		// constraint error.
		helper.getWritableDatabase().execSQL("INSERT OR REPLACE INTO contacts(username) VALUES(?)",
				new Object[] { user.getUsername() });
	}

	public void deleteContact(String username) {
		helper.getWritableDatabase().delete("contacts", "username = ?", new String[] { username });
	}

	public void closeDB() {
		// Closing does not end the DAO's use; a later call reopens the database through its
		// helper.
		helper.close();
	}
}
