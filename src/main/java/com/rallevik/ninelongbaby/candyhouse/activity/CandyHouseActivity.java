/*
 * Hosts a three-tab candy screen: a ViewPager over the reward, recharge and record fragments, with
 * a tab indicator, under a zooming header that shows the student's picture, name and candy count.
 * onCreate builds the fragment list first, because the pager adapter created in initView reads it
 * and initDate may select a page by index. The candy count is requested through TGManager, and
 * onSuccessed writes the result both to the application-wide store and to the header label. The
 * reward and recharge fragments receive this activity as their CandyStatelisten, so they can ask
 * for a refresh, switch tabs or read the count the header currently shows.
 */
package com.rallevik.ninelongbaby.candyhouse.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rallevik.ninelongbaby.GlobleApplication;
import com.rallevik.ninelongbaby.R;
import com.rallevik.ninelongbaby.activity.base.BaseEntity;
import com.rallevik.ninelongbaby.activity.base.NetWorkActivity;
import com.rallevik.ninelongbaby.bean.CandyUserInfo;
import com.rallevik.ninelongbaby.candyhouse.CandyStatelisten;
import com.rallevik.ninelongbaby.candyhouse.fragment.CandyRechargeFragment;
import com.rallevik.ninelongbaby.candyhouse.fragment.CandyRecordFragment;
import com.rallevik.ninelongbaby.candyhouse.fragment.RewardCandyFragment;
import com.rallevik.ninelongbaby.config.Constant;
import com.rallevik.ninelongbaby.net.tg.TGManager;
import com.rallevik.ninelongbaby.utils.CommonUtils;
import com.rallevik.ninelongbaby.widget.CircleImageView;
import com.rallevik.ninelongbaby.widget.pullzoomview.PullToZoomScrollViewEx;
import com.viewpagerindicator.mine.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

public class CandyHouseActivity extends NetWorkActivity implements CandyStatelisten {


	@ViewInject(R.id.tabpageindicator)
	private TabPageIndicator mIndicator;
	@ViewInject(R.id.tab_pager)
	private ViewPager viewPager;

	private FragmentPagerAdapter mPagerAdapter;

	@ViewInject(R.id.candy_house_head_userhead_img)
	private CircleImageView candyHouseUserHead;
	@ViewInject(R.id.candy_house_head_user_name)
	private TextView tvUserName;
	@ViewInject(R.id.candy_house_head_candy_count)
	private TextView tvCandyCount;
	@ViewInject(R.id.zoomLinearLayout)
	private PullToZoomScrollViewEx zoomLinearLayout;

	private String stuHeadUrl = "";

	private List<Fragment> fragments = new ArrayList<Fragment>();
	/**
	 * Indexed by pager position in getPageTitle, so it must keep the same length and order as the
	 * fragments list.
	 */
	private String[] tabs = { "奖励糖果","糖果充值", "糖果记录" };

	private String res = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><Response></Response>";

	private TGManager tgManager = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_candy_house);
		super.onCreate(savedInstanceState);
		tgManager = new TGManager(this);
		initFragment();
		initView();
		initDate();
	}

	private void initFragment() {
		// Insertion order fixes the page indices: 0 reward, 1 recharge, 2 record.
		// VipCentreActivity relies on index 1 to open recharge.
		fragments.add(new RewardCandyFragment(this));
		fragments.add(new CandyRechargeFragment(this));
		fragments.add(new CandyRecordFragment());
	}

	private void initView() {
		setTitleText(true, "糖果屋");
		setTitleLeftIcon(true, R.drawable.back);
		setTitleRigthIcon(true, R.drawable.candy_guize);
		mPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public int getCount() {
				return fragments.size();
			}

			@Override
			public Fragment getItem(int position) {
				return fragments.get(position);
			}

			@Override
			public CharSequence getPageTitle(int position) {
				return tabs[position];
			}
		};

		viewPager.setAdapter(mPagerAdapter);
		mIndicator.setViewPager(viewPager);// 关联起来
		mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {

			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		// The pager's height can only be computed after layout, once the zoom header has a
		// measured height.
		zoomLinearLayout.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						Log.e("info",
								"zoomLinearLayout.getHeight()"
										+ zoomLinearLayout.getmHeaderHeight());
						// Fills the screen below the header and a 70dp band. For example, with a
						// screen height of 1920 px, a header of 600 px and a density of 3 (70dp is
						// 210 px), the pager height is 1110 px.
						viewPager.getLayoutParams().height = Constant.screenH
								- zoomLinearLayout.getmHeaderHeight()
								- CommonUtils.dip2px(mContext, 70);
						// Removing the listener makes the sizing run once; later layout passes
						// keep that height.
						zoomLinearLayout.getViewTreeObserver()
								.removeGlobalOnLayoutListener(this);
					}
				});

	}

	@OnClick({ R.id.title_iv_left, R.id.title_iv_rigth })
	public void onClick(View v) {
		Intent mIntent = null;
		switch (v.getId()) {
		case R.id.title_iv_left:
			finish();
			break;
		case R.id.title_iv_rigth:
			mIntent = new Intent(CandyHouseActivity.this,
					CandyRuleActivity.class);
			startActivity(mIntent);
			break;

		}
	}


	private void initDate() {
		// The picture is loaded only when the extras carry a non-empty "stuPicture"; otherwise the
		// head view keeps its layout default.
		if (getIntent() != null && getIntent().getExtras() != null) {
			stuHeadUrl = getIntent().getExtras().getString("stuPicture");
			if (!TextUtils.isEmpty(stuHeadUrl)) {
				ImageLoader.getInstance().displayImage(stuHeadUrl,
						candyHouseUserHead);
			}
		}

		tvUserName.setText(mCurrStuName);
		loadUserCandyInfo(true);

		if (getIntent() != null && getIntent().getExtras() != null) {
			// An absent "pageitem" reads as -1, which leaves the pager on page 0.
			int item = getIntent().getExtras().getInt("pageitem", -1);
			if (item != -1) {
				viewPager.setCurrentItem(item);
			}
		}

	}

	/**
	 * Refreshes ParentId and mCurrStuPersonId through initCurrentUserInfo before each request, so
	 * the request uses the current student. The flag is passed through unchanged: true on first
	 * load and false on refreshes from fragments.
	 */
	public void loadUserCandyInfo(boolean flag) {
		initCurrentUserInfo();
		String role = "3";
		tgManager.getUserCandyInfo(role, ParentId, mCurrStuPersonId, flag);
	}

	@Override
	public void onSuccessed(BaseEntity result, int where) {
		// Only CandyUserInfo results update the count; every result still reaches the base class
		// afterwards.
		if (result instanceof CandyUserInfo) {
			CandyUserInfo candyUserInfo = (CandyUserInfo) result;
			GlobleApplication.getInstance().setCandyCount(
					candyUserInfo.getCandyNum());
			this.tvCandyCount.setText(candyUserInfo.getCandyNum());

		}
		super.onSuccessed(result, where);
	}

	@Override
	public void onUpdateCandyCount() {

		loadUserCandyInfo(false);
	}

	@Override
	public void setCandyCurrpage(int page) {
		if (viewPager != null) {
			viewPager.setCurrentItem(page);
		}

	}

	@Override
	public String getCandyCount() {
		// Falls back to "0" while the label is empty, for example before the first candy response
		// arrives.
		String candyCount = "0";
		if (!TextUtils.isEmpty(tvCandyCount.getText().toString())) {
			candyCount = tvCandyCount.getText().toString();
		}
		return candyCount;
	}
}
