/*
 * Shows the top-level channels under the "label2" id as tabs backed by
 * TabAdapterParentKidsCartoon. A background request fills parallel name and id lists, and their
 * arrays are passed to the adapter through UpdateDate before the indicator is refreshed. The first
 * channel is counted once the data loads, and each later tab selection counts that tab's channel
 * through addChannelId.
 */
package com.rallevik.ninelongbaby.parentkidclub;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;

import com.rallevik.ninelongbaby.GlobleApplication;
import com.rallevik.ninelongbaby.R;
import com.rallevik.ninelongbaby.activity.base.BaseActivity;
import com.rallevik.ninelongbaby.adapter.TabAdapterParentKidsCartoon;
import com.rallevik.ninelongbaby.bean.Channel;
import com.rallevik.ninelongbaby.bean.ParentKidsChannelListBean;
import com.rallevik.ninelongbaby.service.ParentKidsMagzService;
import com.rallevik.ninelongbaby.utils.ConnectionUtil;
import com.rallevik.ninelongbaby.utils.NewToast;
import com.rallevik.ninelongbaby.utils.UserTips;
import com.viewpagerindicator.mine.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

public class ParentKidsCartoonActivity extends BaseActivity implements View.OnClickListener {
	public ParentKidsChannelListBean parentKidsChannelListBean = new ParentKidsChannelListBean();

	private TabAdapterParentKidsCartoon mAdapter;

	private ViewPager mViewPager;
	private TabPageIndicator mTabPageIndicator;
	private UserTips userTips;
	private String label2;
	private List<String> channelNameList, channelIdList;
	private ArrayList<Channel> channelList;
	/**
	 * Object arrays made from the two lists, in the same order, and passed as they are to the
	 * adapter.
	 */
	private Object[] channelNameArray, channelIdArray;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去除标题栏（setContentView之前调用）
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 把布局内容设置给Activity
		setContentView(R.layout.parentkids_catoon);
		userTips = new UserTips(this);
		initView();
		initdata();
	}

	/**
	 * Counts the channel at position poi; before any data has loaded it does nothing, and poi must
	 * lie within channelIdList.
	 */
	public void addChannelId(int poi) {
		if (channelIdList != null && channelIdList.size() > 0) {
			GlobleApplication.getInstance().mStatisticUtils
					.addChannelCount(Integer.valueOf(channelIdList.get(poi)));
		}
	}

	/**
	 * 初始化
	 */
	private void initView() {
		mViewPager = (ViewPager) findViewById(R.id.id_viewpager);
		mTabPageIndicator = (TabPageIndicator) findViewById(R.id.id_indicator);

		mAdapter = new TabAdapterParentKidsCartoon(getSupportFragmentManager());

		mViewPager.setAdapter(mAdapter);
		// Attaches the indicator with tab 0 as the starting page, before any titles exist.
		mTabPageIndicator.setViewPager(mViewPager, 0);
		mTabPageIndicator
				.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
					@Override
					public void onPageSelected(int arg0) {

						addChannelId(arg0);

					}

					@Override
					public void onPageScrolled(int arg0, float arg1, int arg2) {

					}

					@Override
					public void onPageScrollStateChanged(int arg0) {

					}

				});
	}

	private void initdata() {
		// 获取从相应的标签传回的数据
		label2 = getIntent().getStringExtra("label2");
		// With no network only a toast is shown; the adapter keeps whatever data it started with.
		if (!ConnectionUtil.isNetworkAvailable(this)) {
			NewToast.makeText(this, R.drawable.cone, "网络异常，稍后重试", 0).show();
		} else {
			// 通过调用后台接口得到频道列表
			ParentKidsCartoonAsyncTaskk attendanceAsyncTask = new ParentKidsCartoonAsyncTaskk();
			attendanceAsyncTask.execute(new String[] { label2 });
		}

	}

	@Override
	public void onClick(View v) {
		
	}

	/**
	 * 返回键
	 * 
	 * @param view
	 */
	public void btnback(View view) {
		finish();
	}

	/**
	 * 搜索
	 * 
	 * @param view
	 */
	public void btnsearch(View view) {
		Intent intent = new Intent(ParentKidsCartoonActivity.this,
				LabelSearch.class);
		startActivity(intent);
	}

	class ParentKidsCartoonAsyncTaskk extends
			AsyncTask<String, Void, ParentKidsChannelListBean> {
		@Override
		protected ParentKidsChannelListBean doInBackground(String... temps) {
			parentKidsChannelListBean = ParentKidsMagzService
					.getChannelList(temps[0]);
			return parentKidsChannelListBean;
		}

		@Override
		protected void onPreExecute() {
			userTips.runSuccess();
		}

		@Override
		protected void onPostExecute(ParentKidsChannelListBean result) {
			userTips.runStop();
			// A null result only stops the tip, with no message.
			if (result != null) {
				if (result.getRespCode() != null
						&& result.getRespCode().equals("0000")) {
					if (result.getChannelList().size() != 0) {
						channelList = result.getChannelList();
						channelNameList = new ArrayList<String>();
						channelIdList = new ArrayList<String>();
						for (Channel channel : channelList) {
							String channelName = channel.getChannelName();
							String channelId = channel.getChannelId();
							channelNameList.add(channelName);
							channelIdList.add(channelId);

						}
						// E.g. channels Song (id 5) and Story (id 7) give names {"Song", "Story"}
						// and ids {"5", "7"}, and addChannelId(0) then counts 5.
						channelIdArray = channelIdList.toArray();
						channelNameArray = channelNameList.toArray();
						addChannelId(0);
						// The adapter receives the data before the indicator refreshes, so the
						// tabs are rebuilt from the new titles.
						mAdapter.UpdateDate(channelNameArray, channelIdArray);
						mTabPageIndicator.notifyDataSetChanged();

					} else {
						NewToast.makeText(ParentKidsCartoonActivity.this, R.drawable.cone,
								 "没有数据",0).show();
					}
				} else {
					NewToast.makeText(ParentKidsCartoonActivity.this, R.drawable.cone,
							"无法获取数据",0).show();
				}
			}
		}
	}

   

}
