/*
 * A ViewPager that swallows any exception thrown by the default touch interception. When that
 * happens it reports no interception, so the touch goes on to the child view.
 */
package com.rallevik.ninelongbaby.takepic;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class FixBugViewPager extends ViewPager{

	

	public FixBugViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FixBugViewPager(Context context) {
		super(context);
	}

	/**
	 * Returns false whenever super throws, so the child keeps that gesture instead of the
	 * exception reaching the caller.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean inter = false;
		try{
			
			inter = super.onInterceptTouchEvent(ev);
		}catch(Exception e)
		{
				
		}
		
		return inter;
	}

}
