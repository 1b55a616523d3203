/*
 * Walks the my-baby tab and the screens it opens: switching child, personal info (sex, birthday,
 * phone), password, notifications, cache and version, logout with re-login, favourites, purchase
 * and growth records, the member-only gate, points, downloads and the shop. Each test starts with
 * openTab from MyBabyTestSupport, which logs in and waits until the tab's header is filled. It
 * then taps a page row with tapRow and gets the started screen through nextActivity. Child screens
 * report back either through receiveResult on the parent's shadow or through backToPage, which
 * pauses and resumes the main screen so the page's resume code runs again and its text can be
 * rechecked. Popups are found through the application shadow and dialogs through ShadowDialog.
 */
package com.rallevik.ninelongbaby.mybaby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Environment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rallevik.ninelongbaby.GlobleApplication;
import com.rallevik.ninelongbaby.LoginActivity;
import com.rallevik.ninelongbaby.MainNewActivity;
import com.rallevik.ninelongbaby.R;
import com.rallevik.ninelongbaby.classshow.DeveloperShowDetialActivity;
import com.rallevik.ninelongbaby.commun.CommunicationAcitivity;
import com.rallevik.ninelongbaby.download.DownloadListActivity;
import com.rallevik.ninelongbaby.setting.BabySelectActivity;
import com.rallevik.ninelongbaby.setting.BirthdayActivity;
import com.rallevik.ninelongbaby.setting.ConsumeRecordActivity;
import com.rallevik.ninelongbaby.setting.EBActivity;
import com.rallevik.ninelongbaby.setting.GrowthRecordActivity;
import com.rallevik.ninelongbaby.setting.IntegralActivity;
import com.rallevik.ninelongbaby.setting.MyBabyFragment;
import com.rallevik.ninelongbaby.setting.MyFavoriteActivity;
import com.rallevik.ninelongbaby.setting.NotificationActivity;
import com.rallevik.ninelongbaby.setting.PersonalInfoActivity;
import com.rallevik.ninelongbaby.setting.PhoneUpdateActivity;
import com.rallevik.ninelongbaby.setting.ProblemDetails;
import com.rallevik.ninelongbaby.setting.SafeSettingActivity;
import com.rallevik.ninelongbaby.setting.SettingActivity;
import com.rallevik.ninelongbaby.setting.SexActivity;
import com.rallevik.ninelongbaby.setting.VersionUpdateActivity;
import com.rallevik.ninelongbaby.storage.sp.PersonInfoCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

/** The my-baby tab and what it opens. */
@RunWith(RobolectricTestRunner.class)
public class MyBabyTest extends MyBabyTestSupport {

