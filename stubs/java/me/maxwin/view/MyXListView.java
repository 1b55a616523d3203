// Stand-in for the XListView library (me.maxwin.view): only the members this app calls, written from its callers.
package me.maxwin.view;

import android.content.Context;
import android.util.AttributeSet;

/** An XListView that measures all its rows, for use inside a ScrollView. */
public class MyXListView extends XListView {

	public MyXListView(Context context) {
		super(context);
	}

	public MyXListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
