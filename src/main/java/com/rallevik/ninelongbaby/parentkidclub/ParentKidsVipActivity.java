/*
 * Runs the same channel-tab flow as ParentKidsMagzActivity, on the cartoon layout with a fixed
 * title and the search icon hidden, and adds a VIP reminder. Leaving by btnback or the back key
 * sets result code 1010 for the caller. When a started activity returns 1010 and the user's VIP
 * type is "8", onActivityResult shows a dialog offering membership. The dialog appears only when
 * the key of person id plus TimeUtils.getCurrentTime2() differs from the stored one, and
 * saveViphint stores that key just before showing it.
 */
package com.rallevik.ninelongbaby.parentkidclub;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.rallevik.ninelongbaby.DredgeVipActivity;
import com.rallevik.ninelongbaby.GlobleApplication;
import com.rallevik.ninelongbaby.R;
import com.rallevik.ninelongbaby.activity.base.BaseActivity;
import com.rallevik.ninelongbaby.adapter.TabAdapterParentKidsVip;
import com.rallevik.ninelongbaby.bean.Channel;
import com.rallevik.ninelongbaby.bean.ParentKidsChannelListBean;
import com.rallevik.ninelongbaby.service.ParentKidsMagzService;
import com.rallevik.ninelongbaby.utils.ConnectionUtil;
import com.rallevik.ninelongbaby.utils.NewToast;
import com.rallevik.ninelongbaby.utils.TimeUtils;
import com.rallevik.ninelongbaby.utils.UserTips;
import com.rallevik.ninelongbaby.view.CustomDialog;
import com.viewpagerindicator.mine.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

