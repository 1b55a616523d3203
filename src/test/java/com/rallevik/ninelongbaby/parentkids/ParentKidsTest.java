/*
 * Robolectric tests that log a user in, open the parent-kids tab of the main screen and follow its
 * links into channel lists, content pages, the expert answers and a question's details, checking
 * what each screen shows and which activity it starts. openTab fills the shared main and page
 * fields that view, text and openContent read, so each test calls it first. rows, tapRow and
 * allRows render list rows through the adapter, so a row can be found by its text and clicked at
 * its adapter position. The VIP tests change the VIP state held by GlobleApplication after the tab
 * has loaded, then check which screen is started or whether the content screen finishes.
 */
package com.rallevik.ninelongbaby.parentkids;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rallevik.ninelongbaby.AppTestSupport;
import com.rallevik.ninelongbaby.DredgeVipActivity;
import com.rallevik.ninelongbaby.GlobleApplication;
import com.rallevik.ninelongbaby.MainNewActivity;
import com.rallevik.ninelongbaby.R;
import com.rallevik.ninelongbaby.bean.UserVipInfoResp;
import com.rallevik.ninelongbaby.commun.EliteAnswers;
import com.rallevik.ninelongbaby.commun.ExpertImgWordDetailActivity;
import com.rallevik.ninelongbaby.commun.ExpertQuintessenceActivity;
import com.rallevik.ninelongbaby.parentkidclub.ExpertSpaceActivity;
import com.rallevik.ninelongbaby.parentkidclub.ExpertSpaceMainActivity;
import com.rallevik.ninelongbaby.parentkidclub.FmPlayListAndDetial;
import com.rallevik.ninelongbaby.parentkidclub.FoundChannelActivity;
import com.rallevik.ninelongbaby.parentkidclub.FoundContentTabFragment;
import com.rallevik.ninelongbaby.parentkidclub.ParentKidsFragment;
import com.rallevik.ninelongbaby.parentkidclub.RecommendDetails;
import com.rallevik.ninelongbaby.setting.ExpertsListActivity;
import com.rallevik.ninelongbaby.setting.ProblemDetails;
import com.rallevik.ninelongbaby.utils.JavaScriptObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The parent-kids tab and what it opens; the VIP check and content paging. */
@RunWith(RobolectricTestRunner.class)
public class ParentKidsTest extends AppTestSupport {

	/**
	 * Set by openTab; its started intents are what the tab's clicks are checked against, and
	 * nextActivity is given it to take the next screen.
	 */
	private MainNewActivity main;
	/**
	 * Set by openTab; view and text look ids up in this fragment's view, so they fail with a
	 * NullPointerException before openTab has run.
	 */
	private ParentKidsFragment page;

	/** Splash, log in (password 123456), the main screen, tap the parent-kids tab; waits for its answers. */
	private void openTab(String user) throws Exception {
		main = login(user, "123456");
		page = openTab(main, ParentKidsFragment.class);
		// The first title of each of the six blocks must be non-empty, not just one of them, so a
		// test can read any block right after openTab without waiting again.
		waitFor(() -> GlobleApplication.getInstance().getUserVipInfoResp() != null && ((ViewPager) view(R.id.parentkids_viewPager)).getAdapter() != null
				&& !text(R.id.expertask_title1).isEmpty() && !text(R.id.parentkids_babyFM_title1).isEmpty() && !text(R.id.parentkids_magz_title1).isEmpty()
				&& !text(R.id.parentkids_cartoon_title1).isEmpty() && !text(R.id.parentkids_experience_title1).isEmpty() && !text(R.id.parentkids_vip_title1).isEmpty());
		finishBackgroundWork(); // the VIP state may be asked twice: the test changes the one that stays
	}

	/**
	 * Searches only the fragment's view, so an id that lives elsewhere in the activity gives null
	 * here.
	 */
	private View view(int id) {
		return page.getView().findViewById(id);
	}

	/**
	 * The view must be a TextView; an id that is not found throws instead of giving an empty
	 * string.
	 */
	private String text(int id) {
		return ((TextView) view(id)).getText().toString();
	}

