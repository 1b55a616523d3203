/*
 * Pager adapter whose tab titles and ids come from UpdateDate. It copies both into static arrays
 * and notifies the pager so it rebuilds its tabs. Each page is a TabFragmentMag built from its
 * position. Before the first update, titleNames is null and the page count is zero.
 */
package com.rallevik.ninelongbaby.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.rallevik.ninelongbaby.parentkidclub.TabFragmentMag;

public class TabAdapterParentKidsMag extends FragmentPagerAdapter {
	/**
	 * Static, so shared across instances; null until UpdateDate runs.
	 */
	public static String[] titleNames = null;
	public static String[] titleIds = null;
	private FragmentManager fm;

	public TabAdapterParentKidsMag(FragmentManager fm) {
		super(fm);
		this.fm = fm;

	}

	/**
	 * name and ID must not be null, name must have at least ID.length entries, and every element
	 * must be a String or the cast throws. Two names with two ids give two titled pages.
	 */
	public void UpdateDate(Object[] name, Object[] ID) {
		titleNames = new String[name.length];
		titleIds = new String[ID.length];
		if (ID != null) {
			for (int i = 0; i < ID.length; i++) {
				titleNames[i] = (String) name[i];
				titleIds[i] = (String) ID[i];
			}
		}

		// Tells the pager that the count and titles changed, so it queries them again.
		notifyDataSetChanged();

	}

	@Override
	public Fragment getItem(int position) {

		// FragmentPagerAdapter requests only positions it has not already added, which is why
		// building a new fragment here is enough.
		TabFragmentMag fragment = new TabFragmentMag(position);
		return fragment;
	}

	@Override
	public int getCount() {
		// A null titleNames, before any UpdateDate, means no pages.
		return titleNames == null ? 0 : titleNames.length;
	}

	/**
	 * 此处为显示标题
	 */
	@Override
	public CharSequence getPageTitle(int position) {
		// Call this only after UpdateDate, with position below titleNames.length.
		return titleNames[position];
	}

}
