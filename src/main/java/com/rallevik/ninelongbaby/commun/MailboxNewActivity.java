/*
 * Mailbox screen with three tabs (all, unreplied, replied) over a ViewPager, each page a
 * MailboxAllFragment built for the current student with the filter "", "1" or "2". A tap on a tab
 * sets the pager page, and every page change stores the index and recolors the tabs, so taps and
 * swipes keep the tabs in step. The right title icon opens SendMailActivity for a result, and an
 * OK result refreshes all three fragments. Views are injected by xUtils in onCreate, which must
 * happen before initView reads them.
 */
package com.rallevik.ninelongbaby.commun;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.rallevik.ninelongbaby.GlobleApplication;
import com.rallevik.ninelongbaby.R;
import com.rallevik.ninelongbaby.activity.base.NetWorkActivity;
import com.rallevik.ninelongbaby.adapter.TabAdapter;
import com.rallevik.ninelongbaby.bean.Student;
import com.rallevik.ninelongbaby.fragments.MailboxAllFragment;

import java.util.ArrayList;

public class MailboxNewActivity extends NetWorkActivity{
	
	
	private int mCurrIndex = 0;
	
	@ViewInject(R.id.mail_all)
	private TextView mAll;
	
	@ViewInject(R.id.mail_unreply)
	private TextView mUnreply;
	
	@ViewInject(R.id.mail_reply)
	private TextView mReply;
	
	
	@ViewInject(R.id.viewPager)
	private ViewPager mViewPager;
	
	
	@ViewInject(R.id.title_iv_left)
	private ImageView mTitleBack;
	
	@ViewInject(R.id.title_iv_rigth)
	private ImageView mTitleRigth;
	
	@ViewInject(R.id.title_tv_title)
	private TextView mTitleTv;
	
	
	/**
	 * TabFragment 适配器
	 */
	private TabAdapter mTabAdapter;


	private MailboxAllFragment all;
	private MailboxAllFragment unreply;
	private MailboxAllFragment reply;
	private Student mStudent;
	
	public static final int REQUESTCODE_CONTENTDEVELOPMENT =10;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mainboxnew);
		// Fills the @ViewInject fields and binds the @OnClick method; before this call every view
		// field is null.
		ViewUtils.inject(this);
		initView();
		
	}

	private void initView() {

		setTitleText(true,getResources().getString(R.string.mailbox_teacher));
		setTitleLeftIcon(true, R.drawable.ic_leftarrow);
		setTitleRigthIcon(true, R.drawable.add);
		
		mStudent = GlobleApplication.getInstance().student;
		
		
		setTabOnClick();
		
		mTabAdapter = new TabAdapter(getSupportFragmentManager(),getFragments());
		mViewPager.setAdapter(mTabAdapter);
		mViewPager.setCurrentItem(0);
		mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		// Colors the tabs for the first page directly, instead of relying on a page change event
		// to set them.
		currenIndexState(mCurrIndex);

		setSwipeBackEnable(false);
	
	}
	private void setTabOnClick() {
		mAll.setOnClickListener(new MyOnClickListener(0));
		mUnreply.setOnClickListener(new MyOnClickListener(1));
		mReply.setOnClickListener(new MyOnClickListener(2));
	}
	
	private void currenIndexState(int postion){
		mAll.setBackgroundColor(getResources().getColor(getColor(0,postion)));
		mUnreply.setBackgroundColor(getResources().getColor(getColor(1,postion)));
		mReply.setBackgroundColor(getResources().getColor(getColor(2,postion)));
	}
	
	/**
	 * Returns a color resource id, not a color: dark gray for the selected tab and light gray for
	 * the others; with postion 1, only index 1 gets dark gray.
	 */
	private int getColor(int index,int postion){
		return postion == index ? R.color.title_dark_gray : R.color.title_little_gray;
	}
	
	/**
	 * The order of the adds sets the page index, which must match the indices 0, 1 and 2 given to
	 * the tab click listeners.
	 */
	private  ArrayList<Fragment> getFragments(){
		ArrayList<Fragment> fragments = new ArrayList<Fragment>();
		
		all = MailboxAllFragment.newInstance(mStudent,"");
		unreply = MailboxAllFragment.newInstance(mStudent,"1");
		reply = MailboxAllFragment.newInstance(mStudent,"2");

		fragments.add(all);
		fragments.add(unreply);
		fragments.add(reply);
		
		setResultListener(all); 
		return fragments;
	}

	/**
	 * Bound by ViewUtils.inject: the left icon closes the screen, and the right icon opens the
	 * compose screen with request code 10.
	 */
	@OnClick({R.id.title_iv_left,R.id.title_iv_rigth})
	private void onClickView(View view){
		switch (view.getId()) {
		case R.id.title_iv_left:
			finish();
			break;
		case R.id.title_iv_rigth:
			Intent intent = new Intent(this, SendMailActivity.class);
			startActivityForResult(intent, REQUESTCODE_CONTENTDEVELOPMENT);
			break;
		}
	}
	
	/**
	 * Holds one fixed page index, so each tab always jumps to its own page.
	 */
	public class MyOnClickListener implements View.OnClickListener{

		private int index = 0;

		public MyOnClickListener(int i){
			index = i;
		}
		@Override
		public void onClick(View v) {
			mViewPager.setCurrentItem(index);
		}

	}
	
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener{

		@Override
		public void onPageScrollStateChanged(int arg0) {
			
		}

		@Override
		public void onPageScrolled(int postion, float arg1, int arg2) {
		
		}

		/**
		 * Called for swipes and for setCurrentItem alike, so it is the single place that records
		 * the current tab and recolors it.
		 */
		@Override
		public void onPageSelected(int postion) {
			mCurrIndex = postion ;
			currenIndexState(mCurrIndex);
		}
		
	}
	
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the result code is checked, so any child that returns RESULT_OK refreshes all three
		// lists.
		if (resultCode == RESULT_OK) {
			refresData();
		}
	}
	
	/**
	 * The fragments are assigned only in getFragments, so the null checks cover a result that
	 * arrives before they are built.
	 */
	public void refresData() {
		if (all != null) {
			all.refreshData();
		}
		if (unreply != null) {
			unreply.refreshData();
		}
		if (reply != null) {
			reply.refreshData();
		}
	}
	
	
/**
 * Callback with the same arguments as onActivityResult, for passing a result on to a fragment.
 */
public interface onFragmentResultListener {
		
		public  void onFragmentResult(int requestCde, int resultCode, Intent intent);
		
	}
	
	private onFragmentResultListener resultListener;

	public void setResultListener(onFragmentResultListener resultListener) {
		this.resultListener = resultListener;
	}

}
