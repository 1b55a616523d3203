/*
 * Builds a tab strip and a pager for one channel's sub-channels, nesting itself one level per
 * channel. lazyLoad runs initView, which creates the pager, sends the sub-channel request and
 * installs an adapter over the mChannels and mFragments lists. onSuccess fills those two lists in
 * parallel: each sub-channel gets a nested FoundSubTabFragment, or, when there are none, the
 * channel itself gets a single FoundContentTabFragment. Both lists must stay the same length,
 * since the adapter counts pages by mChannels and fetches them from mFragments.
 */
package com.rallevik.ninelongbaby.parentkidclub;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.rallevik.ninelongbaby.GlobleApplication;
import com.rallevik.ninelongbaby.R;
import com.rallevik.ninelongbaby.activity.base.NetWorkFragment;
import com.rallevik.ninelongbaby.bean.Channel;
import com.rallevik.ninelongbaby.bean.FoundChannelSubList;
import com.rallevik.ninelongbaby.view.CustomParentViewPager;
import com.viewpagerindicator.mine.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现栏目查看列表
 * 
 * 
 */
public class FoundSubTabFragment extends NetWorkFragment {
	@ViewInject(R.id.tabpageindicator)
	private TabPageIndicator mIndicator;
	@ViewInject(R.id.found_tabs_ll)
	private LinearLayout found_tabs_ll;
	private FragmentPagerAdapter mPagerAdapter;
	// fragment集合
	List<Fragment> mFragments = new ArrayList<Fragment>();
	// channel
	List<Channel> mChannels = new ArrayList<Channel>();
	public static final int REQUEST_CHANNEL_CONTENTS = 10;
	private String channelId = "";
	private boolean parentView;
	private boolean isVip;
	private boolean isUnVip;

	// 判断是否为第一个页面，第一个页面请求数据加1
	private boolean isInit = true;

	public FoundSubTabFragment() {
	}

	/**
	 * parentView selects CustomParentViewPager; children built in onSuccess always pass false.
	 * The values also go into the arguments, which a re-created fragment gets back.
	 */
	public FoundSubTabFragment(String channelId, boolean parentView,
			boolean isVip, boolean isUnVip) {
		this.channelId = channelId;
		this.parentView = parentView;
		this.isVip = isVip;
		this.isUnVip = isUnVip;
		Bundle args = new Bundle();
		args.putString("channelId", channelId);
		args.putBoolean("parentView", parentView);
		args.putBoolean("isVip", isVip);
		args.putBoolean("isUnVip", isUnVip);
		setArguments(args);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Arguments must have been set, as the four-argument constructor does; the stored values
		// override the fields.
		channelId = getArguments().getString("channelId");
		parentView = getArguments().getBoolean("parentView");
		isVip = getArguments().getBoolean("isVip");
		isUnVip = getArguments().getBoolean("isUnVip");
	}

	@Override
	protected int createViewByLayoutId() {
		return R.layout.activity_found_tabs;
	}

	@Override
	protected void lazyLoad() {
		if (!isPrepared || !isVisible) {
			return;
		}
		// Skips rebuilding when the adapter already has pages, so a revisited tab keeps its loaded
		// channels.
		if (mPagerAdapter == null || mPagerAdapter.getCount() <= 0) {
			initView();
		}
	}

