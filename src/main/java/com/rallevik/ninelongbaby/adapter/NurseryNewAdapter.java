/*
 * Renders the same health-care rows as NurseryAdapter, with the same layout and fields, but on top
 * of IBaseAdapter. Its inherited mList supplies the items, and only getExView, the per-row view
 * builder, is written here. Recycled rows carry their ViewHolder as the view tag.
 */
package com.rallevik.ninelongbaby.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rallevik.ninelongbaby.R;
import com.rallevik.ninelongbaby.activity.base.IBaseAdapter;
import com.rallevik.ninelongbaby.bean.HealthCareInfo;
import com.rallevik.ninelongbaby.utils.DateFormateUtil;

public class NurseryNewAdapter extends IBaseAdapter<HealthCareInfo>{
	private LayoutInflater mLayoutInflater;
	private Context context;

	public NurseryNewAdapter(Context context) {
		this.context = context;
		mLayoutInflater=LayoutInflater.from(context);
	}

	@Override
	protected View getExView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// A new row is inflated only when no recycled view is offered, and its holder goes
			// into the tag so reused rows skip findViewById.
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
		// mList is the item list inherited from IBaseAdapter, and position must lie within its
		// size.
		HealthCareInfo  bean = mList.get(position);
		
			viewHolder.mailbox_item_theme.setText(bean.getTitle());
			viewHolder.mailbox_item_descr.setText(bean.getContent());
			viewHolder.mailbox_item_who.setText(bean.getParentsPersonName());
			// The creation date is formatted by DateFormateUtil.InfoShowdateFormat2 before
			// display, exactly as in NurseryAdapter.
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
