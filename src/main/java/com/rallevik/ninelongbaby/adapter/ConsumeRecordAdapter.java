/*
 * Shows a list of order records, filling each row's name, order number, pay time, success state, a
 * validity-or-recharge line and a price line from an OrderInfo. getView reuses rows through a
 * ViewHolder kept as the view tag. setAmount supplies the money form of the price line whenever
 * the payment is not the candy type. addDataList appends further records to the same list and
 * refreshes the view.
 */
package com.rallevik.ninelongbaby.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rallevik.ninelongbaby.R;
import com.rallevik.ninelongbaby.bean.OrderInfo;

import java.util.ArrayList;
import java.util.List;

public class ConsumeRecordAdapter extends BaseAdapter {

	private List<OrderInfo> list;
	private Context context;

	public ConsumeRecordAdapter(Context context, List<OrderInfo> list) {
		this.context = context;
		// A null list becomes an empty one so getCount works. A non-null list is kept as the
		// caller's own object, not copied, so appending here changes the caller's list too.
		this.list = list == null ? (new ArrayList<OrderInfo>()) : list;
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
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_record, null);
			holder.consume_record_name = (TextView) convertView
					.findViewById(R.id.consume_record_name);
			holder.consume_record_price_Text = (TextView) convertView
					.findViewById(R.id.consume_record_price_text);
			holder.consume_record_price_value = (TextView) convertView
					.findViewById(R.id.consume_record_price_value);
			holder.consume_record_orderid_value = (TextView) convertView
					.findViewById(R.id.consume_record_orderid_value);
			holder.consume_record_orderdate_value = (TextView) convertView
					.findViewById(R.id.consume_record_orderdate_value);
			holder.consume_record_validdate_value = (TextView) convertView
					.findViewById(R.id.consume_record_validdate_value);
			holder.consume_record_validdate_Text = (TextView) convertView
					.findViewById(R.id.consume_record_validdate_text);
			holder.consume_record_orderstate_value = (TextView) convertView
					.findViewById(R.id.consume_record_orderstate_value);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		OrderInfo info = list.get(position);
		if (info.getOrderId() != null) {
			holder.consume_record_orderid_value
					.setText(info.getOrderId());
		} else {
			holder.consume_record_orderid_value.setText("");
		}
		if (info.getOrderName() != null) {
			holder.consume_record_name.setText(info.getOrderName());// 名称
		} else {
			holder.consume_record_name.setText("");
		}
		if (info.getPayTime() != null) {
			holder.consume_record_orderdate_value.setText(info.getPayTime());// 时间
		} else {
			holder.consume_record_orderdate_value.setText("");
		}
		// The state is written only when a flag is present: "1" shows success and any other value
		// shows failure; with no flag the text view is not touched.
		if (!TextUtils.isEmpty(info.getOrderFlag())) {
			if ("1".equals(info.getOrderFlag())) {
				holder.consume_record_orderstate_value
				.setText("成功");
			} else {
				holder.consume_record_orderstate_value
				.setText("失败");
			}
			
		}

		// Action time takes precedence over candy count. With an action time the line reads valid
		// time; otherwise a candy count turns it into a recharge line such as "充值糖果：" "5个"; with
		// neither, the line is not updated.
		if (!TextUtils.isEmpty(info.getActionTime())) {
			holder.consume_record_validdate_Text.setText("有效时间：");
			holder.consume_record_validdate_value.setText(info
					.getActionTime());
		} else if (!TextUtils.isEmpty(info.getCandyCount())) {
			holder.consume_record_validdate_Text.setText("充值糖果：");
			holder.consume_record_validdate_value.setText(info.getCandyCount()+"个");
		}

		if (!TextUtils.isEmpty(info.getPayType())) {
			// Pay type "2" means payment in candy, so the price line shows the candy count, for
			// example "30个". Any other or missing pay type falls through to setAmount.
			if ("2".equals(info.getPayType())
					) {
				holder.consume_record_price_Text.setText("消费糖果：");
				if (info.getCandyCount() != null) {
					holder.consume_record_price_value
							.setText(info.getCandyCount()+"个");
				} else {
					holder.consume_record_price_value.setText("");
				}
			} else {

				setAmount(holder, info);

			}
		}else{
			
			setAmount(holder, info);
		}
		
		return convertView;
	}

	/**
	 * Writes the money label and the order amount with a yuan suffix, so an amount of 9.9 gives
	 * "9.9元". It clears the value when the amount is null.
	 */
	private void setAmount(ViewHolder holder, OrderInfo info) {
		holder.consume_record_price_Text.setText("消费金额：");
		if (info.getOrderAmount() != null) {
			holder.consume_record_price_value
					.setText(info.getOrderAmount()+"元");
		} else {
			holder.consume_record_price_value.setText("");
		}
	}

	class ViewHolder {
		TextView consume_record_name, consume_record_price_Text,
				consume_record_price_value, consume_record_orderid_value,
				consume_record_orderdate_value, consume_record_validdate_value,
				consume_record_validdate_Text, consume_record_orderstate_value;
	}

	/**
	 * 追加订单数据并刷新列表
	 */
	public void addDataList(List<OrderInfo> orderList) {
		if (list == null) {
			list = new ArrayList<OrderInfo>();
		}
		// A null orderList makes addAll throw NullPointerException.
		list.addAll(orderList);
		notifyDataSetChanged();
	}

}
