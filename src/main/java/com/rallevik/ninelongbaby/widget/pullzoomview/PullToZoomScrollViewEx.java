/*
 * A ScrollView that stretches a header while the user drags down at the top. The header is the
 * first child of the single container child, and onLayout records its natural height while no zoom
 * is running. A drag at scroll 0 sets the header's layout height to the natural height plus half
 * the drag and consumes the event. On release it animates back over 200 ms, then restores the
 * layout height value the header had before zooming.
 */
package com.rallevik.ninelongbaby.widget.pullzoomview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

/**
 * 头部可下拉放大的 ScrollView：唯一子 View 是一个容器，容器的第一个子 View 为头部。
 * 在顶部下拉时头部随手势拉高，松手弹回。
 */
public class PullToZoomScrollViewEx extends ScrollView {

	/**
	 * The header's natural pixel height, used as the base for stretching and as the spring-back
	 * target.
	 */
	private int mHeaderHeight;
	/**
	 * The header's original LayoutParams.height, which may be a MATCH_PARENT or WRAP_CONTENT
	 * constant, restored at the end of the spring-back.
	 */
	private int mHeaderParamHeight;
	/**
	 * -1 means no start point is recorded.
	 */
	private float mStartY = -1;
	private boolean mZooming;

	public PullToZoomScrollViewEx(Context context) {
		super(context);
	}

	public PullToZoomScrollViewEx(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private View getHeader() {
		if (getChildCount() > 0 && getChildAt(0) instanceof ViewGroup && ((ViewGroup) getChildAt(0)).getChildCount() > 0) {
			return ((ViewGroup) getChildAt(0)).getChildAt(0);
		}
		return null;
	}

	/** 头部正常（未放大）时的高度 */
	public int getmHeaderHeight() {
		if (mHeaderHeight == 0 && getHeader() != null) {
			// Reads the height on demand if no layout pass has recorded it yet. It stays 0 before
			// the header's first layout.
			mHeaderHeight = getHeader().getHeight();
		}
		return mHeaderHeight;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Skipped while zooming, so the stretched height is not taken as the natural height.
		if (!mZooming && getHeader() != null) {
			mHeaderHeight = getHeader().getHeight();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		View header = getHeader();
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mStartY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// While the view is scrolled down, the start point keeps following the finger, so a
			// pull is measured from where the top was reached.
			if (header == null || getScrollY() > 0 || mStartY == -1) {
				mStartY = ev.getY();
				break;
			}
			int pull = (int) ((ev.getY() - mStartY) / 2);
			// Once zooming starts, upward moves also stay in this branch, held at the natural
			// height, and the ScrollView does not scroll during the gesture.
			if (pull > 0 || mZooming) {
				if (!mZooming) {
					mZooming = true;
					mHeaderParamHeight = header.getLayoutParams().height;
				}
				// A natural height of 300 with a 200 px drag gives a pull of 100 and a header
				// height of 400.
				setHeaderHeight(header, mHeaderHeight + Math.max(0, pull));
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mStartY = -1;
			if (mZooming && header != null) {
				springBack(header);
				return true;
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	private void setHeaderHeight(View header, int height) {
		ViewGroup.LayoutParams lp = header.getLayoutParams();
		lp.height = height;
		header.setLayoutParams(lp);
	}

	private void springBack(final View header) {
		// Animates from the current stretched height down to the natural height.
		ValueAnimator anim = ValueAnimator.ofInt(header.getHeight(), mHeaderHeight);
		anim.setDuration(200);
		anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				// The last frame restores the original param so the header resumes its own sizing.
				// Clearing mZooming lets onLayout record the natural height again.
				if (animation.getAnimatedFraction() >= 1f) {
					setHeaderHeight(header, mHeaderParamHeight);
					mZooming = false;
				} else {
					setHeaderHeight(header, (Integer) animation.getAnimatedValue());
				}
			}
		});
		anim.start();
	}
}
