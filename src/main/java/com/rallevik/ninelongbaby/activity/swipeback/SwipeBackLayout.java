/*
 * attachToActivity inserts this layout between the decor view and the activity content. Touches
 * starting within the left edge zone are intercepted and the content follows the finger rightward.
 * Releasing past a third of the width finishes the activity; otherwise the content snaps back.
 */
package com.rallevik.ninelongbaby.activity.swipeback;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 从屏幕左边缘向右滑动关闭 Activity
 */
public class SwipeBackLayout extends FrameLayout {

	private Activity mActivity;
	private boolean mEnable = true;
	private boolean mDragging;
	private float mDownX;
	/**
	 * 20dp in pixels. For example, a density of 3 gives 60px.
	 */
	private final int mEdgeSize;

	public SwipeBackLayout(Context context) {
		super(context);
		mEdgeSize = (int) (20 * context.getResources().getDisplayMetrics().density);
	}

	public void setEnableGesture(boolean enable) {
		mEnable = enable;
	}

	/** 把 Activity 的内容放进本布局 */
	public void attachToActivity(Activity activity) {
		mActivity = activity;
		ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		// The content moved is the decor's first child; it is then re-added inside this layout.
		View content = decor.getChildAt(0);
		decor.removeView(content);
		addView(content);
		decor.addView(this);
	}

	public void scrollToFinishActivity() {
		mActivity.finish();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (mEnable && ev.getAction() == MotionEvent.ACTION_DOWN && ev.getX() < mEdgeSize) {
			mDownX = ev.getX();
			mDragging = true;
		}
		// Once a drag starts, the rest of the gesture is intercepted and goes to onTouchEvent.
		return mDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!mDragging) {
			return super.onTouchEvent(ev);
		}
		View content = getChildAt(0);
		// Clamped at 0 so dragging left of the start point never shifts content left.
		float dx = Math.max(0, ev.getX() - mDownX);
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			content.setTranslationX(dx);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mDragging = false;
			// Integer third of the width. For example, a width of 1080 gives a threshold of 360,
			// so a 400px drag finishes the activity and a 300px drag snaps back.
			if (dx > getWidth() / 3) {
				scrollToFinishActivity();
			} else {
				content.setTranslationX(0);
			}
			break;
		}
		return true;
	}
}
