/*
 * Shows a list of Reply objects, each row with the replier's name, reply time, content and an
 * optional expert badge. The list is given to the constructor and held by reference. Rows are
 * recycled through a ViewHolder tag.
 */
package com.rallevik.ninelongbaby.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rallevik.ninelongbaby.R;
import com.rallevik.ninelongbaby.bean.Reply;
import com.rallevik.ninelongbaby.widget.CircleImageView;

import java.util.List;

public class QuestionAnswerListAdapter extends BaseAdapter {
	private List<Reply> questionAnswerList;
	private Context context;
	
	public QuestionAnswerListAdapter(List<Reply> questionAnswerList,Context context) {
		this.questionAnswerList = questionAnswerList;
		this.context = context;
	}

	@Override
	public int getCount() {
		// Counts the constructor's list, which must be non-null. The adapter never replaces it, so
		// the caller's changes show once the list view is notified.
		return questionAnswerList.size();
	}

	@Override
	public Object getItem(int position) {
		return questionAnswerList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_answer_list, null);

			holder.answer_anexperts_head = (CircleImageView) convertView.findViewById(R.id.answer_experts_head);
			holder.answer_experts_name = (TextView) convertView.findViewById(R.id.answer_experts_name);
			holder.answer_date = (TextView) convertView.findViewById(R.id.answer_date);
			holder.answer_content = (TextView) convertView.findViewById(R.id.answer_content);
			holder.answer_type = (TextView) convertView.findViewById(R.id.answer_type);

			// The holder is attached only after every view is looked up, so a reused row always
			// carries a complete holder.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final Reply reply = questionAnswerList.get(position);

		// A null or empty name shows 匿名 (anonymous) instead.
		if (TextUtils.isEmpty(reply.getReplyName())) {
			holder.answer_experts_name.setText("匿名");
		} else {
			holder.answer_experts_name.setText(reply.getReplyName());
		}
		
		holder.answer_date.setText(reply.getReplyTime());
		holder.answer_content.setText(reply.getReplyContent());
		// equals is called on getIsExpert, so that value must be non-null. Only "1" shows the 专家
		// (expert) badge, and every other value hides it, so a recycled row never keeps a stale
		// badge.
		if (reply.getIsExpert().equals("1")) {
			holder.answer_type.setText("专家");
			holder.answer_type.setVisibility(View.VISIBLE);
		} else {
			holder.answer_type.setVisibility(View.GONE);
		}
		
		return convertView;
	}

	class ViewHolder {
		private CircleImageView answer_anexperts_head;
		private TextView answer_experts_name;
		private TextView answer_date;
		private TextView answer_content;
		private TextView answer_type;
	}
}
