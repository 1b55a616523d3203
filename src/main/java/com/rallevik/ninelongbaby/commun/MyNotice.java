/*
 * Shows two pages in a ViewPager and uses a RadioGroup as the tab bar, keeping the two in sync
 * both ways. Checking a radio button moves the pager to the matching page. Swiping to a page calls
 * switchTab, which checks the matching button.
 */
package com.rallevik.ninelongbaby.commun;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.rallevik.ninelongbaby.R;
import com.rallevik.ninelongbaby.activity.base.BaseActivity;
import com.rallevik.ninelongbaby.adapter.TabAdapter;
import com.rallevik.ninelongbaby.fragments.NoticeFragment;
import com.rallevik.ninelongbaby.fragments.TestFragment;
import com.rallevik.ninelongbaby.fragments.TestFragment2;

import java.util.ArrayList;

public class MyNotice extends BaseActivity {
	@ViewInject(R.id.tab_pager)
	private ViewPager mViewPager;
	@ViewInject(R.id.rb_notice)
	private RadioButton rb_notice;
	@ViewInject(R.id.rb_big_event)
	private RadioButton rb_big_event;
	@ViewInject(R.id.rg_notice)
	private RadioGroup rg_notice;
	private NoticeFragment noticeFragment;
	private TestFragment testFragment;
	private TestFragment2 testFragment2;
	private TabAdapter mTabAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notice);
		noticeFragment = new NoticeFragment();
		testFragment = new TestFragment();
		testFragment2 = new TestFragment2();
		// Page order sets the tab mapping: index 0 is testFragment, tied to rb_notice, and index 1
		// is testFragment2, tied to rb_big_event.
		ArrayList<Fragment> fragments = new ArrayList<>();
		fragments.add(testFragment);
		fragments.add(testFragment2);
		mViewPager = (ViewPager) findViewById(R.id.tab_pager);

		mTabAdapter = new TabAdapter(getSupportFragmentManager(), fragments);
		mViewPager.setAdapter(mTabAdapter);
		mViewPager.setCurrentItem(0);
		mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		rg_notice
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// Maps each button id to a page index, and an unknown id leaves the pager
						// where it is.
						switch (checkedId) {
						case R.id.rb_notice:
							mViewPager.setCurrentItem(0);
							break;
						case R.id.rb_big_event:
							mViewPager.setCurrentItem(1);
							break;
						default:
							break;
						}
					}
				});
	}

	public class MyOnPageChangeListener implements OnPageChangeListener {

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int arg0) {
			// Called when a swipe settles on a new page, so the buttons follow the pager.
			switchTab(arg0);
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

	}

	private void switchTab(int tabPosition) {
		// Both buttons are cleared before one is checked, so an index other than 0 or 1 leaves
		// neither checked. The checked-change callback this triggers asks the pager for the page
		// it already shows.
		rb_notice.setChecked(false);
		rb_big_event.setChecked(false);

		switch (tabPosition) {
		case 0:
			rb_notice.setChecked(true);
			break;
		case 1:
			rb_big_event.setChecked(true);
			break;
		default:
			break;
		}
	}
}
