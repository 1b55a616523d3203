/*
 * Shows a list of HealthCareInfo entries, one row per entry, using the communi_mailbox_item
 * layout. setData swaps in a list and asks the attached list view to redraw. getView then reuses
 * recycled row views through a ViewHolder kept as the view tag, so findViewById runs once per
 * inflated row. Each row shows the title, content, parent's name, a formatted creation date and a
 * count string.
 */
package com.rallevik.ninelongbaby.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rallevik.ninelongbaby.R;
import com.rallevik.ninelongbaby.bean.HealthCareInfo;
import com.rallevik.ninelongbaby.utils.DateFormateUtil;

import java.util.ArrayList;

public class NurseryAdapter extends BaseAdapter{
	private LayoutInflater mLayoutInflater;
	private ArrayList<HealthCareInfo> array;
	private Context context;

	public NurseryAdapter(Context context) {
		this.context = context;
		mLayoutInflater=LayoutInflater.from(context);
	}

	public void setData(ArrayList<HealthCareInfo> array) {
		this.array = array;
		// Notifying here makes the list view call getCount and getView again against the new list,
		// which is held by reference.
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		// The list comes only from setData, so setData must run before the adapter is attached to
		// a list view.
		return array.size();
	}

	@Override
	public Object getItem(int position) {
		return array.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids follow row order and shift whenever the list
		// changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// The row is inflated with a null parent, and the ViewHolder is stored as its tag so
			// later reuse of this view skips the lookups below.
			convertView = mLayoutInflater.inflate(R.layout.communi_mailbox_item, null);
			convertView.setTag(viewHolder);
			viewHolder.mailbox_item_theme=(TextView)convertView.findViewById(R.id.tv_mailbox_theme);
			viewHolder.mailbox_item_descr=(TextView)convertView.findViewById(R.id.tv_mailbox_content);
			viewHolder.mailbox_item_who=(TextView)convertView.findViewById(R.id.tv_mailbox_who);
			viewHolder.mailbox_item_time=(TextView)convertView.findViewById(R.id.tv_mailbox_time);
			viewHolder.mailbox_item_commentCount=(TextView)convertView.findViewById(R.id.mailbox_reply_count);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		HealthCareInfo  bean = array.get(position);
		
			viewHolder.mailbox_item_theme.setText(bean.getTitle());
			viewHolder.mailbox_item_descr.setText(bean.getContent());
			viewHolder.mailbox_item_who.setText(bean.getParentsPersonName());
			viewHolder.mailbox_item_time.setText(DateFormateUtil.InfoShowdateFormat2(bean.getCreateDate()));
			viewHolder.mailbox_item_commentCount.setText(bean.getCountsContent());
		
		return convertView;
	}
	static class ViewHolder{
		TextView mailbox_item_theme;
		TextView mailbox_item_descr;
		TextView mailbox_item_who;
		TextView mailbox_item_time;
		TextView mailbox_item_commentCount;
		
	}

}
