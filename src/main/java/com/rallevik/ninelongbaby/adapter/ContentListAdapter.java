/*
 * Shows a list of audio or video content items, each row carrying the title, play count, praise
 * count and play time from a CmsVideoAudio. getView inflates a row once, caches its views in a
 * ViewHolder kept as the tag, and refills only the text fields on reuse.
 */
package com.rallevik.ninelongbaby.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallevik.ninelongbaby.R;
import com.rallevik.ninelongbaby.beans.CmsVideoAudio;

import java.util.List;

public class ContentListAdapter extends BaseAdapter {

	private List<CmsVideoAudio> list;
	private Context context;

	public ContentListAdapter(Context context, List<CmsVideoAudio> list) {
		this.context = context;
		// The list is stored as given without a null check, so a null list makes getCount throw
		// when the list view first asks for the row count.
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
		// The row id is 0 for every position.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Only a fresh row pays for inflation and view lookups; a recycled row gets its holder
		// back from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_content, null);
			holder.clickno = (TextView) convertView
					.findViewById(R.id.clickno);
			holder.zanno = (TextView) convertView.findViewById(R.id.zanno);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.ic_playno = (ImageView) convertView.findViewById(R.id.ic_playno);
			holder.ic_timeno = (ImageView) convertView.findViewById(R.id.ic_timeno);
			holder.ic_zanno = (ImageView) convertView.findViewById(R.id.ic_zanno);
			holder.item_title = (TextView) convertView.findViewById(R.id.item_title);
			holder.play_state = (TextView) convertView.findViewById(R.id.play_state);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CmsVideoAudio item = list.get(position);
		// Null fields are cleared, so a recycled row does not keep the previous item's text there.
		if (item.getPlayNum() != null) {
			holder.clickno.setText(item.getPlayNum());
		} else {
			holder.clickno.setText("");
		}
		if (item.getPlayTime() != null) {
			holder.time.setText(item.getPlayTime());
		} else {
			holder.time.setText("");
		}
		if (item.getPraiseNum() != null) {
			holder.zanno.setText(item.getPraiseNum());
		} else {
			holder.zanno.setText("");
		}
		if (item.getTitle() != null) {
			holder.item_title.setText(item.getTitle());
		} else {
			holder.item_title.setText("");
		}
		return convertView;
	}


	/**
	 * Holds the row's views, found once at inflation; getView fills the four text fields
	 * item_title, clickno, zanno and time.
	 */
	class ViewHolder {
		TextView item_title ,clickno,zanno,time,play_state;
		
		ImageView ic_playno,ic_zanno,ic_timeno;
	}

}
