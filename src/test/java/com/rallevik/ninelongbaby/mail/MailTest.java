/*
 * Drives the principal's mailbox and the health-care doctor screens end to end under Robolectric:
 * log in, open the communication tab, tap a named row, then write, read, reply to and delete
 * messages. open does the navigation and returns the screen that the row click started. row,
 * listed and shows find items by their rendered text rather than by fixed positions. Each step
 * that goes to the network is followed by waitFor or ticking, which poll until the list reflects
 * the change. back hands a finished child screen's result to its parent, which Robolectric does
 * not deliver by itself.
 */
package com.rallevik.ninelongbaby.mail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rallevik.ninelongbaby.AppTestSupport;
import com.rallevik.ninelongbaby.DryNurseDetailsActivity;
import com.rallevik.ninelongbaby.MainNewActivity;
import com.rallevik.ninelongbaby.R;
import com.rallevik.ninelongbaby.adapter.TabAdapter;
import com.rallevik.ninelongbaby.commun.CommunicationAcitivity;
import com.rallevik.ninelongbaby.commun.ContentDevelopmentActivity;
import com.rallevik.ninelongbaby.commun.DryNurse_Send_MailboxActivity;
import com.rallevik.ninelongbaby.commun.MailboxNewActivity;
import com.rallevik.ninelongbaby.commun.NurseryActivity;
import com.rallevik.ninelongbaby.commun.SendMailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The principal's mailbox and the health-care doctor. */
@RunWith(RobolectricTestRunner.class)
public class MailTest extends AppTestSupport {

	/** Logs in as 王丽 (child 王小明), taps the communication tab and then its row with the given name. */
	private <T extends Activity> T open(String rowName, Class<T> screen) throws Exception {
		MainNewActivity main = login("13800000001", "123456");
		Fragment tab = openTab(main, CommunicationAcitivity.class);
		// The tab's view exists only after the tab is shown, and its rows arrive later from the
		// network, so reading the list before this wait would fail on a null view or miss the row.
		ticking(() -> tab.getView() != null && listed((ListView) tab.getView().findViewById(R.id.communiListView), rowName));
		ListView rows = (ListView) tab.getView().findViewById(R.id.communiListView);
		// The click passes no row view and id 0, so the tab's item listener has only the position
		// to go by.
		rows.performItemClick(null, row(rows, rowName), 0);
		return nextActivity(main, screen);
	}

	private static boolean shows(View root, String text) {
		return screenText(root).contains(text);
	}

