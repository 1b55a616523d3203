/*
 * Exercises the candy house, the VIP centre and VIP purchases, reached from the my-baby tab
 * through MyBabyTestSupport helpers, against the loopback backend. Billing is switched through
 * PayController's static paid field. It is unpaid by default, reset after every test, and turned
 * to paid only in rechargePaidAddsTheCandies. The house helpers reach into its ViewPager: pages
 * are the FragmentPagerAdapter's items, and list unwraps the pull-to-refresh wrapper to reach the
 * real ListView. Balances are read as header text and followed through rewards, recharges and
 * candy payments. For example, 20 less two rewards of 2 gives 16.
 */
package com.rallevik.ninelongbaby.candy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.rallevik.ninelongbaby.DredgeVipActivity;
import com.rallevik.ninelongbaby.GlobleApplication;
import com.rallevik.ninelongbaby.R;
import com.rallevik.ninelongbaby.candyhouse.activity.CandyHouseActivity;
import com.rallevik.ninelongbaby.candyhouse.activity.CandyRuleActivity;
import com.rallevik.ninelongbaby.candyhouse.activity.VipCentreActivity;
import com.rallevik.ninelongbaby.candyhouse.fragment.CandyRecordFragment;
import com.rallevik.ninelongbaby.mybaby.MyBabyTestSupport;
import com.rallevik.ninelongbaby.pay.PayResultActivity;
import com.rallevik.ninelongbaby.pay.PayController;
import com.rallevik.ninelongbaby.view.CandyPullToRefreshListView;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The candy house, the VIP centre and paying (billing stand-in: unpaid). */
@RunWith(RobolectricTestRunner.class)
public class CandyTest extends MyBabyTestSupport {

	/**
	 * Set by openHouse; count, pager, pageView, list and tab all read it, so they need openHouse
	 * to have run first.
	 */
	private CandyHouseActivity house;

	/** The billing stand-in answers unpaid; only a test turns it to paid. */
	private static void setPaid(boolean paid) throws Exception {
		// The flag is static, so setting it through reflection changes every later payment answer
		// in this JVM until it is set back.
		Field f = PayController.class.getDeclaredField("paid");
		f.setAccessible(true);
		f.set(null, paid);
	}

	/**
	 * Runs after each test so that a paid setting never carries over into the next one.
	 */
	@After
	public void unpaid() throws Exception {
		setPaid(false);
	}

	private CandyHouseActivity openHouse(String user) throws Exception {
		openTab(user);
		house = tapRow(R.id.rte_candy_house, CandyHouseActivity.class);
		// The balance and the first page's list load asynchronously. This wait needs the header
		// count, the first page's view and at least one row in the reward-personnel list before
		// any test reads them.
		waitFor(() -> count().length() > 0 && pageView(0) != null && list(0, R.id.candy_reward_personnel).getAdapter() != null
				&& list(0, R.id.candy_reward_personnel).getAdapter().getCount() > 0);
		return house;
	}

	private String count() {
		return ((TextView) house.findViewById(R.id.candy_house_head_candy_count)).getText().toString();
	}

	private ViewPager pager() {
		return (ViewPager) house.findViewById(R.id.tab_pager);
	}

	private View pageView(int i) {
		// Null until that page's fragment has a view, which is why openHouse checks page 0 before
		// using it.
		return ((FragmentPagerAdapter) pager().getAdapter()).getItem(i).getView();
	}

	private ListView list(int page, int id) {
		View v = pageView(page).findViewById(id);
		// Lists inside the pull-to-refresh wrapper are unwrapped to their inner ListView so
		// adapters and item clicks act on the real list; any other id is cast directly.
		return v instanceof CandyPullToRefreshListView ? ((CandyPullToRefreshListView) v).getRefreshableView() : (ListView) v;
	}

	/** Taps the candy house's tab (奖励糖果, 糖果充值, 糖果记录). */
	private void tab(int i) {
		((ViewGroup) ((ViewGroup) house.findViewById(R.id.tabpageindicator)).getChildAt(0)).getChildAt(i).performClick();
		// Runs the clock briefly so the work posted by the tab click reaches the pager before a
		// page is read.
		idleFor(10);
	}

