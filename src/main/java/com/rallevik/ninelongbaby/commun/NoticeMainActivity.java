/*
 * Switches between notices and major events by swapping in a fresh NoticeFragment, writing the
 * page's FilterType into this activity's own intent before each swap.
 */
package com.rallevik.ninelongbaby.commun;

import android.os.Bundle;
import android.widget.RadioGroup;

import com.rallevik.ninelongbaby.R;
import com.rallevik.ninelongbaby.activity.base.BaseActivity;
import com.rallevik.ninelongbaby.fragments.NoticeFragment;

/**
 * 通知公告：通知、大事记两页。列表是 NoticeFragment，它按本页 Intent 的 FilterType 取数据（2 通知，3 大事记）
 */
public class NoticeMainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notice_main);
		setTitleText(true, "通知公告");
		setTitleLeftIcon(true, R.drawable.ic_leftarrow);
		RadioGroup rg = (RadioGroup) findViewById(R.id.rg_notice);
		rg.setOnCheckedChangeListener(this);
		// Runs after the listener is set, so the resulting onCheckedChanged loads the notice page
		// first.
		rg.check(R.id.rb_notice);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		getIntent().putExtra("FilterType", checkedId == R.id.rb_big_event ? "3" : "2");
		// A new fragment is created each time, so it reads the FilterType just written.
		getSupportFragmentManager().beginTransaction().replace(R.id.notice_container, new NoticeFragment()).commit();
	}
}
