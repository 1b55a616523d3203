// Stand-in for the EaseMob IM SDK 2.x: a chat message (sent or received), kept by EMChatManager.
package com.easemob.chat;

import android.os.Parcel;
import android.os.Parcelable;

import com.easemob.exceptions.EaseMobException;

import java.util.HashMap;
import java.util.UUID;

public class EMMessage implements Parcelable {
	public enum Type { TXT, IMAGE, VIDEO, LOCATION, VOICE, FILE, CMD }

	public enum ChatType { Chat, GroupChat, ChatRoom }

	public enum Direct { SEND, RECEIVE }

	Type type;
	ChatType chatType = ChatType.Chat;
	public Direct direct;
	String msgId = UUID.randomUUID().toString(), from, to;
	long msgTime = System.currentTimeMillis();
	boolean unread;
	long seq; // store order, set by EMStore
	/** Set once the peer has read it (ack broadcast). */
	public boolean isAcked;
	MessageBody body;
	HashMap<String, String> attributes = new HashMap<String, String>();

	EMMessage(Type type) {
		this.type = type;
	}

	/** A message to send: from the signed-in user. Set the peer (or group) with setTo. */
	public static EMMessage createSendMessage(Type type) {
		EMMessage m = new EMMessage(type);
		m.direct = Direct.SEND;
		m.from = EMChatManager.getInstance().getCurrentUser();
		return m;
	}

	/** A received message, unread; to the signed-in user until setTo. */
	public static EMMessage createReceiveMessage(Type type) {
		EMMessage m = new EMMessage(type);
		m.direct = Direct.RECEIVE;
		m.unread = true;
		m.to = EMChatManager.getInstance().getCurrentUser();
		return m;
	}

	public void addBody(MessageBody body) {
		this.body = body;
	}

	public MessageBody getBody() {
		return body;
	}

	public Type getType() {
		return type;
	}

	public ChatType getChatType() {
		return chatType;
	}

	public void setChatType(ChatType chatType) {
		this.chatType = chatType;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getTo() {
		return to;
	}

	public void setTo(String to) {
		this.to = to;
	}

	public String getMsgId() {
		return msgId;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	public long getMsgTime() {
		return msgTime;
	}

	public void setAttribute(String name, String value) {
		attributes.put(name, value);
	}

	public String getStringAttribute(String name) throws EaseMobException {
		String v = attributes.get(name);
		if (v == null) {
			throw new EaseMobException("attribute " + name + " not found");
		}
		return v;
	}

	/** Conversation the message belongs to: the group, or the peer. */
	String conversationId() {
		return chatType != ChatType.Chat || direct == Direct.SEND ? to : from;
	}

	@Override
	public String toString() {
		return "msg{from:" + from + ", to:" + to + ", body:" + body + "}";
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(type.name());
		out.writeString(chatType.name());
		out.writeString(direct.name());
		out.writeString(msgId);
		out.writeString(from);
		out.writeString(to);
		out.writeLong(msgTime);
		out.writeInt(unread ? 1 : 0);
		out.writeInt(isAcked ? 1 : 0);
		out.writeSerializable(body);
		out.writeSerializable(attributes);
	}

	@SuppressWarnings("unchecked")
	public static final Creator<EMMessage> CREATOR = new Creator<EMMessage>() {
		public EMMessage createFromParcel(Parcel in) {
			EMMessage m = new EMMessage(Type.valueOf(in.readString()));
			m.chatType = ChatType.valueOf(in.readString());
			m.direct = Direct.valueOf(in.readString());
			m.msgId = in.readString();
			m.from = in.readString();
			m.to = in.readString();
			m.msgTime = in.readLong();
			m.unread = in.readInt() == 1;
			m.isAcked = in.readInt() == 1;
			m.body = (MessageBody) in.readSerializable();
			m.attributes = (HashMap<String, String>) in.readSerializable();
			return m;
		}

		public EMMessage[] newArray(int size) {
			return new EMMessage[size];
		}
	};
}
