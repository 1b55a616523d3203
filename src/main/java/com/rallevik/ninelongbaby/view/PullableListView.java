/*
 * A ListView that answers Pullable by checking its scroll edges. Pull-down is allowed when the
 * first item is fully shown at the top, pull-up when the last item's bottom is in view, and both
 * when there are no items.
 */
package com.rallevik.ninelongbaby.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * 放在 PullToRefreshLayout 里的 ListView：在顶部可下拉，到底部可上拉
 */
public class PullableListView extends ListView implements PullToRefreshLayout.Pullable {

	public PullableListView(Context context) {
		super(context);
	}

	public PullableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean canPullDown() {
		if (getCount() == 0) {
			return true;
		}
		View first = getChildAt(0);
		// Compares against the top padding, so a list scrolled even 1 px into its first item
		// refuses the pull.
		return getFirstVisiblePosition() == 0 && first != null && first.getTop() >= getPaddingTop();
	}

	@Override
	public boolean canPullUp() {
		if (getCount() == 0) {
			return true;
		}
		View last = getChildAt(getChildCount() - 1);
		// The last child is the last visible row. Pull-up needs it to be the final position and
		// its bottom to sit above the bottom padding.
		return getLastVisiblePosition() == getCount() - 1 && last != null
				&& last.getBottom() <= getHeight() - getPaddingBottom();
	}
}
