/*
 * Decides on each touch event whether the parent may intercept it, then lets ListView handle the
 * event as usual.
 */
package com.rallevik.ninelongbaby.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * 嵌在可滚动父容器里的 ListView：自己能滚时不让父容器拦截触摸；
 * 已在顶部（isFirstItem）还往下拉、或已在底部（isLastItem）还往上推时交还给父容器。
 * 两个标志由使用者在滚动回调里设置。
 */
public class CustomListView extends ListView {

	public boolean isFirstItem;
	public boolean isLastItem;
	private float mLastY;

	public CustomListView(Context context) {
		super(context);
	}

	public CustomListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getY();
			// Each gesture starts with the parent blocked, so the list gets the first use of the
			// drag.
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getY() - mLastY;
			mLastY = ev.getY();
			// dy is measured from the previous move, not the down point: with isFirstItem set, a
			// 10 px downward move hands the gesture back to the parent, while an upward move keeps
			// it here.
			boolean toParent = (isFirstItem && dy > 0) || (isLastItem && dy < 0);
			getParent().requestDisallowInterceptTouchEvent(!toParent);
			break;
		default:
			// Up, cancel and other actions lift the block so the parent can intercept again for
			// the next gesture.
			getParent().requestDisallowInterceptTouchEvent(false);
			break;
		}
		return super.dispatchTouchEvent(ev);
	}
}
