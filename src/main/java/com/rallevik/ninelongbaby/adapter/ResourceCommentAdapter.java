/*
 * Shows each Comment as commenter name, time and content, reusing recycled rows. The list is held
 * as passed and read on every call.
 */
package com.rallevik.ninelongbaby.adapter;

import java.util.List;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rallevik.ninelongbaby.R;
import com.rallevik.ninelongbaby.bean.Comment;

/**
 * 资源评论列表：评论人、时间、内容
 */
public class ResourceCommentAdapter extends BaseAdapter {
	private List<Comment> list;
	private Context context;

	public ResourceCommentAdapter(List<Comment> list, Context context) {
		this.list = list;
		// Note the argument order: list first, then context. A null list makes getCount throw.
		this.context = context;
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
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.resource_comment_item, null);
		}
		// All three texts are overwritten on every call, so a reused row shows no stale comment.
		Comment comment = list.get(position);
		((TextView) convertView.findViewById(R.id.tv_name)).setText(comment.getUserName());
		((TextView) convertView.findViewById(R.id.tv_time)).setText(comment.getCreateTime());
		((TextView) convertView.findViewById(R.id.tv_content)).setText(comment.getContent());
		return convertView;
	}
}
