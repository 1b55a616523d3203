/*
 * Lists PersonnelInfo entries as selectable people, each row showing a role label, a name and a
 * check image. The selection flag lives on each PersonnelInfo, not in the view, and setSelectState
 * copies it onto the check image. getExView applies it while building a row. updateView lets a
 * caller refresh one visible row after changing the flag, through the ListView passed to the
 * constructor, without rebuilding the whole list.
 */
package com.rallevik.ninelongbaby.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallevik.ninelongbaby.R;
import com.rallevik.ninelongbaby.activity.base.IBaseAdapter;
import com.rallevik.ninelongbaby.bean.PersonnelInfo;

public class PersonnelAdapter extends IBaseAdapter<PersonnelInfo> {
	private ListView listView;
	
	public PersonnelAdapter(Context context,ListView listView) {
		// mContext is inherited from IBaseAdapter and is used to inflate rows.
		this.mContext = context;
		this.listView=listView;
	}

	@Override
	protected View getExView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.candy_reward_personnel_item, null);
			viewHolder.typeName = (TextView) convertView.findViewById(R.id.candy_reward_personnel_typename);
			viewHolder.personneName = (TextView) convertView.findViewById(R.id.candy_reward_personnel_name);
			viewHolder.checkBox=(ImageView)convertView.findViewById(R.id.candy_reward_personnel_select);
			viewHolder.relativeLayout=(RelativeLayout)convertView.findViewById(R.id.candy_reward_personnel_item);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		PersonnelInfo item= (PersonnelInfo) getItem(position);
		// Type "1" is labelled 园长 (principal) and "2" 老师 (teacher). Any other value, including
		// null, clears the label, so a recycled row keeps no old text.
		if ("1".equals(item.getType())) {
			viewHolder.typeName.setText("园长");
		}else if ("2".equals(item.getType())) {
			viewHolder.typeName.setText("老师");
		}else {
			viewHolder.typeName.setText("");
		}

		// The row view itself is passed rather than the holder, so building and later refreshing
		// share one code path.
		setSelectState(position,convertView);
		viewHolder.personneName.setText(item.getName());
		return convertView;
	}
	
	/**
	 * 更新选人状态
	 * 
	 * @param itemIndex
	 */
	public void updateView(int itemIndex) {
		// Turns an adapter position into a child index of the ListView. For example, item 7 with
		// first visible position 5 is child 2. A row that is off screen yields no child and is
		// skipped, and getExView sets its image again when it scrolls back.
		int visiblePosition = listView.getFirstVisiblePosition();
		View view = listView.getChildAt(itemIndex
				- visiblePosition);
		if (view != null) {
			setSelectState(itemIndex, view);
		}
	}
	/**
	 * 更新选人状态
	 * @param itemIndex
	 * @param view
	 */
	private void setSelectState(int itemIndex,View view){
		PersonnelInfo personnelInfo=(PersonnelInfo) getItem(itemIndex);
		// The check image is found by id inside the given row, so this works on any row view,
		// recycled or not.
		ImageView checkBox=(ImageView) view.findViewById(R.id.candy_reward_personnel_select);
		if (personnelInfo.isSelect()) {
			checkBox.setImageResource(R.drawable.candy_reward_personnel_press);
		}else {
			checkBox.setImageResource(R.drawable.candy_reward_personnel_normal);
		}
	}

	class ViewHolder {
		TextView typeName;
		TextView personneName;
		ImageView checkBox;
		RelativeLayout relativeLayout;
	}
}
