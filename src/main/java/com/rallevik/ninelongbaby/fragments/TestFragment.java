/*
 * Displays the fragment_test layout and, in onCreate after the base setup, writes a fixed test
 * label ending in "1" into tv_test; newInstance creates it without arguments and lazyLoad does
 * nothing.
 */
package com.rallevik.ninelongbaby.fragments;

import android.os.Bundle;
import android.widget.TextView;

import com.rallevik.ninelongbaby.R;
import com.rallevik.ninelongbaby.activity.base.BaseFragment;

public class TestFragment extends BaseFragment {

	public static TestFragment newInstance() {
		TestFragment fragment=new TestFragment();
		return fragment;
	}

	@Override
	protected int createViewByLayoutId() {
		return R.layout.fragment_test;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		((TextView)findViewById(R.id.tv_test)).setText("测试fragment-----------1");
	}

	@Override
	protected void lazyLoad() {
		
	}
}
