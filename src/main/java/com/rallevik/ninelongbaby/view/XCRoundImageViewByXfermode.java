/*
 * Only constructors, each forwarding its arguments unchanged to CircleImageView, whose onDraw
 * clips the image to a circle centred in the view.
 */
package com.rallevik.ninelongbaby.view;

import android.content.Context;
import android.util.AttributeSet;

import com.rallevik.ninelongbaby.widget.CircleImageView;

/**
 * 圆形图片
 */
public class XCRoundImageViewByXfermode extends CircleImageView {

	public XCRoundImageViewByXfermode(Context context) {
		super(context);
	}

	public XCRoundImageViewByXfermode(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public XCRoundImageViewByXfermode(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