	private static PopupWindow popup() {
		// The most recent popup in the whole app, so it is read right after the click that shows
		// it.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	@Test
	public void childPagePointsVipCandiesAndSwitchChild() throws Exception {
		openTab("13800000002");
		assertEquals("赵乐乐", text(R.id.tv_name));
		assertEquals("积分:260", text(R.id.tv_score));
		assertEquals("糖果:20", text(R.id.tv_candy));
		assertTrue(text(R.id.mybaby_vip_date).startsWith("有效期截止:"));
		BabySelectActivity select = tapRow(R.id.tv_qiehuan, BabySelectActivity.class);
		ListView babies = (ListView) select.findViewById(R.id.lv_baby);
		assertEquals(2, babies.getAdapter().getCount());
		// Picks the second child in the list; the selection screen must close by itself.
		babies.performItemClick(null, 1, 1);
		assertTrue(select.isFinishing());
		// The header changes only after the new child's data loads, hence the wait; the global
		// student must switch as well.
		waitFor(() -> "赵安安".equals(text(R.id.tv_name)));
		assertEquals("303", GlobleApplication.getInstance().student.getStuPersonId());
	}

	@Test
	public void personalInfoChangesSex() throws Exception {
		openTab("13800000002");
		SettingActivity setting = tapRow(R.id.rte_setting, SettingActivity.class);
		assertTrue(screen(setting).contains("赵乐乐"));
		setting.findViewById(R.id.person_info).performClick();
		PersonalInfoActivity info = nextActivity(setting, PersonalInfoActivity.class);
		assertEquals("女", ((TextView) info.findViewById(R.id.tv_sex)).getText().toString());
		info.findViewById(R.id.rte_sex).performClick();
		SexActivity sex = nextActivity(info, SexActivity.class);
		sex.findViewById(R.id.ret_nan).performClick();
		waitFor(sex::isFinishing);
		assertTrue(toasted("性别修改成功"));
		// Hands the sex screen's result to the info screen so its sex field updates before the
		// check.
		shadowOf(info).receiveResult(sex.getIntent(), shadowOf(sex).getResultCode(), shadowOf(sex).getResultIntent());
		assertEquals("男", ((TextView) info.findViewById(R.id.tv_sex)).getText().toString());
		// Resuming the main screen makes the page redraw its sex and birth line.
		backToPage();
		assertTrue(text(R.id.tv_sexandbirth).startsWith("男宝"));
	}

	@Test
	public void ruleChangedBirthdayShowsOnThePage() throws Exception {
		openTab("13800000001");
		String before = text(R.id.tv_sexandbirth);
		SettingActivity setting = tapRow(R.id.rte_setting, SettingActivity.class);
		setting.findViewById(R.id.person_info).performClick();
		PersonalInfoActivity info = nextActivity(setting, PersonalInfoActivity.class);
		assertEquals("2019年03月12日", ((TextView) info.findViewById(R.id.tv_birthday)).getText().toString());
		// confirming without picking a date keeps the birthday
		info.findViewById(R.id.rte_birthday).performClick();
		BirthdayActivity unpicked = nextActivity(info, BirthdayActivity.class);
		unpicked.findViewById(R.id.btn_queding).performClick();
		waitFor(unpicked::isFinishing);
		// Lets any save the confirm started run to its end before the cached birthday is read, so
		// an unchanged value is not just a save still pending.
		finishBackgroundWork();
		assertEquals("20190312", new PersonInfoCache(unpicked).Birth);
		info.findViewById(R.id.rte_birthday).performClick();
		BirthdayActivity birthday = nextActivity(info, BirthdayActivity.class);
		birthday.findViewById(R.id.et_birthday).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months count from 0, so (2020, 0, 15) is 15 January 2020, shown as
		// 2020年01月15日 below.
		picker.updateDate(2020, 0, 15);
		picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
		// Gives the date listener time to write the field.
		idleFor(10);
		assertEquals("2020年01月15日", ((EditText) birthday.findViewById(R.id.et_birthday)).getText().toString());
		birthday.findViewById(R.id.btn_queding).performClick();
		waitFor(birthday::isFinishing);
		assertTrue(toasted("出生年月修改成功"));
		backToPage();
		// The expected age comes from page.getAge of the new date, so the check does not depend on
		// today's date.
		assertEquals("男宝 " + page.getAge("20200115"), text(R.id.tv_sexandbirth));
		assertFalse(before.equals(text(R.id.tv_sexandbirth)));
	}

	@Test
	public void phoneChangeRefusesAWrongNumberThenNeedsANewLogin() throws Exception {
		openTab("13800000001");
		SettingActivity setting = tapRow(R.id.rte_setting, SettingActivity.class);
		setting.findViewById(R.id.person_info).performClick();
		PersonalInfoActivity info = nextActivity(setting, PersonalInfoActivity.class);
		info.findViewById(R.id.rte_phone).performClick();
		PhoneUpdateActivity phone = nextActivity(info, PhoneUpdateActivity.class);
		EditText value = (EditText) phone.findViewById(R.id.phone_update_value);
		assertEquals("13800000001", value.getText().toString());
		// Waits for the delayed focus request that raises the soft keyboard on the number field.
		idleFor(1000);
		assertTrue(value.isFocused() && shadowOf((InputMethodManager) phone.getSystemService(Context.INPUT_METHOD_SERVICE)).isSoftInputVisible());
		// A seven-digit number must be refused through a dialog, before any request.
		value.setText("1380000");
		phone.findViewById(R.id.phone_update_save).performClick();
		assertTrue(dialogText().contains("手机号不正确，请重新输入！"));
		clickDialog("确定");
		value.setText("13900000088");
		phone.findViewById(R.id.phone_update_save).performClick();
		// The success dialog appears only after the server answers, hence the wait on both showing
		// and text.
		waitFor(() -> ShadowDialog.getLatestDialog().isShowing() && dialogText().contains("修改成功，请重新登录！"));
		clickDialog("确定");
		LoginActivity login = nextActivity(phone, LoginActivity.class);
		// The login screen acts on its own after a delay; the wait ends on its "account does not
		// exist" toast, and only then does the test log in with the new number.
		idleFor(2100);
		waitFor(() -> toasted("该账号不存在"));
		submitLogin(login, "13900000088", "123456");
		nextActivity(login, MainNewActivity.class);
	}

	/**
	 * Fills the password dialog with the given old password and the same new password twice, then
	 * confirms.
	 */
	private static void changePassword(SafeSettingActivity safe, String old) {
		safe.findViewById(R.id.bt_change_psd).performClick();
		android.app.Dialog form = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) form.findViewById(R.id.edit_current_password)).setText(old);
		((EditText) form.findViewById(R.id.edit_new_password)).setText("654321");
		((EditText) form.findViewById(R.id.edit_new_password_again)).setText("654321");
		form.findViewById(R.id.bt_ok).performClick();
	}

	@Test
	public void passwordChangeRefusesAWrongOldPassword() throws Exception {
		openTab("13800000002");
		SettingActivity setting = tapRow(R.id.rte_setting, SettingActivity.class);
		setting.findViewById(R.id.safe_setting).performClick();
		SafeSettingActivity safe = nextActivity(setting, SafeSettingActivity.class);
		changePassword(safe, "000000");
		// A refused change closes the dialog; the short real sleep and idle let the background
		// answer reach the main thread before checking that the screen stays open and no success
		// toast came.
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		Thread.sleep(300);
		idleFor(10);
		assertFalse(safe.isFinishing());
		assertFalse(toasted("修改密码成功"));
		changePassword(safe, "123456"); // still the old password: the wrong try changed nothing
		waitFor(safe::isFinishing);
		assertTrue(toasted("修改密码成功"));
	}

	@Test
	public void notificationsClearCacheAndVersion() throws Exception {
		openTab("13800000002");
		SettingActivity setting = tapRow(R.id.rte_setting, SettingActivity.class);
		setting.findViewById(R.id.notification).performClick();
		NotificationActivity notification = nextActivity(setting, NotificationActivity.class);
		notification.findViewById(R.id.communi).performClick();
		// The tap turns the stored communication flag off.
		assertFalse(GlobleApplication.getBPreference("communi"));
		setting.findViewById(R.id.clear_cache).performClick();
		// Clearing needs the confirm button inside the popup, not just the row tap.
		popup().getContentView().findViewById(R.id.bt_clear_cache).performClick();
		assertTrue(toasted("清除完成"));
		setting.findViewById(R.id.setting_update_grade).performClick();
		VersionUpdateActivity version = nextActivity(setting, VersionUpdateActivity.class);
		waitFor(() -> screen(version).contains("发现新版本,点击更新"));
		version.findViewById(R.id.rl_version_update).performClick();
		// Tapping the update row when a newer version is listed must show a dialog.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void ruleLogoutEndsAutoLoginAndANewLoginWorks() throws Exception {
		openTab("13800000002");
		// Switching to the communication tab and back leaves its request running while logout
		// happens.
		openTab(main, CommunicationAcitivity.class);
		openTab(main, MyBabyFragment.class);
		SettingActivity setting = tapRow(R.id.rte_setting, SettingActivity.class);
		setting.findViewById(R.id.logout).performClick();
		// Cancel keeps the user logged in; the page still shows the same child.
		popup().getContentView().findViewById(R.id.logout_cancel).performClick();
		backToPage();
		assertEquals("赵乐乐", text(R.id.tv_name));
		setting.findViewById(R.id.logout).performClick();
		popup().getContentView().findViewById(R.id.logout).performClick();
		LoginActivity login = nextActivity(setting, LoginActivity.class);
		assertEquals(View.GONE, login.findViewById(R.id.loadingLayout).getVisibility());
		// Builds a fresh login screen, as on a new app start, to check what logout left behind.
		LoginActivity restart = Robolectric.buildActivity(LoginActivity.class).setup().get();
		idleFor(2100);
		// The last account name stays filled in, but no screen is started by itself, so auto-login
		// is off.
		assertEquals("13800000002", ((EditText) restart.findViewById(R.id.loginNameText)).getText().toString());
		assertNull(shadowOf(restart).peekNextStartedActivity());
		// 退出登录清掉了任务栈：旧主界面（其沟通页的请求先落地）结束，再登录的新主界面显示沟通页
		finishBackgroundWork();
		// The old main screen is torn down before the new login so its late answers cannot touch
		// the new one.
		mainController.destroy();
		submitLogin(restart, "13800000002", "123456");
		MainNewActivity again = nextActivity(restart, MainNewActivity.class);
		CommunicationAcitivity commun = openTab(again, CommunicationAcitivity.class);
		// ticking waits until the new main screen's communication list shows a teacher row.
		ticking(() -> screenText(commun.getView().findViewById(R.id.communiListView)).contains("张敏老师"));
	}

	@Test
	public void favouritesOpenAQuestionAndDelete() throws Exception {
		openTab("13800000002");
		MyFavoriteActivity fav = tapRow(R.id.rte_myfavorite, MyFavoriteActivity.class);
		PullToRefreshListView pull = (PullToRefreshListView) fav.findViewById(R.id.pull_lv);
		ListView list = pull.getRefreshableView();
		// Both kinds of favourite appear before the filter is applied.
		waitFor(() -> row(list, "孩子不爱吃蔬菜怎么办？") > 0 && row(list, "幼儿园入园准备指南") > 0);
		// only the expert answers, also after a question was opened
		fav.findViewById(R.id.mf_co_option).performClick();
		// The expert option hides the guide but keeps the question.
		popup().getContentView().findViewById(R.id.Mf_expert).performClick();
		waitFor(() -> row(list, "孩子不爱吃蔬菜怎么办？") > 0 && row(list, "幼儿园入园准备指南") < 0);
		tapRow(list, "孩子不爱吃蔬菜怎么办？");
		ProblemDetails details = nextActivity(fav, ProblemDetails.class);
		waitFor(() -> screen(details).contains("四岁了，一看到青菜就哭。"));
		// Calls the pull-down listener through reflection, since a drag is not simulated; after
		// the refresh the expert filter must still hold.
		ReflectionHelpers.<PullToRefreshBase.OnRefreshListener2<ListView>>getField(pull, "mOnRefreshListener2").onPullDownToRefresh(pull);
		waitFor(() -> row(list, "孩子不爱吃蔬菜怎么办？") > 0);
		assertEquals(-1, row(list, "幼儿园入园准备指南"));
		int count = list.getAdapter().getCount();
		// The delete control is clicked inside a freshly inflated row, whose handler deletes that
		// item; the list must shrink by exactly one.
		list.getAdapter().getView(row(list, "孩子不爱吃蔬菜怎么办？"), null, list).findViewById(R.id.delete_holder).performClick();
		waitFor(() -> toasted("删除成功！！！"));
		assertEquals(count - 1, list.getAdapter().getCount());
		assertEquals(-1, row(list, "孩子不爱吃蔬菜怎么办？"));
	}

	@Test
	public void purchaseRecords() throws Exception {
		openTab("13800000002");
		ConsumeRecordActivity records = tapRow(R.id.rte_consume_record, ConsumeRecordActivity.class);
		ListView list = ((PullToRefreshListView) records.findViewById(R.id.record_pulllist)).getRefreshableView();
		// Both a membership purchase and a candy purchase must be listed.
		waitFor(() -> row(list, "年度会员") >= 0);
		assertTrue(row(list, "30个糖果") >= 0);
	}

	@Test
	public void growthRecordBehindTheVipCheck() throws Exception {
		openTab("13800000002");
		GrowthRecordActivity growth = tapRow(R.id.rte_growingup, GrowthRecordActivity.class);
		ListView list = (ListView) growth.findViewById(R.id.lv_growth);
		waitFor(() -> row(list, "上学期成长档案") >= 0);
		tapRow(list, "上学期成长档案");
		DeveloperShowDetialActivity archive = nextActivity(growth, DeveloperShowDetialActivity.class);
		ListView plates = (ListView) archive.findViewById(R.id.lv_developer);
		// The archive header and the list of plates load apart, so the wait covers both.
		waitFor(() -> screen(archive).contains("姓名:赵乐乐") && plates.getAdapter() != null);
		assertTrue(screen(archive).contains("乐乐活泼开朗。"));
		assertTrue(screenText(plates.getAdapter().getView(row(plates, "我的自画像"), null, plates)).contains("我和爸爸妈妈"));
	}

	@Test
	public void nonMemberGetsNoGrowthRecord() throws Exception {
		openTab("13800000001");
		page.getView().findViewById(R.id.rte_growingup).performClick();
		// A non-member's tap on growth records starts no screen.
		assertNull(shadowOf(main).peekNextStartedActivity());
	}

	@Test
	public void pointsDownloadsAndShop() throws Exception {
		// A file in the external Download folder is what the downloads list must show.
		File dir = new File(Environment.getExternalStorageDirectory() + "/Download/");
		dir.mkdirs();
		new File(dir, "运动会报名表.doc").createNewFile();
		openTab("13800000002");
		IntegralActivity points = tapRow(R.id.dredge_integral_rl, IntegralActivity.class);
		waitFor(() -> screen(points).contains("积分:260"));
		assertTrue(screen(points).contains("距下一级还差40积分"));
		DownloadListActivity downloads = tapRow(R.id.rte_candy_downloading, DownloadListActivity.class);
		assertTrue(row((ListView) downloads.findViewById(R.id.download_lv), "运动会报名表.doc") >= 0);
		EBActivity shop = tapRow(R.id.eb_setting, EBActivity.class);
		// The shop page is checked by the URL the WebView was asked to load.
		assertEquals("https://shop.example", shadowOf((android.webkit.WebView) shop.findViewById(R.id.eb_webview)).getLastLoadedUrl());
	}
}
