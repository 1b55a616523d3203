/*
 * Robolectric tests for the communication tab and the screens its menu grid opens. openTab clears
 * the menu's unread flags, marks external storage as mounted, logs in and opens the tab. Row
 * helpers draw rows through each adapter with a null convertView, find a row by its text and click
 * it by position. pullUp calls the pull-to-refresh view's private listener by reflection. The
 * tests then check screen text, the menu's unread dots, files written to external storage and
 * values the screens save in preferences.
 */
package com.rallevik.ninelongbaby.commun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bramerel.activity.ImageViewActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshPinnedSectionListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rallevik.ninelongbaby.AppTestSupport;
import com.rallevik.ninelongbaby.ImageExplorerForAlbumActivity;
import com.rallevik.ninelongbaby.MainNewActivity;
import com.rallevik.ninelongbaby.R;
import com.rallevik.ninelongbaby.beans.InfoMenuData;
import com.rallevik.ninelongbaby.beans.InfoMenuItem;
import com.rallevik.ninelongbaby.commun.calendar.activity.TeachingProgramActivity;
import com.rallevik.ninelongbaby.commun.calendar.activity.WeeklyCookbookActivity;
import com.rallevik.ninelongbaby.utils.PreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/** The communication tab and the screens its menu opens; the unread dots, a picked day, an album's paging. */
@RunWith(RobolectricTestRunner.class)
public class CommunTest extends AppTestSupport {

	/**
	 * Set by openTab; list(), menu(), dot() and open() all read them.
	 */
	private MainNewActivity main;
	private CommunicationAcitivity tab;

	/** Logs in, taps the communication tab and waits until its list holds the teachers and the group. */
	private void openTab(String user) throws Exception {
		// Clears every menu item's unread flag, so each test starts with all dots dark until the
		// tab's own checks light them.
		for (InfoMenuItem item : InfoMenuData.getMenuList()) {
			item.setHasNoRead(false);
		}
		// Screens that save pictures or download attachments need external storage reported as
		// mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		main = login(user, "123456");
		tab = openTab(main, CommunicationAcitivity.class);
		// Waits until the list shows both the group row and a teacher row, i.e. until the contact
		// data has loaded.
		ticking(() -> text(list()).contains("家委会") && text(list()).contains("张敏老师"));
	}

