/*
 * Supplies ViewPager pages: one ItemFragment per title, each given the id at the same index under
 * the "value" argument, with the titles as tab labels.
 */
package com.rallevik.ninelongbaby.parentkidclub;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class TabPageIndicatorApater extends FragmentPagerAdapter {

	private String[] TITLE;
	private String[] ids;

	public TabPageIndicatorApater(FragmentManager fm, String[] TITLE,
			String[] ids) {
		super(fm);
		this.TITLE = TITLE;
		this.ids = ids;
	}

	@Override
	public int getCount() {
		// A null title array gives zero pages, so no page or title is requested.
		return TITLE == null ? 0 : TITLE.length;
	}

	@Override
	public Fragment getItem(int position) {
		Fragment fragment = new ItemFragment();
		Bundle b = new Bundle();
		// ids is indexed by the same position as TITLE, so it must hold at least as many entries.
		b.putString("value", ids[position]);
		fragment.setArguments(b);
		return fragment;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// The modulo wraps the position. With 3 titles, position 4 gives TITLE[1].
		return TITLE[position % TITLE.length];
	}

}
