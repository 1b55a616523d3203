/*
 * A container that keeps one content view between a header tip and a footer tip and shifts all
 * three vertically by the current pull. dispatchTouchEvent asks the content, through Pullable,
 * whether it is at its top or bottom edge, and stores half of the finger travel in mPullDownY or
 * mPullUpY, which onLayout reads. A release past mTipHeight moves the state from INIT to
 * REFRESHING or LOADING, holds the tip open and calls the listener. The caller then calls
 * refreshFinish, which shows the result, sets DONE and after 500 ms animates back to zero,
 * returning the state to INIT. New pulls are taken only in INIT.
 */
package com.rallevik.ninelongbaby.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载的容器：布局里放一个实现 Pullable 的子 View（如 PullableListView），
 * 头部和底部提示由本类加上。拉过提示的高度后松手即回调 onRefresh / onLoadMore，
 * 使用者处理完调 refreshFinish 收起。
 */
public class PullToRefreshLayout extends ViewGroup {

	public interface OnRefreshListener {
		void onRefresh(PullToRefreshLayout pullToRefreshLayout);

		void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
	}

	/** 内容 View 告诉容器此刻能否下拉 / 上拉 */
	public interface Pullable {
		boolean canPullDown();

		boolean canPullUp();
	}

	/**
	 * Result codes for refreshFinish. Any value other than SUCCEED is shown as a failure.
	 */
	public static final int SUCCEED = 0;
	public static final int FAIL = 1;

	/**
	 * INIT accepts new pulls. REFRESHING and LOADING wait for refreshFinish, and DONE waits for
	 * the closing animation to end.
	 */
	private static final int INIT = 0, REFRESHING = 1, LOADING = 2, DONE = 3;

	private OnRefreshListener mListener;
	private View mContent;
	private TextView mHead, mFoot;
	/**
	 * Tip height in px (60 dp). It is also the pull distance needed to trigger a refresh or a
	 * load.
	 */
	private final int mTipHeight;
	private int mState = INIT;
	/**
	 * Current pull-down and pull-up offsets in px, plus the last pointer Y used to compute
	 * per-event deltas.
	 */
	private float mPullDownY, mPullUpY, mLastY;
	/**
	 * Set once the content has been sent a cancel for the current gesture, so the release is not
	 * delivered to it as well.
	 */
	private boolean mPulling;
	private ValueAnimator mAnimator;

	public PullToRefreshLayout(Context context) {
		this(context, null);
	}

