/*
 * Shows Question items as rows with a title, type name, label, read count and counts of praise,
 * favorites and shares. The list is handed to the constructor and held by reference, so the caller
 * mutates it and notifies to refresh. getView reuses rows through a ViewHolder tag and writes or
 * clears every text field on each call.
 */
package com.rallevik.ninelongbaby.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rallevik.ninelongbaby.R;
import com.rallevik.ninelongbaby.beans.Question;

import java.util.List;

public class QuestionExpertReCommendListAdapter extends BaseAdapter {
	private Context context;
	private List<Question> list;

	public QuestionExpertReCommendListAdapter(Context context, List<Question> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// The list from the constructor must be non-null, and it is never replaced here.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids shift whenever the list changes.
		return position;
	}

	/**
	 * Suppresses lint's API-level check for this method only.
	 */
	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The item is fetched before the row is prepared, so position must lie within the list.
		Question question = list.get(position);
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.expet_qustion_answer_item, null);
			holder.tv_question = (TextView) convertView.findViewById(R.id.tv_question);
			holder.tv_type = (TextView) convertView.findViewById(R.id.tv_typeName);
			holder.tv_read = (TextView) convertView.findViewById(R.id.tv_read);
			holder.tv_typetitle = (TextView) convertView.findViewById(R.id.tv_type_title);
			
			holder.tv_zan = (TextView) convertView.findViewById(R.id.tv_zan);
			holder.tv_favorites = (TextView) convertView.findViewById(R.id.tv_favorites);
			holder.tv_share = (TextView) convertView.findViewById(R.id.tv_share);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Each field is written only when its value is non-null and not blank after trimming.
		// Otherwise the view is cleared, so a recycled row shows no text from another question.
		if (question.getClickNo() != null && question.getClickNo().trim().length()>0) {
			// The read count gets the 次阅读 (reads) suffix. For example, "12" shows as "12次阅读",
			// while "  " counts as blank and clears the view.
			holder.tv_read.setText(question.getClickNo()+"次阅读");
		} else {
			holder.tv_read.setText("");
		}
		if (question.getTypeName() != null && question.getTypeName().trim().length()>0) {
			holder.tv_type.setText(question.getTypeName());
		} else {
			holder.tv_type.setText("");
		}
		if (question.getTitle() != null && question.getTitle().trim().length()>0) {
			holder.tv_question.setText(question.getTitle());
		} else {
			holder.tv_question.setText("");
		}
		if (question.getLabelName() != null && question.getLabelName().trim().length()>0) {
			holder.tv_typetitle.setText(question.getLabelName());
		} else {
			holder.tv_typetitle.setText("");
		}
		// Praise, share and favorite counts are shown as raw strings with no suffix.
		if (question.getPraiseNo() != null && question.getPraiseNo().trim().length()>0) {
			holder.tv_zan.setText(question.getPraiseNo());
		} else {
			holder.tv_zan.setText("");
		}
		if (question.getShareNo() != null && question.getShareNo().trim().length()>0) {
			holder.tv_share.setText(question.getShareNo());
		} else {
			holder.tv_share.setText("");
		}
		if (question.getStoreNo() != null && question.getStoreNo().trim().length()>0) {
			holder.tv_favorites.setText(question.getStoreNo());
		} else {
			holder.tv_favorites.setText("");
		}
		
		// Every branch above either sets or clears its view, so the returned row holds only this
		// question's data.
		return convertView;
	}

	class ViewHolder {
		TextView tv_read;
		TextView tv_type;
		TextView tv_question;
		TextView tv_typetitle;

		TextView tv_zan;
		TextView tv_share;
		TextView tv_favorites;
	}
}
