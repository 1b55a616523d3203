/*
 * Chat screen for one peer or one group. onCreate resolves the peer id, makes sure a local history
 * row exists, and builds MessageAdapter3 over the chat SDK conversation. New messages arrive
 * through an ordered broadcast, which this screen consumes when they belong to the open chat; each
 * incoming or sent message updates the local history row, and refresh() marks the conversation
 * read and redraws it. For groups a background task fills memberMap, which the adapter shares, so
 * sender names appear once members load. activityInstance and the application's isChatting flag
 * mark this screen as open while it lives.
 */
package com.rallevik.ninelongbaby.commun;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.chatuidemo.db.ChatDBManager;
import com.easemob.chatuidemo.domain.ChatHistoryEntity;
import com.easemob.chatuidemo.utils.EaseCommonUtils;
import com.rallevik.ninelongbaby.GlobleApplication;
import com.rallevik.ninelongbaby.R;
import com.rallevik.ninelongbaby.activity.base.BaseActivity;
import com.rallevik.ninelongbaby.newbeans.GroupMember;
import com.rallevik.ninelongbaby.newbeans.GroupMemberResponse;
import com.rallevik.ninelongbaby.service.GroupMemberService;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 聊天界面：与老师单聊或群聊。extras: toId 对方或群Id，fromId 会话记录的本人Id，isGroup/chatType 是否群聊
 */
public class ChitChatActivity extends BaseActivity implements OnClickListener {
	/** 正在聊天的界面，会话列表据此不计未读 */
	public static ChitChatActivity activityInstance;

	private ListView listView;
	private EditText editText;
	private MessageAdapter3 adapter;
	private ChatDBManager chatDb;
	private String toChatUsername, fromId, toName, toIcon;
	private boolean isGroup;
	/**
	 * Shared by reference with the adapter; LoadGroupMemberTask fills it, keyed by person id.
	 */
	private Map<String, GroupMember> memberMap = new LinkedHashMap<String, GroupMember>();

	/**
	 * Registered with priority 5 in onCreate and unregistered in onDestroy.
	 */
	private BroadcastReceiver msgReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			EMMessage message = EMChatManager.getInstance().getMessage(intent.getStringExtra("msgid"));
			if (message == null) {
				return;
			}
			// In a single chat the peer is the sender, and in a group chat the target is the group
			// id, so both cases compare against toChatUsername.
			String username = message.getChatType() == EMMessage.ChatType.Chat ? message.getFrom() : message.getTo();
			if (toChatUsername.equals(username)) {
				// Stops lower-priority receivers from also handling a message that is shown here.
				abortBroadcast();
				updateHistory(message);
				refresh();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chitchat);
		activityInstance = this;
		GlobleApplication.getInstance().isChatting = true;
		Intent intent = getIntent();
		toChatUsername = intent.getStringExtra("toId");
		fromId = intent.getStringExtra("fromId");
		// Falls back to the logged-in person when no fromId is given.
		if (TextUtils.isEmpty(fromId)) {
			fromId = GlobleApplication.getInstance().getPersonId();
		}
		// Treated as a group when isGroup is true or chatType is anything other than the default
		// 1.
		isGroup = intent.getBooleanExtra("isGroup", false) || intent.getIntExtra("chatType", 1) != 1;
		chatDb = new ChatDBManager(this);
		// Creates the history row on first open, so queryHistoryById below has a row to read names
		// and icons from.
		if (!chatDb.queryByFromUsrId(fromId, toChatUsername)) {
			chatDb.add(toChatUsername, fromId, toChatUsername, "", "", "", "", isGroup, new Date(), "", "0", "0", "0", "1", System.currentTimeMillis() + "", "0", false, "", "");
		}
		ChatHistoryEntity entity = chatDb.queryHistoryById(fromId, toChatUsername);
		toName = entity.ToName;
		toIcon = entity.ToIcon;

		setTitleLeftIcon(true, R.drawable.ic_leftarrow);
		// Without a stored name, the peer id becomes the title.
		setTitleText(true, TextUtils.isEmpty(toName) ? toChatUsername : toName);
		setTitleRigthIcon(true, R.drawable.chitchat_setting);
		findViewById(R.id.title_right_icon).setOnClickListener(this);
		findViewById(R.id.chitchat_send).setOnClickListener(this);
		editText = (EditText) findViewById(R.id.chitchat_edit);
		listView = (ListView) findViewById(R.id.chitchat_list);
		adapter = new MessageAdapter3(this, toChatUsername, isGroup ? 2 : 1, imageLoader, options, entity.FromName, entity.FromIcon, toName, toIcon, memberMap);
		listView.setAdapter(adapter);