	/** Adapter position (header rows counted) of the first row whose text contains the given one. */
	private static int row(ListView list, String text) {
		// Each row is inflated fresh through getView with no recycled view, so the search does not
		// depend on which rows the ListView has laid out.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View v = list.getAdapter().getView(i, null, list);
			if (v != null && screenText(v).contains(text)) {
				return i;
			}
		}
		// No match gives -1, which listed turns into false.
		return -1;
	}

	private static boolean listed(ListView list, String text) {
		// The adapter is set only once the first answer arrives, and row would throw on a null
		// adapter, so this check must come first.
		return list.getAdapter() != null && row(list, text) >= 0;
	}

	private static ListView mailList(MailboxNewActivity box) {
		// The mail list belongs to the first page of the ViewPager, so it is reached through the
		// TabAdapter's item 0 and that fragment's view.
		View page = ((TabAdapter) ((ViewPager) box.findViewById(R.id.viewPager)).getAdapter()).getItem(0).getView();
		// The adapter and item listeners sit on the inner ListView, not on the pull-to-refresh
		// wrapper.
		return ((PullToRefreshListView) page.findViewById(R.id.pull_lv)).getRefreshableView();
	}

	private static ListView careList(NurseryActivity n) {
		return (ListView) n.findViewById(R.id.mailbox_list);
	}

	private static void confirmDialog() {
		// Takes the most recently shown alert dialog, so it must be called right after the long
		// press that opens it.
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	private static void back(Activity parent, Activity child) {
		// Feeds the child's result code and result intent to the parent's onActivityResult,
		// matched by the child's starting intent, so the parent reloads its list.
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
	}

	@Test
	public void mailboxWriteReplyAndDelete() throws Exception {
		MailboxNewActivity box = open("园长信箱", MailboxNewActivity.class);
		waitFor(() -> listed(mailList(box), "关于午睡时间"));
		// 写信：先漏了标题
		box.findViewById(R.id.title_iv_rigth).performClick();
		SendMailActivity send = nextActivity(box, SendMailActivity.class);
		((EditText) send.findViewById(R.id.sendcontent)).setText("希望增加一次家长开放日。");
		// With the title still empty, sending must toast and leave the screen open.
		send.findViewById(R.id.title_tv_rigth).performClick();
		assertEquals("请输入标题", lastToast());
		assertFalse(send.isFinishing());
		((EditText) send.findViewById(R.id.sendtitle)).setText("家长开放日");
		send.findViewById(R.id.title_tv_rigth).performClick();
		// The mailbox reloads only on RESULT_OK, so the result code is checked before it is handed
		// back.
		waitFor(send::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(send).getResultCode());
		back(box, send);
		waitFor(() -> listed(mailList(box), "家长开放日"));
		// 读信并回复
		ListView list = mailList(box);
		list.performItemClick(null, row(list, "关于午睡时间"), 0);
		ContentDevelopmentActivity thread = nextActivity(box, ContentDevelopmentActivity.class);
		ListView replies = (ListView) thread.findViewById(R.id.CDListview);
		// The opened thread starts with two entries; a sent reply must raise the count to three.
		waitFor(() -> replies.getAdapter() != null && replies.getAdapter().getCount() == 2);
		assertTrue(listed(replies, "已和班主任沟通"));
		((EditText) thread.findViewById(R.id.replyContext)).setText("谢谢园长！");
		thread.findViewById(R.id.replyMailboxbut).performClick();
		waitFor(() -> replies.getAdapter().getCount() == 3);
		assertTrue(listed(replies, "谢谢园长！"));
		assertTrue(shows(thread.findViewById(R.id.dry_number), "2"));
		// 长按删除
		int pos = row(mailList(box), "家长开放日");
		// The long press goes straight to the listener, since no touch gesture is simulated; the
		// list is looked up afresh on every use so a reload is still seen.
		mailList(box).getOnItemLongClickListener().onItemLongClick(mailList(box), null, pos, 0);
		confirmDialog();
		// Only the new mail goes; the older one must remain.
		waitFor(() -> !listed(mailList(box), "家长开放日"));
		assertTrue(listed(mailList(box), "关于午睡时间"));
	}

	@Test
	public void doctorWriteReadAndDelete() throws Exception {
		NurseryActivity n = open("保健医", NurseryActivity.class);
		waitFor(() -> listed(careList(n), "孩子有点咳嗽"));
		// 写给保健医：先漏了内容
		n.findViewById(R.id.img_nurse_add).performClick();
		DryNurse_Send_MailboxActivity send = nextActivity(n, DryNurse_Send_MailboxActivity.class);
		((EditText) send.findViewById(R.id.send_dry_title)).setText("体检结果");
		// With the content still empty, sending must give this toast instead of a request.
		send.findViewById(R.id.send_dry_button).performClick();
		assertEquals("请输入内容", lastToast());
		((EditText) send.findViewById(R.id.send_dry_content)).setText("请问上周体检结果什么时候出来？");
		send.findViewById(R.id.send_dry_button).performClick();
		waitFor(send::isFinishing);
		// Success is shown both by the finished screen and by this toast.
		assertEquals("发送成功！", lastToast());
		back(n, send);
		waitFor(() -> listed(careList(n), "体检结果"));
		// 详情：原信息和保健医的回复
		ListView list = careList(n);
		list.performItemClick(null, row(list, "孩子有点咳嗽"), 0);
		DryNurseDetailsActivity details = nextActivity(n, DryNurseDetailsActivity.class);
		assertTrue(shows(details.findViewById(R.id.dry_details_title), "孩子有点咳嗽"));
		ListView thread = (ListView) details.findViewById(R.id.dry_details_list);
		waitFor(() -> thread.getAdapter() != null);
		// Two entries: the parent's original message and the doctor's reply, checked by the names
		// and text below.
		assertEquals(2, thread.getAdapter().getCount());
		assertTrue(listed(thread, "王小明"));
		assertTrue(listed(thread, "王医生"));
		assertTrue(listed(thread, "已按时喂药"));
		// 长按删除
		list.getOnItemLongClickListener().onItemLongClick(list, null, row(list, "体检结果"), 0);
		confirmDialog();
		// Waits for the delete toast first, then for the list to drop the row while keeping the
		// other one.
		waitFor(() -> toasted("删除成功"));
		waitFor(() -> listed(careList(n), "孩子有点咳嗽") && !listed(careList(n), "体检结果"));
	}
}
