/*
 * Wraps the chat SDK helper so that incoming messages become notification text, a local
 * conversation table stays in step, and notification taps and connection events open the right
 * screens. It also registers the call receiver and caches the contact map. For a new message, the
 * notify listener builds a conversation key (fromId, toId). For a one-to-one chat it swaps the
 * message's to and from; for a group chat it pairs the cached personId with message.getTo(). It
 * creates a row when none exists (one-to-one only), refreshes content and session time, then marks
 * the row unread unless it is blocked. The click listener builds the chat Intent from the same
 * key, so the two must change together.
 */
package com.rallevik.ninelongbaby.base;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.Log;

import com.easemob.EMCallBack;
import com.easemob.applib.controller.HXSDKHelper;
import com.easemob.applib.model.HXSDKModel;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.EMMessage.ChatType;
import com.easemob.chat.OnMessageNotifyListener;
import com.easemob.chat.OnNotificationClickListener;
import com.easemob.chatuidemo.DemoHXSDKModel;
import com.easemob.chatuidemo.db.ChatDBManager;
import com.easemob.chatuidemo.domain.ChatHistoryEntity;
import com.easemob.chatuidemo.domain.User;
import com.easemob.chatuidemo.receiver.CallReceiver;
import com.easemob.chatuidemo.utils.EaseCommonUtils;
import com.rallevik.ninelongbaby.GlobleApplication;
import com.rallevik.ninelongbaby.LoginActivity;
import com.rallevik.ninelongbaby.MainNewActivity;
import com.rallevik.ninelongbaby.R;
import com.rallevik.ninelongbaby.commun.ChitChatActivity;
import com.rallevik.ninelongbaby.utils.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;
import java.util.TimeZone;

public class DemoHXSDKHelper1 extends HXSDKHelper {
	/**
	 * Empty string means no person is known yet. The listeners refill it lazily from the
	 * application, and group-chat keys use it as their first half.
	 */
	private String personId = "";
	/**
	 * contact list in cache
	 */
	private Map<String, User> contactList;

	// 接到通知，广播的接收器
	private CallReceiver callReceiver;
	/**
	 * Set only by the Context constructor, as is _chatDb. The listeners and updateConversation
	 * dereference both, so this helper must be built with that constructor before any messages
	 * arrive.
	 */
	private Context context;
	private ChatDBManager _chatDb;

	public DemoHXSDKHelper1() {

	}

	/**
	 * Creates the chat table manager. It copies the application's person id only when that id is
	 * non-empty, so personId stays "" until a later refill.
	 */
	public DemoHXSDKHelper1(Context context) {
		this.context = context;
		// 创建DB表
		_chatDb = new ChatDBManager(context);
		if (!TextUtils.isEmpty(GlobleApplication.getInstance().getPersonId())) {
			personId = GlobleApplication.getInstance().getPersonId();
		}
	}

	public String getPersonId() {
		return personId;
	}

	public void setPersonId(String personId) {
		this.personId = personId;
	}

	@Override
	protected void initHXOptions() {
		super.initHXOptions();

	}

