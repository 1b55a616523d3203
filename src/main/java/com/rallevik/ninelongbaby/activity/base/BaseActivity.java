/*
 * Base for the app's screens. onCreate caches the context and parent PersonId, creates the
 * swipe-back layout and the shared dialog. onPostCreate then wraps the already-set content in the
 * swipe layout. Receivers registered through addBroadReceiver are tracked and unregistered
 * together in onDestroy, which also dismisses the loading dialog. The title helpers look views up
 * by id and do nothing when the current layout lacks them.
 */
package com.rallevik.ninelongbaby.activity.base;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rallevik.ninelongbaby.GlobleApplication;
import com.rallevik.ninelongbaby.R;
import com.rallevik.ninelongbaby.activity.swipeback.SwipeBackActivityBase;
import com.rallevik.ninelongbaby.activity.swipeback.SwipeBackLayout;
import com.rallevik.ninelongbaby.view.CustomDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity 基类：标题栏、滑动返回、随页面注销的广播接收器
 */
public class BaseActivity extends FragmentActivity implements SwipeBackActivityBase {

	/**
	 * Points at this activity, for subclasses that need a Context.
	 */
	protected Context mContext;

	/** 家长 PersonId */
	protected String ParentId;

	/**
	 * Shared loader instance. The options cache images in memory and on disk.
	 */
	protected ImageLoader imageLoader = ImageLoader.getInstance();

	protected DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();

	private SwipeBackLayout mSwipeBackLayout;

	private final List<BroadcastReceiver> mReceivers = new ArrayList<BroadcastReceiver>();

	/** 子类共用的提示框 */
	protected CustomDialog dialog;

	private ProgressDialog mIProgressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		// Read once here and never refreshed by this class.
		ParentId = GlobleApplication.getInstance().getPersonId();
		// Created now but attached only in onPostCreate, after subclasses have set their content
		// view.
		mSwipeBackLayout = new SwipeBackLayout(this);
		dialog = new CustomDialog(this);
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// Injection runs after the layout is set so annotated views can be found. Only this int
		// overload injects.
		ViewUtils.inject(this);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Moves the decor's content child into the swipe layout, so it must run after
		// setContentView.
		mSwipeBackLayout.attachToActivity(this);
	}

	@Override
	protected void onDestroy() {
		// Unregisters every receiver added through addBroadReceiver. Clearing the list afterwards
		// keeps a repeated onDestroy from unregistering them again.
		for (BroadcastReceiver receiver : mReceivers) {
			unregisterReceiver(receiver);
		}
		mReceivers.clear();
		// Dismissed before super.onDestroy so the dialog does not outlive the activity's window.
		dismissIProgressDialog();
		super.onDestroy();
	}

	/** 返回按钮 */
	public void doBack(View view) {
		finish();
	}

	/**
	 * One dialog is created lazily and reused. It is not shown while the activity is finishing or
	 * when already visible, so repeated calls show it once.
	 */
	public void showIProgressDialog() {
		if (mIProgressDialog == null) {
			mIProgressDialog = new ProgressDialog(this);
			mIProgressDialog.setMessage(getString(R.string.loading));
		}
		if (!isFinishing() && !mIProgressDialog.isShowing()) {
			mIProgressDialog.show();
		}
	}

	public void dismissIProgressDialog() {
		if (mIProgressDialog != null && mIProgressDialog.isShowing()) {
			mIProgressDialog.dismiss();
		}
	}

	/** 注册广播，页面销毁时注销 */
	public void addBroadReceiver(String action, BroadcastReceiver receiver) {
		// Registering and recording go together so onDestroy can unregister each receiver this
		// method registered.
		registerReceiver(receiver, new IntentFilter(action));
		mReceivers.add(receiver);
	}

	@Override
	public SwipeBackLayout getSwipeBackLayout() {
		return mSwipeBackLayout;
	}

	@Override
	public void setSwipeBackEnable(boolean enable) {
		mSwipeBackLayout.setEnableGesture(enable);
	}

	@Override
	public void scrollToFinishActivity() {
		mSwipeBackLayout.scrollToFinishActivity();
	}

	/** 标题 */
	public void setTitleText(boolean show, String text) {
		// Every title helper is a no-op when the layout has no view with that id.
		TextView title = (TextView) findViewById(R.id.title_text);
		if (title != null) {
			title.setVisibility(show ? View.VISIBLE : View.GONE);
			title.setText(text);
		}
	}

	/** 标题栏左侧图标，点击返回 */
	public void setTitleLeftIcon(boolean show, int resId) {
		ImageView left = (ImageView) findViewById(R.id.title_left_icon);
		if (left != null) {
			left.setVisibility(show ? View.VISIBLE : View.GONE);
			left.setImageResource(resId);
			// Each call replaces the previous listener. A tap finishes the activity just as doBack
			// does.
			left.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
	}

	public void setTitleLeftText(boolean show, String text) {
		setTitleView(R.id.title_left_text, show, text);
	}

	public void setTitleRightText(boolean show, String text) {
		setTitleView(R.id.title_right_text, show, text);
	}

	public void setTitleRigthIcon(boolean show, int resId) {
		ImageView right = (ImageView) findViewById(R.id.title_right_icon);
		if (right != null) {
			right.setVisibility(show ? View.VISIBLE : View.GONE);
			right.setImageResource(resId);
		}
	}

	/**
	 * Shared by the left and right text setters: shows or hides the view and sets its text.
	 */
	private void setTitleView(int id, boolean show, String text) {
		TextView view = (TextView) findViewById(id);
		if (view != null) {
			view.setVisibility(show ? View.VISIBLE : View.GONE);
			view.setText(text);
		}
	}
}
