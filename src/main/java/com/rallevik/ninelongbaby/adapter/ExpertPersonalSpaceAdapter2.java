/*
 * Lists an expert's personal-space entries, each row showing a cover image and an abstract, and
 * opens the cover in ImageExplorerForDetialActivity when it is tapped. Every getView inflates a
 * new row, so no view state carries between rows.
 */
package com.rallevik.ninelongbaby.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rallevik.ninelongbaby.ImageExplorerForDetialActivity;
import com.rallevik.ninelongbaby.R;
import com.rallevik.ninelongbaby.bean.BoundBook;
import com.rallevik.ninelongbaby.bean.ExpertSpace;

import java.util.ArrayList;
import java.util.List;

public class ExpertPersonalSpaceAdapter2 extends BaseAdapter {
	private List<ExpertSpace> list;
	private Context context;
	BoundBook boundBook;
	boolean flag;
	public ExpertPersonalSpaceAdapter2(Context context,List<ExpertSpace> list) {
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ExpertSpace expertSpace = list.get(position);
		View view = View.inflate(context, R.layout.expert_personal_space_item2, null);
		ImageView iv_expertpic = (ImageView) view.findViewById(R.id.iv_expertpic);
		TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
		// A null or blank URL or abstract leaves the layout's default image or text.
		if (expertSpace.getFrontImgUrl() != null && !expertSpace.getFrontImgUrl().trim().equals("")) {
			ImageLoader.getInstance().displayImage(expertSpace.getFrontImgUrl(), iv_expertpic);
		}
		if (expertSpace.getAbstract() != null && !expertSpace.getAbstract().trim().equals("")) {
			tv_content.setText(expertSpace.getAbstract());
		}
		// The listener is attached even when no cover was loaded, so a tap still opens the viewer
		// with whatever the URL field holds, possibly null.
		PicOnClick pclistener =new PicOnClick(position);
		iv_expertpic.setOnClickListener(pclistener);
		return view;
	}
	
	/**
	 * Keeps only the position and reads the URL from the list at tap time, so the tap uses the
	 * list's contents at that moment.
	 */
	public  class PicOnClick implements View.OnClickListener {
		
		int postion;
		PicOnClick(int postion) {
			this.postion =postion;
		}
		@Override
		public void onClick(View v) {
			Intent intent =new Intent(context,ImageExplorerForDetialActivity.class);
			ArrayList<String> imageList =new ArrayList<String>();
			String ml =list.get(postion).getFrontImgUrl();
			imageList.add(ml);
			// The viewer gets a one-element "imageList" holding the cover URL, plus "tag" set to
			// 1.
			intent.putStringArrayListExtra("imageList", imageList);
			intent.putExtra("tag", 1);
			context.startActivity(intent);
		}

	}

}
