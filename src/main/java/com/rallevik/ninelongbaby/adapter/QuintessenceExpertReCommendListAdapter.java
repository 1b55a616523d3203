/*
 * Backs a list of recommended question entries. getView reuses row views through a ViewHolder kept
 * in each view's tag. It first clears every field and hides the pin marker, then fills only the
 * fields the Question has data for. Praise, share and store count views also get the row position
 * as their tag.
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

public class QuintessenceExpertReCommendListAdapter extends BaseAdapter implements View.OnClickListener {
	/**
	 * Kept by reference, so getCount and getView always reflect the caller's current list.
	 */
	private List<Question> list;
	private Context context;
	public QuintessenceExpertReCommendListAdapter(Context context, List<Question> list) {
		this.context=context;
		this.list=list;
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
		// The position doubles as the id, so ids shift when the list changes.
		return position;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflation and view lookups happen once per row view; a recycled view returns its holder
		// from the tag.
		if(convertView==null){
			holder=new ViewHolder();
			convertView=View.inflate(context, R.layout.experts_quintessence_item, null);
			holder.tv_question=(TextView) convertView.findViewById(R.id.tv_question);
			holder.tv_top=(TextView) convertView.findViewById(R.id.tv_top);
		
			holder.tv_read=(TextView) convertView.findViewById(R.id.tv_read);
			holder.tv_time=(TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_zan=(TextView) convertView.findViewById(R.id.tv_zan);
			holder.tv_favorites=(TextView) convertView.findViewById(R.id.tv_favorites);
			holder.tv_share=(TextView) convertView.findViewById(R.id.tv_share);
		
			convertView.setTag(holder);
			
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		// position must be within the list's bounds or List.get throws.
		Question question=list.get(position);
		// Resetting every field first means each check below needs only its non-empty branch, and
		// a recycled row shows nothing from its previous item.
		holder.tv_read.setText("");
		holder.tv_time.setText("");
		holder.tv_question.setText("");
		holder.tv_zan.setText("");
		holder.tv_share.setText("");
		holder.tv_favorites.setText("");
		holder.tv_top.setVisibility(View.INVISIBLE);
		if(question.getClickNo()!=null&&question.getClickNo().trim().length()>0){
			// The read count is followed by a unit suffix, so a click count of "12" shows as 12
			// plus that suffix.
			holder.tv_read.setText(question.getClickNo()+"次阅读");
		}
		if(question.getCreateTime()!=null&&question.getCreateTime().trim().length()>0){
			// Keeps only the text before the first space, so a value "date time" shows just the
			// date part. A value with no space shows whole.
			String [] time=question.getCreateTime().split(" ");
			holder.tv_time.setText(time[0]);
		}
		if(question.getTitle()!=null&&question.getTitle().trim().length()>0){
			holder.tv_question.setText(question.getTitle());
		}
		// The marker becomes visible only when top is exactly "1". For any other value, or when
		// top is empty, it stays hidden from the reset above.
		if(question.getTop()!=null&&question.getTop().trim().length()>0){
			if(question.getTop().equals("1")){
				holder.tv_top.setVisibility(View.VISIBLE);
			}else{
				holder.tv_top.setVisibility(View.INVISIBLE);
			}
		}
		// The position tag is written only with a non-empty count; otherwise a recycled view keeps
		// its earlier tag.
		if(question.getPraiseNo()!=null&&question.getPraiseNo().trim().length()>0){
			holder.tv_zan.setText(question.getPraiseNo());
			holder.tv_zan.setTag(position);
		}
		if(question.getShareNo()!=null&&question.getShareNo().trim().length()>0){
			holder.tv_share.setText(question.getShareNo());
			holder.tv_share.setTag(position);
		}
		if(question.getStoreNo()!=null&&question.getStoreNo().trim().length()>0){
			holder.tv_favorites.setText(question.getStoreNo());
			holder.tv_favorites.setTag(position);
		}
		
		return convertView;
	}

	/**
	 * Holds the seven text views of one row for reuse across binds.
	 */
	class ViewHolder {
		TextView tv_question,tv_top,tv_read,tv_time,
		tv_zan,tv_favorites,tv_share;
	}

	@Override
	public void onClick(View view) {
		// Dispatches on the clicked view's id; the count views carry their row position as a tag.
		switch (view.getId()) {
		case R.id.tv_zan:
			view.getTag();
			break;
		case R.id.tv_favorites:
			view.getTag();
			break;
		case R.id.tv_share:
			view.getTag();
			break;
		default:
			break;
		}

	}

}
