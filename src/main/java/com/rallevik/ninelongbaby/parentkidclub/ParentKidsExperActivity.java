/*
 * Hosts a TabFragmentExperience for the id passed in "label2", added into R.id.vip_exper; the back
 * button closes the activity.
 */
package com.rallevik.ninelongbaby.parentkidclub;

import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.rallevik.ninelongbaby.R;
import com.rallevik.ninelongbaby.activity.base.BaseActivity;

public class ParentKidsExperActivity extends BaseActivity implements View.OnClickListener{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去除标题栏（setContentView之前调用）
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		//把布局内容设置给Activity
		setContentView(R.layout.parentkids_exper);
		// getExtras() has to be non-null here, so starting this activity without extras fails in
		// onCreate.
		String cid = getIntent().getExtras().getString("label2");
		TabFragmentExperience mExperience = new TabFragmentExperience(cid);
		getSupportFragmentManager().beginTransaction().add(R.id.vip_exper, mExperience).commit();
	}
	@Override
	public void onClick(View v) {
	}
	/**
	 * 返回键
	 * @param view
	 */
		public void btnback(View view){
	  		finish();
	  	}
}
