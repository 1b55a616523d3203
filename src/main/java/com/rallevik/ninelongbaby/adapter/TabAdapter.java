/*
 * Gives a ViewPager a caller-supplied list of Fragments by index, so page count and order come
 * straight from that list.
 */
package com.rallevik.ninelongbaby.adapter;

import java.util.List;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class TabAdapter extends FragmentPagerAdapter {

	private List<Fragment> fragments;

	public TabAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		// The position is not range-checked; the pager asks only for indices below getCount().
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}