	@Test
	public void candyHouseIsBehindTheVipCheck() throws Exception {
		// Account 13800000001 is not a VIP, so tapping the candy-house row raises the VIP prompt
		// dialog instead of opening the house.
		openTab("13800000001");
		page.getView().findViewById(R.id.rte_candy_house).performClick();
		assertTrue(dialogText().contains("亲，开通会员才可以查看糖果屋哦！"));
		clickDialog("立即开通");
		DredgeVipActivity dredge = nextActivity(main, DredgeVipActivity.class);
		AdapterView<?> plans = (AdapterView<?>) dredge.findViewById(R.id.vip_recharge_menu);
		waitFor(() -> row(plans, "季度会员") >= 0);
		// The quarterly plan's row view is built from the adapter and must carry the 9折 discount
		// label.
		assertNotNull(findText(plans.getAdapter().getView(row(plans, "季度会员"), null, plans), "9折"));
		// 从未开通过会员：未支付也走到失败页
		dredge.findViewById(R.id.dredge_pay_btn).performClick();
		waitFor(() -> shadowOf(dredge).peekNextStartedActivity() != null);
		assertTrue(screen(nextActivity(dredge, PayResultActivity.class)).contains("支付失败！"));
	}

	@Test
	public void ruleARewardLowersTheBalanceAndShowsInTheRecords() throws Exception {
		openHouse("13800000002");
		// Account 13800000002 starts with 20 candies.
		assertEquals("20", count());
		assertTrue(screenText(pageView(0)).contains("每位老师每天奖励不超过5个糖果"));
		// Tapping the number value brings up the edit field that the reward count is typed into.
		pageView(0).findViewById(R.id.candy_reward_number_value).performClick();
		((EditText) pageView(0).findViewById(R.id.candy_reward_number_edit)).setText("2");
		pageView(0).findViewById(R.id.candy_reward_btn).performClick();
		assertTrue(dialogText().contains("亲，确定奖励2个糖果吗？"));
		clickDialog("确定");
		// Once the reward is confirmed and the balance reloaded, 20 − 2 = 18.
		waitFor(() -> "18".equals(count()));
		assertTrue(toasted("奖励成功！"));
		tab(2);
		ListView records = list(2, R.id.candy_record_pulllist);
		waitFor(() -> records.getAdapter() != null && row(records, "李园长") > 0);
		// row gives a row index; this checks the order of the two named rows in the record list.
		assertTrue(row(records, "李园长") < row(records, "张敏"));
		((EditText) pageView(0).findViewById(R.id.candy_reward_number_edit)).setText("2");
		pageView(0).findViewById(R.id.candy_reward_btn).performClick();
		clickDialog("确定");
		waitFor(() -> "16".equals(count()));
		CandyRecordFragment recordPage = (CandyRecordFragment) ((FragmentPagerAdapter) pager().getAdapter()).getItem(2);
		int before = records.getAdapter().getCount();
		// Calling the pull-down handler directly, with no view, reloads the records, which grow by
		// exactly the second reward's row.
		recordPage.onPullDownToRefresh(null);
		waitFor(() -> records.getAdapter().getCount() == before + 1);
		house.findViewById(R.id.title_iv_rigth).performClick();
		CandyRuleActivity rules = nextActivity(house, CandyRuleActivity.class);
		// The title's right icon opens the rules screen, whose WebView loads the rule page for
		// role 4.
		assertTrue(shadowOf((android.webkit.WebView) rules.findViewById(R.id.rule_webview)).getLastLoadedUrl().contains("candyrule.html?role=4"));
	}

	@Test
	public void ruleARewardAboveTheBalanceGoesToRecharge() throws Exception {
		openHouse("13800000002");
		ListView people = list(0, R.id.candy_reward_personnel);
		// Also selects the rows at positions 1 and 2. With the reward count left as it is, the
		// total for everyone selected exceeds the balance of 20.
		people.performItemClick(null, 1, 1);
		people.performItemClick(null, 2, 2);
		pageView(0).findViewById(R.id.candy_reward_btn).performClick();
		assertTrue(dialogText().contains("亲，您的糖果数量不足请充值！"));
		clickDialog("立即充值");
		// The recharge button turns the pager to page 1, the recharge page, and the balance stays
		// 20.
		assertEquals(1, pager().getCurrentItem());
		assertEquals("20", count());
	}

	@Test
	public void rechargeEndsUnpaid() throws Exception {
		openHouse("13800000002");
		tab(1);
		// Waits until the recharge menu offers the 10-candy option before paying.
		waitFor(() -> row((AdapterView<?>) pageView(1).findViewById(R.id.candy_recharge_menu), "10个糖果") >= 0);
		pageView(1).findViewById(R.id.dredge_pay_btn).performClick();
		waitFor(() -> shadowOf(house).peekNextStartedActivity() != null);
		PayResultActivity result = nextActivity(house, PayResultActivity.class);
		assertTrue(screen(result).contains("充值失败！"));
		// The failure page also names the payment channel that was used.
		assertTrue(screen(result).contains("微信"));
		// An unpaid recharge leaves the balance at 20.
		waitFor(() -> "20".equals(count()));
	}

