/*
 * Subclass of GridViewForScrollView that forwards its three standard view constructors and adds no
 * behavior of its own.
 */
package com.rallevik.ninelongbaby.view;

import android.content.Context;
import android.util.AttributeSet;

import com.pritalor.teachergo.widget.GridViewForScrollView;

/**
 * 撑开全部高度的 GridView（放在可滚动的页面里）
 */
public class CustomGirdView extends GridViewForScrollView {

	public CustomGirdView(Context context) {
		super(context);
	}

	public CustomGirdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomGirdView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
