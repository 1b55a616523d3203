/*
 * Draws a circular progress ring: a faint full rim, a bright arc from the top covering mProgress
 * degrees, and the percentage in the centre. setProgress clamps the value and requests a redraw.
 * onDraw recomputes the square bounds from the current size on every pass.
 */
package com.rallevik.ninelongbaby.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆环进度：progress 为 0～360 度，中间显示百分比
 */
public class ProgressWheel extends View {

	/**
	 * Sweep in degrees, held within 0 to 360 by setProgress.
	 */
	private int mProgress;
	private final Paint mRim = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mBar = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mText = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mBounds = new RectF();

	public ProgressWheel(Context context) {
		this(context, null);
	}

	public ProgressWheel(Context context, AttributeSet attrs) {
		super(context, attrs);
		float d = context.getResources().getDisplayMetrics().density;
		mRim.setStyle(Paint.Style.STROKE);
		mRim.setStrokeWidth(4 * d);
		mRim.setColor(0x55FFFFFF);
		mBar.setStyle(Paint.Style.STROKE);
		mBar.setStrokeWidth(4 * d);
		mBar.setColor(0xFFFFFFFF);
		mText.setColor(0xFFFFFFFF);
		mText.setTextSize(14 * d);
		mText.setTextAlign(Paint.Align.CENTER);
	}

	public void setProgress(int progress) {
		// Clamps to the circle; for example, 400 becomes 360 and -5 becomes 0.
		mProgress = Math.max(0, Math.min(360, progress));
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float half = mRim.getStrokeWidth() / 2;
		float size = Math.min(getWidth(), getHeight());
		// Centres the largest square that fits and insets it by half the stroke width, so the
		// stroke is not cut off at the view's edges.
		mBounds.set((getWidth() - size) / 2 + half, (getHeight() - size) / 2 + half, (getWidth() + size) / 2 - half,
				(getHeight() + size) / 2 - half);
		canvas.drawArc(mBounds, 0, 360, false, mRim);
		// -90 starts the arc at twelve o'clock, and a positive sweep runs clockwise.
		canvas.drawArc(mBounds, -90, mProgress, false, mBar);
		// Converts degrees to percent, so 180 gives round(50.0) = 50%. Subtracting half of descent
		// plus ascent centres the text vertically on the middle line.
		canvas.drawText(Math.round(mProgress * 100f / 360) + "%", getWidth() / 2f,
				getHeight() / 2f - (mText.descent() + mText.ascent()) / 2, mText);
	}
}