	@Test
	public void rechargePaidAddsTheCandies() throws Exception {
		// Set before the house opens, so the payment result reads paid.
		setPaid(true);
		openHouse("13800000002");
		tab(1);
		waitFor(() -> row((AdapterView<?>) pageView(1).findViewById(R.id.candy_recharge_menu), "10个糖果") >= 0);
		pageView(1).findViewById(R.id.dredge_pay_btn).performClick();
		waitFor(() -> shadowOf(house).peekNextStartedActivity() != null);
		assertTrue(screen(nextActivity(house, PayResultActivity.class)).contains("亲，恭喜您，充值成功！"));
		// The 10-candy recharge lifts the balance from 20 to 30.
		waitFor(() -> "30".equals(count()));
	}

	@Test
	public void vipCentreAndBuyingVipEndsUnpaid() throws Exception {
		openTab("13800000004");
		// Account 13800000004's VIP has expired, and its centre shows 5 candies and an offer to
		// open VIP.
		assertEquals("会员已到期", text(R.id.mybaby_vip_date));
		VipCentreActivity centre = tapRow(R.id.dredge_vip_rl, VipCentreActivity.class);
		assertTrue(screen(centre).contains("糖果:5"));
		assertTrue(screen(centre).contains("开通会员"));
		centre.findViewById(R.id.vip_center_vip_tv).performClick();
		DredgeVipActivity dredge = nextActivity(centre, DredgeVipActivity.class);
		waitFor(() -> row((AdapterView<?>) dredge.findViewById(R.id.vip_recharge_menu), "月度会员") >= 0);
		dredge.findViewById(R.id.dredge_pay_btn).performClick();
		waitFor(() -> shadowOf(dredge).peekNextStartedActivity() != null);
		assertTrue(screen(nextActivity(dredge, PayResultActivity.class)).contains("支付失败！"));
		backToPage();
		// After the unpaid purchase, the stored VIP type stays "0" and the my-baby row still shows
		// expiry.
		waitFor(() -> "0".equals(GlobleApplication.getInstance().getUserVipInfoResp().getVipType()) && "会员已到期".equals(text(R.id.mybaby_vip_date)));
	}

	@Test
	public void ruleBuyingVipWithEnoughCandiesWorks() throws Exception {
		openTab("13800000002");
		VipCentreActivity centre = tapRow(R.id.dredge_vip_rl, VipCentreActivity.class);
		centre.findViewById(R.id.vip_center_vip_tv).performClick();
		DredgeVipActivity dredge = nextActivity(centre, DredgeVipActivity.class);
		waitFor(() -> row((AdapterView<?>) dredge.findViewById(R.id.vip_recharge_menu), "月度会员") >= 0);
		// Chooses paying with candies instead of the billing channel.
		dredge.findViewById(R.id.dredge_candy_pay_rl).performClick();
		dredge.findViewById(R.id.dredge_pay_btn).performClick();
		waitFor(() -> shadowOf(dredge).peekNextStartedActivity() != null);
		String result = screen(nextActivity(dredge, PayResultActivity.class));
		assertTrue(result.contains("恭喜，支付成功"));
		// The month costs 15 candies here, so 13800000002's 20 candies show as 5 back on the
		// my-baby page (20 − 15 = 5).
		assertTrue(result.contains("15个糖果"));
		backToPage();
		waitFor(() -> "糖果:5".equals(text(R.id.tv_candy)));
	}

	@Test
	public void ruleBuyingVipWithTooFewCandiesIsRefused() throws Exception {
		openTab("13800000004");
		VipCentreActivity centre = tapRow(R.id.dredge_vip_rl, VipCentreActivity.class);
		centre.findViewById(R.id.vip_center_vip_tv).performClick();
		DredgeVipActivity dredge = nextActivity(centre, DredgeVipActivity.class);
		waitFor(() -> row((AdapterView<?>) dredge.findViewById(R.id.vip_recharge_menu), "月度会员") >= 0);
		dredge.findViewById(R.id.dredge_candy_pay_rl).performClick();
		// Account 13800000004 holds 5 candies, fewer than the 15 the monthly plan cost in the
		// previous test. The payment is refused, and balance and expiry stay as they were.
		dredge.findViewById(R.id.dredge_pay_btn).performClick();
		waitFor(() -> shadowOf(dredge).peekNextStartedActivity() != null);
		assertTrue(screen(nextActivity(dredge, PayResultActivity.class)).contains("糖果数量不足，请先充值"));
		backToPage();
		waitFor(() -> "糖果:5".equals(text(R.id.tv_candy)) && "会员已到期".equals(text(R.id.mybaby_vip_date)));
	}
}
