/*
 * The layout is inflated and injected in onCreate rather than onCreateView, and the same view
 * object is returned whenever onCreateView runs. lazyLoad is called from onActivityCreated and
 * again each time the fragment becomes visible, so it can run several times. Subclasses decide
 * with isPrepared and isVisible whether to load.
 */
package com.rallevik.ninelongbaby.activity.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.rallevik.ninelongbaby.R;
import com.rallevik.ninelongbaby.view.CustomDialog;

/**
 * Fragment 基类：onCreate 中加载 createViewByLayoutId() 的布局并注入控件，
 * 页面可见且布局就绪时调用 lazyLoad()
 */
public abstract class BaseFragment extends Fragment {

	protected View mView;

	protected Activity mContext;

	/** 子类共用的提示框 */
	protected CustomDialog dialog;

	/** 布局已就绪 */
	protected boolean isPrepared;

	/** 当前对用户可见 */
	protected boolean isVisible;

	/**
	 * Not set by this class; left for subclasses to mark that loading has happened.
	 */
	protected boolean isInit;

	protected abstract int createViewByLayoutId();

	protected abstract void lazyLoad();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		// A layout id of 0 leaves mView null, so findViewById and onCreateView then return null.
		if (createViewByLayoutId() != 0) {
			// Inflated with no parent because no container exists yet in onCreate.
			mView = LayoutInflater.from(getActivity()).inflate(createViewByLayoutId(), null);
			ViewUtils.inject(this, mView);
		}
	}

	/** 在本页布局中查找控件 */
	public View findViewById(int id) {
		return mView == null ? null : mView.findViewById(id);
	}

	/** 本页标题栏 (title_tv_title) 的标题 */
	public void setTitleText(boolean show, String text) {
		TextView title = (TextView) findViewById(R.id.title_tv_title);
		if (title != null) {
			title.setVisibility(show ? View.VISIBLE : View.GONE);
			title.setText(text);
		}
	}

	/** 本页标题栏右侧图标 (title_iv_rigth) */
	public void setTitleRigthIcon(boolean show, int resId) {
		ImageView right = (ImageView) findViewById(R.id.title_iv_rigth);
		if (right != null) {
			right.setVisibility(show ? View.VISIBLE : View.GONE);
			right.setImageResource(resId);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// When the view is requested again, the cached view may still sit in its old container.
		// Removing it first avoids the "child already has a parent" error on re-adding.
		if (mView != null && mView.getParent() != null) {
			((ViewGroup) mView.getParent()).removeView(mView);
		}
		return mView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		isPrepared = true;
		// Runs whether or not the page is visible. setUserVisibleHint can arrive earlier, while
		// isPrepared is still false.
		lazyLoad();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		isVisible = isVisibleToUser;
		if (isVisibleToUser) {
			// Only becoming visible triggers loading; becoming hidden just updates isVisible.
			lazyLoad();
		}
	}
}
