/*
 * Drives the chat screens from a real login. The communication tab lists the teacher and group
 * conversations, a row opens ChitChatActivity, and that screen's title icon opens the one-to-one
 * or group settings. Messages are either typed into the chat screen or injected as incoming ones
 * through StandInServer.receive. Results are checked in several places: EMChatManager
 * conversations, EMGroupManager groups, ChatDBManager history rows, toasts and notifications. List
 * rows are read by building each adapter view afresh and joining their texts with '|', so a row is
 * matched by substring. Screens started for a result get their answer by hand through
 * receiveResult.
 */
package com.rallevik.ninelongbaby.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.StandInServer;
import com.easemob.chat.TextMessageBody;
import com.easemob.chatuidemo.activity.AlertDialog;
import com.easemob.chatuidemo.db.ChatDBManager;
import com.rallevik.ninelongbaby.AppTestSupport;
import com.rallevik.ninelongbaby.MainNewActivity;
import com.rallevik.ninelongbaby.R;
import com.rallevik.ninelongbaby.commun.ChatGroupSettingActivity2;
import com.rallevik.ninelongbaby.commun.ChatHistorySearchActivity;
import com.rallevik.ninelongbaby.commun.ChatSettingActivity;
import com.rallevik.ninelongbaby.commun.ChitChatActivity;
import com.rallevik.ninelongbaby.commun.CommunicationAcitivity;
import com.rallevik.ninelongbaby.commun.GroupMemberInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

