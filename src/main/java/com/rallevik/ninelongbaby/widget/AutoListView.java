/*
 * A ListView with a pull-to-refresh header and an auto-load footer. The header is hidden by a
 * negative top padding equal to its height; onTouchEvent reduces that padding by half the drag,
 * and a release past the full height pins it at 0 and calls onRefresh until onRefreshComplete
 * hides it. onScrollStateChanged calls onLoad when scrolling stops at the footer, guarded by
 * mLoading, mLoadFull and mRefreshing. Callers end a load with onLoadComplete and report the
 * fetched count through setResultSize, which also sets the footer text.
 */
package com.rallevik.ninelongbaby.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新、滚到底自动加载的 ListView。头部占第 0 个位置（数据从 position 1 起）。
 * 每页 PAGE_SIZE 条，setResultSize 收到不足一页时不再加载。
 */
public class AutoListView extends ListView implements AbsListView.OnScrollListener {

	public interface OnRefreshListener {
		void onRefresh();
	}

	public interface OnLoadListener {
		void onLoad();
	}

	/**
	 * A page smaller than this marks the list as fully loaded.
	 */
	public static final int PAGE_SIZE = 10;

	private OnRefreshListener mRefreshListener;
	private OnLoadListener mLoadListener;
	private LinearLayout mHeader;
	private TextView mHeadTip, mFootTip;
	/**
	 * Header tip height in px (50 dp). It is also the halved drag distance needed to refresh on
	 * release.
	 */
	private final int mHeadHeight;
	/**
	 * Y where a pull began, or -1 when no pull can start because the first row is not visible.
	 */
	private float mStartY = -1;
	private boolean mRefreshing, mLoading, mLoadFull;

	public AutoListView(Context context) {
		this(context, null);
	}

	public AutoListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mHeadHeight = (int) (50 * context.getResources().getDisplayMetrics().density);
		mHeader = new LinearLayout(context);
		mHeadTip = new TextView(context);
		mHeadTip.setGravity(Gravity.CENTER);
		mHeader.addView(mHeadTip, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mHeadHeight));
		// A negative top padding equal to the tip height hides the header above the list.
		setHeadPadding(-mHeadHeight);
		// Added as a non-selectable header with no data. The footer below is added the same way.
		addHeaderView(mHeader, null, false);
		mFootTip = new TextView(context);
		mFootTip.setGravity(Gravity.CENTER);
		mFootTip.setMinHeight(mHeadHeight);
		addFooterView(mFootTip, null, false);
		mFootTip.setText("加载更多");
		// The list listens to its own scrolls for load detection. Calling setOnScrollListener
		// elsewhere would replace this listener.
		super.setOnScrollListener(this);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mRefreshListener = listener;
	}

	public void setOnLoadListener(OnLoadListener listener) {
		mLoadListener = listener;
	}

	public void onRefreshComplete() {
		mRefreshing = false;
		setHeadPadding(-mHeadHeight);
	}

	public void onLoadComplete() {
		// Only clears the flag. The footer text changes only through setResultSize.
		mLoading = false;
	}

	/** 本次取到的条数 */
	public void setResultSize(int size) {
		// A result of 7 is below 10, so it sets mLoadFull, shows the all-loaded text and stops
		// further onLoad calls. A result of 10 keeps loading enabled.
		mLoadFull = size < PAGE_SIZE;
		// A count equal to just the header plus the footer means there are no data rows, so an
		// empty result shows the no-data text.
		if (size == 0 && getCount() <= getHeaderViewsCount() + getFooterViewsCount()) {
			mFootTip.setText("暂无数据");
		} else {
			mFootTip.setText(mLoadFull ? "已加载全部" : "加载更多");
		}
	}

	private void setHeadPadding(int top) {
		mHeader.setPadding(0, top, 0, 0);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// Only a gesture that begins with the first row visible can pull.
			mStartY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
			break;
		case MotionEvent.ACTION_MOVE:
			if (mRefreshing || mStartY < 0) {
				// If the list reaches its top partway through a gesture, the start point is taken
				// at that moment, so the pull is measured from there.
				if (getFirstVisiblePosition() == 0 && mStartY < 0) {
					mStartY = ev.getY();
				}
				break;
			}
			// Halves the drag: 140 px of drag gives a 70 px pull, and with mHeadHeight at 100 the
			// padding becomes -30.
			int pull = (int) ((ev.getY() - mStartY) / 2);
			if (pull > 0) {
				setHeadPadding(pull - mHeadHeight);
				mHeadTip.setText(pull >= mHeadHeight ? "松开刷新" : "下拉刷新");
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Uses the same halved distance as the move handling, so the outcome matches the tip
			// text shown at release.
			if (!mRefreshing && mStartY >= 0 && (ev.getY() - mStartY) / 2 >= mHeadHeight) {
				mRefreshing = true;
				setHeadPadding(0);
				mHeadTip.setText("正在刷新...");
				if (mRefreshListener != null) {
					mRefreshListener.onRefresh();
				}
			} else if (!mRefreshing) {
				setHeadPadding(-mHeadHeight);
			}
			mStartY = -1;
			break;
		}
		// Every path falls through to ListView, so normal scrolling continues alongside the header
		// pull.
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Loading needs all of these: the list is idle, no load or refresh is running, more pages
		// remain, a listener is set, the last position (the footer) is visible, and at least one
		// data row exists.
		if (scrollState == SCROLL_STATE_IDLE && !mLoading && !mLoadFull && !mRefreshing && mLoadListener != null
				&& getLastVisiblePosition() == getCount() - 1 && getCount() > getHeaderViewsCount() + getFooterViewsCount()) {
			mLoading = true;
			mFootTip.setText("正在加载...");
			mLoadListener.onLoad();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
