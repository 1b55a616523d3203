/*
 * Pager adapter whose tab titles and ids are set through UpdateDate. It copies them into static
 * arrays and notifies the pager. Each page is a TabFragmentVip built from its position. With no
 * update yet, titleNames is null and getCount reports zero pages.
 */
package com.rallevik.ninelongbaby.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.rallevik.ninelongbaby.parentkidclub.TabFragmentVip;

public class TabAdapterParentKidsVip extends FragmentPagerAdapter {
	/**
	 * Static, so every instance shares the most recently supplied titles.
	 */
	public static String[] titleNames = null;
	public static String[] titleIds = null ;
	private FragmentManager fm ;
	public TabAdapterParentKidsVip(FragmentManager fm) {
		super(fm);
		this.fm=fm;
		
	}

	/**
	 * Neither argument may be null, name needs at least ID.length entries, and each element must
	 * be a String or the cast throws. For example, three names and three ids yield three titled
	 * pages.
	 */
	public void UpdateDate(Object[] name, Object[] ID){
		titleNames=new String[name.length];
		titleIds=new String[ID.length];
		if (ID != null) {
			for (int i = 0; i <ID.length; i++) {
				titleNames[i] = (String) name[i];
				titleIds[i] = (String) ID[i];
			}
		}
	
		// Makes the pager query getCount and getPageTitle again for the new arrays.
		notifyDataSetChanged();
		
	}
	@Override
	public Fragment getItem(int position) {
		
		// Called only for positions the pager has not already added, so a new fragment per call is
		// enough.
		TabFragmentVip fragment=new TabFragmentVip(position);
		return fragment;
	}
  
	@Override
	public int getCount() {
		// Returns zero until the first UpdateDate call fills titleNames.
		return titleNames==null?0:titleNames.length;
	}

	/**
	 * 此处为显示标题
	 */
	@Override
	public CharSequence getPageTitle(int position) {
		// This is valid only after UpdateDate and for position below titleNames.length.
		return titleNames[position];
	}
	
	
}