	@Override
	protected OnMessageNotifyListener getMessageNotifyListener() {
		// 返回null时不提示任何消息
		return new OnMessageNotifyListener() {
			@Override
			public String onNewMessageNotify(EMMessage message) {
				Log.e("OnMessageNotifyListener", "onNewMessageNotify()");
				// Refill personId here because the helper may have been built before login set the
				// application's person id.
				if (TextUtils.isEmpty(personId)) {
					// 个人Id
					if (!TextUtils.isEmpty(GlobleApplication.getInstance()
							.getPersonId())) {
						personId = GlobleApplication.getInstance()
								.getPersonId();
					}

				}
				if (!TextUtils.isEmpty(GlobleApplication.getInstance()
						.getPersonId())) {
					Log.e("OnMessageNotifyListener", "onNewMessageNotify()111");
					// 默认设置会话列表Id为我的自己的个人Id
					String fromId = message.getTo();
					String toId = message.getFrom();

					 if (message.getType() == EMMessage.Type.TXT) {
						String ticker = EaseCommonUtils.getMessageDigest(
								message, context);
						String st = context.getResources().getString(
								R.string.expression);
						// Replaces each bracketed token of two or three characters with the
						// expression string. For example, "hi[ok]" becomes "hi" followed by that
						// string; "[a]" and "[abcd]" are left alone.
						ticker = ticker.replaceAll("\\[.{2,3}\\]", st);// 表情处理
						// 关怀类型的不显示
						if (ticker.contains("\"BelongType\":")) {
							return null;
						}
					}
					// For a group chat the key becomes (own person id, message.getTo()), so every
					// group conversation is filed under the current person.
					if (message.getChatType() == ChatType.GroupChat) {
						if (TextUtils.isEmpty(personId)) {
							personId = "";

						}
						fromId = personId;
						toId = message.getTo();
					}

					// Look up the row before updating, because a missing row decides whether a new
					// one is inserted below.
					ChatHistoryEntity entity = _chatDb.queryHistoryById(fromId,
							toId);
					if (!TextUtils.isEmpty(personId)) {
						Log.e("OnMessageNotifyListener", "onNewMessageNotify()222");
						if (entity == null) {
							Log.e("OnMessageNotifyListener", "onNewMessageNotify()333");
							// Group conversations never get a row inserted here. For them, the
							// updates that follow only touch rows created elsewhere.
							if (message.getChatType() != ChatType.GroupChat) {
								Log.e("OnMessageNotifyListener", "onNewMessageNotify()666");
								// The creation date is the UTC+8 wall-clock string from getDate,
								// parsed back into a Date.
								Date createDate = StringUtils
										.parseDateString(getDate());
								_chatDb.add(toId, fromId, toId, "", "", "",
										"", false, createDate, "", "0", "0",
										"0", "1",
										System.currentTimeMillis() + "", "0",
										false, "", "");
							}

						}

						// Recomputes the same key and stores the latest digest and time. It runs
						// whether or not the row was blocked.
						updateConversation(message);

						// isBlock equal to "1" skips the unread mark. Any other value, including
						// null or empty, or a missing row, falls through to marking it.
						if (entity != null && !TextUtils.isEmpty(entity.isBlock)
								&& "1".equals(entity.isBlock)) {
							// 收不到消息
							Log.e("OnMessageNotifyListener", "onNewMessageNotify()444");
						} else {
							Log.e("OnMessageNotifyListener", "onNewMessageNotify()555");
							_chatDb.updateNoreadMessageByUserID(fromId, toId,
									"1");
						}
					}
				}
				// The returned text uses the literal "[表情]" instead of the resource string. It is
				// returned even when no person id is known, so the notification still shows. For
				// example, "hi[ok]" gives "新短消息: hi[表情]".
				String ticker = EaseCommonUtils.getMessageDigest(message,
						appContext);
				if (message.getType() == EMMessage.Type.TXT) {
					ticker = ticker.replaceAll("\\[.{2,3}\\]", "[表情]");// 表情处理
				}
				return "新短消息: " + ticker;
			}

			@Override
			public String onLatestMessageNotify(EMMessage message,
					int fromUsersNum, int messageNum) {
				// Ignores the sender and message counts; the text is just the digest of the latest
				// message with the same emoticon replacement.
				String ticker = EaseCommonUtils.getMessageDigest(message,
						appContext);
				if (message.getType() == EMMessage.Type.TXT) {
					ticker = ticker.replaceAll("\\[.{2,3}\\]", "[表情]");// 表情处理
				}
				return ticker;
			}

			@Override
			public String onSetNotificationTitle(EMMessage message) {
				// A null title leaves the title choice to the SDK.
				return null;
			}

			@Override
			public int onSetSmallIcon(EMMessage message) {
				// Every notification uses the same small icon, whatever the message type.
				return R.drawable.ake;
			}
		};
	}

	// 遇到新消息，更新会话内容和时间
	private void updateConversation(EMMessage message) {
		// Uses the same key rule as the notify listener. A group message with no known person id
		// is dropped rather than keyed under an empty id.
		String fromId = message.getTo();
		String toId = message.getFrom();

		if (message.getChatType() == ChatType.GroupChat) {
			if (TextUtils.isEmpty(personId)) {
				return;
			} else {
				fromId = personId;
				toId = message.getTo();
			}
		}
		String ticker = EaseCommonUtils.getMessageDigest(message, context);
		String st = context.getResources().getString(R.string.expression);
		if (message.getType() == EMMessage.Type.TXT) {
			ticker = ticker.replaceAll("\\[.{2,3}\\]", st);// 表情处理
		}
		// Special messages containing "BelongType": never overwrite the stored conversation
		// preview.
		if (ticker.contains("\"BelongType\":")) {
			return;
		}
		// Content is written first and then the session time, as epoch milliseconds in string
		// form.
		_chatDb.updateContentById(fromId, toId, ticker);
		_chatDb.updateSessionTimeById(fromId, toId, System.currentTimeMillis()
				+ "");
	}

