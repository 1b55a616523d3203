/*
 * Provides a base for tabbed screens. A subclass fills the public tabs titles and the fragments
 * list, then calls initView, which inflates one weighted tab view per title into a row and binds a
 * ViewPager to the fragments through TabAdapter. Tab i maps to page i: clicking a tab moves the
 * pager to that page. Every page change updates mCurrIndex and repaints all tabs through
 * currenIndexState, which takes text colors from getColor and icons from the subclass's getRes.
 * The network callbacks are overridden as empty, so a subclass overrides only the ones it uses.
 */
package com.rallevik.ninelongbaby.activity.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallevik.ninelongbaby.R;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseTabActivity extends NetWorkActivity {
	
	/**
	 * Index of the selected page, updated by MyOnPageChangeListener and used by initView to
	 * repaint the tabs.
	 */
	private int mCurrIndex = 0;
	private TabAdapter mTabAdapter;
	private LinearLayout tabLayout;
	private ViewPager mViewPager;
	public ImageView tvLeftIco;
	public TextView tvRightText;
	public String[] tabs = null;
	public List<Fragment> fragments = null;
	/**
	 * Inflated tab views in title order; a view's position in this list is the page index its
	 * click listener selects.
	 */
	private List<View> tabTextViews = null;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_base_tabs);
		// 设置标题栏左侧图标
		setTitleLeftIcon(true, R.drawable.ic_leftarrow);
	}

	/**
	 * 发起网络请求成功
	 * @param rspObject 返回结果
	 * @param where 当前调用请求的类型
	 */
	@Override
	public void onSuccess(Object rspObject, int where) {}

	/**
	 * 发起网络请求失败
	 * @param errorMessage 错误信息
	 * @param rspObject 返回结果
	 * @param where 当前调用请求的类型
	 */
	@Override
	public void onFailure(String errorMessage, Object rspObject, int where) {}

	/**
	 * 初始化控件
	 */
	public void initView() {
		// A null title array is treated as no tabs, so the loop below adds nothing.
		if (tabs == null) {
			tabs = new String[0];
		}
		if(tabTextViews == null){
			tabTextViews = new ArrayList<View>();
		}else{
			// initView can run again after the titles change; clearing keeps the old views out of
			// the click and highlight loops.
			tabTextViews.clear();
		}
		tabLayout = (LinearLayout) findViewById(R.id.main_tab);
		mViewPager = (ViewPager) findViewById(R.id.tab_pager);
		tabLayout.removeAllViews();
		for (String tab : tabs) {
			if (tabLayout != null) {
				// 获取每一个布局，并存入View对象中
				RelativeLayout tabView = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.item_base_tab, null);
				TextView textTab = (TextView) tabView.findViewById(R.id.tv_name);
				if("".equals(tab)){
					textTab.setVisibility(View.GONE);
				}
				textTab.setText(tab);
				// Weight 1 on every tab shares the row width equally, so three tabs each get a
				// third.
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
				tabView.setLayoutParams(params);
				tabView.setGravity(Gravity.BOTTOM);
				// 通过添加必要的控件，来动态的添加View，存进一个集合中。
				tabTextViews.add(tabView);
				tabLayout.addView(tabView);
			}
		}
		// 点击时的事件
		setTabOnClick();
		if(mTabAdapter == null){
			// The adapter is created only once, around the list from getFragments; later calls
			// only notify it, so a subclass must change that same list rather than replace the
			// fragments field.
			mTabAdapter = new TabAdapter(getSupportFragmentManager(),getFragments());
			mViewPager.setAdapter(mTabAdapter);
		}else{
			mTabAdapter.notifyDataSetChanged();
		}
		// 初始化显示第一个fragment，第一个标示页签
		mViewPager.setCurrentItem(0);
		//切换效果的事件
		mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		// Keeps up to three pages on each side of the current one alive, so with four tabs no page
		// is destroyed when switching.
		mViewPager.setOffscreenPageLimit(3);
		currenIndexState(mCurrIndex);
	}
	
	private void setTabOnClick() {
		if (tabTextViews != null && tabTextViews.size() > 0) {
			for (int i = 0; i < tabTextViews.size(); i++) {
				tabTextViews.get(i).setOnClickListener(new MyOnClickListener(i));
			}
		}
	}
	
	class MyOnClickListener implements View.OnClickListener {
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			mViewPager.setCurrentItem(index);
		}
	}

	/**
	 * 定义点击选项卡的状态
	 * @param postion 当前点击的是第几个
	 */
	public void currenIndexState(int postion) {
		if(tabTextViews != null && tabTextViews.size() > 0){
			for (int i = 0; i < tabTextViews.size(); i++) {
				View tabView = tabTextViews.get(i);
				// ...................根据相应的状态。改变对应的值
				TextView tabText = (TextView)tabView.findViewById(R.id.tv_name);
				ImageView tabImg = (ImageView)tabView.findViewById(R.id.iv_icon);
				// getColor yields a color resource id, resolved here to a color value; the tab
				// whose index equals postion gets the on color.
				tabText.setTextColor(getBaseContext().getResources().getColor(getColor(i,postion)));
				tabImg.setImageResource(getRes(i,postion));
			}
		}
	}

	// 设置选中效果的文字颜色
	private int getColor(int index,int postion) {
		// Example: with postion 1, index 1 returns the on color and indexes 0 and 2 return the off
		// color.
		return postion == index ? R.color.tab_text_on_color : R.color.tab_text_off_color;
	}

	/**
	 * 返回选项卡在选中/未选中状态下的图片资源
	 */
	public abstract int getRes(int index,int position);
	
	public List<Fragment> getFragments() {
		if(fragments == null){
			fragments = new ArrayList<Fragment>();
		}
		return fragments;
	}
	
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int arg0) {}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {}

		@Override
		public void onPageSelected(int arg0) {
			mCurrIndex = arg0;
			currenIndexState(mCurrIndex);
		}
	}
	
	public class TabAdapter extends FragmentPagerAdapter {

	    private List<Fragment> fragments;

	    public TabAdapter(FragmentManager fm) {
	        super(fm);
	    }

	    public TabAdapter(FragmentManager fm,List<Fragment> fragments){
	        super(fm);
	        this.fragments = fragments;
	    }

	    @Override
		public CharSequence getPageTitle(int position) {
			return super.getPageTitle(position);
		}

	    @Override
	    public Fragment getItem(int position) {
	        return fragments.get(position);
	    }

	    @Override
	    public int getCount() {
	        return fragments.size();
	    }

	}
}
