/*
 * Shows a three-tab screen whose tabs sit above a ViewPager of three NurseryAllFragment pages,
 * built for the current student with the filter strings "", "1" and "2". Tapping a tab moves the
 * pager to that page. Each page selection, from a swipe or a tap, stores the index and repaints
 * the tab backgrounds, so the highlighted tab follows the pager.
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
import com.rallevik.ninelongbaby.GlobleApplication;
import com.rallevik.ninelongbaby.R;
import com.rallevik.ninelongbaby.activity.base.SwipeBaseAct;
import com.rallevik.ninelongbaby.adapter.NurseryAdapter;
import com.rallevik.ninelongbaby.adapter.TabAdapter;
import com.rallevik.ninelongbaby.bean.Student;
import com.rallevik.ninelongbaby.fragments.NurseryAllFragment;

import java.util.ArrayList;

/**
 * 描述：育儿园
 */
public class NurseryNewActivity extends SwipeBaseAct {
    @ViewInject(R.id.mail_all)
    private TextView mAll;
    @ViewInject(R.id.mail_unreply)
    private TextView mUnreply;
    @ViewInject(R.id.mail_reply)
    private TextView mReply;
    @ViewInject(R.id.viewPager)
    private ViewPager mViewPager;
    @ViewInject(R.id.title_iv_rigth)
    private ImageView mTitleRigth;
    @ViewInject(R.id.title_tv_title)
    private TextView mTitleTv;
    @ViewInject(R.id.title_iv_left)
    private ImageView mTitleBack;

    private NurseryAdapter mailBoxAdapter;
    private int mCurrIndex = 0;
    private Student mStudent;
	private TabAdapter mTabAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mainboxnew);
        // ViewUtils.inject fills the @ViewInject fields from the layout just set, so it must come
        // after setContentView and before initView, which uses those views.
        ViewUtils.inject(this);
        initView();
    }
    private void initView() {
    	setTitleText(true,   this.getResources().getString(R.string.communi_nursery));//育儿园
   		setTitleLeftIcon(true, R.drawable.ic_leftarrow);//返回键
   		setTitleRigthIcon(true, R.drawable.add);//添加
     	// The student is read before getFragments runs, so every fragment is created with it.
     	mStudent = GlobleApplication.getInstance().student;
     	setTabOnClick();
		mTabAdapter = new TabAdapter(getSupportFragmentManager(),getFragments());
		mViewPager.setAdapter(mTabAdapter);
		mViewPager.setCurrentItem(0);//默认选中第一个
		mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		// The change listener is attached after setCurrentItem(0), so it never reports that first
		// page; this call paints the starting highlight on tab 0.
		currenIndexState(mCurrIndex);
    }
    private void setTabOnClick(){
    	mAll.setOnClickListener(new MyOnClickListener(0));
    	mUnreply.setOnClickListener(new MyOnClickListener(1));
    	mReply.setOnClickListener(new MyOnClickListener(2));
    }
    private void currenIndexState(int postion) {
		// All three tabs are repainted on each call, so exactly one is dark at a time.
		mAll.setBackgroundColor(getResources().getColor(getColor(0, postion)));
		mUnreply.setBackgroundColor(getResources().getColor(getColor(1, postion)));
		mReply.setBackgroundColor(getResources().getColor(getColor(2, postion)));
	}
    private int getColor(int index, int postion) {
		// This returns a color resource id, which the caller resolves through getResources. For
		// example, position 1 gives light gray for tabs 0 and 2 and dark gray for tab 1.
		return postion == index ? R.color.title_dark_gray:R.color.title_little_gray;
	}
    /**向ArrayList中添加Fragment*/
    private ArrayList<Fragment> getFragments(){
		// The order of the list fixes the page indexes 0, 1 and 2 that the tab listeners pass to
		// setCurrentItem. The three fragments differ only in the filter string.
		ArrayList<Fragment> fragments = new ArrayList<Fragment>();
		Fragment all = NurseryAllFragment.newInstance(mStudent, "");
		Fragment unreply = NurseryAllFragment.newInstance(mStudent, "1");
		Fragment reply = NurseryAllFragment.newInstance(mStudent, "2");
		fragments.add(all);
		fragments.add(unreply);
		fragments.add(reply);
		return fragments;
	}
	public	class MyOnClickListener implements View.OnClickListener {
		private int index = 0;
		public MyOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			// Moving the pager fires onPageSelected, which updates the highlight, so the click
			// itself does not repaint the tabs.
			mViewPager.setCurrentItem(index);
		}
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int arg0) {
           
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
           
		}

		@Override
		public void onPageSelected(int position) {
          	mCurrIndex = position;  
          	currenIndexState(mCurrIndex);
		}

	}

    @Override
    protected void onResume() {
        super.onResume();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
	}
}
