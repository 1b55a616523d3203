/*
 * Feeds a list view with mail rows. setData swaps in the backing list and asks the view to redraw.
 * getView then fills each row's theme, content, sender, formatted creation time and reply count
 * from the Mail at that position, reusing recycled rows through a ViewHolder.
 */
package com.rallevik.ninelongbaby.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rallevik.ninelongbaby.R;
import com.rallevik.ninelongbaby.bean.Mail;
import com.rallevik.ninelongbaby.utils.DateFormateUtil;

import java.util.ArrayList;

public class MailBoxAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater mLayoutInflater;
	private ArrayList<Mail> array;
	
	public MailBoxAdapter(Context context) {
		this.context = context;
		this.mLayoutInflater = LayoutInflater.from(this.context);
	}
	
	/**
	 * Keeps the caller's list object itself, not a copy, then notifyDataSetChanged makes the list
	 * view query getCount and getView again.
	 */
	public void setData(ArrayList<Mail> array) {
		this.array = array;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return array.size();
	}

	@Override
	public Object getItem(int position) {
		return array.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids shift whenever the list contents change.
		return position;
	}

	@Override
	public View getView(int potion, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A new row is inflated only when there is no recycled view; the holder is stored as its
		// tag, so findViewById runs once per inflated row.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.communi_mailbox_item, null);
			convertView.setTag(viewHolder);
			viewHolder.mailbox_item_theme = (TextView) convertView.findViewById(R.id.tv_mailbox_theme);
			viewHolder.mailbox_item_descr = (TextView) convertView.findViewById(R.id.tv_mailbox_content);
			viewHolder.mailbox_item_who = (TextView) convertView.findViewById(R.id.tv_mailbox_who);
			viewHolder.mailbox_item_time = (TextView) convertView.findViewById(R.id.tv_mailbox_time);
			viewHolder.mailbox_item_commentCount = (TextView) convertView.findViewById(R.id.mailbox_reply_count);
		}else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		Mail bean = array.get(potion);
		viewHolder.mailbox_item_theme.setText(bean.getTitle());
		viewHolder.mailbox_item_descr.setText(bean.getContent());
		viewHolder.mailbox_item_who.setText(bean.getPersonName());
		// The raw creation date is passed through DateFormateUtil before display.
		viewHolder.mailbox_item_time.setText(DateFormateUtil.InfoShowdateFormat2(bean.getCreateDate()));
		viewHolder.mailbox_item_commentCount.setText(bean.getReplyNum());
		
		return convertView;
	}

	/**
	 * Caches the five TextViews of one row so recycled rows skip the view lookups.
	 */
	static class ViewHolder {
		TextView mailbox_item_theme, mailbox_item_descr, mailbox_item_who, mailbox_item_time,
				mailbox_item_commentCount;
	}

}
