/*
 * Pager adapter whose pages are TabFragmentMag instances built from their position, with the page
 * count and tab titles both taken from the static titleNames array.
 */
package com.rallevik.ninelongbaby.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.rallevik.ninelongbaby.parentkidclub.TabFragmentMag;

public class TabAdapterParentKidsBaByFM extends FragmentPagerAdapter {
	/**
	 * Static, so shared by every instance. Its length is the page count, so this single title
	 * gives one page.
	 */
	public static String[] titleNames = { "测试" };
	String[] titleIds={"59","60","77"};
	
	public TabAdapterParentKidsBaByFM(FragmentManager fm,Object[]titlenames,Object[]titleids ) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		
		// FragmentPagerAdapter calls this only for positions it has not already added, so a fresh
		// fragment per call is expected.
		TabFragmentMag fragment=new TabFragmentMag(position);
		return fragment;
	}

	@Override
	public int getCount() {
		return titleNames.length;
	}

	/**
	 * 此处为显示标题
	 */
	@Override
	public CharSequence getPageTitle(int position) {
		// position must be below titleNames.length.
		return titleNames[position];
	}

	
	
}