public class ParentKidsVipActivity extends BaseActivity implements
		OnClickListener {
	private List<String> channelIdList;
	private List<String> channelNameList;
	private String label2;
	private ArrayList<Channel> channelList;
	private Object[] channelNameArray;
	private Object[] channelIdArray;
	private ViewPager mViewPager;
	private TabAdapterParentKidsVip mAdapter;
	private TabPageIndicator mTabPageIndicator;
	private UserTips userTips;
	public ParentKidsChannelListBean parentKidsChannelListBean = new ParentKidsChannelListBean();
	/**
	 * The dialog is created lazily on first use and then reused; each showVipDialog call resets
	 * its message and both buttons.
	 */
	private CustomDialog mVidDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.parentkids_catoon);
		userTips = new UserTips(this);
		((TextView) findViewById(R.id.name)).setText("会员专享");
		((ImageView) findViewById(R.id.parentkids_search))
				.setVisibility(View.GONE);
		// Here the views are built before the fetch. Either order works, since results arrive on
		// the UI thread after onCreate.
		initView();
		initdata();

	}

	// 添加点击栏目的统计
	public void addChannelId(int poi) {
		// This is the same guard as the magazine screen: nothing is counted until channelIdList is
		// filled, and poi must index into it.
		if (channelIdList != null && channelIdList.size() > 0) {
			GlobleApplication.getInstance().mStatisticUtils
					.addChannelCount(Integer.valueOf(channelIdList.get(poi)));
		}
	}

	private void initView() {
		mViewPager = (ViewPager) findViewById(R.id.id_viewpager);
		mTabPageIndicator = (TabPageIndicator) findViewById(R.id.id_indicator);
		mAdapter = new TabAdapterParentKidsVip(getSupportFragmentManager());
		mViewPager.setAdapter(mAdapter);
		// The indicator is bound with an explicit starting position of 0, the tab that
		// onPostExecute counts.
		mTabPageIndicator.setViewPager(mViewPager, 0);
		mTabPageIndicator.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				addChannelId(position);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

	}

	// 获取网络数据
	private void initdata() {
		Intent intent = getIntent();
		label2 = intent.getStringExtra("label2");
		// 判断网络
		if (!ConnectionUtil.isNetworkAvailable(this)) {
			NewToast.makeText(ParentKidsVipActivity.this, R.drawable.cone,
					"网络异常，稍后重试", Toast.LENGTH_SHORT).show();
		} else {
			ParentKidsCartoonAsyncTaskk attendanceAsyncTask = new ParentKidsCartoonAsyncTaskk();
			// label2 from the Intent selects which channel set the shared service returns.
			attendanceAsyncTask.execute(label2);
		}
	}

	class ParentKidsCartoonAsyncTaskk extends
			AsyncTask<String, Void, ParentKidsChannelListBean> {

		@Override
		protected ParentKidsChannelListBean doInBackground(String... params) {
			parentKidsChannelListBean = ParentKidsMagzService
					.getChannelList(params[0]);
			return parentKidsChannelListBean;
		}

		@Override
		protected void onPreExecute() {
			userTips.runSuccess();
		}

		@Override
		protected void onPostExecute(ParentKidsChannelListBean result) {
			userTips.runStop();
			// A null result only stops the tips; no toast is shown.
			if (result != null) {
				if (result.getRespCode() != null
						&& result.getRespCode().equals("0000")) {
					if (result.getChannelList().size() != 0) {
						channelList = result.getChannelList();
						channelNameList = new ArrayList<String>();
						channelIdList = new ArrayList<String>();
						for (Channel endChannel : channelList) {
							String channelName = endChannel.getChannelName();
							String channelID = endChannel.getChannelId();
							channelNameList.add(channelName);
							channelIdList.add(channelID);
						}
						channelIdArray = channelIdList.toArray();
						channelNameArray = channelNameList.toArray();
						// The first tab is counted by hand because it is displayed without a
						// page-selected callback.
						addChannelId(0);
						mAdapter.UpdateDate(channelNameArray, channelIdArray);
						mTabPageIndicator.notifyDataSetChanged();
					} else {
						NewToast.makeText(ParentKidsVipActivity.this,
								R.drawable.cone, "没有数据", Toast.LENGTH_SHORT)
								.show();
					}
				} else {
					NewToast.makeText(ParentKidsVipActivity.this,
							R.drawable.cone, "无法获取数据", Toast.LENGTH_SHORT)
							.show();
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
	}

	public void btnback(View v) {
		// 1010 tells the caller this screen was left by going back; onKeyDown sets the same code
		// for the hardware back key.
		setResult(1010);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only results of 1010 lead to the reminder; requestCode is not checked.
		if (resultCode == 1010) {

			// Without VIP info, or with a VIP type other than "8", the reminder is skipped.
			if (GlobleApplication.getInstance().getUserVipInfoResp() != null) {
				String vtype = GlobleApplication.getInstance()
						.getUserVipInfoResp().getVipType();
				if (!TextUtils.isEmpty(vtype) && "8".equals(vtype)) {
					String currtime = TimeUtils.getCurrentTime2();
					String personId = GlobleApplication.getInstance().personId;
					// The key concatenates the person id and the time string. For id "123" and
					// time string T it is "123"+T, so the dialog reappears only when either part
					// differs from the last saved key.
					String key = personId + currtime;
					String showVipDialog = GlobleApplication.sharedPreferences
							.getString("vip_dialog_kids", "");
					if (!showVipDialog.equals(key)) {
						// The key is saved before the dialog is shown, so a later return with the
						// same key will not show it again, even if this one is dismissed.
						saveViphint();
						// The message fills the vip_free_hint string with the formatted expiry
						// date. The 0 is passed on to DredgeVipActivity as DREDGEORRENEW_Tag.
						showVipDialog(String.format(
								getResources().getString(R.string.vip_free_hint),
								TimeUtils.formatDate(GlobleApplication
										.getInstance().getUserVipInfoResp()
										.getExpireDate())),
								0,
								"开通会员");
					}
				}
			}
		}

		// super is called for every result, after the reminder check.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 保存点击会员通知标识
	 */
	private void saveViphint() {
		String personId = GlobleApplication.getInstance().personId;
		SharedPreferences.Editor editor;
		editor = GlobleApplication.sharedPreferences.edit();
		// This writes the same id-plus-time format that onActivityResult compares. commit writes
		// synchronously, so the value is stored before the dialog appears.
		editor.putString("vip_dialog_kids", personId + TimeUtils.getCurrentTime2());
		editor.commit();
	}

	public void showVipDialog(String mes, final int vtype, String btnGo) {
		if (mVidDialog == null) {
			mVidDialog = new CustomDialog(this);
		}
		mVidDialog.setMessage(mes);
		mVidDialog.setModel(2);
		// The left button gets a null listener, so this code adds no action to it.
		mVidDialog.setLeftBtnListener("我再考虑考虑", null);
		mVidDialog.setRightBtnListener(btnGo,
				new CustomDialog.DialogListener() {

					@Override
					public void doClickButton(Button btn, CustomDialog dialog) {
						// vtype is declared final so this click callback can pass it as the extra.
						Intent intent = new Intent(mContext,
								DredgeVipActivity.class);
						intent.putExtra("DREDGEORRENEW_Tag", vtype);
						ParentKidsVipActivity.this.startActivity(intent);
					}
				});
		mVidDialog.show();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			// The result is set on key down, before super handles the back key, so it is in place
			// when the activity finishes.
			setResult(1010);
		}
		return super.onKeyDown(keyCode, event);
	}
}
