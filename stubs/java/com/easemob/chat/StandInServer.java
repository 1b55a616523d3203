// Stand-in for the EaseMob IM SDK 2.x: the IM server's side. Not part of the SDK's API: the one entry
// through which a test (or a stand-in peer) delivers to this device what the server would push.
package com.easemob.chat;

import java.util.Arrays;
import java.util.List;

public final class StandInServer {
	private StandInServer() {
	}

	/**
	 * An incoming message (make it with EMMessage.createReceiveMessage, then setFrom, setTo,
	 * setChatType, addBody). It is stored as unread, the new-message ordered broadcast goes out (extras
	 * "msgid", "from", "type") and, with the app in the background, the notification. A CMD message is
	 * not stored: the cmd broadcast carries "msgid" and the message as "message".
	 */
	public static void receive(EMMessage message) {
		EMChatManager.getInstance().onMessage(message);
	}

	/** Messages kept while offline: stored as unread, then one offline broadcast ("fromuser", "fromgroup"). */
	public static void receiveOffline(EMMessage... messages) {
		EMChatManager.getInstance().onOfflineMessages(Arrays.asList(messages));
	}

	/** The peer {@code from} has read message msgId: the ack broadcast ("msgid", "from"). */
	public static void ack(String from, String msgId) {
		EMChatManager.getInstance().onAck(from, msgId);
	}

	/** A group made on the server (by the backend) with its members' ids; the roster getGroupFromServer answers. */
	public static void group(String groupId, String name, List<String> members) {
		EMGroup g = new EMGroup(groupId);
		g.groupName = name;
		g.members.addAll(members);
		EMGroupManager.getInstance().server.put(groupId, g);
	}
}
