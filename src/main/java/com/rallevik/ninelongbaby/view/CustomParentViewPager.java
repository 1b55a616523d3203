/*
 * ViewPager that, when its height is not fixed, sizes itself to its tallest current page and then
 * measures as usual.
 */
package com.rallevik.ninelongbaby.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * 外层 ViewPager（页里还有子 ViewPager）：高度为 wrap_content 时取最高的页；
 * 子 ViewPager 还能滑时横滑交给它（ViewPager 自身的 canScroll 判断）。
 */
public class CustomParentViewPager extends ViewPager {

	public CustomParentViewPager(Context context) {
		super(context);
	}

	public CustomParentViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
			int height = 0;
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				// Pages are measured with unbounded height to get their natural size; only pages
				// currently attached as children are counted.
				child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
				height = Math.max(height, child.getMeasuredHeight());
			}
			// With no children, or only zero-height ones, the incoming spec is kept unchanged.
			if (height > 0) {
				heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
			}
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
