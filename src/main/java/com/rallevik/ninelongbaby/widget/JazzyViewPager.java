/*
 * A ViewPager whose page transformer shrinks and fades each page by its distance from the centre.
 * At offset 0 a page is full size and opaque; at one page away or more it is scaled to 0.85 with
 * alpha 0.5.
 */
package com.rallevik.ninelongbaby.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * 翻页时带缩放淡出效果的 ViewPager
 */
public class JazzyViewPager extends ViewPager {

	public JazzyViewPager(Context context) {
		this(context, null);
	}

	public JazzyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		setPageTransformer(false, new PageTransformer() {
			@Override
			public void transformPage(View page, float position) {
				// Clamping at 1 keeps pages two or more positions away at the same minimum size
				// and alpha.
				float abs = Math.min(1f, Math.abs(position));
				float scale = 1f - 0.15f * abs;
				page.setScaleX(scale);
				page.setScaleY(scale);
				page.setAlpha(1f - 0.5f * abs);
			}
		});
	}
}
