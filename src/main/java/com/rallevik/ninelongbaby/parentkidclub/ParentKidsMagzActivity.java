/*
 * Shows a tabbed pager of channels that are loaded from the network for the "label2" value in the
 * starting Intent. onCreate fetches first. With no connection it only shows a toast. Otherwise an
 * AsyncTask calls ParentKidsMagzService.getChannelList off the UI thread. On a "0000" response it
 * splits the channels into index-aligned name and id arrays that feed the tab adapter and the
 * indicator. Each selected page, and the first page once data arrives, is counted by channel id
 * through the application's statistics helper.
 */
package com.rallevik.ninelongbaby.parentkidclub;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Toast;

import com.rallevik.ninelongbaby.GlobleApplication;
import com.rallevik.ninelongbaby.R;
import com.rallevik.ninelongbaby.activity.base.BaseActivity;
import com.rallevik.ninelongbaby.adapter.TabAdapterParentKidsMag;
import com.rallevik.ninelongbaby.bean.Channel;
import com.rallevik.ninelongbaby.bean.ParentKidsChannelListBean;
import com.rallevik.ninelongbaby.service.ParentKidsMagzService;
import com.rallevik.ninelongbaby.utils.ConnectionUtil;
import com.rallevik.ninelongbaby.utils.NewToast;
import com.rallevik.ninelongbaby.utils.UserTips;
import com.viewpagerindicator.mine.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 *每刊
 *
 */
public class ParentKidsMagzActivity extends BaseActivity implements
		OnClickListener {

	private List<String> channelIdList;
	private List<String> channelNameList;
	private String label2;
	private ArrayList<Channel> channelList;
	private Object[] channelNameArray;
	private Object[] channelIdArray;
	private ViewPager mViewPager;
	private TabAdapterParentKidsMag mAdapter;
	private TabPageIndicator mTabPageIndicator;
	/**
	 * This public field is reassigned on the worker thread in doInBackground, replacing the empty
	 * bean created here.
	 */
	public ParentKidsChannelListBean parentKidsChannelListBean = new ParentKidsChannelListBean();
	private UserTips userTips;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.parentkids_magz);
		userTips = new UserTips(this);
		// initdata runs before initView, yet mAdapter is set by the time results land, because
		// onPostExecute is delivered on the UI thread after onCreate has returned.
		initdata();
		initView();

	}
	
	// 添加点击栏目的统计
	public void addChannelId(int poi){
		// channelIdList stays null until a successful load, so page selections before then record
		// nothing. poi must be below the list size, and each id must be a decimal integer, or
		// Integer.valueOf throws NumberFormatException.
		if(channelIdList != null && channelIdList.size() > 0){
		GlobleApplication.getInstance().mStatisticUtils.
		addChannelCount(Integer.valueOf(channelIdList.get(poi)));
		}
	}

	private void initView() {
		mViewPager = (ViewPager) findViewById(R.id.id_viewpager);
		mTabPageIndicator = (TabPageIndicator) findViewById(R.id.id_indicator);
		mAdapter = new TabAdapterParentKidsMag(getSupportFragmentManager());
		mViewPager.setAdapter(mAdapter);
		mTabPageIndicator.setViewPager(mViewPager);
		// The listener is set on the indicator rather than the ViewPager, because the indicator
		// takes over the pager's page-change callback and forwards it here.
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
			NewToast.makeText(ParentKidsMagzActivity.this, R.drawable.cone,
					"网络异常，稍后重试", Toast.LENGTH_SHORT).show();
		} else {
			ParentKidsMagzAsyncTask attendanceAsyncTask = new ParentKidsMagzAsyncTask();
			attendanceAsyncTask.execute(label2);
		}

	}

	
	class ParentKidsMagzAsyncTask extends
			AsyncTask<String, Void, ParentKidsChannelListBean> {

		@Override
		protected ParentKidsChannelListBean doInBackground(String... params) {
			// Runs on a worker thread. params[0] is label2, which is null when the Intent carries
			// no such extra.
			parentKidsChannelListBean = ParentKidsMagzService
					.getChannelList(params[0]);
			return parentKidsChannelListBean;
		}

		@Override
		protected void onPreExecute() {
			// runSuccess here and runStop at the start of onPostExecute bracket the request,
			// whatever the result turns out to be.
			userTips.runSuccess();
		}

		@Override
		protected void onPostExecute(ParentKidsChannelListBean result) {
			userTips.runStop();
			// A null result ends quietly, with no toast, after the tips are stopped.
			if (result != null) {
				if (result.getRespCode() != null
						&& result.getRespCode().equals("0000")) {
					if (result.getChannelList().size() != 0) {
						channelList = result.getChannelList();
						channelNameList = new ArrayList<String>();
						channelIdList = new ArrayList<String>();
						// Names and ids are appended in the same loop, so index i in both arrays
						// refers to the same channel, matching the page position later passed to
						// addChannelId.
						for (Channel endChannel : channelList) {
							String channelName = endChannel.getChannelName();
							String channelID = endChannel.getChannelId();
							channelNameList.add(channelName);
							channelIdList.add(channelID);
						}
						channelIdArray = channelIdList.toArray();
						channelNameArray = channelNameList.toArray();
						// The first tab is counted here because it appears without a page change,
						// so onPageSelected does not report it.
						addChannelId(0);
						mAdapter.UpdateDate(channelNameArray, channelIdArray);
						// The indicator is refreshed after the adapter gets the new titles so its
						// tabs are rebuilt from them.
						mTabPageIndicator.notifyDataSetChanged();
					} else {
						NewToast.makeText(ParentKidsMagzActivity.this,
								R.drawable.cone, "没有数据", Toast.LENGTH_SHORT)
								.show();
					}
				} else {
					NewToast.makeText(ParentKidsMagzActivity.this,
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
		// Finishes without setting a result code, unlike the VIP screen's back handling.
		finish();
	}

	public void btnsearch(View v) {
		Intent intent = new Intent(ParentKidsMagzActivity.this,
				LabelSearch.class);
		startActivity(intent);
	}
}
