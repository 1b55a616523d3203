/*
 * Binds audio and video content entries to list rows that show play count, praise count, play time
 * and title. Rows are recycled through a ViewHolder kept in each row's tag, so only a newly
 * inflated row pays for the findViewById lookups.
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

public class FmVideoContentListAdapter extends BaseAdapter {

	private List<CmsVideoAudio> list;
	private Context context;

	public FmVideoContentListAdapter(Context context, List<CmsVideoAudio> contentlist) {
		this.context = context;
		this.list = contentlist;		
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

		// Every item reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		
		// The holder is created and tagged only for a newly inflated row; a recycled row gets it
		// back from its tag.
		if (convertView==null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.fm_voide_item, null);
			holder.clickno =(TextView) convertView.findViewById(R.id.clickno);
			holder.zanno = (TextView) convertView.findViewById(R.id.zanno);		
			holder.time = (TextView) convertView.findViewById(R.id.time);
			// These icon views and the play-state text are looked up and held but never changed by
			// this adapter, so they keep their layout state.
			holder.ic_playno = (ImageView) convertView.findViewById(R.id.ic_playno);
			holder.ic_timeno = (ImageView) convertView.findViewById(R.id.ic_timeno);
			holder.ic_zanno = (ImageView) convertView.findViewById(R.id.ic_zanno);
			holder.item_title = (TextView) convertView.findViewById(R.id.item_title);
			holder.play_state = (TextView) convertView.findViewById(R.id.play_state);
			convertView.setTag(holder);
		}else {
			holder =(ViewHolder) convertView.getTag();
		}
		// The position indexes the list directly, with no header offset.
		CmsVideoAudio audio = list.get(position);
		// Null or blank fields clear the text view, so a recycled row shows no earlier item's text.
		if (audio.getPlayNum()!= null && audio.getPlayNum().trim().length()>0) {
			holder.clickno.setText(audio.getPlayNum());
		} else {
			holder.clickno.setText("");
		}
		if (audio.getPlayTime()!= null&& audio.getPlayTime().trim().length()>0) {
			holder.time.setText(audio.getPlayTime());
		} else {
			holder.time.setText("");
		}
		if (audio.getPraiseNum()!= null && audio.getPraiseNum().trim().length()>0) {
			holder.zanno.setText(audio.getPraiseNum());
		} else {
			holder.zanno.setText("");
		}
		if (audio.getTitle()!= null && audio.getTitle().trim().length()>0) {
			holder.item_title.setText(audio.getTitle());
		} else {
			holder.item_title.setText("");
		}
		return convertView;
	}

	/**
	 * The fields mirror the views of fm_voide_item, and each inflated row owns one instance.
	 */
	class ViewHolder {
		TextView clickno;
		TextView zanno;
		TextView time;
		ImageView ic_playno;
		ImageView ic_timeno;
		ImageView ic_zanno;
		TextView item_title;
		TextView play_state;
	}
}
