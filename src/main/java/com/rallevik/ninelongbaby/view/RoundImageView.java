/*
 * Adds nothing to CircleImageView. Its three constructors forward unchanged, so images are clipped
 * to the centred inscribed circle.
 */
package com.rallevik.ninelongbaby.view;

import android.content.Context;
import android.util.AttributeSet;

import com.rallevik.ninelongbaby.widget.CircleImageView;

/**
 * 圆形图片
 */
public class RoundImageView extends CircleImageView {

	public RoundImageView(Context context) {
		super(context);
	}

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