/** Chat with a teacher or the family-committee group, from the app's start, on the EaseMob stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest extends AppTestSupport {

	/**
	 * Both are set by openTab; list() reads the communication tab's list through tab.
	 */
	private MainNewActivity main;
	private CommunicationAcitivity tab;

	/** Logs in as 13800000001 (王丽, personId 201, child in 大一班) and opens the communication tab. */
	private void openTab() throws Exception {
		// External storage is reported as mounted before login, so the screens opened afterwards
		// see it as available.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		main = login("13800000001", "123456");
		tab = openTab(main, CommunicationAcitivity.class);
		// ticking also runs the clock, because the tab fills its list through delayed posts. It
		// waits until both the group row and the teacher row are present.
		ticking(() -> text(list()).contains("家委会") && text(list()).contains("张敏老师"));
	}

	private ListView list() {
		return (ListView) tab.getView().findViewById(R.id.communiListView);
	}

	private static String text(AbsListView list) {
		StringBuilder b = new StringBuilder();
		// Each row is built afresh through getView with no recycled view, so it reflects the
		// adapter's current data. A null view adds an empty row, and a missing adapter yields an
		// empty string.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			View v = list.getAdapter().getView(i, null, list);
			b.append(v == null ? "" : screenText(v)).append('|');
		}
		return b.toString();
	}

	private static String row(AbsListView list, String text) {
		// Splits the joined text on '|' and returns the first row containing the text. If none
		// matches, it fails and shows the whole list.
		for (String r : text(list).split("\\|")) {
			if (r.contains(text)) {
				return r;
			}
		}
		throw new AssertionError("no row " + text + " in " + text(list));
	}

	private static void tapRow(AbsListView list, String text) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View v = list.getAdapter().getView(i, null, list);
			if (screenText(v).contains(text)) {
				// Clicks with the freshly built row view, passing the position as both position
				// and id.
				list.performItemClick(v, i, i);
				return;
			}
		}
		throw new AssertionError("no row " + text);
	}

	private static void send(ChitChatActivity chat, String text) {
		((EditText) chat.findViewById(R.id.chitchat_edit)).setText(text);
		chat.findViewById(R.id.chitchat_send).performClick();
	}

	private static EMMessage incoming(String from, String to, String text) {
		// Builds a received single text message; callers that need a group message set the chat
		// type themselves.
		EMMessage m = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
		m.setFrom(from);
		m.setTo(to);
		m.addBody(new TextMessageBody(text));
		return m;
	}

	@Test
	public void teacherChat_sendSeeMuteClearAndSearch() throws Exception {
		openTab();
		tapRow(list(), "张敏老师");
		ChitChatActivity chat = nextActivity(main, ChitChatActivity.class);
		// The teacher's chat user name is 102.
		assertEquals("102", chat.getToChatUsername());
		send(chat, "老师好，明天孩子请假一天");
		send(chat, "谢谢老师");
		ListView messages = (ListView) chat.findViewById(R.id.chitchat_list);
		String conversation = text(messages);
		assertTrue(conversation, conversation.contains("老师好，明天孩子请假一天") && conversation.contains("谢谢老师"));
		// Both sent texts are kept in the conversation with 102, so its count is 2.
		assertEquals(2, EMChatManager.getInstance().getConversation("102").getMsgCount());
		// back on the tab: the teacher's row shows the last text
		tab.onResume();
		// onResume is called by hand because the chat activity was built separately and the tab
		// went through no lifecycle change. The refreshed row must show the last text sent.
		ticking(() -> row(list(), "张敏").contains("谢谢老师"));

		// the settings: search the history, mute, clear
		chat.findViewById(R.id.title_right_icon).performClick();
		ChatSettingActivity settings = nextActivity(chat, ChatSettingActivity.class);
		String numbers = screen(settings);
		// The one-to-one settings show the teacher's mobile and office numbers.
		assertTrue(numbers, numbers.contains("手机：13900000102") && numbers.contains("电话：0571-88880102"));
		settings.findViewById(R.id.search_history).performClick();
		ChatHistorySearchActivity search = nextActivity(settings, ChatHistorySearchActivity.class);
		((EditText) search.findViewById(R.id.edit_search)).setText("请假");
		search.findViewById(R.id.search_btn).performClick();
		String found = text((ListView) search.findViewById(R.id.list));
		// Searching a word that occurs only in the first message finds that message and not the
		// second.
		assertTrue(found, found.contains("老师好，明天孩子请假一天") && !found.contains("谢谢老师"));

		settings.findViewById(R.id.rl_switch_block_chatmsg).performClick();
		assertEquals("已打开免打扰！", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, settings.findViewById(R.id.iv_switch_block_msg).getVisibility());
		// Turning on mute raises a toast and shows the switch icon. It also writes isBlock "1"
		// into the history row for personId 201 and user 102.
		assertEquals("1", new ChatDBManager(settings).queryHistoryById("201", "102").isBlock);

		settings.findViewById(R.id.clear_all_history).performClick();
		// Clearing asks through the AlertDialog activity started for result. The test builds that
		// dialog from the same intent, taps OK and passes its result code back itself.
		Intent ask = shadowOf(settings).getNextStartedActivityForResult().intent;
		AlertDialog dialog = Robolectric.buildActivity(AlertDialog.class, ask).setup().get();
		dialog.findViewById(R.id.btn_ok).performClick();
		shadowOf(settings).receiveResult(ask, shadowOf(dialog).getResultCode(), null);
		waitFor(() -> "清空聊天记录成功！".equals(ShadowToast.getTextOfLatestToast()));
		// Clearing empties the conversation with 102.
		assertEquals(0, EMChatManager.getInstance().getConversation("102").getMsgCount());
		tab.onResume();
		// After another manual onResume, the teacher's row no longer shows the last text.
		ticking(() -> !row(list(), "张敏").contains("谢谢老师"));
	}

	@Test
	public void newMessageNotificationOpensTheChat() throws Exception {
		openTab();
		// the app goes to the background
		ActivityManager.RunningAppProcessInfo p = new ActivityManager.RunningAppProcessInfo(
				RuntimeEnvironment.getApplication().getPackageName(), 1, new String[0]);
		// The only process reported is at background importance, so the app handles the incoming
		// message as not in front and raises a notification.
		p.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
		ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
		shadowOf(am).setProcesses(Collections.singletonList(p));

		// A message from 103 to account 201 arrives while in the background.
		StandInServer.receive(incoming("103", "201", "今天孩子午饭吃得很好"));
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		waitFor(() -> !shadowOf(nm).getAllNotifications().isEmpty());
		Notification n = shadowOf(nm).getAllNotifications().get(0);
		assertTrue(String.valueOf(n.tickerText), String.valueOf(n.tickerText).contains("今天孩子午饭吃得很好"));

		// The notification's pending intent opens the chat with 103.
		Intent open = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(ChitChatActivity.class.getName(), open.getComponent().getClassName());
		ChitChatActivity chat = Robolectric.buildActivity(ChitChatActivity.class, open).setup().get();
		assertEquals("103", chat.getToChatUsername());
		assertTrue(screen(chat), text((ListView) chat.findViewById(R.id.chitchat_list)).contains("今天孩子午饭吃得很好"));
		// Opening the chat marks the conversation's messages as read, leaving 0 unread.
		assertEquals(0, EMChatManager.getInstance().getConversation("103").getUnreadMsgCount());
	}

	@Test
	public void groupMembersAMembersDetailsAndQuitting() throws Exception {
		openTab();
		finishBackgroundWork(); // the group's roster and the staff list come in with the tab
		tapRow(list(), "家委会");
		ChitChatActivity chat = nextActivity(main, ChitChatActivity.class);
		chat.findViewById(R.id.title_right_icon).performClick();
		ChatGroupSettingActivity2 settings = nextActivity(chat, ChatGroupSettingActivity2.class);
		AbsListView grid = (AbsListView) settings.findViewById(R.id.gridview);
		// The members grid fills once the group roster has loaded.
		waitFor(() -> text(grid).contains("张敏"));
		String members = text(grid);
		// teachers by name, parents by their child's name
		assertTrue(members, members.contains("陈静") && members.contains("王小明") && members.contains("赵乐乐") && !members.contains("刘芳"));
		tapRow(grid, "张敏");
		GroupMemberInfoActivity info = nextActivity(settings, GroupMemberInfoActivity.class);
		String details = screen(info);
		// A member's details show the teacher's mobile and office numbers.
		assertTrue(details, details.contains("张敏") && details.contains("手机：13900000102") && details.contains("电话：0571-88880102"));
		// the group's history search names the sender from the member list
		EMMessage said = incoming("102", "g11", "明天带水彩笔");
		// Marked as a group message so it is filed under group g11 rather than a single chat.
		said.setChatType(EMMessage.ChatType.GroupChat);
		StandInServer.receive(said);
		settings.findViewById(R.id.search_history).performClick();
		ChatHistorySearchActivity search = nextActivity(settings, ChatHistorySearchActivity.class);
		// The search row for this message must carry the sender's name, taken from the member
		// list.
		waitFor(() -> row((ListView) search.findViewById(R.id.list), "明天带水彩笔").contains("张敏"));

		settings.findViewById(R.id.quitGroup).performClick();
		// Quitting finishes the settings screen once the server has answered, so the test waits
		// for that.
		waitFor(settings::isFinishing);
		assertEquals("退出群组成功！", ShadowToast.getTextOfLatestToast());
		// The server's group no longer lists 201, and the local history row for g11 is gone.
		assertFalse(EMGroupManager.getInstance().getGroupFromServer("g11").getMembers().contains("201"));
		assertNull(new ChatDBManager(settings).queryHistoryById("201", "g11"));
		// Passing the settings screen's result back to the chat makes the chat finish too.
		shadowOf(chat).receiveResult(settings.getIntent(), shadowOf(settings).getResultCode(), null);
		assertTrue(chat.isFinishing());
	}
}
