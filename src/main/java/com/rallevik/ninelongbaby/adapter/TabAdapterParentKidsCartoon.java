/*
 * Pager adapter whose tab titles and ids are replaced at runtime. UpdateDate copies them into
 * static arrays and notifies the pager. Each page is a TabFragmentCartoon built from its position.
 * Until UpdateDate runs, titleNames is null and the pager has no pages.
 */
package com.rallevik.ninelongbaby.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.rallevik.ninelongbaby.parentkidclub.TabFragmentCartoon;

public class TabAdapterParentKidsCartoon extends FragmentPagerAdapter {
	/**
	 * Static, so every instance and any other reader see the titles from the latest UpdateDate
	 * call.
	 */
	public static String[] titleNames =null;
	public static String[] titleIdss =null ;
	
	public TabAdapterParentKidsCartoon(FragmentManager fm) {
		super(fm);
	}

	/**
	 * name and ID must not be null, name needs at least ID.length entries, and each element must
	 * be a String or the cast throws. For example, names {"A","B"} with ids {"1","2"} give two
	 * pages titled A and B.
	 */
	public void UpdateDate(Object[] name, Object[] ID) {
		titleNames= new String[name.length];
		titleIdss = new String[ID.length];
		if (ID != null) {
			for (int i = 0; i < ID.length; i++) {
				titleNames[i] = (String) name[i];
				titleIdss[i] = (String) ID[i];
			}
		}
		
		// Makes the pager re-read getCount and the titles after the arrays change.
		notifyDataSetChanged();
		
	}

	@Override
	public Fragment getItem(int position) {
		// Only positions the pager has not already added reach this, so a new fragment each time
		// is expected.
		TabFragmentCartoon fragment=new TabFragmentCartoon(position);
		return fragment;
	}
  
	@Override
	public int getCount() {
		// A null titleNames means UpdateDate has not run yet, so there are zero pages.
		return titleNames==null?0:titleNames.length;
	}

	/**
	 * 此处为显示标题
	 */
	@Override
	public CharSequence getPageTitle(int position) {
		// This is valid only after UpdateDate, for a position below titleNames.length.
		return titleNames[position];
	}
	



	
}
