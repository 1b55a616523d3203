/*
 * Text helpers for the conversation list: a one-line digest for each message type, and the prefix
 * shown before drafts.
 */
package com.easemob.chatuidemo.utils;

import android.content.Context;
import android.os.Environment;

import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;

public class EaseCommonUtils {

	/** 消息摘要：文字消息为其内容，其他类型为类型名 */
	public static String getMessageDigest(EMMessage message, Context context) {
		switch (message.getType()) {
		case TXT:
			return ((TextMessageBody) message.getBody()).getMessage();
		case IMAGE:
			return "[图片]";
		case VOICE:
			return "[语音]";
		case VIDEO:
			return "[视频]";
		case LOCATION:
			return "[位置]";
		case FILE:
			return "[文件]";
		// Message types not listed above give an empty digest.
		default:
			return "";
		}
	}

	/** 会话列表里草稿的前缀 */
	public static String getMessageDraft(Context context) {
		return "[草稿]";
	}

	public static boolean isExitsSdcard() {
		// True only for the MEDIA_MOUNTED state, so read-only or absent external storage returns
		// false.
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
