/*
 * An EditText that draws a light grey 2 px line along its bottom edge, after and over the normal
 * text drawing.
 */
package com.rallevik.ninelongbaby.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 底部带一条横线的输入框
 */
public class LineEditText extends EditText {

	private final Paint mPaint = new Paint();

	public LineEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setColor(0xFFCCCCCC);
		mPaint.setStrokeWidth(2);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Adding the scroll offsets keeps the line at the visible bottom when the text scrolls,
		// because the canvas uses scrolled content coordinates.
		canvas.drawLine(0, getHeight() - 1 + getScrollY(), getWidth() + getScrollX(), getHeight() - 1 + getScrollY(), mPaint);
	}
}
