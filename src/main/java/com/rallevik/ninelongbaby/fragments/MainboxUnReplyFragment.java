/*
 * Declares a fragment whose layout id is 0 and whose lazyLoad does nothing.
 */
package com.rallevik.ninelongbaby.fragments;

import com.rallevik.ninelongbaby.activity.base.BaseFragment;

public class MainboxUnReplyFragment extends BaseFragment {

	@Override
	protected int createViewByLayoutId() {
		return 0;
	}

	@Override
	protected void lazyLoad() {
		
	}

}
