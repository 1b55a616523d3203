/*
 * Subclass of PullToRefreshListView that only forwards the context and attribute constructors and
 * adds no behavior of its own.
 */
package com.rallevik.ninelongbaby.view;

import android.content.Context;
import android.util.AttributeSet;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * 糖果屋记录列表：上拉加载、下拉刷新的 ListView
 */
public class CandyPullToRefreshListView extends PullToRefreshListView {

	public CandyPullToRefreshListView(Context context) {
		super(context);
	}

	public CandyPullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