		IntentFilter filter = new IntentFilter(EMChatManager.getInstance().getNewMessageBroadcastAction());
		filter.setPriority(5);
		registerReceiver(msgReceiver, filter);
		// 被移出群组或帐号在别处登录时退出聊天
		addBroadReceiver("com.rallevik.schoolmaster.chat.action.groupdestroy", new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if (intent.getBooleanExtra("destroy", false)) {
					finish();
				}
			}
		});
		// Members are loaded only for groups and only when a student is set, because the request
		// uses the student's org id.
		if (isGroup && GlobleApplication.getInstance().student != null) {
			// Runs on the application's shared executor rather than AsyncTask's default one.
			new LoadGroupMemberTask().executeOnExecutor(GlobleApplication.getInstance().es);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshing on every resume picks up messages that arrived while the screen was hidden.
		refresh();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(msgReceiver);
		// Only the current instance clears the flags, so an older instance destroyed after a newer
		// one opened leaves them set.
		if (activityInstance == this) {
			activityInstance = null;
			GlobleApplication.getInstance().isChatting = false;
		}
		super.onDestroy();
	}

	public String getToChatUsername() {
		return toChatUsername;
	}

	/** 显示会话并置为已读 */
	private void refresh() {
		// Unread counts are cleared both in the SDK conversation and in the local history row.
		EMChatManager.getInstance().getConversation(toChatUsername).resetUnreadMsgCount();
		chatDb.updateNoreadMessageByUserID(fromId, toChatUsername, "0");
		adapter.refresh();
		// Scrolls to the newest message, which is last in the list.
		listView.setSelection(adapter.getCount() - 1);
	}

	/** 会话记录的最后一条内容和时间 */
	private void updateHistory(EMMessage message) {
		String ticker = EaseCommonUtils.getMessageDigest(message, this);
		if (message.getType() == EMMessage.Type.TXT) {
			// Any bracketed token of two or three characters becomes the expression label, so "hi
			// [ab]" becomes "hi " followed by that label.
			ticker = ticker.replaceAll("\\[.{2,3}\\]", getString(R.string.expression));
		}
		// Digests containing a "BelongType" JSON key leave the history row's text and time
		// unchanged.
		if (!ticker.contains("\"BelongType\":")) {
			chatDb.updateContentById(fromId, toChatUsername, ticker);
			chatDb.updateSessionTimeById(fromId, toChatUsername, System.currentTimeMillis() + "");
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.chitchat_send) {
			String content = editText.getText().toString();
			// Blank input is ignored, but the untrimmed text is what gets sent.
			if (TextUtils.isEmpty(content.trim())) {
				return;
			}
			EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
			if (isGroup) {
				message.setChatType(EMMessage.ChatType.GroupChat);
			}
			message.addBody(new TextMessageBody(content));
			message.setTo(toChatUsername);
			EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
				@Override
				public void onSuccess() {
				}

				@Override
				public void onError(int code, String msg) {
					// The callback is not assumed to run on the UI thread, so the toast is posted
					// there.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(getApplicationContext(), "发送失败！", Toast.LENGTH_SHORT).show();
						}
					});
				}

				@Override
				public void onProgress(int progress, String status) {
				}
			});
			// The box is cleared and the history updated right away, without waiting for the send
			// result.
			editText.setText("");
			updateHistory(message);
			refresh();
		} else if (v.getId() == R.id.title_right_icon) {
			// 群：家委会（KJ10026 的班级群），退群后设置页返回 7
			Intent intent = new Intent(this, isGroup ? ChatGroupSettingActivity2.class : ChatSettingActivity.class);
			intent.putExtra("_toUserName", toName);
			intent.putExtra("_toUserIcon", toIcon);
			intent.putExtra("_toUserID", toChatUsername);
			intent.putExtra("_fromUserID", fromId);
			startActivityForResult(intent, 0);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only resultCode is checked, so any result of 7 closes the chat.
		if (resultCode == 7) {
			finish();
		}
	}

	/** 群成员（KJ10025），用于显示群消息的发送人 */
	private class LoadGroupMemberTask extends AsyncTask<Void, Void, GroupMemberResponse> {
		@Override
		protected GroupMemberResponse doInBackground(Void... params) {
			return GroupMemberService.getGroupMember("", GlobleApplication.getInstance().student.getOrgId());
		}

		@Override
		protected void onPostExecute(GroupMemberResponse res) {
			// A failed or empty reply leaves memberMap as it was; if a personId repeats, the last
			// entry wins.
			if (res != null && "0000".equals(res.getRspCode()) && res.getItemList() != null) {
				for (GroupMember g : res.getItemList()) {
					memberMap.put(g.getPersonId(), g);
				}
				adapter.refresh();
			}
		}
	}
}