	/**
	 * The same lookup for screens opened from the tab, which are separate activities.
	 */
	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The texts of a list's rows (headers included), as the list's click listener counts them. */
	private static String rows(ListView list) {
		StringBuilder sb = new StringBuilder();
		// The adapter is read again on each pass; with no adapter the loop does not run and the
		// result is an empty string. Each position gives one line, header positions included, so
		// line i matches position i as performItemClick takes it.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			View v = list.getAdapter().getView(i, null, list);
			// screenText ends each text with a newline, as the tab check "儿歌\n故事\n" shows;
			// replacing them with spaces keeps one row on one line, so the split in tapRow keeps
			// the indexes. A null view still adds an empty line for the same reason.
			sb.append(v == null ? "" : screenText(v).replace('\n', ' ')).append('\n');
		}
		return sb.toString();
	}

	private static void tapRow(ListView list, String text) {
		// split drops trailing empty lines, which cannot match any text, so the indexes stay
		// right.
		String[] r = rows(list).split("\n");
		for (int i = 0; i < r.length; i++) {
			if (r[i].contains(text)) {
				// Clicks the first matching row only; the listener gets a null view and the
				// position passed again as the id.
				list.performItemClick(null, i, i);
				return;
			}
		}
		throw new AssertionError("no row " + text);
	}

	/** The rows of every list on the screen. */
	private static String allRows(View v) {
		// Depth-first over the whole tree: the rows of every ListView found are joined, so a list
		// inside a pager page the test holds no reference to can still be searched.
		String r = v instanceof ListView ? rows((ListView) v) : "";
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			r += allRows(((ViewGroup) v).getChildAt(i));
		}
		return r;
	}

	/** Lets answers arrive for a while (when the check is that nothing more happens). */
	private static void settle() throws Exception {
		// The end time is fixed before waiting, so this returns after about 1.5 s of wall-clock
		// time whatever the app does; it comes before checks that nothing was started or finished.
		long end = System.currentTimeMillis() + 1500;
		waitFor(() -> System.currentTimeMillis() > end);
	}

	private static int dataRows(PullToRefreshListView list) {
		ListView lv = list.getRefreshableView();
		// Only data items count: adapter count minus header and footer views, e.g. 17 with one
		// header and one footer gives 15. No adapter yet counts as 0, so waitFor can poll before
		// the first answer.
		return lv.getAdapter() == null ? 0 : lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
	}

	/**
	 * Returns the first Button, depth-first, whose text equals the label exactly, or null; used to
	 * press a dialog's button by its label.
	 */
	private static View button(View v, String text) {
		if (v instanceof Button && text.equals(((TextView) v).getText().toString())) {
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View b = button(((ViewGroup) v).getChildAt(i), text);
			if (b != null) {
				return b;
			}
		}
		return null;
	}

	private FmPlayListAndDetial openContent(int image) {
		// The click starts the content screen from main, and nextActivity returns it so the test
		// can read its intent or web view.
		view(image).performClick();
		return nextActivity(main, FmPlayListAndDetial.class);
	}

	private String contentUrl(String contentId, String userId) {
		// The tests compare this string exactly with the URL the web view loaded, so the parameter
		// order and the fixed appType 3 must match what the app builds.
		return "http://127.0.0.1:" + server.port() + "/frontApp/nlAction!queryContentDetail.action?model.contentId=" + contentId
				+ "&model.userId=" + userId + "&model.appType=3";
	}

	@Test
	public void pageShowsBannerLatestExpertAnswersChannelBlocksAndVipState() throws Exception {
		openTab("13800000002");
		// The banner pager has three pages for this account.
		assertEquals(3, ((ViewPager) view(R.id.parentkids_viewPager)).getAdapter().getCount());
		assertEquals("感冒期间能去幼儿园吗？", text(R.id.expertask_title1));
		assertEquals("孩子不爱吃蔬菜怎么办？", text(R.id.expertask_title2));
		assertEquals("孩子只吃肉不吃饭", text(R.id.expertask_title3));
		assertEquals("小星星", text(R.id.parentkids_babyFM_title1));
		assertEquals("小熊过河", text(R.id.parentkids_babyFM_title2));
		assertEquals("幼儿园入园准备指南", text(R.id.parentkids_magz_title1));
		assertEquals("小猪佩奇 第1集", text(R.id.parentkids_cartoon_title1));
		assertEquals("宝宝挑食怎么办", text(R.id.parentkids_experience_title1));
		assertEquals("VIP：幼小衔接课", text(R.id.parentkids_vip_title1));
		// the second item goes to slot 3, as the code maps the slots
		assertEquals("VIP：专家育儿讲座", text(R.id.parentkids_vip_title3));
		// The VIP type is read after openTab has waited for the VIP info to arrive.
		assertEquals("1", GlobleApplication.getInstance().getUserVipInfoResp().getVipType());
	}

	@Test
	public void vipHintDialogOnReturnFromTheVipChannelOncePerDay() throws Exception {
		openTab("13800000002");
		// a trial member (VipType 8): the stand-in's accounts have none
		GlobleApplication.getInstance().getUserVipInfoResp().setVipType("8");
		// The more-button opens the VIP channel; peek leaves the intent queued for nextActivity,
		// while started keeps it for the receiveResult calls below.
		view(R.id.parentkids_vip_more).performClick();
		Intent started = shadowOf(main).peekNextStartedActivity();
		FoundChannelActivity channel = nextActivity(main, FoundChannelActivity.class);
		assertEquals("会员专享", text(channel, R.id.name));
		channel.btnback(null);
		// btnback sets result 1010 on the channel; Robolectric hands a result back only through
		// receiveResult, so the test passes the same intent and code to main by hand.
		assertEquals(1010, shadowOf(channel).getResultCode());
		shadowOf(main).receiveResult(started, 1010, null);
		// After the first return the hint dialog shows, its text holding both given strings.
		assertTrue(dialogText().contains("到期") && dialogText().contains("我再考虑考虑"));
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// Pressing the dialog's button with that label starts DredgeVipActivity with
		// DREDGEORRENEW_Tag 0 and dismisses the dialog.
		button(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "开通会员").performClick();
		Intent vip = shadowOf(main).getNextStartedActivity();
		assertEquals(DredgeVipActivity.class.getName(), vip.getComponent().getClassName());
		assertEquals(0, vip.getIntExtra("DREDGEORRENEW_Tag", -1));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// A second return in the same day must not show the dialog again.
		shadowOf(main).receiveResult(started, 1010, null);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void channelShowsItsSubChannelsAndTheirContents() throws Exception {
		openTab("13800000001");
		view(R.id.parentkids_babyFM_more).performClick();
		FoundChannelActivity channel = nextActivity(main, FoundChannelActivity.class);
		assertEquals("亲子时间", text(channel, R.id.name));
		View tabs = channel.findViewById(R.id.tabpageindicator);
		// The indicator turns visible with the two sub-channel names once they have arrived.
		waitFor(() -> tabs.getVisibility() == View.VISIBLE && screenText(tabs).equals("儿歌\n故事\n"));
		// The content list appears later than the activity, so its lookup is polled before the
		// cast.
		waitFor(() -> channel.findViewById(R.id.pulllistview) != null);
		PullToRefreshListView songs = (PullToRefreshListView) channel.findViewById(R.id.pulllistview);
		waitFor(() -> dataRows(songs) == 1);
		assertTrue(rows(songs.getRefreshableView()).contains("小星星"));
		((ViewPager) channel.findViewById(R.id.pager)).setCurrentItem(1);
		waitFor(() -> allRows(channel.getWindow().getDecorView()).contains("小熊过河"));
		// A row of the first sub-channel starts the content screen with that content's id, 5101.
		tapRow(songs.getRefreshableView(), "小星星");
		Intent content = shadowOf(channel).getNextStartedActivity();
		assertEquals(FmPlayListAndDetial.class.getName(), content.getComponent().getClassName());
		assertEquals("5101", content.getStringExtra("contentId"));
		// a turned screen is made again with its sub-channels and contents
		ActivityController<FoundChannelActivity> turned = Robolectric.buildActivity(FoundChannelActivity.class, channel.getIntent()).setup();
		waitFor(() -> allRows(turned.get().getWindow().getDecorView()).contains("小星星"));
		// recreate destroys and rebuilds the activity as a configuration change would, so the
		// decor view is read again after it.
		turned.recreate();
		View again = turned.get().getWindow().getDecorView();
		waitFor(() -> allRows(again).contains("小星星") && screenText(again).contains("儿歌\n故事\n"));
	}

	@Test
	public void contentPaging_fifteenAPageUntilTheTotal() throws Exception {
		openTab("13800000001");
		view(R.id.parentkids_experience_more).performClick();
		FoundChannelActivity channel = nextActivity(main, FoundChannelActivity.class);
		waitFor(() -> channel.findViewById(R.id.pulllistview) != null);
		PullToRefreshListView list = (PullToRefreshListView) channel.findViewById(R.id.pulllistview);
		// The first page holds 15 data rows.
		waitFor(() -> dataRows(list) == 15);
		// This channel has no sub-channels, so the indicator is gone.
		assertEquals(View.GONE, channel.findViewById(R.id.tabpageindicator).getVisibility());
		assertEquals(PullToRefreshBase.Mode.BOTH, list.getMode());
		// The fragment is the list's item-click listener, so the cast reaches it; the test then
		// calls its refresh callbacks directly instead of dragging the list.
		FoundContentTabFragment contents = (FoundContentTabFragment) list.getRefreshableView().getOnItemClickListener();
		contents.onPullUpToRefresh(list);
		// Page two adds 2 rows, 15 + 2 = 17; with all items loaded the mode drops to
		// PULL_FROM_START, so pulling up is no longer offered.
		waitFor(() -> dataRows(list) == 17);
		assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, list.getMode());
		String all = rows(list.getRefreshableView());
		// The added rows follow the rows already shown, in the order the checks name.
		assertTrue(all.indexOf("宝宝挑食怎么办") < all.indexOf("育儿经验第14期"));
		assertTrue(all.indexOf("育儿经验第14期") < all.indexOf("育儿经验第16期"));
		// Pulling down loads page one again in place of both pages: 15 rows, and an item that was
		// only on page two is gone.
		contents.onPullDownToRefresh(list);
		waitFor(() -> dataRows(list) == 15);
		assertFalse(rows(list.getRefreshableView()).contains("育儿经验第15期"));
	}

	@Test
	public void contentPageFromTheServerSettingAndDownloadThroughItsScriptBridge() throws Exception {
		openTab("13800000001");
		FmPlayListAndDetial fm = openContent(R.id.parentkids_babyFM_img1);
		WebView web = (WebView) fm.findViewById(R.id.fmplaylist_and_detialwebview);
		// The web view must load exactly the content URL for content 5101 and user 301.
		waitFor(() -> contentUrl("5101", "301").equals(shadowOf(web).getLastLoadedUrl()));
		String html;
		// The shadow WebView records the URL without fetching it, so the test downloads the page
		// itself from the server.
		try (InputStream in = new URL(shadowOf(web).getLastLoadedUrl()).openStream()) {
			html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
		assertTrue(html.contains("小星星"));
		// Group 1 is the file URL that the page's download link hands to the myObj bridge.
		Matcher link = Pattern.compile("myObj\\.fun1FromAndroid\\('([^']+)'\\)").matcher(html);
		assertTrue(link.find());
		((JavaScriptObject) shadowOf(web).getJavascriptInterface("myObj")).fun1FromAndroid(link.group(1));
		waitFor(() -> "下载完成，已存于/Download文件夹。".equals(lastToast()));
		File file = new File(Environment.getExternalStorageDirectory(), "Download/song-5101.mp3");
		// The file must hold exactly the server's placeholder body for a name that is neither a
		// picture nor a page.
		assertEquals("placeholder song-5101.mp3\n", new String(java.nio.file.Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
	}

	@Test
	public void vipContentOpensForAMember() throws Exception {
		openTab("13800000002");
		FmPlayListAndDetial fm = openContent(R.id.parentkids_vip_img1);
		// isvip marks the opened content as VIP content.
		assertTrue(fm.getIntent().getBooleanExtra("isvip", false));
		WebView web = (WebView) fm.findViewById(R.id.fmplaylist_and_detialwebview);
		waitFor(() -> contentUrl("5141", "302").equals(shadowOf(web).getLastLoadedUrl()));
		// A member gets the page, no other screen is started, and the content screen stays open.
		assertNull(shadowOf(fm).getNextStartedActivity());
		assertFalse(fm.isFinishing());
	}

	@Test
	public void vipContentSendsANonMemberToDredgeVipAndClosesWhenItReturnsUnpaid() throws Exception {
		openTab("13800000001");
		// This account's VipType is 0, the non-member case.
		assertEquals("0", GlobleApplication.getInstance().getUserVipInfoResp().getVipType());
		FmPlayListAndDetial fm = openContent(R.id.parentkids_vip_img1);
		Intent dredge = shadowOf(fm).getNextStartedActivity();
		assertEquals(DredgeVipActivity.class.getName(), dredge.getComponent().getClassName());
		// DialogStyle true and the content id go along to DredgeVipActivity.
		assertTrue(dredge.getBooleanExtra("DialogStyle", false));
		assertEquals("5141", dredge.getStringExtra("contentId"));
		// Coming back unpaid (RESULT_CANCELED) makes the content screen finish.
		shadowOf(fm).receiveResult(dredge, Activity.RESULT_CANCELED, null);
		assertTrue(fm.isFinishing());
		// the banner's pages open their contents with no VIP check: none of them is VIP content (5141, 5142)
		ViewPager banner = (ViewPager) view(R.id.parentkids_viewPager);
		for (int i = 0; i < banner.getAdapter().getCount(); i++) {
			((View) banner.getAdapter().instantiateItem(banner, i)).performClick();
			String id = shadowOf(main).getNextStartedActivity().getStringExtra("contentId");
			assertFalse(id, id.equals("5141") || id.equals("5142"));
		}
	}

	@Test
	public void vipCheck_expiredMembershipAsksTheServerAndIsRefused() throws Exception {
		openTab("13800000004");
		// no stored VIP state: the content screen asks ZF10002 itself (onSuccessed)
		GlobleApplication.getInstance().setUserVipInfoResp(null);
		FmPlayListAndDetial fm = openContent(R.id.parentkids_vip_img1);
		// The refusal waits for the server's answer, so the started intent is polled for.
		waitFor(() -> shadowOf(fm).peekNextStartedActivity() != null);
		Intent dredge = shadowOf(fm).getNextStartedActivity();
		assertEquals(DredgeVipActivity.class.getName(), dredge.getComponent().getClassName());
		shadowOf(fm).receiveResult(dredge, Activity.RESULT_CANCELED, null);
		assertTrue(fm.isFinishing());
	}

	@Test
	public void vipCheck_memberAskedByTheContentScreenGoesOn() throws Exception {
		openTab("13800000002");
		GlobleApplication.getInstance().setUserVipInfoResp(null);
		FmPlayListAndDetial fm = openContent(R.id.parentkids_vip_img1);
		WebView web = (WebView) fm.findViewById(R.id.fmplaylist_and_detialwebview);
		waitFor(() -> contentUrl("5141", "302").equals(shadowOf(web).getLastLoadedUrl()));
		// settle gives a late answer time to start another screen or close this one before the
		// negative checks.
		settle();
		assertNull(shadowOf(fm).getNextStartedActivity());
		assertFalse(fm.isFinishing());
	}

	@Test
	public void vipCheck_blockedPhoneStatesKeepTheVipChannelClosed() throws Exception {
		openTab("13800000002");
		UserVipInfoResp vip = GlobleApplication.getInstance().getUserVipInfoResp();
		// Phone state 3 makes the more-button show a dialog with the given title instead of
		// opening the channel.
		vip.setPhoneState("3");
		view(R.id.parentkids_vip_more).performClick();
		assertEquals("您的号码处于欠费停机状态,暂时无法使用该功能", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title)).getText().toString());
		// The VIP image is refused too: nothing is started.
		view(R.id.parentkids_vip_img1).performClick();
		settle();
		assertNull(shadowOf(main).getNextStartedActivity());
		// States 2, 4 and 5 also fail checkBBWKUser.
		for (String state : new String[] { "2", "4", "5" }) {
			vip.setPhoneState(state);
			assertFalse(page.checkBBWKUser());
		}
		ShadowDialog.getLatestDialog().dismiss();
		// Empty, 0 and 1 pass; the last one set, 1, lets the more-button open the channel again.
		for (String state : new String[] { "", "0", "1" }) {
			vip.setPhoneState(state);
			assertTrue(page.checkBBWKUser());
		}
		view(R.id.parentkids_vip_more).performClick();
		nextActivity(main, FoundChannelActivity.class);
	}

	@Test
	public void expertAnswersFeaturedAnswersExpertsAndAnExpertsSpace() throws Exception {
		openTab("13800000001");
		view(R.id.img_communi_expert).performClick();
		EliteAnswers answers = nextActivity(main, EliteAnswers.class);
		ExpandableListView types = (ExpandableListView) answers.findViewById(R.id.expandlist);
		// The type list's adapter is set when the server's answer arrives.
		waitFor(() -> types.getExpandableListAdapter() != null);
		ExpandableListAdapter a = types.getExpandableListAdapter();
		assertEquals(2, a.getGroupCount());
		assertEquals("饮食营养\n", screenText(a.getGroupView(0, true, null, types)));
		// Group 0's child view holds a grid of labels; label 1 opens the featured answers for that
		// label.
		GridView labels = (GridView) a.getChildView(0, 0, true, null, types).findViewById(R.id.expert_gridView);
		assertEquals("挑食\n", screenText(labels.getAdapter().getView(1, null, labels)));
		labels.performItemClick(null, 1, 1);
		ExpertQuintessenceActivity featured = nextActivity(answers, ExpertQuintessenceActivity.class);
		ListView questions = (ListView) featured.findViewById(R.id.lv_quintessence);
		// Both questions show, and the heading shows the label and its description.
		waitFor(() -> rows(questions).contains("孩子只吃肉不吃饭"));
		assertTrue(rows(questions).contains("孩子不爱吃蔬菜怎么办？"));
		assertEquals("挑食", text(featured, R.id.typename));
		assertEquals("挑食偏食", text(featured, R.id.type_content));
		tapRow(questions, "孩子不爱吃蔬菜怎么办？");
		ProblemDetails details = nextActivity(featured, ProblemDetails.class);
		waitFor(() -> "孩子不爱吃蔬菜怎么办？".equals(text(details, R.id.question_title)));

		// From the featured screen, the experts' space link opens the experts list.
		featured.findViewById(R.id.experts_space_go).performClick();
		ExpertsListActivity experts = nextActivity(featured, ExpertsListActivity.class);
		ListView expertList = (ListView) experts.findViewById(R.id.experts_list);
		waitFor(() -> rows(expertList).contains("何医生"));
		tapRow(expertList, "林专家");
		ExpertSpaceMainActivity space = nextActivity(experts, ExpertSpaceMainActivity.class);
		assertEquals("林专家", text(space, R.id.expert_space_name));
		// The space's view tagged "1" opens the articles screen for expert 8501.
		space.getWindow().getDecorView().findViewWithTag("1").performClick();
		ExpertSpaceActivity articles = nextActivity(space, ExpertSpaceActivity.class);
		assertEquals("8501", articles.getIntent().getStringExtra("expertId"));
		GridView grid = ((PullToRefreshGridView) articles.findViewById(R.id.gv_expertSpace)).getRefreshableView();
		// One article in the grid; clicking position 0 opens its detail with title and text.
		waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1);
		assertTrue(screenText(grid.getAdapter().getView(0, null, grid)).contains("营养课堂"));
		grid.performItemClick(null, 0, 0);
		ExpertImgWordDetailActivity article = nextActivity(articles, ExpertImgWordDetailActivity.class);
		assertEquals("营养课堂", text(article, R.id.img_word_title));
		assertEquals("周一到周五的营养搭配。", text(article, R.id.img_word_content));
	}

	@Test
	public void questionWithRepliesPraiseCollectAndReply() throws Exception {
		openTab("13800000001");
		view(R.id.expertask_title1).performClick();
		RecommendDetails q = nextActivity(main, RecommendDetails.class);
		// The first latest-question title opens the details of question 8002.
		assertEquals("8002", q.getIntent().getStringExtra("questionid"));
		waitFor(() -> "感冒期间能去幼儿园吗？".equals(text(q, R.id.question_title)));
		ListView replies = (ListView) q.findViewById(R.id.question_answer_list);
		assertTrue(rows(replies).contains("发烧期间建议在家休息"));
		// The praise count starts at 0 with the button unselected; after the click both change
		// once the answer arrives.
		assertEquals("0", text(q, R.id.parise_no));
		assertFalse(q.findViewById(R.id.parise_btn).isSelected());
		q.findViewById(R.id.parise_btn).performClick();
		waitFor(() -> q.findViewById(R.id.parise_btn).isSelected() && "1".equals(text(q, R.id.parise_no)));
		// ReflectionHelpers reads the private detailsTask, so the assertSame below can tell
		// whether praising started a new details load after the background work was finished.
		Object settled = ReflectionHelpers.getField(q, "detailsTask");
		finishBackgroundWork();
		assertSame("no page reload once the praise has settled", settled, ReflectionHelpers.getField(q, "detailsTask"));
		q.findViewById(R.id.colletion_btn).performClick();
		// Collecting turns its button on and raises the store count to 1 the same way.
		waitFor(() -> q.findViewById(R.id.colletion_btn).isSelected() && "1".equals(text(q, R.id.storeno)));
		((EditText) q.findViewById(R.id.et_answer)).setText("谢谢医生，孩子在家休息了");
		q.findViewById(R.id.send_answer).performClick();
		// A sent reply is confirmed by a toast, then shows in the reply list while the earlier
		// reply stays.
		waitFor(() -> "回复成功".equals(lastToast()));
		waitFor(() -> rows(replies).contains("谢谢医生，孩子在家休息了"));
		assertTrue(rows(replies).contains("发烧期间建议在家休息"));
	}
}
