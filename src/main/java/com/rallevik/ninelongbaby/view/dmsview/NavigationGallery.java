/*
 * A Gallery that moves one item per fling and can advance on a timer. mNext steps right every
 * mHoldTime ms, skipping a step while a finger is down, and re-posts itself while mHoldTime is
 * positive. Detaching removes it, and attaching restarts it with the saved interval. With a
 * LoopGalleryAdapter of two or more items, setAdapter starts at a multiple of the real count near
 * the middle, so the first real item shows with room to scroll both ways.
 */
package com.rallevik.ninelongbaby.view.dmsview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;
import android.widget.SpinnerAdapter;

/**
 * 轮播图：一次滑一张；setHoldTime 后每隔该时间自动翻到下一张，手指按住时暂停。
 * 配 LoopGalleryAdapter 时从中间开始，可以左右无限循环。
 */
@SuppressWarnings("deprecation")
public class NavigationGallery extends Gallery {

	private int mHoldTime;
	private boolean mTouching;

	private final Runnable mNext = new Runnable() {
		@Override
		public void run() {
			if (!mTouching && getCount() > 1) {
				// Reuses Gallery's key handling to make a one-step animated move to the next item.
				onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
			}
			// Re-posting from inside the runnable keeps the cycle going. After setHoldTime(0), the
			// chain stops at its next run.
			if (mHoldTime > 0) {
				postDelayed(this, mHoldTime);
			}
		}
	};

	public NavigationGallery(Context context) {
		super(context);
	}

	public NavigationGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setAdapter(SpinnerAdapter adapter) {
		super.setAdapter(adapter);
		if (adapter instanceof LoopGalleryAdapter) {
			int real = ((LoopGalleryAdapter) adapter).getRealCount();
			if (real > 1) {
				int middle = Integer.MAX_VALUE / 2;
				// Rounding down to a multiple of the real count keeps the real position at 0. With
				// 3 items, 1073741823 has remainder 0, so it is used as-is and maps to item 0.
				setSelection(middle - middle % real);
			}
		}
	}

	/** 自动翻页间隔（毫秒），0 为不自动翻页 */
	public void setHoldTime(int holdTime) {
		mHoldTime = holdTime;
		// Removing any pending run first keeps repeated calls from stacking several timers.
		removeCallbacks(mNext);
		if (holdTime > 0) {
			postDelayed(mNext, holdTime);
		}
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// Ignores fling speed: a positive velocityX moves to the previous item, anything else to
		// the next. Returning true stops Gallery's own fling, which could skip several items.
		onKeyDown(velocityX > 0 ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT, null);
		return true;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN) {
			// Tracked in dispatchTouchEvent, so the pause flag is set even when a child consumes
			// the touch.
			mTouching = true;
		} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			mTouching = false;
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(mNext);
		super.onDetachedFromWindow();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		setHoldTime(mHoldTime);
	}
}
