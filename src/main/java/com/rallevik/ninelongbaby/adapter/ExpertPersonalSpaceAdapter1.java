/*
 * Shows each ExpertSpace in the given list as cover image, space name and abstract. Every row is
 * inflated fresh, so convertView is never reused. The list is held as passed, not copied.
 */
package com.rallevik.ninelongbaby.adapter;

import java.util.List;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rallevik.ninelongbaby.R;
import com.rallevik.ninelongbaby.bean.ExpertSpace;

/**
 * 名师空间·图文：封面、名称、简介；点击条目由 ExpertSpaceActivity 打开详情
 */
public class ExpertPersonalSpaceAdapter1 extends BaseAdapter {
	private List<ExpertSpace> list;
	private Context context;

	public ExpertPersonalSpaceAdapter1(Context context, List<ExpertSpace> list) {
		this.context = context;
		// Kept as passed. A null list makes getCount throw.
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ExpertSpace expertSpace = list.get(position);
		// A new row is inflated on each call and convertView is ignored, so no earlier row's
		// content can leak in.
		View view = View.inflate(context, R.layout.expert_personal_space_item1, null);
		ImageView iv_expertpic = (ImageView) view.findViewById(R.id.iv_expertpic);
		TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
		TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
		// Loads the cover only for a non-null, non-blank URL. Otherwise the image view keeps
		// whatever the layout defines.
		if (expertSpace.getFrontImgUrl() != null && !expertSpace.getFrontImgUrl().trim().equals("")) {
			ImageLoader.getInstance().displayImage(expertSpace.getFrontImgUrl(), iv_expertpic);
		}
		tv_title.setText(expertSpace.getSpaceName());
		tv_content.setText(expertSpace.getAbstract());
		return view;
	}
}
