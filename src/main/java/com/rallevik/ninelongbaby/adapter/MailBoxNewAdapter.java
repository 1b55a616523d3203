/*
 * Binds Mail objects to mailbox list rows, showing the title, content, sender name, formatted
 * creation date and reply count. getExView inflates the row layout only when no recycled view is
 * given, parks the looked-up TextViews in a ViewHolder tag, and on every call rewrites all five
 * texts from the mail at that position, so no text from an earlier mail survives recycling.
 */
package com.rallevik.ninelongbaby.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rallevik.ninelongbaby.R;
import com.rallevik.ninelongbaby.activity.base.IBaseAdapter;
import com.rallevik.ninelongbaby.bean.Mail;
import com.rallevik.ninelongbaby.utils.DateFormateUtil;

public class MailBoxNewAdapter extends IBaseAdapter<Mail> {
	/**
	 * Context used for inflating rows; it is kept in this class's own field rather than in the
	 * base class's mContext.
	 */
	private Context context;

	public MailBoxNewAdapter(Context context) {
		this.context = context;
	}

	static class ViewHolder {
		TextView mailbox_item_theme;
		TextView mailbox_item_descr;
		TextView mailbox_item_who;
		TextView mailbox_item_time;
		TextView mailbox_item_commentCount;
	}

	@Override
	protected View getExView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(context, R.layout.communi_mailbox_item,
					null);
			// Setting the tag before the views are looked up works because the tag is the same
			// holder object that the following lines fill in.
			convertView.setTag(viewHolder);
			viewHolder.mailbox_item_theme = (TextView) convertView
					.findViewById(R.id.tv_mailbox_theme);
			viewHolder.mailbox_item_descr = (TextView) convertView
					.findViewById(R.id.tv_mailbox_content);
			viewHolder.mailbox_item_who = (TextView) convertView
					.findViewById(R.id.tv_mailbox_who);
			viewHolder.mailbox_item_time = (TextView) convertView
					.findViewById(R.id.tv_mailbox_time);
			viewHolder.mailbox_item_commentCount = (TextView) convertView
					.findViewById(R.id.mailbox_reply_count);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Each of the five texts below is set on every call, whatever the holder showed before;
		// the creation date goes through DateFormateUtil.InfoShowdateFormat2 rather than being
		// shown raw.
		Mail bean = mList.get(position);

		// 内容主题
		viewHolder.mailbox_item_theme.setText(bean.getTitle());

		// 内容
		viewHolder.mailbox_item_descr.setText(bean.getContent());
		// 教师姓名
		viewHolder.mailbox_item_who.setText(bean.getPersonName());
		// 时间
		viewHolder.mailbox_item_time.setText(DateFormateUtil
				.InfoShowdateFormat2(bean.getCreateDate()));

		// 回复数量
		viewHolder.mailbox_item_commentCount.setText(bean.getReplyNum());

		return convertView;
	}

}
