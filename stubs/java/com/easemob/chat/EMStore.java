// Stand-in for the EaseMob IM SDK 2.x: the on-device store behind EMChatManager and EMGroupManager, one
// SharedPreferences file (a key per message and per group). Does nothing before EMChat.init.
package com.easemob.chat;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

class EMStore {
	/** Save order across runs, so a reload keeps each conversation's order. */
	private static final AtomicLong SEQ = new AtomicLong(System.currentTimeMillis() * 1000);

	private static SharedPreferences prefs() {
		Context c = EMChat.getInstance().getAppContext();
		return c == null ? null : c.getSharedPreferences("easemob_standin", Context.MODE_PRIVATE);
	}

	static void saveMessages(Collection<EMMessage> list) {
		SharedPreferences p = prefs();
		if (p == null) {
			return;
		}
		SharedPreferences.Editor e = p.edit();
		for (EMMessage m : list) {
			if (m.seq == 0) {
				m.seq = SEQ.incrementAndGet();
			}
			e.putString("msg:" + m.msgId, encode(new Object[] { m.seq, m.type, m.chatType, m.direct, m.from, m.to,
					m.msgTime, m.unread, m.isAcked, m.body, m.attributes }));
		}
		e.apply();
	}

	static void deleteMessages(Collection<EMMessage> list) {
		SharedPreferences p = prefs();
		if (p != null) {
			SharedPreferences.Editor e = p.edit();
			for (EMMessage m : list) {
				e.remove("msg:" + m.msgId);
			}
			e.apply();
		}
	}

	/** All stored messages in the order they were stored. */
	@SuppressWarnings("unchecked")
	static List<EMMessage> loadMessages() {
		List<EMMessage> list = new ArrayList<EMMessage>();
		SharedPreferences p = prefs();
		if (p == null) {
			return list;
		}
		for (Map.Entry<String, ?> entry : p.getAll().entrySet()) {
			if (entry.getKey().startsWith("msg:")) {
				Object[] f = (Object[]) decode((String) entry.getValue());
				EMMessage m = new EMMessage((EMMessage.Type) f[1]);
				m.msgId = entry.getKey().substring(4);
				m.seq = (Long) f[0];
				m.chatType = (EMMessage.ChatType) f[2];
				m.direct = (EMMessage.Direct) f[3];
				m.from = (String) f[4];
				m.to = (String) f[5];
				m.msgTime = (Long) f[6];
				m.unread = (Boolean) f[7];
				m.isAcked = (Boolean) f[8];
				m.body = (MessageBody) f[9];
				m.attributes = (HashMap<String, String>) f[10];
				list.add(m);
			}
		}
		Collections.sort(list, new Comparator<EMMessage>() {
			public int compare(EMMessage a, EMMessage b) {
				return Long.compare(a.seq, b.seq);
			}
		});
		return list;
	}

	static void saveGroup(EMGroup g) {
		SharedPreferences p = prefs();
		if (p != null) {
			p.edit().putString("grp:" + g.groupId, encode(new Object[] { g.groupName, new ArrayList<String>(g.members) })).apply();
		}
	}

	@SuppressWarnings("unchecked")
	static List<EMGroup> loadGroups() {
		List<EMGroup> list = new ArrayList<EMGroup>();
		SharedPreferences p = prefs();
		if (p == null) {
			return list;
		}
		for (Map.Entry<String, ?> entry : p.getAll().entrySet()) {
			if (entry.getKey().startsWith("grp:")) {
				Object[] f = (Object[]) decode((String) entry.getValue());
				EMGroup g = new EMGroup(entry.getKey().substring(4));
				g.groupName = (String) f[0];
				g.members.addAll((List<String>) f[1]);
				list.add(g);
			}
		}
		return list;
	}

	static void deleteGroup(String groupId) {
		SharedPreferences p = prefs();
		if (p != null) {
			p.edit().remove("grp:" + groupId).apply();
		}
	}

	private static String encode(Object o) {
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bos);
			out.writeObject(o);
			out.close();
			return Base64.encodeToString(bos.toByteArray(), Base64.NO_WRAP);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	private static Object decode(String s) {
		try {
			return new ObjectInputStream(new ByteArrayInputStream(Base64.decode(s, Base64.NO_WRAP))).readObject();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
