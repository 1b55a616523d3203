/*
 * Saves friend and group invitations to invite_message and reads them back newest first. Status is
 * stored as its enum name and restored with valueOf, so renaming an InviteMesageStatus constant
 * makes valueOf throw for rows saved under the old name.
 */
package com.easemob.chatuidemo.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.easemob.chatuidemo.domain.InviteMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * 好友/群组申请消息
 */
public class InviteMessgeDao {

	private ChatDBHelper helper;

	public InviteMessgeDao(Context context) {
		helper = new ChatDBHelper(context);
	}

	public void saveMessage(InviteMessage message) {
		ContentValues values = new ContentValues();
		values.put("username", message.getFrom());
		values.put("groupid", message.getGroupId());
		values.put("groupname", message.getGroupName());
		values.put("time", message.getTime());
		values.put("reason", message.getReason());
		// A null status is written as SQL NULL; the reader skips valueOf for NULL and leaves the
		// status null.
		values.put("status", message.getStatus() == null ? null : message.getStatus().name());
		helper.getWritableDatabase().insert("invite_message", null, values);
	}

	public List<InviteMessage> getMessagesList() {
		List<InviteMessage> msgs = new ArrayList<InviteMessage>();
		Cursor cursor = helper.getReadableDatabase().rawQuery(
				"SELECT username, groupid, groupname, time, reason, status FROM invite_message ORDER BY id DESC", null);
		while (cursor.moveToNext()) {
			InviteMessage msg = new InviteMessage();
			msg.setFrom(cursor.getString(0));
			msg.setGroupId(cursor.getString(1));
			msg.setGroupName(cursor.getString(2));
			msg.setTime(cursor.getLong(3));
			msg.setReason(cursor.getString(4));
			if (cursor.getString(5) != null) {
				msg.setStatus(InviteMessage.InviteMesageStatus.valueOf(cursor.getString(5)));
			}
			msgs.add(msg);
		}
		cursor.close();
		return msgs;
	}

	public void deleteMessage(String from) {
		// Removes every row from that sender, whatever its group or status.
		helper.getWritableDatabase().delete("invite_message", "username = ?", new String[] { from });
	}
}
