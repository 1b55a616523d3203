/*
 * Robolectric tests for the class show tab on the main screen. Each test first calls openTab,
 * which stores the main activity, the tab fragment and its feed list in fields that every helper
 * reads. Posts are reached through the HeaderViewListAdapter that wraps ClassCircleAdapter, so
 * list positions and adapter positions differ by the header count. The tests tap rows, pull the
 * list down with synthetic touches and answer dialogs by their button text. They check both the
 * drawn row and the backing Activity bean, because a count changes on screen before the server's
 * reply reaches the bean.
 */
package com.rallevik.ninelongbaby.classshow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.rallevik.ninelongbaby.AppTestSupport;
import com.rallevik.ninelongbaby.DredgeVipActivity;
import com.rallevik.ninelongbaby.GlobleApplication;
import com.rallevik.ninelongbaby.ImageExplorerForDetialActivity;
import com.rallevik.ninelongbaby.MainNewActivity;
import com.rallevik.ninelongbaby.R;
import com.rallevik.ninelongbaby.bean.Activity;
import com.rallevik.ninelongbaby.candyhouse.activity.CandyHouseActivity;
import com.rallevik.ninelongbaby.classshow.circle.ClassCircleAdapter;
import com.rallevik.ninelongbaby.classshow.praise.view.PraiseView;
import com.rallevik.ninelongbaby.view.CustomUpdateDialog;
import com.rallevik.ninelongbaby.view.NomalDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** The class show tab, praise, new comments, the post screen, candy reward, share. */
@RunWith(RobolectricTestRunner.class)
public class ClassShowTest extends AppTestSupport {

	/**
	 * Set only by openTab; the helpers dereference them, so calling a helper before openTab throws
	 * NullPointerException.
	 */
	private MainNewActivity main;
	private ClassShowFragment tab;
	private ListView list;

	/** Login through the form, the main screen, the class show tab with its first page. */
	private void openTab(String user) throws Exception {
		main = login(user, "123456");
		tab = (ClassShowFragment) main.fragments.get(0);
		list = (ListView) tab.findViewById(R.id.lv_activity);
		// The first page holds five posts, so rows are read only after the wrapped adapter
		// (headers and footer excluded) reaches that count.
		waitFor(() -> adapter().getCount() == 5);
		// 版本检查（KJ16005）的新版本提示框
		waitFor(() -> shown(CustomUpdateDialog.class) != null);
	}