	/**
	 * 页面初始化
	 */
	private void initView() {
		ViewPager mPager;
		if (parentView) {
			mPager = new CustomParentViewPager(getActivity());
			mPager.setLayoutParams(new LinearLayout.LayoutParams(
					android.view.ViewGroup.LayoutParams.MATCH_PARENT,
					android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
			setPagerAdapter(mPager);

		} else {
			mPager = new ViewPager(getActivity());
			mPager.setLayoutParams(new LinearLayout.LayoutParams(
					android.view.ViewGroup.LayoutParams.MATCH_PARENT,
					android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
			setPagerAdapter(mPager);
		}
	}

	/**
	 * 设置适配器
	 * 
	 * @param mPager
	 */
	private void setPagerAdapter(ViewPager mPager) {
		// FragmentPagerAdapter tags the fragments it adds with the pager's view id, so the created
		// pager needs an id before the adapter is attached.
		mPager.setId(R.id.pager);
		found_tabs_ll.addView(mPager);

		// 获取子栏目
		resqSubChannelIDs(channelId, REQUEST_CHANNEL_CONTENTS);

		// Until the reply arrives mChannels is empty, so the pager shows no pages.
		mPagerAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {

			@Override
			public int getCount() {
				return mChannels.size();
			}

			@Override
			public Fragment getItem(int position) {
				return mFragments.get(position);
			}

			@Override
			public CharSequence getPageTitle(int position) {
				return mChannels.get(position).getChannelName();
			}
		};

		mPager.setAdapter(mPagerAdapter);
		mIndicator.setViewPager(mPager);
		// 如果在栏目页面，则统计点击栏目数+1
		mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// The guard skips positions past the list and channels with an empty id, which
				// Integer.parseInt could not read.
				if (position < mChannels.size()
						&& !TextUtils
								.isEmpty(mChannels.get(position).getChannelId())) {
					// The cast expects the page to be a FoundSubTabFragment, as built in the
					// sub-channel branch of onSuccess.
					Fragment fragment = mFragments.get(position);
					FoundSubTabFragment f = ((FoundSubTabFragment) fragment);
					// The first selection of a page other than 0 only clears that child's isInit,
					// because the child counts its own channel in its onSuccess once it loads;
					// every later selection, and any selection of page 0, adds 1. Example:
					// choosing tab 2 twice adds 1 here, on the second choice.
					if (!(f.isInit && (position != 0))) {
						GlobleApplication
								.getInstance()
								.mStatisticUtils
								.addChannelCount(
										Integer.parseInt(mChannels.get(position)
												.getChannelId()));
					} else {
						f.isInit = false;
					}
				}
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

	/**
	 * 获取子栏目
	 */
	public void resqSubChannelIDs(String channelId, int where) {
		sendConnection(
				"CMS10001",
				new String[] { "channelId", "channelPid", "channelName",
						"channelLevel" }, new String[] { channelId, "", "", "" },
				where, true, FoundChannelSubList.class);
	}

	@Override
	public void onSuccess(Object result, int where) {
		switch (where) {
		case REQUEST_CHANNEL_CONTENTS:
			FoundChannelSubList fSubList = (FoundChannelSubList) result;
			// The list may be null or empty; both lead to the fallback branch.
			mChannels = fSubList.getChannelList();
			// 如果mChannels为null或者mChannels长度为0，则显示本身栏目播客列表内容
			if (mChannels == null
					|| (mChannels != null && mChannels.size() == 0)) {
				if (mChannels == null) {
					mChannels = new ArrayList<Channel>();
				}
				// The fallback tab uses this fragment's own channel id and an empty title, so the
				// channel's content list is shown without a named tab.
				Channel channel = new Channel();
				channel.setChannelId(channelId);
				channel.setChannelName("");
				mChannels.add(channel);
				for (Channel c : mChannels)
					mFragments.add(new FoundContentTabFragment(c.getChannelId(),
							isVip, isUnVip));

			} else {
				// The indicator is shown only when real sub-channels exist. Children get
				// parentView false, so they use a plain ViewPager.
				mIndicator.setVisibility(View.VISIBLE);
				for (Channel c : mChannels)
					mFragments.add(new FoundSubTabFragment(c.getChannelId(),
							false, isVip, isUnVip));
			}
			// Counts this channel once per reply; channelId must be numeric for Integer.parseInt.
			GlobleApplication.getInstance().mStatisticUtils
					.addChannelCount(Integer.parseInt(channelId));
			// Both notifications are needed: the adapter re-reads the page count and the indicator
			// rebuilds its tabs.
			mPagerAdapter.notifyDataSetChanged();
			mIndicator.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}

	/**
	 * Failures are ignored, leaving the pager with no pages.
	 */
	@Override
	public void onFailure(String errMsg, Object result, int where) {
	}

}
