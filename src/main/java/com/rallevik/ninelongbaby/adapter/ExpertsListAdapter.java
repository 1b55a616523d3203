/*
 * Shows one row per expert with its description, head image, field of expertise and name,
 * inflating a fresh row on each call.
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
import com.rallevik.ninelongbaby.bean.Expert;

import java.util.List;

public class ExpertsListAdapter extends BaseAdapter {

	private Context context;
	private List<Expert> expertsList;
	/**
	 * These fields hold only the views and expert of the row bound most recently. Every getView
	 * overwrites them, so they do not describe any other row.
	 */
	private View view;
	private Expert experts = null;
	private TextView experts_desc;
	private ImageView experts_head;
	private TextView experts_filed;
	private TextView experts_name;
	private TextView in_experts_space;
	private int i;
	private int tag;
	private List<Expert> expert;


	public ExpertsListAdapter(List<Expert> expertsList, Context context) {
		super();
		this.expertsList = expertsList;
		this.context = context;
	}

	@Override
	public int getCount() {
		return expertsList.size();
	}

	@Override
	public Object getItem(int position) {
		return expertsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		view = View.inflate(context, R.layout.item_experts_list, null);
		experts_desc = ((TextView) view.findViewById(R.id.experts_desc));
		experts_head = ((ImageView) view.findViewById(R.id.experts_head));
		experts_filed = ((TextView) view.findViewById(R.id.experts_filed));
		experts_name = (TextView) view.findViewById(R.id.experts_name);
		in_experts_space = ((TextView) view.findViewById(R.id.in_experts_space));
		experts = expertsList.get(position);
		experts_desc.setText(experts.getExpertDesc());
		// ImageLoader fetches the head image asynchronously into the new row's view.
		ImageLoader.getInstance().displayImage(experts.getImgUrl(), experts_head);
		// A fixed label is put before the expertise text; a null field is printed as "null" after
		// it.
		experts_filed.setText("擅长领域：" + experts.getGoodFiele());
		experts_name.setText(experts.getExpertName());
		return view;
	}

}
