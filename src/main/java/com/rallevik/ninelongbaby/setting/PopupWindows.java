/*
 * Builds a popup filter list from myfavorite_screen whose three items each show a toast naming
 * their category. The width and height are set by the caller. The background is transparent and an
 * animation style is applied. A free string tag can be attached through getTag and setTag.
 */
package com.rallevik.ninelongbaby.setting;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.rallevik.ninelongbaby.R;

public class PopupWindows extends PopupWindow {
	private TextView mf_screen_all;
	private TextView mf_expert;
	private TextView mf_patriarchl;
	private Context context;
	/**
	 * Caller-defined label, null until setTag is called.
	 */
	private String tag = null;

	/**
	 * Creates a window with no content view, size or listeners.
	 */
	public PopupWindows() {

	}

	public PopupWindows(final Activity activity, OnClickListener itemsOnClick,
			int width, int height) {

		super(activity);
		// 加载布局
		View mainView = LayoutInflater.from(activity).inflate(
				R.layout.myfavorite_screen, null);

		// 通过布局去查找控件
		mf_screen_all = (TextView) mainView.findViewById(R.id.mf_screen_all);
		// Lookups by id expect these views in myfavorite_screen; a missing id leaves the field
		// null and the following setOnClickListener would throw.
		mf_expert = (TextView) mainView.findViewById(R.id.mf_expert);
		mf_patriarchl = (TextView) mainView.findViewById(R.id.mf_patriarchl);

		mf_screen_all.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Toast.makeText(activity, "全部收藏", Toast.LENGTH_SHORT).show();
			}
		});

		mf_patriarchl.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Toast.makeText(activity, "家长资源", Toast.LENGTH_SHORT).show();

			}
		});

		mf_expert.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Toast.makeText(activity, "专家问答", Toast.LENGTH_SHORT).show();
			}
		});

		// 设置布局
		this.setContentView(mainView);
		// 设置宽度
		this.setWidth(width);
		// 设置高度
		this.setHeight(height);
		// 设置动画
		this.setAnimationStyle(R.style.myfavorite_AnimTools);
		// 设置背景颜色
		ColorDrawable color = new ColorDrawable(0x00000000);
		// A fully transparent ARGB colour gives the window a background while drawing nothing
		// behind the list.
		this.setBackgroundDrawable(color);
	}

	/**
	 * @return the tag
	 */
	public String getTag() {
		return tag;
	}

	/**
	 * @param tag
	 *            the tag to set
	 */
	public void setTag(String tag) {
		this.tag = tag;
	}
}
