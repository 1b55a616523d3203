/*
 * Lists an expert's personal-space entries with a cover image and an abstract per row, inflating a
 * new row view on each call. A tap listener carrying the entry's video URL is attached to the
 * cover only when both the cover URL and the video URL are non-blank.
 */
package com.rallevik.ninelongbaby.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rallevik.ninelongbaby.R;
import com.rallevik.ninelongbaby.bean.BoundBook;
import com.rallevik.ninelongbaby.bean.ExpertSpace;

import java.util.List;

public class ExpertPersonalSpaceAdapter3 extends BaseAdapter {
	private List<ExpertSpace> list;
	private Context context;
	BoundBook boundBook;
	boolean flag;
	public ExpertPersonalSpaceAdapter3(Context context,List<ExpertSpace> list) {
		this.context=context;
		this.list=list;
	}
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
		View view = View.inflate(context, R.layout.expert_personal_space_item3, null);
		ImageView iv_expertpic = (ImageView) view.findViewById(R.id.iv_expertpic);
		TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
		if (expertSpace.getFrontImgUrl() != null && !expertSpace.getFrontImgUrl().trim().equals("")) {
			ImageLoader.getInstance().displayImage(expertSpace.getFrontImgUrl(), iv_expertpic);
			
			// This check is nested in the cover check, so an entry with a video URL but no cover
			// gets no listener.
			if(expertSpace.getUrl() != null && !expertSpace.getUrl().trim().equals("")){
				MyVideoClick myVideoClick = new MyVideoClick(expertSpace.getUrl());
				iv_expertpic.setOnClickListener(myVideoClick);
			}
		}
		// A null or blank abstract leaves the layout's default text.
		if (expertSpace.getAbstract() != null && !expertSpace.getAbstract().trim().equals("")) {
			tv_content.setText(expertSpace.getAbstract());
		}
		return view;
	}
	/**
	 * Holds the video URL given at bind time, one instance per row.
	 */
	class MyVideoClick implements View.OnClickListener{
		String path;
		public MyVideoClick(String path) {
			this.path=path;
		}
		@Override
		public void onClick(View v) {
		}
		
	}
}
