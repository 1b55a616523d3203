/*
 * A list row that hosts one content view, plus a fixed-width red delete holder laid out just past
 * its right edge; horizontal drags scroll the whole group left to reveal the holder.
 * onInterceptTouchEvent and onTouchEvent share the down position, the scroll at touch-down and the
 * dragging flag. startDrag is the only place that sets the flag, and it reports status 1. On
 * release the row snaps open or closed through smoothTo, which reports 0 or 2 once its animation
 * finishes.
 */
package com.rallevik.ninelongbaby.utils;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rallevik.ninelongbaby.R;

/**
 * 可左滑露出"删除"区（id delete_holder）的列表行。
 * 滑动状态经 OnSlideListener 报出：0 已收起，1 开始滑动，2 已滑开。
 */
public class SlideView extends ViewGroup {

	public interface OnSlideListener {
		int SLIDE_STATUS_OFF = 0;
		int SLIDE_STATUS_START_SCROLL = 1;
		int SLIDE_STATUS_ON = 2;

		void onSlide(View view, int status);
	}

	private final FrameLayout mContent;
	private final LinearLayout mHolder;
	private final int mHolderWidth;
	private final int mTouchSlop;
	private OnSlideListener mListener;
	private float mDownX, mDownY;
	private int mDownScroll;
	private boolean mDragging;

	public SlideView(Context context) {
		super(context);
		// The holder is 80 dp converted to pixels; at density 2 that is 160 px, which is also the
		// largest scroll the row allows.
		mHolderWidth = (int) (80 * context.getResources().getDisplayMetrics().density);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mContent = new FrameLayout(context);
		mHolder = new LinearLayout(context);
		mHolder.setId(R.id.delete_holder);
		mHolder.setGravity(Gravity.CENTER);
		mHolder.setBackgroundColor(0xFFE53935);
		TextView delete = new TextView(context);
		delete.setText("删除");
		delete.setTextColor(Color.WHITE);
		mHolder.addView(delete);
		addView(mContent);
		// Content is child 0 and the holder child 1; setContentView only swaps what sits inside
		// mContent.
		addView(mHolder);
	}

	public void setContentView(View view) {
		mContent.removeAllViews();
		mContent.addView(view);
	}

	public void setOnSlideListener(OnSlideListener listener) {
		mListener = listener;
	}

	/** 收起 */
	public void shrink() {
		// Skipped when already closed, so no animation runs and status 0 is not reported again.
		if (getScrollX() != 0) {
			smoothTo(0);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		mContent.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
		// The holder is forced to the content's measured height so the delete area always fills
		// the row's height.
		int height = mContent.getMeasuredHeight();
		mHolder.measure(MeasureSpec.makeMeasureSpec(mHolderWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int w = r - l;
		mContent.layout(0, 0, w, b - t);
		// The holder sits outside the visible bounds, from x = w to w + mHolderWidth; only scrollX
		// brings it into view.
		mHolder.layout(w, 0, w + mHolderWidth, b - t);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			mDownScroll = getScrollX();
			mDragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// A move counts as a drag only once it passes the touch slop horizontally and is more
			// horizontal than vertical, leaving vertical moves to the list.
			float dx = Math.abs(ev.getX() - mDownX), dy = Math.abs(ev.getY() - mDownY);
			if (dx > mTouchSlop && dx > dy) {
				startDrag();
			}
			break;
		}
		// Returning true takes the rest of the gesture away from the content child.
		return mDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// Claiming the down event keeps later moves coming here when no child consumed it; the
			// down position was already stored by onInterceptTouchEvent.
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!mDragging && Math.abs(ev.getX() - mDownX) > mTouchSlop) {
				startDrag();
			}
			if (mDragging) {
				// Scroll follows the finger from the scroll at touch-down, clamped to
				// 0..mHolderWidth: with a 160 px holder, starting closed and moving the finger 100
				// px left gives scroll 100.
				int x = (int) (mDownScroll - (ev.getX() - mDownX));
				scrollTo(Math.max(0, Math.min(mHolderWidth, x)), 0);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mDragging) {
				mDragging = false;
				// Snaps to whichever end is nearer: scroll 100 with a 160 px holder is past the
				// half point of 80, so it opens fully, while 60 would close.
				smoothTo(getScrollX() > mHolderWidth / 2 ? mHolderWidth : 0);
			} else if (ev.getActionMasked() == MotionEvent.ACTION_UP && getParent() instanceof AdapterView) {
				// 没有滑动：当作列表行的点击
				AdapterView<?> list = (AdapterView<?>) getParent();
				// A position that is no longer valid for the list is ignored rather than clicked.
				int position = list.getPositionForView(this);
				if (position != AdapterView.INVALID_POSITION) {
					list.performItemClick(this, position, list.getItemIdAtPosition(position));
				}
			}
			return true;
		}
		return super.onTouchEvent(ev);
	}

	private void startDrag() {
		mDragging = true;
		// Stops the list from intercepting, so it cannot turn the horizontal drag into a vertical
		// scroll.
		getParent().requestDisallowInterceptTouchEvent(true);
		if (mListener != null) {
			mListener.onSlide(this, OnSlideListener.SLIDE_STATUS_START_SCROLL);
		}
	}

	private void smoothTo(final int x) {
		ValueAnimator anim = ValueAnimator.ofInt(getScrollX(), x);
		anim.setDuration(150);
		anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				scrollTo((Integer) animation.getAnimatedValue(), 0);
				// The final status is reported only on the last frame and is chosen by the target:
				// 0 reports closed, anything else open.
				if (animation.getAnimatedFraction() >= 1f && mListener != null) {
					mListener.onSlide(SlideView.this, x == 0 ? OnSlideListener.SLIDE_STATUS_OFF : OnSlideListener.SLIDE_STATUS_ON);
				}
			}
		});
		anim.start();
	}
}
