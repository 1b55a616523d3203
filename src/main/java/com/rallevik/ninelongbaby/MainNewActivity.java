/*
 * Builds the main screen's four bottom tabs. Each addTab call appends a title, a fragment and an
 * on/off icon pair at the same index, so the three lists stay parallel. The titles are copied into
 * the inherited tabs array before initView is called, so every tab must be added before that step.
 */
package com.rallevik.ninelongbaby;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.rallevik.ninelongbaby.activity.base.BaseTabActivity;
import com.rallevik.ninelongbaby.classshow.ClassShowFragment;
import com.rallevik.ninelongbaby.commun.CommunicationAcitivity;
import com.rallevik.ninelongbaby.parentkidclub.ParentKidsFragment;
import com.rallevik.ninelongbaby.setting.MyBabyFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 主界面：底部页签（班级秀、沟通、亲子俱乐部、我的宝贝）
 */
public class MainNewActivity extends BaseTabActivity {

	/**
	 * Tab titles, kept in the same order as getFragments() and mIcons.
	 */
	private final List<String> mTitles = new ArrayList<String>();
	/**
	 * Each entry is {selected icon, unselected icon} for the tab at that index.
	 */
	private final List<int[]> mIcons = new ArrayList<int[]>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 页签
		addTab(R.string.tab_classshow, ClassShowFragment.newInstance(), R.drawable.tab_classshow_on, R.drawable.tab_classshow_off);
		addTab(R.string.tab_commun, new CommunicationAcitivity(), R.drawable.tab_commun_on, R.drawable.tab_commun_off);
		addTab(R.string.tab_parentkids, ParentKidsFragment.newInstance(), R.drawable.tab_parentkids_on, R.drawable.tab_parentkids_off);
		addTab(R.string.tab_mybaby, MyBabyFragment.newInstance(), R.drawable.tab_mybaby_on, R.drawable.tab_mybaby_off);
		// Snapshot of the titles after all four addTab calls. A tab added later would not appear
		// in tabs.
		tabs = mTitles.toArray(new String[0]);
		initView();
	}

	private void addTab(int title, Fragment fragment, int iconOn, int iconOff) {
		mTitles.add(getString(title));
		getFragments().add(fragment);
		mIcons.add(new int[] { iconOn, iconOff });
	}

	@Override
	public int getRes(int index, int position) {
		// Picks slot 0 of the pair when the tab is the selected one, else slot 1. For example,
		// index 2 and position 2 give tab_parentkids_on, while index 2 and position 0 give
		// tab_parentkids_off.
		return mIcons.get(index)[index == position ? 0 : 1];
	}
}