	/**
	 * Builds a new formatter on each call with the default locale, so nothing is shared across
	 * threads.
	 */
	public static String dateFormatFromCalender(Calendar c, String pattern) {
		SimpleDateFormat format = new SimpleDateFormat(pattern);
		String dateTime = format.format(c.getTime());
		return dateTime;
	}

	public static String getDate() {
		// Pins the zone to GMT+08:00, so the "yyyy-MM-dd HH:mm:ss" string is UTC+8 time whatever
		// the device zone is.
		Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT+08:00"));
		String time = dateFormatFromCalender(c, "yyyy-MM-dd HH:mm:ss");
		return time;
	}

	@Override
	protected OnNotificationClickListener getNotificationClickListener() {
		return new OnNotificationClickListener() {
			@Override
			public Intent onNotificationClick(EMMessage message) {
				// An empty Intent is returned when the application knows the person but the
				// helper's personId is still empty.
				Intent intent = new Intent();
				if (!TextUtils.isEmpty(GlobleApplication.getInstance()
						.getPersonId())) {

					if (!TextUtils.isEmpty(personId)) {
						intent = new Intent(context, ChitChatActivity.class);
						String fromId = message.getTo();
						String toId = message.getFrom();
						ChatType chatType = message.getChatType();
						if (chatType == ChatType.GroupChat) {
							if (TextUtils.isEmpty(personId)) {
								intent = new Intent();
								return intent;
							} else {
								fromId = personId;
								toId = message.getTo();
							}
						}
						intent.putExtra("toId", toId);
						intent.putExtra("fromId", fromId);
						// Only ChatType.Chat gets chatType 1 and isGroup false; every other chat
						// type is sent as 2 and true.
						if (chatType == ChatType.Chat) {
							intent.putExtra("chatType", 1);
							intent.putExtra("isGroup", false);

						} else {
							intent.putExtra("chatType", 2);
							intent.putExtra("isGroup", true);
						}
					}
				} else {
					// With no logged-in person id, a tap opens the login screen instead of a chat.
					intent = new Intent(context,LoginActivity.class);
				}
				return intent;
			}
		};
	}

	@Override
	protected void onConnectionConflict() {
		// NEW_TASK is required because the activity is started from the application context, not
		// from an Activity.
		Intent intent = new Intent(appContext, MainNewActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("conflict", true);
		appContext.startActivity(intent);

	}

	@Override
	protected void onCurrentAccountRemoved() {
		Intent intent = new Intent(appContext, MainNewActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("account_removed", true);
		appContext.startActivity(intent);
	}

	@Override
	protected void initListener() {
		super.initListener();
		// Registers for the SDK's incoming-call broadcast action. The receiver instance is created
		// once and reused on later calls.
		IntentFilter callFilter = new IntentFilter(EMChatManager.getInstance()
				.getIncomingCallBroadcastAction());
		if (callReceiver == null) {
			callReceiver = new CallReceiver();
		}

		// 注册通话广播接收者
		appContext.registerReceiver(callReceiver, callFilter);
	}

	@Override
	protected HXSDKModel createModel() {
		return new DemoHXSDKModel(appContext);
	}

	@Override
	public DemoHXSDKModel getModel() {
		// The cast holds because createModel always returns a DemoHXSDKModel.
		return (DemoHXSDKModel) hxModel;
	}

	/**
	 * 获取内存中好友user list
	 * 
	 * @return
	 */
	public Map<String, User> getContactList() {
		// Loads from the model only once someone is logged in and nothing is cached yet; otherwise
		// it returns whatever is cached, possibly null.
		if (getHXId() != null && contactList == null) {
			contactList = getModel().getContactList();
		}

		return contactList;
	}

	/**
	 * 设置好友user list到内存中
	 * 
	 * @param contactList
	 */
	public void setContactList(Map<String, User> contactList) {
		this.contactList = contactList;
	}

	/**
	 * 退出登录
	 * 
	 * @param callback
	 *            callback
	 */
	@Override
	public void logout(final EMCallBack callback) {
		// Hang up any active call before logging out. endCall swallows failures so logout still
		// proceeds.
		endCall();
		super.logout(new EMCallBack() {
			@Override
			public void onSuccess() {
				// Clearing the cache makes the next getContactList reload from the model after the
				// next login.
				setContactList(null);
				getModel().closeDB();
				if (callback != null) {
					callback.onSuccess();
				}
			}

			@Override
			public void onError(int code, String message) {
				if (callback != null) {
					callback.onError(code, message);
				}
			}

			@Override
			public void onProgress(int progress, String status) {
				if (callback != null) {
					callback.onProgress(progress, status);
				}
			}
		});
	}

	void endCall() {
		try {
			EMChatManager.getInstance().endCall();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
