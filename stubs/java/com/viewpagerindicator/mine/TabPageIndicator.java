// Stand-in for the app's own tab indicator (com.viewpagerindicator.mine): the library's
// TabPageIndicator serves every member its callers use (setViewPager, setOnPageChangeListener,
// notifyDataSetChanged).
package com.viewpagerindicator.mine;

import android.content.Context;
import android.util.AttributeSet;

public class TabPageIndicator extends com.viewpagerindicator.TabPageIndicator {

	public TabPageIndicator(Context context) {
		super(context);
	}

	public TabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