	/**
	 * Returns the first shown dialog that is an instance of the type, subclasses included, in
	 * ShadowDialog's order, or null when none matches.
	 */
	private static Dialog shown(Class<?> type) {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (type.isInstance(d)) {
				return d;
			}
		}
		return null;
	}

	private View header() {
		// Position 1 of the wrapping adapter, not 0, is the view that carries the name,
		// kindergarten and class fields. A null convertView asks for a new view rather than a
		// reused one.
		return list.getAdapter().getView(1, null, list);
	}

	/** The "查看更多" footer (read through the adapter: it lies below the screen), null when load-more is off. */
	private View loadMore() {
		// The last position of the wrapping adapter is the footer. findText gives null when the
		// footer lacks the text, which is how the paging test sees load-more turned off.
		return findText(list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list), "查看更多");
	}

	private ClassCircleAdapter adapter() {
		// ListView wraps its adapter in HeaderViewListAdapter only when headers or footers are
		// added, so this cast relies on the feed having them.
		return (ClassCircleAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	private Activity post(int i) {
		return adapter().getItem(i);
	}

	/** The row of post i as the list shows it (or as the adapter draws it when it is off screen). */
	private View row(int i) {
		// The child index is the adapter position plus the header count minus the first visible
		// position. For example, post 0 with two headers and nothing scrolled is child 2.
		// getChildAt returns null outside the visible range, which selects the detached fallback.
		View v = list.getChildAt(i + list.getHeaderViewsCount() - list.getFirstVisiblePosition());
		return v != null ? v : adapter().getView(i, null, list);
	}

	private static void pullDown(View v) {
		// All three events share downTime t. Their order DOWN, MOVE, UP is what the list reads as
		// a drag of 390 px from y 10 down to y 400.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 400, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 400, 0));
	}

	/** Taps the button with this text in the latest dialog, after checking the dialog's message. */
	private static void answerDialog(String message, String button) {
		// Only the most recent dialog is examined, so a dialog opened after the expected one makes
		// the message check fail.
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		View root = d.getWindow().getDecorView();
		// The expected message doubles as the failure text when it is not found.
		assertNotNull(message, findText(root, message));
		findText(root, button).performClick();
	}

	@Test
	public void headerFeedBroadcastMessageAndVersionCheck() throws Exception {
		openTab("13800000001");
		assertEquals("王小明", ((TextView) header().findViewById(R.id.head_name_tv)).getText().toString());
		assertEquals("阳光幼儿园", ((TextView) header().findViewById(R.id.head_org_tv)).getText().toString());
		assertEquals("大一班", ((TextView) header().findViewById(R.id.head_class_tv)).getText().toString());
		assertEquals("1006", post(0).getActivityId());
		assertEquals("今天我们去植物园认识了好多花草，小朋友们都很开心！", ((TextView) row(0).findViewById(R.id.tv_title)).getText().toString());
		Dialog broadcast = shown(NomalDialog.class);
		assertNotNull(findText(broadcast.getWindow().getDecorView(), "本周五下午举行亲子运动会，请家长准时参加。"));
		assertNotNull(findText(shown(CustomUpdateDialog.class).getWindow().getDecorView(), "立即更新"));
		// 加载更多，再下拉刷新回到第一页
		loadMore().performClick();
		// Load-more appends the second page's single post, making six.
		waitFor(() -> adapter().getCount() == 6);
		pullDown(list);
		// A pull-down reload replaces the feed with page one rather than appending to it, so the
		// count falls back to five.
		waitFor(() -> adapter().getCount() == 5);
	}

	@Test
	public void pagingStopsWhenAPageHoldsFewerThanFiveRows() throws Exception {
		openTab("13800000001");
		// A full first page of five rows keeps the footer.
		assertNotNull(loadMore());
		loadMore().performClick();
		waitFor(() -> adapter().getCount() == 6);
		assertEquals("1001", post(5).getActivityId());
		// The second page brought one post, fewer than five, so the footer no longer has its
		// load-more text.
		assertEquals(null, loadMore());
	}

	@Test
	public void praiseRaisesTheCountAtOnceAndIsKept() throws Exception {
		openTab("13800000001");
		View r = row(0);
		assertEquals("2", ((TextView) r.findViewById(R.id.tv_zan)).getText().toString());
		r.findViewById(R.id.classcircle_item_praise_layout).performClick();
		// Read with no wait after the click: the row is updated before any server reply.
		assertEquals("3", ((TextView) r.findViewById(R.id.tv_zan)).getText().toString());
		assertTrue(((PraiseView) r.findViewById(R.id.img_zan)).isChecked());
		// The bean's praise flag changes only later, once the request has been answered.
		waitFor(() -> "1".equals(post(0).getHasPraise()));
		pullDown(list);
		// After the reload, the server's data carries the praise, so flag and count survive the
		// new first page.
		waitFor(() -> adapter().getCount() == 5 && "1".equals(post(0).getHasPraise()) && "3".equals(post(0).getPraiseNum()));
	}

	@Test
	public void aFailedPraiseRollsTheCountBack() throws Exception {
		openTab("13800000001");
		View r = row(0);
		// Pending page loads finish before the server stops, so the praise request is the one that
		// fails.
		finishBackgroundWork();
		server.stop();
		r.findViewById(R.id.classcircle_item_praise_layout).performClick();
		// The count still rises at once; the rollback comes only with the failure.
		assertEquals("3", ((TextView) r.findViewById(R.id.tv_zan)).getText().toString());
		// On failure the bean's count returns to its old value, and the same row view, the checked
		// mark and a toast follow it.
		waitFor(() -> "2".equals(post(0).getPraiseNum()));
		assertEquals("2", ((TextView) r.findViewById(R.id.tv_zan)).getText().toString());
		assertFalse(((PraiseView) r.findViewById(R.id.img_zan)).isChecked());
		assertTrue(ShadowToast.showedToast("点赞请求失败"));
	}

	@Test
	public void newCommentsBannerOpensTheListAndACommentOpensThePost() throws Exception {
		openTab("13800000001");
		// The pull-down refresh also fetches the new-comment count that drives the banner.
		pullDown(list);
		TextView banner = (TextView) tab.findViewById(R.id.rl_newcomment);
		waitFor(() -> banner.getVisibility() == View.VISIBLE);
		assertEquals("3条新评论，点击查看", banner.getText().toString());
		banner.performClick();
		NewCommentActivity comments = nextActivity(main, NewCommentActivity.class);
		ListView lv = (ListView) comments.findViewById(R.id.lv_newCommentList);
		waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 3);
		View first = lv.getAdapter().getView(0, null, lv);
		assertEquals("乐乐今天表现很棒。", ((TextView) first.findViewById(R.id.tv_content)).getText().toString());
		first.performClick();
		// The post screen is started only after some asynchronous work, so the test waits until an
		// intent is queued.
		waitFor(() -> shadowOf(comments).peekNextStartedActivity() != null);
		ClassShowActivityDetial detail = nextActivity(comments, ClassShowActivityDetial.class);
		assertTrue(screenText(detail.getWindow().getDecorView()).contains("今天我们去植物园认识了好多花草，小朋友们都很开心！"));
	}

	@Test
	public void postScreenPicturesCommentsAndTheFeedRowUpdates() throws Exception {
		openTab("13800000001");
		// Tapping the second picture opens the post screen, which in turn starts the full-screen
		// viewer at that picture.
		row(0).findViewById(R.id.pic02).performClick();
		ClassShowActivityDetial detail = nextActivity(main, ClassShowActivityDetial.class);
		// 从点的那张（第 2 张）起全屏看图
		Intent pics = shadowOf(detail).peekNextStartedActivity();
		assertEquals(3, ((ArrayList<?>) pics.getSerializableExtra("imageList")).size());
		ImageExplorerForDetialActivity viewer = nextActivity(detail, ImageExplorerForDetialActivity.class);
		assertEquals("2/3", ((TextView) viewer.findViewById(R.id.number_position)).getText().toString());
		viewer.finish();
		ListView comments = (ListView) detail.findViewById(R.id.lv_comment);
		// Comment rows are the adapter count minus headers and footers; the post starts with two.
		waitFor(() -> comments.getAdapter().getCount() - comments.getHeaderViewsCount() - comments.getFooterViewsCount() == 2);
		((EditText) detail.findViewById(R.id.et_comment)).setText("谢谢老师的照片");
		detail.findViewById(R.id.btn_send).performClick();
		// Sending a comment raises the feed bean's review count as well as the post screen's list.
		waitFor(() -> "3".equals(post(0).getReviewNum()));
		waitFor(() -> comments.getAdapter().getCount() - comments.getHeaderViewsCount() - comments.getFooterViewsCount() == 3);
		// With three comments, the new one is the last, at header count plus 2.
		View mine = comments.getAdapter().getView(comments.getHeaderViewsCount() + 2, null, comments);
		assertEquals("谢谢老师的照片", ((TextView) mine.findViewById(R.id.tv_content)).getText().toString());
		assertEquals("王小明家长", ((TextView) mine.findViewById(R.id.tv_name)).getText().toString());
		assertEquals("3", ((TextView) detail.findViewById(R.id.detial_comment_num)).getText().toString());
		assertEquals("3", ((TextView) row(0).findViewById(R.id.tv_comment)).getText().toString());
		// 详情里点赞，列表跟着变
		detail.findViewById(R.id.detial_praise_layout).performClick();
		waitFor(() -> "3".equals(post(0).getPraiseNum()) && "1".equals(post(0).getHasPraise()));
		// 两条评论接连发出，两次刷新（第 1 页）都在路上：列表不重复
		finishBackgroundWork();
		for (String text : new String[] { "第二条", "第三条" }) {
			((EditText) detail.findViewById(R.id.et_comment)).setText(text);
			detail.findViewById(R.id.btn_send).performClick();
		}
		awaitTasks();
		finishBackgroundWork();
		// Three comments plus the two new ones make five, meaning the overlapping reloads did not
		// add rows twice.
		assertEquals(5, comments.getAdapter().getCount() - comments.getHeaderViewsCount() - comments.getFooterViewsCount());
	}

	@Test
	public void rewardWithoutMembershipLeadsToTheVipPage() throws Exception {
		openTab("13800000001");
		// This login is not a member, so the candy tap leads to the membership prompt.
		row(0).findViewById(R.id.classcircle_item_candy_layout).performClick();
		answerDialog("亲，开通会员才能奖励糖果哦！", "立即开通");
		nextActivity(main, DredgeVipActivity.class);
	}

	@Test
	public void rewardCandyOnATeachersPost() throws Exception {
		openTab("13800000002");
		// Reward checks read the stored membership info, so the test waits until it has loaded.
		waitFor(() -> GlobleApplication.getInstance().getUserVipInfoResp() != null);
		// 还不知道糖果余额：先去糖果屋充值页，那里读到余额
		row(0).findViewById(R.id.classcircle_item_candy_layout).performClick();
		answerDialog("亲，您的糖果数量不足请充值！", "立即充值");
		Intent house = shadowOf(main).peekNextStartedActivity();
		// The recharge prompt starts the candy house with this page index.
		assertEquals(1, house.getIntExtra("pageitem", 0));
		CandyHouseActivity candyHouse = nextActivity(main, CandyHouseActivity.class);
		// The candy house fetches and stores the balance; the reward flow could not proceed
		// without it.
		waitFor(() -> GlobleApplication.getInstance().getCandyCount() == 20);
		candyHouse.finish();
		row(0).findViewById(R.id.classcircle_item_candy_layout).performClick();
		answerDialog("亲，确定奖励张敏老师1个糖果吗？", "确定");
		waitFor(() -> "奖励成功！".equals(lastToast()));
		// The reward count in the bean and the row both rise by one after the success toast.
		assertEquals("3", post(0).getRewardNum());
		assertEquals("3", ((TextView) row(0).findViewById(R.id.classcircle_tv_candy)).getText().toString());
	}

	@Test
	public void shareAPostAsAMember() throws Exception {
		openTab("13800000002");
		waitFor(() -> GlobleApplication.getInstance().getUserVipInfoResp() != null);
		row(0).findViewById(R.id.classcircle_item_share_layout).performClick();
		// Members get a chooser list instead of the membership prompt.
		ShadowAlertDialog share = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("分享到", share.getTitle().toString());
		// Picking the fourth entry ends with the failure toast in this environment.
		share.clickOnItem(3);
		waitFor(() -> "分享失败".equals(lastToast()));
	}

	@Test
	public void shareIsForMembersOnly() throws Exception {
		openTab("13800000001");
		// The non-member login gets the membership prompt again, here for sharing.
		row(0).findViewById(R.id.classcircle_item_share_layout).performClick();
		answerDialog("亲，开通会员才能分享班级圈哦！", "立即开通");
		nextActivity(main, DredgeVipActivity.class);
	}
}
