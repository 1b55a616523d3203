/*
 * Shows a month calendar for the student's class and the plan for a chosen day. showMonth rebuilds
 * the cells for month and requests that month's plan days, which onSuccess adds to planDays to
 * mark cells. Tapping a dated cell sets selected and requests that day's plan, which onSuccess
 * turns into list rows. Both replies share the inherited onSuccess and are told apart by where.
 * selected starts as today and is kept when the month changes.
 */
package com.rallevik.ninelongbaby.commun.calendar.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.rallevik.ninelongbaby.GlobleApplication;
import com.rallevik.ninelongbaby.R;
import com.rallevik.ninelongbaby.activity.base.NetWorkActivity;
import com.rallevik.ninelongbaby.bean.DateInfo;
import com.rallevik.ninelongbaby.net.kj.KJManager;
import com.rallevik.ninelongbaby.newbeans.ProgramItem;
import com.rallevik.ninelongbaby.newbeans.ProgramItemResponse;
import com.rallevik.ninelongbaby.newbeans.TeachProgramResponse;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 教学计划：一个月的日历，有计划的日子取自 KJ07010，点一天看当天计划（KJ07011），默认今天
 */
public class TeachingProgramActivity extends NetWorkActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
	private KJManager kjManager;
	private DayAdapter dayAdapter;
	private TextView monthTv;
	private ListView itemLv;
	private TextView noDataTv;
	/**
	 * Only its year and month matter; the previous and next buttons move it by one month.
	 */
	private Calendar month = Calendar.getInstance();
	/** 本月日历格子：yyyy-MM-dd，月初之前的空格为 "" */
	private List<String> cells = new ArrayList<String>();
	/**
	 * Dates in the shown month that have a plan, in the same yyyy-MM-dd form as cells.
	 */
	private Set<String> planDays = new HashSet<String>();
	private String selected;
	/**
	 * Stays empty when no student is set.
	 */
	private String classId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_teaching_program);
		setTitleText(true, "教学计划");
		setTitleLeftIcon(true, R.drawable.ic_leftarrow);
		kjManager = new KJManager(this);
		if (GlobleApplication.getInstance().student != null) {
			classId = GlobleApplication.getInstance().student.getStuClassId();
		}
		monthTv = (TextView) findViewById(R.id.program_month_tv);
		findViewById(R.id.program_prev_iv).setOnClickListener(this);
		findViewById(R.id.program_next_iv).setOnClickListener(this);
		GridView dayGv = (GridView) findViewById(R.id.program_day_gv);
		dayAdapter = new DayAdapter();
		dayGv.setAdapter(dayAdapter);
		dayGv.setOnItemClickListener(this);
		itemLv = (ListView) findViewById(R.id.program_item_lv);
		noDataTv = (TextView) findViewById(R.id.program_no_data_tv);
		// Today becomes the selected day, and its plan loads along with the month.
		selected = WeeklyCookbookActivity.date(month);
		showMonth();
		kjManager.getProgram(classId, selected, true);
	}

	private void showMonth() {
		Calendar c = (Calendar) month.clone();
		c.set(Calendar.DAY_OF_MONTH, 1);
		monthTv.setText(WeeklyCookbookActivity.date(c).substring(0, 7).replace("-", "年") + "月");
		cells.clear();
		// (DAY_OF_WEEK + 5) % 7 counts the blanks for a Monday-first week: a month starting on
		// Monday gets 0, Wednesday 2 and Sunday 6.
		for (int i = (c.get(Calendar.DAY_OF_WEEK) + 5) % 7; i > 0; i--) {
			cells.add("");
		}
		int max = c.getActualMaximum(Calendar.DAY_OF_MONTH);
		for (int d = 1; d <= max; d++) {
			c.set(Calendar.DAY_OF_MONTH, d);
			cells.add(WeeklyCookbookActivity.date(c));
		}
		// Old marks are cleared before the new month's request, so they never show on the wrong
		// month.
		planDays.clear();
		dayAdapter.notifyDataSetChanged();
		// After the loop c sits on the last day, so the first seven characters give the shown
		// month.
		kjManager.getProgramDate(classId, WeeklyCookbookActivity.date(c).substring(0, 7), ParentId, false);
	}

	@Override
	public void onClick(View v) {
		// Only the two arrow views use this listener; the previous arrow goes back a month and any
		// other view goes forward.
		month.add(Calendar.MONTH, v.getId() == R.id.program_prev_iv ? -1 : 1);
		showMonth();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Blank leading cells are not days.
		if (TextUtils.isEmpty(cells.get(position))) {
			return;
		}
		selected = cells.get(position);
		dayAdapter.notifyDataSetChanged();
		kjManager.getProgram(classId, selected, true);
	}

	@Override
	protected void onSuccess(Object result, int where) {
		if (where == KJManager.REQUEST_PROGRAM_DATE) {
			List<DateInfo> list = ((TeachProgramResponse) result).getDateList();
			if (list != null) {
				for (DateInfo info : list) {
					// Only the first ten characters are kept, so values with a time part still
					// match a cell; null or shorter values are skipped.
					if (info.getProgramDate() != null && info.getProgramDate().length() >= 10) {
						planDays.add(info.getProgramDate().substring(0, 10));
					}
				}
			}
			dayAdapter.notifyDataSetChanged();
		} else if (where == KJManager.REQUEST_PROGRAM_DETAIL) {
			List<ProgramItem> list = ((ProgramItemResponse) result).getProgramItemList();
			List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
			if (list != null) {
				for (ProgramItem item : list) {
					Map<String, String> row = new HashMap<String, String>();
					// AmPm "1" labels the row 上午 and any other value 下午.
					row.put("title", ("1".equals(item.getAmPm()) ? "上午 " : "下午 ") + item.getBeginTime() + "-" + item.getEndTime() + " " + item.getItemName());
					row.put("content", item.getItemContent());
					rows.add(row);
				}
			}
			// A new SimpleAdapter replaces the list contents on each reply.
			itemLv.setAdapter(new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2, new String[] { "title", "content" },
					new int[] { android.R.id.text1, android.R.id.text2 }));
			noDataTv.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	protected void onFailure(String errorMessage, Object result, int where) {
		showToast(errorMessage);
	}

	/** 日历格子：选中的一天 selected，有计划的 activated */
	private class DayAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return cells.size();
		}

		@Override
		public Object getItem(int position) {
			return cells.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView tv = (TextView) (convertView != null ? convertView : getLayoutInflater().inflate(R.layout.calendar_day_item, parent, false));
			String day = cells.get(position);
			// The last two characters of the date are parsed to drop a leading zero, so "05" shows
			// as 5.
			tv.setText(day.isEmpty() ? "" : String.valueOf(Integer.parseInt(day.substring(8))));
			// A blank cell is never shown as selected.
			tv.setSelected(!day.isEmpty() && day.equals(selected));
			tv.setActivated(planDays.contains(day));
			return tv;
		}
	}
}