	/** The texts of all rows of a list or grid. */
	private static String text(AbsListView list) {
		StringBuilder b = new StringBuilder();
		// A missing adapter ends the loop at once and yields an empty string; a null row view adds
		// nothing.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			View v = list.getAdapter().getView(i, null, list);
			b.append(v == null ? "" : screenText(v));
		}
		return b.toString();
	}

	/**
	 * Returns the first position whose drawn text contains the given text.
	 */
	private static int row(AbsListView list, String text) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (screenText(list.getAdapter().getView(i, null, list)).contains(text)) {
				return i;
			}
		}
		// Otherwise it fails with the texts of all rows, to show what the list did hold.
		throw new AssertionError("no row " + text + " in " + text(list));
	}

	private static void tapRow(AbsListView list, String text) {
		int i = row(list, text);
		// The position serves as both the position and the id of the click.
		list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
	}

	/**
	 * Depth-first search in tree order that checks the root before its children; returns the first
	 * view of the type, or null when there is none.
	 */
	private static <T extends View> T find(View root, Class<T> type) {
		if (type.isInstance(root)) {
			return type.cast(root);
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			T found = find(((ViewGroup) root).getChildAt(i), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static boolean lastToastHas(String text) {
		// String.valueOf turns a missing toast text into "null" instead of throwing, so the check
		// simply fails.
		return String.valueOf(ShadowToast.getTextOfLatestToast()).contains(text);
	}

	private ListView list() {
		return (ListView) tab.getView().findViewById(R.id.communiListView);
	}

	private GridView menu() {
		return (GridView) tab.getView().findViewById(R.id.info_gv_menu);
	}

	private boolean dot(int position) {
		// The dot is the unread badge of a freshly drawn menu cell; it counts as lit only when
		// VISIBLE.
		return menu().getAdapter().getView(position, null, menu()).findViewById(R.id.unread_msg_number).getVisibility() == View.VISIBLE;
	}

	/** Taps an entry of the tab's menu and returns the screen it opens. */
	private <T extends Activity> T open(int position, Class<T> screen) {
		// The menu lives in the tab hosted by the main activity, so the started screen is taken
		// from main.
		menu().performItemClick(menu().getAdapter().getView(position, null, menu()), position, position);
		return nextActivity(main, screen);
	}

	/**
	 * Calendar.add carries over month and year ends. The fixed yyyy-MM-dd form lets callers cut
	 * the year, month and day at offsets 0, 5 and 8.
	 */
	private static String day(int offset) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, offset);
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(c.getTime());
	}

	private static void pullUp(PullToRefreshBase<?> view) throws Exception {
		// Reads the listener field by name, so the view must have had an OnRefreshListener2
		// registered. Calling onPullUpToRefresh directly runs the screen's load-next-page path
		// without a touch gesture.
		Field f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
		f.setAccessible(true);
		@SuppressWarnings({ "unchecked", "rawtypes" })
		PullToRefreshBase.OnRefreshListener2 l = (PullToRefreshBase.OnRefreshListener2) f.get(view);
		l.onPullUpToRefresh(view);
	}

	@Test
	public void theListHasItsFixedRowsTeachersGroupSummariesAndDots() throws Exception {
		openTab("13800000001");
		// Each teacher row shows the last message summary once the conversations have loaded.
		ticking(() -> text(list()).contains("孩子最近午睡睡不着") && text(list()).contains("孩子有点咳嗽"));
		String rows = text(list());
		assertTrue(rows, rows.contains("园长信箱") && rows.contains("保健医") && rows.contains("陈静老师"));
		// The six menu labels appear in a fixed order; the newlines inside labels are dropped
		// before comparing.
		assertEquals("每周食谱校园相册通知公告入园离园家园联系册教学计划", text(menu()).replace("\n", ""));
		ticking(() -> dot(InfoMenuData.SHI_PU) && dot(InfoMenuData.XIANG_CE) && dot(InfoMenuData.TONG_ZHI) && dot(InfoMenuData.IN_OUT_SCHOOL)
				&& dot(InfoMenuData.LIAN_XI) && dot(InfoMenuData.JI_HUA));
		// a fixed row opens its screen (the list view counts its header row)
		int i = row(list(), "园长信箱");
		list().performItemClick(null, i, i);
		nextActivity(main, MailboxNewActivity.class);
	}

	@Test
	public void unreadDotsGoWhenOpenedAndStayGoneAfterARefresh() throws Exception {
		openTab("13800000001");
		ticking(() -> dot(InfoMenuData.SHI_PU) && dot(InfoMenuData.IN_OUT_SCHOOL) && dot(InfoMenuData.XIANG_CE) && dot(InfoMenuData.JI_HUA));
		// The menu entry is opened only after the dots are confirmed lit.
		finishBackgroundWork(); // the tab's own checks land first, or a late one lights an opened entry again
		open(InfoMenuData.SHI_PU, WeeklyCookbookActivity.class);
		open(InfoMenuData.IN_OUT_SCHOOL, AttendanceManagerActivity.class);
		// The attendance screen records the day it has seen in preferences, and that is what keeps
		// its dot dark.
		waitFor(() -> !PreferencesUtils.getInstance().getAttendancemanagerDay("301_attendancemanager_dataday").isEmpty());
		assertFalse(dot(InfoMenuData.SHI_PU) || dot(InfoMenuData.IN_OUT_SCHOOL));
		// back on the tab it asks again; unopened entries light up again, opened ones stay dark
		InfoMenuData.getMenuList().get(InfoMenuData.XIANG_CE).setHasNoRead(false);
		InfoMenuData.getMenuList().get(InfoMenuData.JI_HUA).setHasNoRead(false);
		tab.onResume();
		ticking(() -> dot(InfoMenuData.XIANG_CE) && dot(InfoMenuData.JI_HUA));
		// Keeps ticking for 1.5 s, giving any late check time to relight the opened entries before
		// they are asserted dark.
		long end = System.currentTimeMillis() + 1500;
		ticking(() -> System.currentTimeMillis() > end);
		assertFalse(dot(InfoMenuData.SHI_PU));
		assertFalse(dot(InfoMenuData.IN_OUT_SCHOOL));
	}

	@Test
	public void weeklyMenuShowsTodaysMealsAndAnotherDayOnTap() throws Exception {
		openTab("13800000001");
		WeeklyCookbookActivity menu = open(InfoMenuData.SHI_PU, WeeklyCookbookActivity.class);
		ListView meals = (ListView) menu.findViewById(R.id.cookbook_recipe_lv);
		GridView week = (GridView) menu.findViewById(R.id.cookbook_week_gv);
		waitFor(() -> text(meals).contains("午餐：番茄牛肉饭 1份"));
		int today = 0;
		// The week grid's items are yyyy-MM-dd strings, so today's index is found by matching
		// day(0).
		while (!day(0).equals(week.getAdapter().getItem(today))) {
			today++;
		}
		final int t = today;
		waitFor(() -> week.getAdapter().getView(t, null, week).isActivated());
		// The neighbouring day is yesterday, unless today is the grid's first cell, in which case
		// it is tomorrow. Each side has its own expected meals.
		int other = today > 0 ? today - 1 : today + 1;
		week.performItemClick(null, other, other);
		String expected = today > 0 ? "鸡肉面" : "清蒸鱼、青菜";
		waitFor(() -> text(meals).contains(expected));
		assertFalse(text(meals).contains("番茄牛肉饭"));
	}

	@Test
	public void albumsAnAlbumsPhotosAndAPhotoWithLikeAndSave() throws Exception {
		openTab("13800000001");
		// The photo save writes into the camera folder, which must exist first.
		new File(Environment.getExternalStorageDirectory(), "DCIM/Camera").mkdirs();
		SchoolAlbumActivity albums = open(InfoMenuData.XIANG_CE, SchoolAlbumActivity.class);
		GridView albumGrid = ((PullToRefreshGridView) albums.findViewById(R.id.pull_refresh_grid)).getRefreshableView();
		waitFor(() -> text(albumGrid).contains("春游") && text(albumGrid).contains("六一儿童节"));
		tapRow(albumGrid, "春游");
		SchoolAlbumListActivity album = nextActivity(albums, SchoolAlbumListActivity.class);
		GridView photos = ((PullToRefreshGridView) album.findViewById(R.id.pull_refresh_grid)).getRefreshableView();
		waitFor(() -> photos.getAdapter() != null && photos.getAdapter().getCount() == 3);
		photos.performItemClick(null, 0, 0);
		ImageExplorerForAlbumActivity photo = nextActivity(album, ImageExplorerForAlbumActivity.class);
		TextView likes = (TextView) photo.findViewById(R.id.zanNumTv);
		TextView name = (TextView) photo.findViewById(R.id.speciesNameTv);
		waitFor(() -> "集合出发".equals(name.getText().toString()) && "1".equals(likes.getText().toString()));
		finishBackgroundWork(); // the like state answers too; a late answer would undo the tap's count
		photo.findViewById(R.id.zanLayout).performClick();
		waitFor(() -> "2".equals(likes.getText().toString()));
		assertTrue(lastToastHas("点赞成功！"));
		// The photo comes from the local test server. The save needs it in the image loader's disk
		// cache, so the test waits for the cached file.
		String url = "http://127.0.0.1:" + server.port() + "/files/album-6101.png";
		waitFor(() -> ImageLoader.getInstance().getDiskCache().get(url).exists());
		photo.findViewById(R.id.downloadLayout).performClick();
		AlertDialog saved = (AlertDialog) ShadowDialog.getLatestDialog();
		// The save confirmation shows the camera folder as the target.
		assertTrue(screenText(saved.getWindow().getDecorView()).contains("文件已保存到:/DCIM/Camera/"));
	}

	@Test
	public void anAlbumLoadsTenPhotosAPageAndTheNextOnPullUp() throws Exception {
		openTab("13800000001");
		SchoolAlbumActivity albums = open(InfoMenuData.XIANG_CE, SchoolAlbumActivity.class);
		GridView albumGrid = ((PullToRefreshGridView) albums.findViewById(R.id.pull_refresh_grid)).getRefreshableView();
		waitFor(() -> text(albumGrid).contains("六一儿童节"));
		tapRow(albumGrid, "六一儿童节");
		SchoolAlbumListActivity album = nextActivity(albums, SchoolAlbumListActivity.class);
		PullToRefreshGridView ptr = (PullToRefreshGridView) album.findViewById(R.id.pull_refresh_grid);
		GridView photos = ptr.getRefreshableView();
		// The album grid loads ten photos per page.
		waitFor(() -> photos.getAdapter() != null && photos.getAdapter().getCount() == 10);
		pullUp(ptr);
		// The pull-up appends the second page's two photos, and position 11 is the last of the
		// twelve.
		waitFor(() -> photos.getAdapter().getCount() == 12);
		photos.performItemClick(null, 11, 11);
		ImageExplorerForAlbumActivity photo = nextActivity(album, ImageExplorerForAlbumActivity.class);
		TextView name = (TextView) photo.findViewById(R.id.speciesNameTv);
		waitFor(() -> "大合影".equals(name.getText().toString()));
	}

	private static PullToRefreshListView noticePages(NoticeMainActivity a) {
		// The notice list sits in a fragment inside notice_container; the radio buttons switch
		// which fragment is there.
		View page = a.getSupportFragmentManager().findFragmentById(R.id.notice_container).getView();
		return (PullToRefreshListView) page.findViewById(R.id.pull_lv);
	}

	private static ListView notices(NoticeMainActivity a) {
		return noticePages(a).getRefreshableView();
	}

	@Test
	public void noticesANoticeWithItsAttachmentAndABigEventPage() throws Exception {
		openTab("13800000001");
		NoticeMainActivity nm = open(InfoMenuData.TONG_ZHI, NoticeMainActivity.class);
		waitFor(() -> text(notices(nm)).contains("亲子运动会通知"));
		assertTrue(text(notices(nm)).contains("大一班家长会"));
		// A big event is absent from the default notices list until its tab is chosen.
		assertFalse(text(notices(nm)).contains("幼儿园十周年园庆"));
		// 十条一页：上拉加载第二页；再上拉（已无更多）保留已显示的行；点第一页的行打开它自己的通知
		waitFor(() -> notices(nm).getAdapter().getCount() == 10);
		pullUp(noticePages(nm));
		waitFor(() -> notices(nm).getAdapter().getCount() == 11);
		pullUp(noticePages(nm));
		finishBackgroundWork();
		assertEquals(11, notices(nm).getAdapter().getCount());
		assertEquals(View.VISIBLE, noticePages(nm).getVisibility());
		tapRow(notices(nm), "亲子运动会通知");
		InfromDetailsActivity notice = nextActivity(nm, InfromDetailsActivity.class);
		waitFor(() -> screen(notice).contains("运动会报名表.doc"));
		assertTrue(screen(notice).contains("本周五下午2点在操场举行亲子运动会"));
		// The attachment name is taken from the accessory layout's second child; tapping it
		// downloads the file under the app's folder on external storage.
		TextView attachment = (TextView) ((ViewGroup) notice.findViewById(R.id.accessory_layout)).getChildAt(1).findViewById(R.id.infromdetails_accessory_name);
		attachment.performClick();
		File file = new File(Environment.getExternalStorageDirectory(), "ninelongbaby/files/运动会报名表.doc");
		waitFor(file::exists);

		((RadioButton) nm.findViewById(R.id.rb_big_event)).performClick();
		waitFor(() -> text(notices(nm)).contains("幼儿园十周年园庆"));
		tapRow(notices(nm), "幼儿园十周年园庆");
		BigEventDetailsActivity event = nextActivity(nm, BigEventDetailsActivity.class);
		WebView page = (WebView) event.findViewById(R.id.big_event_webview);
		waitFor(() -> shadowOf(page).getLastLoadedUrl() != null);
		// A big event opens as a web page loaded from the test server's detail action with that
		// item's id.
		assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("http://127.0.0.1:" + server.port() + "/frontApp/nlAction!queryKJDetail.action?model.ItemId=3003"));
	}

	@Test
	public void arrivalsAndDeparturesByDay() throws Exception {
		openTab("13800000001");
		AttendanceManagerActivity att = open(InfoMenuData.IN_OUT_SCHOOL, AttendanceManagerActivity.class);
		ListView days = ((PullToRefreshPinnedSectionListView) att.findViewById(R.id.attendance_pulllist)).getRefreshableView();
		// Rows show up only once the records have loaded; the arrival time is the marker for that.
		waitFor(() -> text(days).contains("08:05"));
		String shown = text(days);
		assertTrue(shown, shown.contains("入园") && shown.contains("17:05") && shown.contains("出园") && shown.contains("病假"));
		String today = day(0);
		// Day headers spell out year, month and day with spaces around the separators, built here
		// from today's yyyy-MM-dd parts.
		assertTrue(shown.contains(today.substring(0, 4) + " 年 " + today.substring(5, 7) + " 月 " + today.substring(8) + " 日"));
	}

	@Test
	public void contactBookWithVoiceNoteAndAPictureSavedFromTheViewer() throws Exception {
		openTab("13800000001");
		HomeContectsDetailActivity book = open(InfoMenuData.LIAN_XI, HomeContectsDetailActivity.class);
		waitFor(() -> screen(book).contains("今天孩子们学习了认识花草"));
		String shown = screen(book);
		assertTrue(shown, shown.contains("1. 和孩子一起找三种植物") && shown.contains("喝水4杯") && shown.contains("植物观察表.doc"));
		waitFor(() -> screen(book).contains("您的宝宝：王小明"));
		GridView files = (GridView) book.findViewById(R.id.home_contacts_teacher_accessory_gv);
		tapRow(files, "户外照片.png");
		ImageViewActivity viewer = nextActivity(book, ImageViewActivity.class);
		// The save is offered only after the viewer has loaded the image, which is when the
		// progress wheel is gone.
		waitFor(() -> viewer.findViewById(R.id.progressWheel).getVisibility() == View.GONE);
		viewer.findViewById(R.id.img_photoView).performLongClick();
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		pop.getContentView().findViewById(R.id.bottom_pop_save_btn).performClick();
		waitFor(() -> lastToastHas("图片已保存到"));

		// yesterday's entry is a voice note
		book.findViewById(R.id.familycontact_select_date).performClick();
		Dialog picker = ShadowDialog.getLatestDialog();
		String y = day(-1);
		// DatePicker months are zero-based, so the month taken from the string is reduced by one.
		find(picker.getWindow().getDecorView(), DatePicker.class).updateDate(Integer.parseInt(y.substring(0, 4)), Integer.parseInt(y.substring(5, 7)) - 1,
				Integer.parseInt(y.substring(8)));
		// Clicks the first Button found in the dialog's tree to confirm the date.
		find(picker.getWindow().getDecorView(), Button.class).performClick();
		waitFor(() -> book.findViewById(R.id.home_contacts_teacher_Voice_layout).getVisibility() == View.VISIBLE);
		// Yesterday's entry is a voice note with its length shown in seconds.
		assertEquals("12\"", ((TextView) book.findViewById(R.id.home_contacts_teacher_voice_length)).getText().toString());
		assertTrue(screen(book).contains("1. 练习数字1到20"));
		assertFalse(screen(book).contains("和孩子一起找三种植物"));
	}

	@Test
	public void aDayPickedInTheContactBookShowsThatDayOrNothingAndTodayComesBack() throws Exception {
		openTab("13800000001");
		HomeContectsDetailActivity book = open(InfoMenuData.LIAN_XI, HomeContectsDetailActivity.class);
		waitFor(() -> screen(book).contains("今天孩子们学习了认识花草"));
		book.findViewById(R.id.familycontact_select_date).performClick();
		Dialog picker = ShadowDialog.getLatestDialog();
		// No entry exists three days back, so the screen shows its no-data layout and hides the
		// info layout.
		String d = day(-3);
		find(picker.getWindow().getDecorView(), DatePicker.class).updateDate(Integer.parseInt(d.substring(0, 4)), Integer.parseInt(d.substring(5, 7)) - 1,
				Integer.parseInt(d.substring(8)));
		find(picker.getWindow().getDecorView(), Button.class).performClick();
		waitFor(() -> book.findViewById(R.id.global_no_data_layout).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, book.findViewById(R.id.home_contacts_info_layout).getVisibility());
		// The today button reloads the current day's entry.
		book.findViewById(R.id.familycontact_today).performClick();
		waitFor(() -> book.findViewById(R.id.home_contacts_info_layout).getVisibility() == View.VISIBLE);
		assertTrue(screen(book).contains("今天孩子们学习了认识花草"));
		// what the tab compares for its dot stays the newest entry
		assertEquals("今天孩子们学习了认识花草，回家可以一起找找小区里的植物。", PreferencesUtils.getInstance().getHomeContectsWorkId("homeContects_LeaveContent"));
	}

	@Test
	public void replyToTheContactBook() throws Exception {
		// The reply test uses the second login.
		openTab("13800000002");
		HomeContectsDetailActivity book = open(InfoMenuData.LIAN_XI, HomeContectsDetailActivity.class);
		waitFor(() -> screen(book).contains("今天孩子们学习了认识花草"));
		book.findViewById(R.id.reply_btn).performClick();
		ReleaseNewMessage reply = nextActivity(book, ReleaseNewMessage.class);
		ListView replies = (ListView) reply.findViewById(R.id.lv_family_commun);
		waitFor(() -> text(replies).contains("收到，周末一起去公园找找。"));
		// Opens the input panel before text is typed and sent.
		reply.findViewById(R.id.btn_send_message).performClick();
		((EditText) reply.findViewById(R.id.message_content)).setText("谢谢老师，已经找到三种植物");
		reply.findViewById(R.id.send_new_release).performClick();
		waitFor(() -> text(replies).contains("谢谢老师，已经找到三种植物"));
		assertTrue(lastToastHas("发送成功"));
		// a load-more that brings nothing leaves the list in step with its rows
		server.stop();
		reply.onLoadMore(); // the pull-up
		finishBackgroundWork();
		// The ListView's own count matches its adapter's count, i.e. an empty load-more leaves
		// them in step.
		assertEquals(replies.getAdapter().getCount(), replies.getCount());
		// back hides the input panel, the next back closes the screen
		for (int i = 0; i < 2; i++) {
			assertFalse(reply.isFinishing());
			reply.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			reply.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
			assertEquals(View.GONE, reply.findViewById(R.id.put_message).getVisibility());
		}
		assertTrue(reply.isFinishing());
	}

	@Test
	public void teachingPlanMarksTheMonthsDaysAndShowsADaysPlan() throws Exception {
		openTab("13800000001");
		TeachingProgramActivity plan = open(InfoMenuData.JI_HUA, TeachingProgramActivity.class);
		ListView items = (ListView) plan.findViewById(R.id.program_item_lv);
		GridView days = (GridView) plan.findViewById(R.id.program_day_gv);
		waitFor(() -> text(items).contains("上午 09:00-09:30 语言") && text(items).contains("跳绳练习"));
		// Two days back may lie in the previous month, in which case the calendar is first stepped
		// back a month.
		String other = day(-2);
		if (!other.substring(0, 7).equals(day(0).substring(0, 7))) {
			plan.findViewById(R.id.program_prev_iv).performClick();
		}
		int i = 0;
		// The day grid's items are yyyy-MM-dd strings; this finds the cell for that day.
		while (!other.equals(days.getAdapter().getItem(i))) {
			i++;
		}
		final int d = i;
		// Days that have plans are shown activated, so the test waits for the chosen day to be
		// marked before tapping it.
		waitFor(() -> days.getAdapter().getView(d, null, days).isActivated());
		days.performItemClick(null, d, d);
		// Tapping a day replaces the list with that day's plan, so today's first item is gone.
		waitFor(() -> text(items).contains("上午 09:00-09:30 数学"));
		assertFalse(text(items).contains("语言"));
	}
}
