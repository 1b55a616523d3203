/*
 * ImageView that scales the whole image to fit inside its bounds, keeps the aspect ratio and
 * centers it.
 */
package com.pritalor.teachergo.widget.pictrue;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 看大图用的 ImageView：整图居中显示
 */
public class PhotoView extends ImageView {

	public PhotoView(Context context) {
		// Delegates to the two-argument constructor, so both constructors set the scale type.
		this(context, null);
	}

	public PhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.FIT_CENTER);
	}
}
