/*
 * Lays out recharge options in a GridView, taking the item list and context from IBaseAdapter.
 * getExView binds each option's count and price with a background and text color picked by
 * position, and draws its check mark from the item's select flag. When a selection changes,
 * updateView redraws only that one cell's check mark if the cell is on screen, instead of
 * rebinding the whole grid.
 */
package com.rallevik.ninelongbaby.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallevik.ninelongbaby.R;
import com.rallevik.ninelongbaby.activity.base.IBaseAdapter;
import com.rallevik.ninelongbaby.bean.CandyMenuRecharge;

public class CandyRechargeAdapter extends IBaseAdapter<CandyMenuRecharge>{
	
	/**
	 * Backgrounds and colors repeat every six positions; position 7 uses index 7 % 6 = 1, the
	 * second entry of each array.
	 */
	private int[] mRechargeBgId = { R.drawable.candy_recharge_bg1, R.drawable.candy_recharge_bg2, R.drawable.candy_recharge_bg3,R.drawable.candy_recharge_bg4, R.drawable.candy_recharge_bg5, R.drawable.candy_recharge_bg6 };
	private int[] mRechargeTvCId = { R.color.candy_recharge_1, R.color.candy_recharge_2, R.color.candy_recharge_3,R.color.candy_recharge_4, R.color.candy_recharge_5, R.color.candy_recharge_6 };
	private GridView gridView;
	
	public CandyRechargeAdapter(Context context,GridView gridView){
		this.gridView = gridView;
		this.mContext = context;
	}
	
	@Override
	protected View getExView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.candy_recharge_menu_item, null);
			viewHolder.relativeLayout = (RelativeLayout) convertView.findViewById(R.id.candy_recharge_layout);
			// 糖果面值
			viewHolder.TvRechargePrice = (TextView) convertView.findViewById(R.id.candy_recharge_price);
			// 购买糖果的数量
			viewHolder.TvRechargeNumber = (TextView) convertView.findViewById(R.id.candy_recharge_number);
			// 选中标志
			viewHolder.IvRechargeSelect = (ImageView) convertView.findViewById(R.id.candy_recharge_select);
			// 单位
			viewHolder.TvRechargeUnit = (TextView) convertView.findViewById(R.id.candy_recharge_unit);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder)convertView.getTag();
		}
		CandyMenuRecharge item = mList.get(position);
		
		viewHolder.relativeLayout.setBackgroundResource(mRechargeBgId[position%mRechargeBgId.length]);
		viewHolder.TvRechargeNumber.setText(item.getItemNumber()+"个糖果");
		viewHolder.TvRechargeNumber.setTextColor(mContext.getResources().getColor(mRechargeTvCId[position%mRechargeTvCId.length]));
		viewHolder.TvRechargePrice.setText(item.getOriginalPrice());
		viewHolder.TvRechargePrice.setTextColor(mContext.getResources().getColor(mRechargeTvCId[position%mRechargeTvCId.length]));
		viewHolder.TvRechargeUnit.setTextColor(mContext.getResources().getColor(mRechargeTvCId[position%mRechargeTvCId.length]));
		setImageState(item,convertView);
		return convertView;
	}
	
	public void updateView(int itemIndex){
		int visiblePosition = gridView.getFirstVisiblePosition();
		// Converts an adapter position to a child index among the visible cells; for example, item
		// 8 with first visible position 6 is child 2. An off-screen item gives null and is
		// skipped, and getExView draws its state when it scrolls in.
		View view = gridView.getChildAt(itemIndex - visiblePosition);
		if(view != null){
			setSelectState(itemIndex,view);
		}
	}
	
	private void setSelectState(int itemIndex,View view){
		CandyMenuRecharge item = mList.get(itemIndex);
		setImageState(item, view);
	}
	
	private void setImageState(CandyMenuRecharge item,View view){
		ImageView mIvRechargeSelect = (ImageView) view.findViewById(R.id.candy_recharge_select);
		// The check mark follows the item's own select flag, so that flag must be changed on the
		// list item before updateView is called.
		if(item.isSelect()){
			mIvRechargeSelect.setImageResource(R.drawable.candy_buy_select);
		}else{
			// Resource id 0 clears the image, so unselected cells show no mark.
			mIvRechargeSelect.setImageResource(0);
		}
	}
	
	class ViewHolder {
		RelativeLayout relativeLayout;
		TextView TvRechargeNumber;
		TextView TvRechargePrice;
		ImageView IvRechargeSelect;
		TextView TvRechargeUnit;
	}
}
