/*
 * Shows each Mail in the given list as sender name, formatted creation time and content, reusing
 * rows through a ViewHolder. The list is used as passed, so changes to it show after
 * notifyDataSetChanged.
 */
package com.rallevik.ninelongbaby.adapter;

import java.util.List;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rallevik.ninelongbaby.R;
import com.rallevik.ninelongbaby.beans.Mail;
import com.rallevik.ninelongbaby.utils.DateFormateUtil;

/**
 * 园长信箱一封邮件的往来列表：第一行是原邮件，其后是回复
 */
public class CDcontextAdapter extends BaseAdapter {
	private Context context;
	private List<Mail> list;

	public CDcontextAdapter(Context context, List<Mail> list) {
		this.context = context;
		// Stored without copying. A null list makes getCount throw.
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
		ViewHolder holder;
		// New rows look up their three views once and cache them in the tag. Recycled rows reuse
		// the holder, and all three fields are rewritten below, so no old text remains.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.contentdevelopment_itme, null);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.person_namess);
			holder.time = (TextView) convertView.findViewById(R.id.mail_time);
			holder.content = (TextView) convertView.findViewById(R.id.contexts);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Mail mail = list.get(position);
		holder.name.setText(mail.getPersonName());
		// The raw creation date goes through DateFormateUtil.InfoShowdateFormat2 before display.
		holder.time.setText(DateFormateUtil.InfoShowdateFormat2(mail.getCreateDate()));
		holder.content.setText(mail.getContent());
		return convertView;
	}

	/**
	 * The three text views of one row, found once per inflated row.
	 */
	class ViewHolder {
		TextView name;
		TextView time;
		TextView content;
	}
}
