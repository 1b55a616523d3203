/*
 * Turns a list of per-day attendance groups into one flat list of rows for a pinned-section list.
 * generateDataset appends a header row for each non-empty day, followed by one row per attendance
 * record, and getView inflates and fills the layout that matches each row's type. Header rows
 * (SECTION) are reported as pinned, so the list keeps the current day's header stuck at the top
 * while its records scroll.
 */
package com.rallevik.ninelongbaby.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PinnedSectionListView;
import com.rallevik.ninelongbaby.R;
import com.rallevik.ninelongbaby.bean.AttendanceBean;
import com.rallevik.ninelongbaby.bean.DayAttendancesBean;

import java.util.ArrayList;
import java.util.List;

public class AttendanceAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {
	/**
	 * Flat row list holding headers and records in display order; its index is the list position.
	 */
	private List<Item> mItems = new ArrayList<Item>();
	private Context mContext;

	public AttendanceAdapter(Context context) {
		this.mContext = context;
	}
	@Override
	public int getCount() {
		return mItems.size();
	}

	@Override
	public Item getItem(int position) {
		return mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Item item = getItem(position);

		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// Types must stay within 0 and 1 because getViewTypeCount returns 2; the list hands
			// back a convertView of the same type only, so the holder fields used below are the
			// ones set here.
			switch (getItemViewType(position)) {
			case 0:
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.two_status_item, null);
				holder.childName = (TextView) convertView.findViewById(R.id.two_status_name);
				holder.twoStatusTime = (TextView) convertView.findViewById(R.id.two_complete_time);
				break;
			case 1:
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.one_status_item, null);
				holder.groupName = (TextView) convertView.findViewById(R.id.one_status_name);
				break;
			}
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		switch (getItemViewType(position)) {
		case 0:
			holder.childName.setText(item.DataTime);
			holder.twoStatusTime.setText(item.AttenceFlag);
			break;
		case 1:
			// 日期格式为 yyyyMMdd
			String day = item.DataDay.toString();
			// Takes characters 0-3 as the year, 4-5 as the month and 6-7 as the day, so DataDay
			// needs at least eight characters or substring throws.
			String strs = day.substring(0, 4)+" 年 "+
			day.substring(4, 6)+" 月 "+day.substring(6, 8)+" 日 ";
			holder.groupName.setText(strs);
			break;
		}

		return convertView;
	}

	/* 
	 * 此处比较简单的设置为：静态UI为1，动态UI为0. 
	 */ 
	@Override
	public int getViewTypeCount() {
		return 2;
	}

	/** 
	 * 根据数据源，获得每一个position 的type。 
	 */  
	@Override  
	public int getItemViewType(int position) {  
	    return getItem(position).type;  
	}  

	/**
	 * 生成数据源
	 */
	public void generateDataset(List<DayAttendancesBean> mDayAttendancesBeans) {
		// Rows are appended, not replaced; call clearData first when reloading, or earlier days
		// appear twice.
		if(mDayAttendancesBeans.size() > 0){
			// 设置one_status(头)、two_status(子)
			for (DayAttendancesBean dayAttendancesBean : mDayAttendancesBeans) {
				List<AttendanceBean> attendances = dayAttendancesBean.getAttendance();
				String state;
				// 每日考勤情况
				if(attendances != null){
					Item mSection = new Item(Item.SECTION, null, null,null);
					// 当日考勤人数
					if(attendances.size() > 0){
						// The header's day comes from the first record, so a day with an empty
						// record list gets no header at all.
						mSection.DataDay = attendances.get(0).getDataDay();
						mItems.add(mSection);
						for (AttendanceBean attendanceBean : attendances) {
							state = "";
							// parseInt throws NumberFormatException for a non-numeric flag; a code
							// outside 1 to 5 leaves the status text empty.
							switch (Integer.parseInt(attendanceBean.getAttenceFlag())) {
							case 1:
								state = "入园";
								break;
							case 2:
								state = "病假";
								break;
							case 3:
								state = "出园";
								break;
							case 4:
								state = "缺勤";
								break;
							case 5:
								state = "事假";
								break;
							}
							Item mItem = new Item(Item.ITEM, attendanceBean.getDataDay(), attendanceBean.getDataTime(),state);
							mItems.add(mItem);
						}
					}
				}
			}
		}
	}

	/**
	 * 指定是否当前显示的条目需要被固定
	 */
	@Override
	public boolean isItemViewTypePinned(int viewType) {
		return viewType == Item.SECTION;
	}

	public void clearData() {
		if (mItems != null)
			mItems.clear();
	}

	/**
	 * 定义属性的类
	 */
	private class ViewHolder {
		public TextView groupName;
		public TextView childName;
		public TextView twoStatusTime;
	}

	/**
	 * 内部类：设置属性
	 */
	private class Item {
		public static final int ITEM = 0;
		public static final int SECTION = 1;

		public final int type;
		private String AttenceFlag;
		private String DataTime;
		private String DataDay;

		public Item(int type, String DataDay, String DataTime,String AttenceFlag) {
			this.type = type;
			this.DataDay = DataDay;
			this.DataTime = DataTime;
			this.AttenceFlag = AttenceFlag;
		}
	}
}
