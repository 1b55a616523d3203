/*
 * Base adapter for looping galleries. Subclasses supply getRealCount and the item views. With two
 * or more real items, this class reports Integer.MAX_VALUE entries so the gallery can scroll
 * almost without end, and getRealPosition maps any such position back by modulo.
 */
package com.rallevik.ninelongbaby.view.dmsview;

import android.content.Context;
import android.widget.BaseAdapter;

/**
 * 循环轮播的适配器：真实条目多于一条时给出极大的条数，位置对真实条数取模
 */
public abstract class LoopGalleryAdapter extends BaseAdapter {

	protected Context mContext;
	protected NavigationGallery mGallery;

	public LoopGalleryAdapter(NavigationGallery gallery) {
		mGallery = gallery;
		mContext = gallery.getContext();
	}

	/** 真实条目数 */
	public abstract int getRealCount();

	@Override
	public int getCount() {
		int n = getRealCount();
		// Zero or one real item is reported as-is, so a single image does not loop.
		return n > 1 ? Integer.MAX_VALUE : n;
	}

	public int getRealPosition(int position) {
		int n = getRealCount();
		// With 3 real items, position 1073741823 maps to 0. An empty adapter maps every position
		// to 0.
		return n == 0 ? 0 : position % n;
	}

	public int nextPosition(int realPosition) {
		return (realPosition + 1) % getRealCount();
	}

	public int lastPosition(int realPosition) {
		int n = getRealCount();
		// Adding n before the modulo keeps the result non-negative; with n = 3, lastPosition(0) is
		// 2.
		return (realPosition - 1 + n) % n;
	}
}
