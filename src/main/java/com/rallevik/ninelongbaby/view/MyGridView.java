/*
 * Adds no behaviour of its own. Each of the three constructors forwards its arguments unchanged to
 * GridViewForScrollView, so layouts can use this class name.
 */
package com.rallevik.ninelongbaby.view;

import android.content.Context;
import android.util.AttributeSet;

import com.pritalor.teachergo.widget.GridViewForScrollView;

/**
 * 撑开全部高度的 GridView（放在可滚动的页面里）
 */
public class MyGridView extends GridViewForScrollView {

	public MyGridView(Context context) {
		super(context);
	}

	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
