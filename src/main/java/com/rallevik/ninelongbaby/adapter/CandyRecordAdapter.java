/*
 * Fills rows of a candy history list from CandyConsume items. The type code picks a sentence,
 * which is built as HTML in a shared StringBuilder and shown through Html.fromHtml, alongside a
 * signed reward count and the creation time.
 */
package com.rallevik.ninelongbaby.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallevik.ninelongbaby.R;
import com.rallevik.ninelongbaby.activity.base.IBaseAdapter;
import com.rallevik.ninelongbaby.bean.CandyConsume;

public class CandyRecordAdapter extends IBaseAdapter<CandyConsume>{

	/**
	 * Reused for every row instead of allocating one per call; the text is copied out by toString
	 * before the next row resets it.
	 */
	private StringBuilder sb = null;
	
	public CandyRecordAdapter(Context context){
		this.sb = new StringBuilder();
		this.mContext = context;
	}
	
	@Override
	protected View getExView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// 布局
			convertView = LayoutInflater.from(mContext).inflate(R.layout.candy_consume_record_item, null);
			//容器
			viewHolder.relativeLayout = (RelativeLayout) convertView.findViewById(R.id.candy_record_layout_main);
			// 领取糖果记录
			viewHolder.consumeRecord = (TextView) convertView.findViewById(R.id.candy_consume_record_text);
			// 领取糖果时间
			viewHolder.consumeRecordTime = (TextView) convertView.findViewById(R.id.candy_consume_record_time);
			// 奖励糖果数
			viewHolder.consumeRecordRewardnum = (TextView) convertView.findViewById(R.id.candy_consume_record_rewardnum);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder)convertView.getTag();
		}
		final CandyConsume item = (CandyConsume)getItem(position);
		
		// Without this reset, the previous row's sentence would stay in front of this one.
		sb.setLength(0);
		
		// 1是班级圈，2是糖果屋，3是获得，4是兑换
		if("1".equals(item.getType())){
			sb.append("在班级圈中奖励") ;
			sb.append("<font color='#76be00'><b>");
			sb.append(item.getRewardName());
			sb.append("</b></font>");
			sb.append("老师糖果");
			viewHolder.consumeRecordRewardnum.setText("- "+item.getRewardNum());
		}else if("2".equals(item.getType())){
			sb.append("在糖果屋中奖励") ;
			sb.append("<font color='#76be00'><b>");
			sb.append(item.getRewardName());
			sb.append("</b></font>");
			sb.append("老师糖果");
			viewHolder.consumeRecordRewardnum.setText("- "+item.getRewardNum());
		}else if("3".equals(item.getType())){
			sb.append("获得") ;
			sb.append("<font color='#CC0033'><b>");
			sb.append(item.getRewardNum()+"元糖果包");
			sb.append("</b></font>");
			// Only this type shows a plus sign, with the count colored through HTML; the other
			// types show plain text with a minus sign.
			viewHolder.consumeRecordRewardnum.setText(Html.fromHtml("<font color='#CC0033'><b>+ "+item.getRewardNum()+"</b></font>"));
		}else if("4".equals(item.getType())){
			sb.append("兑换") ;
			sb.append("<font color='#76be00'><b>");
			sb.append("会员") ;
			sb.append("</b></font>");
			viewHolder.consumeRecordRewardnum.setText("- "+item.getRewardNum());
		}
		// For a type outside 1 to 4 the builder stays empty, so the record text is blank, while
		// the count view is not set and keeps whatever a recycled row last showed.
		viewHolder.consumeRecord.setText(Html.fromHtml(sb.toString()));
		viewHolder.consumeRecordTime.setText(item.getCreateTime());
		return convertView;
	}

	class ViewHolder {
		RelativeLayout relativeLayout;
		TextView consumeRecord;
		TextView consumeRecordTime;
		TextView consumeRecordRewardnum;
	}
}
