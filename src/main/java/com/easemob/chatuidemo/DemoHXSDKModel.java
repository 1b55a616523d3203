/*
 * Chat model that opens a UserDao lazily on the first contact read. closeDB closes the DAO and
 * drops it, so the next read opens the database again.
 */
package com.easemob.chatuidemo;

import android.content.Context;

import com.easemob.applib.model.HXSDKModel;
import com.easemob.chatuidemo.db.UserDao;
import com.easemob.chatuidemo.domain.User;

import java.util.Map;

public class DemoHXSDKModel extends HXSDKModel {

	private UserDao userDao;

	public DemoHXSDKModel(Context context) {
		super(context);
	}

	/** 本地好友，含“申请与通知”一项（item_new_friends） */
	public Map<String, User> getContactList() {
		if (userDao == null) {
			userDao = new UserDao(context);
		}
		Map<String, User> users = userDao.getContactList();
		// Adds the placeholder new-friends entry when the table lacks it, so the returned map
		// always holds that key.
		if (!users.containsKey("item_new_friends")) {
			User newFriends = new User();
			newFriends.setUsername("item_new_friends");
			newFriends.setHeader("");
			users.put("item_new_friends", newFriends);
		}
		return users;
	}

	public void closeDB() {
		if (userDao != null) {
			userDao.closeDB();
			userDao = null;
		}
	}
}