	public PullToRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTipHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
		mHead = newTip(context);
		mFoot = newTip(context);
	}

	private static TextView newTip(Context context) {
		TextView tv = new TextView(context);
		tv.setGravity(Gravity.CENTER);
		tv.setTextColor(0xFF888888);
		return tv;
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mListener = listener;
	}

	@Override
	public void addView(View child, int index, LayoutParams params) {
		super.addView(child, index, params);
		// The first child that is not a tip becomes the content. onMeasure and onLayout only size
		// and place the content and the two tips.
		if (mContent == null && child != mHead && child != mFoot) {
			mContent = child;
		}
		// The tips are attached on the first addView. super.addView is called directly so these
		// additions skip this override's content check.
		if (mHead.getParent() == null) {
			super.addView(mHead, -1, generateDefaultLayoutParams());
			super.addView(mFoot, -1, generateDefaultLayoutParams());
		}
	}

	@Override
	protected LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	}

	/** 结束刷新或加载：result 为 SUCCEED(0) 或 FAIL，提示片刻后收起 */
	public void refreshFinish(int result) {
		// Ignores calls made outside REFRESHING or LOADING, such as a second call for the same
		// refresh.
		if (mState != REFRESHING && mState != LOADING) {
			return;
		}
		String text = result == SUCCEED ? (mState == REFRESHING ? "刷新成功" : "加载成功")
				: (mState == REFRESHING ? "刷新失败" : "加载失败");
		(mState == REFRESHING ? mHead : mFoot).setText(text);
		// DONE blocks new pulls until animateBack's final frame resets the state to INIT.
		mState = DONE;
		postDelayed(new Runnable() {
			@Override
			public void run() {
				animateBack(0);
			}
		}, 500);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Uses the spec sizes as given. The content is measured to exactly this size, and the tips
		// to the full width by mTipHeight.
		int w = MeasureSpec.getSize(widthMeasureSpec), h = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(w, h);
		int ws = MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY);
		if (mContent != null) {
			mContent.measure(ws, MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
		}
		int ts = MeasureSpec.makeMeasureSpec(mTipHeight, MeasureSpec.EXACTLY);
		mHead.measure(ws, ts);
		mFoot.measure(ws, ts);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// The offset is positive when pulled down and negative when pulled up. For example, with
		// mTipHeight 150 and mPullDownY 90, the head spans -60 to 90 and the content starts at 90.
		int w = r - l, h = b - t, offset = (int) (mPullDownY - mPullUpY);
		mHead.layout(0, offset - mTipHeight, w, offset);
		if (mContent != null) {
			mContent.layout(0, offset, w, offset + h);
		}
		mFoot.layout(0, offset + h, w, offset + h + mTipHeight);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getY();
			mPulling = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// dy is the change since the previous event, not since the gesture began.
			float dy = ev.getY() - mLastY;
			mLastY = ev.getY();
			// mLastY is still updated outside INIT, so a pull that starts later does not jump by
			// the accumulated distance.
			if (mState != INIT || !(mContent instanceof Pullable)) {
				break;
			}
			Pullable p = (Pullable) mContent;
			// An active pull-down takes moves in both directions until it returns to zero.
			// Starting one needs no pull-up, a downward move and canPullDown. Halving adds
			// resistance: 100 px of finger travel gives 50 px of pull.
			if (mPullDownY > 0 || (mPullUpY == 0 && dy > 0 && p.canPullDown())) {
				mPullDownY = Math.max(0, mPullDownY + dy / 2);
				mHead.setText(mPullDownY >= mTipHeight ? "释放立即刷新" : "下拉刷新");
			} else if (mPullUpY > 0 || (dy < 0 && p.canPullUp())) {
				mPullUpY = Math.max(0, mPullUpY - dy / 2);
				mFoot.setText(mPullUpY >= mTipHeight ? "释放立即加载" : "上拉加载更多");
			}
			// While either offset is positive, the move is consumed here and the content does not
			// scroll.
			if (mPullDownY > 0 || mPullUpY > 0) {
				requestLayout();
				if (!mPulling) {
					mPulling = true;
					// On the first pulling move, the content gets an ACTION_CANCEL copy so it
					// drops its pressed state and its own gesture. The copy is recycled
					// afterwards.
					MotionEvent cancel = MotionEvent.obtain(ev);
					cancel.setAction(MotionEvent.ACTION_CANCEL);
					super.dispatchTouchEvent(cancel);
					cancel.recycle();
				}
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Past the threshold, the release triggers a refresh or load and holds the tip open.
			// Below it in INIT, the view springs back. In other states the offsets are left alone.
			if (mState == INIT && mPullDownY >= mTipHeight) {
				mState = REFRESHING;
				mHead.setText("正在刷新...");
				animateBack(mTipHeight);
				if (mListener != null) {
					mListener.onRefresh(this);
				}
			} else if (mState == INIT && mPullUpY >= mTipHeight) {
				mState = LOADING;
				mFoot.setText("正在加载...");
				animateBack(mTipHeight);
				if (mListener != null) {
					mListener.onLoadMore(this);
				}
			} else if (mState == INIT) {
				animateBack(0);
			}
			// The release is swallowed when a pull happened, because the content already received
			// a cancel.
			if (mPulling) {
				mPulling = false;
				return true;
			}
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	/** 把拉出的距离动画到 target（0 为收起） */
	private void animateBack(final int target) {
		// Cancelling the running animator keeps two animators from writing the offsets at once.
		// The new one starts from the current value.
		if (mAnimator != null) {
			mAnimator.cancel();
		}
		// The direction depends on which offset is non-zero at the start. When both are zero,
		// mPullUpY is animated.
		final boolean down = mPullDownY > 0;
		mAnimator = ValueAnimator.ofFloat(down ? mPullDownY : mPullUpY, target);
		mAnimator.setDuration(200);
		mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float v = (Float) animation.getAnimatedValue();
				if (down) {
					mPullDownY = v;
				} else {
					mPullUpY = v;
				}
				// Only a closing animation that reaches its end while the state is DONE returns it
				// to INIT, so a spring-back from an abandoned pull leaves the state unchanged.
				if (target == 0 && animation.getAnimatedFraction() >= 1f && mState == DONE) {
					mState = INIT;
				}
				requestLayout();
			}
		});
		mAnimator.start();
	}
}
