/*
 * Backs a list of questions. getView inflates a row layout only when no recycled view is given,
 * caches the row's text views in a ViewHolder stored as the view's tag, and fills them from the
 * Question at that position. The list passed in is kept by reference, so getCount, getItem and
 * getView all read the caller's list directly. Count views that have text also carry their row
 * position as a tag.
 */
package com.rallevik.ninelongbaby.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rallevik.ninelongbaby.R;
import com.rallevik.ninelongbaby.bean.Question;
import com.rallevik.ninelongbaby.utils.DateFormateUtil;

import java.util.List;

/**
 * 问题列表适配器
 */
public class QuestionListAdapter extends BaseAdapter implements View.OnClickListener {
	/**
	 * Kept by reference and not copied, so changes the caller makes to this list are what getCount
	 * and getView see.
	 */
	private List<Question> list;
	private Context context;
	public QuestionListAdapter(Context context, List<Question> list) {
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
		// The id is just the position, so an item's id changes when items before it are inserted
		// or removed.
		return position;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Read before the recycle check; position must lie in 0..getCount()-1 or List.get throws.
		Question question=list.get(position);
		// findViewById runs only for a freshly inflated row; a recycled convertView already holds
		// its ViewHolder in its tag.
		if(convertView==null){
			holder=new ViewHolder();
			convertView=View.inflate(context, R.layout.myqustion_item, null);
			holder.tv_question=(TextView) convertView.findViewById(R.id.tv_question);
			holder.tv_write_back=(TextView) convertView.findViewById(R.id.tv_write_back);
			holder.tv_read=(TextView) convertView.findViewById(R.id.tv_read);
			holder.tv_time=(TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_zan=(TextView) convertView.findViewById(R.id.tv_zan);
			holder.tv_favorites=(TextView) convertView.findViewById(R.id.tv_favorites);
			holder.tv_share=(TextView) convertView.findViewById(R.id.tv_share);
		
			convertView.setTag(holder);
			
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		// getIsAnswer is called with equals, so it must not be null. Exactly "1" selects the
		// answered label with the cyan background, and any other value selects the unanswered
		// label with the gray one.
		if(question.getIsAnswer().equals("1")){
			holder.tv_write_back.setText("已回复");
			Resources dd =context.getResources();
			holder.tv_write_back.setBackground(dd.getDrawable(R.drawable.round_tv_backgroud_cyan));
		}else{
			holder.tv_write_back.setText("未回复");
			Resources dd =context.getResources();
			holder.tv_write_back.setBackground(dd.getDrawable(R.drawable.round_tv_backgroud_gray));	
		}
		// Each field below is set in both branches, so a recycled row never keeps the text of the
		// item it showed before. Null, blank or whitespace-only values show as empty text.
		if(question.getClickNo()!=null&&question.getClickNo().trim().length()>0){
			holder.tv_read.setText(question.getClickNo());
		}else{
			holder.tv_read.setText("");
		}
		if(question.getContent()!=null&&question.getContent().trim().length()>0){
			holder.tv_question.setText(question.getContent());
		}else{
			holder.tv_question.setText("");
		}
		if(question.getCreateTime()!=null&&question.getCreateTime().trim().length()>0){
			// The stored time is parsed with a date-only pattern into milliseconds, then shown
			// with a pattern that also prints hours and minutes.
			long l=DateFormateUtil.dateFormatFromStringToLong(question.getCreateTime(), "yyyy-MM-dd");
		
			holder.tv_time.setText(DateFormateUtil.dateFormatFromMs(l, "yyyy年MM月dd日 HH:mm"));
		}else{
			holder.tv_time.setText("");
		}
		// The position tag is set only when the count has text, so a recycled view whose new count
		// is empty keeps the tag from its earlier row.
		if(question.getPraiseNo()!=null&&question.getPraiseNo().trim().length()>0){
			holder.tv_zan.setText(question.getPraiseNo());
			holder.tv_zan.setTag(position);
		}else{
			holder.tv_zan.setText("");
		}
		if(question.getShareNo()!=null&&question.getShareNo().trim().length()>0){
			holder.tv_share.setText(question.getShareNo());
			holder.tv_share.setTag(position);
		}else{
			holder.tv_share.setText("");
		}
		if(question.getStoreNo()!=null&&question.getStoreNo().trim().length()>0){
			holder.tv_favorites.setText(question.getStoreNo());
			holder.tv_favorites.setTag(position);
		}else{
			holder.tv_favorites.setText("");
		}
		
		return convertView;
	}

	/**
	 * Holds the seven text views of one row, so rebinding a recycled row skips the view lookups.
	 */
	class ViewHolder {
		TextView tv_question,tv_write_back,tv_read,tv_time,
		tv_zan,tv_favorites,tv_share;
	}

	@Override
	public void onClick(View view) {
		// Dispatches on the clicked view's id; for the praise, store and share views the tag holds
		// the row position written in getView.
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
