/*
 * Displays the fragment_test layout and, in onCreate after the base setup, writes a fixed test
 * label ending in "2" into tv_test; newInstance creates it without arguments and lazyLoad does
 * nothing.
 */
package com.rallevik.ninelongbaby.fragments;

import android.os.Bundle;
import android.widget.TextView;

import com.rallevik.ninelongbaby.R;
import com.rallevik.ninelongbaby.activity.base.BaseFragment;

public class TestFragment2 extends BaseFragment {

	public static TestFragment2 newInstance() {
		TestFragment2 fragment=new TestFragment2();
		return fragment;
	}

	@Override
	protected int createViewByLayoutId() {
		return R.layout.fragment_test;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		((TextView)findViewById(R.id.tv_test)).setText("测试fragment-----------2");
	}

	@Override
	protected void lazyLoad() {
		
	}
}
