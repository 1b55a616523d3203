// Stand-in for the EaseMob IM SDK 2.x: conversations, messages and unread counts kept on this device
// (memory + EMStore). Sign-in is local. A send stores the message and succeeds; incoming messages come
// only through StandInServer, which fires the SDK's ordered broadcasts as the receivers read them.
package com.easemob.chat;

import android.content.Context;
import android.content.Intent;

import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;

import java.util.Collections;
import java.util.Hashtable;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {
	private static final EMChatManager instance = new EMChatManager();
	private final Hashtable<String, EMConversation> conversations = new Hashtable<String, EMConversation>();
	private final EMChatOptions options = new EMChatOptions();
	private final List<EMConnectionListener> connectionListeners = new CopyOnWriteArrayList<EMConnectionListener>();
	private volatile String currentUser;

	public static EMChatManager getInstance() {
		return instance;
	}

	/** Signs in locally: always succeeds, then tells the connection listeners. */
	public void login(String username, String password, EMCallBack callback) {
		currentUser = username;
		callback.onSuccess();
		for (EMConnectionListener l : connectionListeners) {
			l.onConnected();
		}
	}

	public void logout(EMCallBack callback) {
		currentUser = null;
		if (callback != null) {
			callback.onSuccess();
		}
	}

	public String getCurrentUser() {
		return currentUser;
	}

	public void addConnectionListener(EMConnectionListener listener) {
		connectionListeners.add(listener);
	}

	public void removeConnectionListener(EMConnectionListener listener) {
		connectionListeners.remove(listener);
	}

	public EMChatOptions getChatOptions() {
		return options;
	}

	/** Reloads all conversations from the device store. */
	public void loadAllConversations() {
		synchronized (conversations) {
			conversations.clear();
			for (EMMessage m : EMStore.loadMessages()) {
				conversationOf(m).add(m);
			}
		}
	}

	/** All conversations by peer name or group id; lock the table while iterating. */
	public Hashtable<String, EMConversation> getAllConversations() {
		return conversations;
	}

	/** The conversation with a peer or group, created empty if there is none yet. */
	public EMConversation getConversation(String username) {
		if (username == null) {
			return null;
		}
		synchronized (conversations) {
			EMConversation c = conversations.get(username);
			if (c == null) {
				c = new EMConversation(username, EMGroupManager.getInstance().getGroup(username) == null
						? EMConversation.EMConversationType.Chat : EMConversation.EMConversationType.GroupChat);
				conversations.put(username, c);
			}
			return c;
		}
	}

	private EMConversation conversationOf(EMMessage m) {
		EMConversation c = getConversation(m.conversationId());
		c.type = EMConversation.EMConversationType.valueOf(m.chatType.name());
		return c;
	}

	public EMMessage getMessage(String msgId) {
		synchronized (conversations) {
			for (EMConversation c : conversations.values()) {
				EMMessage m = c.getMessage(msgId);
				if (m != null) {
					return m;
				}
			}
		}
		return null;
	}

	public int getUnreadMsgsCount() {
		int n = 0;
		synchronized (conversations) {
			for (EMConversation c : conversations.values()) {
				n += c.getUnreadMsgCount();
			}
		}
		return n;
	}

	/** Stores a message in its conversation (no delivery). */
	public void saveMessage(EMMessage message) {
		synchronized (conversations) {
			conversationOf(message).add(message);
		}
		EMStore.saveMessages(Collections.singletonList(message));
	}

	/** Sends: the stand-in server takes it at once, so it is stored and the callback succeeds. */
	public void sendMessage(EMMessage message, EMCallBack callback) {
		message.direct = EMMessage.Direct.SEND;
		if (message.from == null) {
			message.from = currentUser;
		}
		message.msgTime = System.currentTimeMillis();
		saveMessage(message);
		callback.onSuccess();
	}

	/** Deletes all messages of the conversation. */
	public boolean clearConversation(String username) {
		EMConversation c = conversations.get(username);
		if (c != null) {
			c.clear();
		}
		return true;
	}

	/** The app is showing: restarts the notification's counts. */
	public void activityResumed() {
		EMNotifier.resetCounts();
	}

	/** No voice calls in the stand-in. */
	public void endCall() {
	}

	public String getNewMessageBroadcastAction() {
		return "easemob.newmsg";
	}

	public String getAckMessageBroadcastAction() {
		return "easemob.ackmsg";
	}

	public String getCmdMessageBroadcastAction() {
		return "easemob.cmdmsg";
	}

	public String getOfflineMessageBroadcastAction() {
		return "easemob.offlinemsg";
	}

	public String getIncomingCallBroadcastAction() {
		return "easemob.incomingcall";
	}

	// ---- delivery from the stand-in server (StandInServer) ----

	void onMessage(EMMessage m) {
		m.direct = EMMessage.Direct.RECEIVE;
		m.unread = true;
		if (m.type == EMMessage.Type.CMD) {
			Intent i = new Intent(getCmdMessageBroadcastAction());
			i.putExtra("msgid", m.msgId);
			i.putExtra("message", m);
			broadcast(i);
			return;
		}
		saveMessage(m);
		Intent i = new Intent(getNewMessageBroadcastAction());
		i.putExtra("msgid", m.msgId);
		i.putExtra("from", m.from);
		i.putExtra("type", m.type.ordinal());
		broadcast(i);
		Context c = EMChat.getInstance().getAppContext();
		if (c != null) {
			EMNotifier.getInstance(c).onNewMessage(m);
		}
	}

	void onOfflineMessages(List<EMMessage> list) {
		Set<String> users = new LinkedHashSet<String>(), groups = new LinkedHashSet<String>();
		for (EMMessage m : list) {
			m.direct = EMMessage.Direct.RECEIVE;
			m.unread = true;
			saveMessage(m);
			(m.chatType == EMMessage.ChatType.Chat ? users : groups).add(m.conversationId());
		}
		Intent i = new Intent(getOfflineMessageBroadcastAction());
		i.putExtra("fromuser", users.toArray(new String[0]));
		i.putExtra("fromgroup", groups.toArray(new String[0]));
		broadcast(i);
	}

	void onAck(String from, String msgId) {
		Intent i = new Intent(getAckMessageBroadcastAction());
		i.putExtra("msgid", msgId);
		i.putExtra("from", from);
		broadcast(i);
	}

	private void broadcast(Intent i) {
		Context c = EMChat.getInstance().getAppContext();
		if (c != null) {
			i.setPackage(c.getPackageName());
			c.sendOrderedBroadcast(i, null);
		}
	}
}
