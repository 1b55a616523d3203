/*
 * Shows this week, Monday to Sunday, as a strip of seven days, marks the days that have a recipe
 * and lists the recipe of the chosen day, today at first. onCreate builds the dates, then requests
 * the recipes of each month the week touches and today's recipe. onSuccess tells the replies apart
 * by request code: month replies fill recipeDays and redraw the strip, and a day reply replaces
 * the list.
 */
package com.rallevik.ninelongbaby.commun.calendar.activity;

import android.os.Bundle;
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
import com.rallevik.ninelongbaby.commun.calendar.tools.NumberHelper;
import com.rallevik.ninelongbaby.net.kj.KJManager;
import com.rallevik.ninelongbaby.newbeans.Recipe;
import com.rallevik.ninelongbaby.newbeans.RecipeResponse;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 每周食谱：本周七天，有食谱的日子取自所在月的食谱（KJ04001），点一天看当天食谱（KJ04002），默认今天
 */
public class WeeklyCookbookActivity extends NetWorkActivity implements AdapterView.OnItemClickListener {
	/**
	 * Indexed by grid position, which lines up only because days starts on Monday.
	 */
	private static final String[] WEEK = { "一", "二", "三", "四", "五", "六", "日" };
	private KJManager kjManager;
	private DayAdapter dayAdapter;
	private ListView recipeLv;
	private TextView noDataTv;
	private List<String> days = new ArrayList<String>();
	/**
	 * Dates with at least one recipe, added from every month reply and never cleared.
	 */
	private Set<String> recipeDays = new HashSet<String>();
	private String selected;
	private String orgId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_weekly_cookbook);
		setTitleText(true, "每周食谱");
		setTitleLeftIcon(true, R.drawable.ic_leftarrow);
		kjManager = new KJManager(this);
		if (GlobleApplication.getInstance().student != null) {
			orgId = GlobleApplication.getInstance().student.getOrgId();
		}
		Calendar c = Calendar.getInstance();
		selected = date(c);
		// DAY_OF_WEEK counts Sunday as 1 and Monday as 2, so (d + 5) % 7 is the number of days
		// since Monday: Monday gives 0, Wednesday 2, Sunday 6.
		c.add(Calendar.DATE, -((c.get(Calendar.DAY_OF_WEEK) + 5) % 7));// 本周一
		Set<String> months = new LinkedHashSet<String>();
		for (int i = 0; i < 7; i++) {
			days.add(date(c));
			// A week crossing a month end yields two months, and the linked set keeps each once,
			// in order.
			months.add(date(c).substring(0, 7));
			c.add(Calendar.DATE, 1);
		}
		GridView weekGv = (GridView) findViewById(R.id.cookbook_week_gv);
		dayAdapter = new DayAdapter();
		weekGv.setAdapter(dayAdapter);
		weekGv.setOnItemClickListener(this);
		recipeLv = (ListView) findViewById(R.id.cookbook_recipe_lv);
		noDataTv = (TextView) findViewById(R.id.cookbook_no_data_tv);
		for (String month : months) {
			kjManager.getMonthRecipe(orgId, month, ParentId, false);
		}
		kjManager.getRecipe(orgId, selected, true);
	}

	/**
	 * Calendar months start at 0, hence the +1. Other code cuts this string at fixed offsets (7
	 * for the month, 8 for the day, 10 for the date), so month and day must each take two
	 * characters.
	 */
	static String date(Calendar c) {
		return c.get(Calendar.YEAR) + "-" + NumberHelper.LeftPad_Tow_Zero(c.get(Calendar.MONTH) + 1) + "-"
				+ NumberHelper.LeftPad_Tow_Zero(c.get(Calendar.DAY_OF_MONTH));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		selected = days.get(position);
		dayAdapter.notifyDataSetChanged();
		kjManager.getRecipe(orgId, selected, true);
	}

	@Override
	protected void onSuccess(Object result, int where) {
		// A null list counts as empty, so a day without recipes still clears the list and shows
		// the empty text.
		List<Recipe> list = ((RecipeResponse) result).getRecipeList();
		if (list == null) {
			list = new ArrayList<Recipe>();
		}
		if (where == KJManager.REQUEST_MONTH_RECIPE) {
			for (Recipe r : list) {
				// Keeping only the first 10 characters lets a longer date string still match the
				// entries of days; null or shorter dates are skipped.
				if (r.getRecipeDate() != null && r.getRecipeDate().length() >= 10) {
					recipeDays.add(r.getRecipeDate().substring(0, 10));
				}
			}
			dayAdapter.notifyDataSetChanged();
		} else if (where == KJManager.REQUEST_DAY_RECIPE) {
			List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
			for (Recipe r : list) {
				Map<String, String> row = new HashMap<String, String>();
				row.put("title", r.getTimeGroupName() + "：" + r.getFoodName() + " " + r.getFoodNum() + r.getFoodUnit());
				row.put("content", r.getFoodContent());
				rows.add(row);
			}
			recipeLv.setAdapter(new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2, new String[] { "title", "content" },
					new int[] { android.R.id.text1, android.R.id.text2 }));
			noDataTv.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	protected void onFailure(String errorMessage, Object result, int where) {
		showToast(errorMessage);
	}

	/** 一周的日子：选中的一天 selected，有食谱的 activated */
	private class DayAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return days.size();
		}

		@Override
		public Object getItem(int position) {
			return days.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Both states are recomputed on each redraw, which is why every change to selected or
		 * recipeDays is followed by notifyDataSetChanged.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView tv = (TextView) (convertView != null ? convertView : getLayoutInflater().inflate(R.layout.calendar_day_item, parent, false));
			String day = days.get(position);
			tv.setText("周" + WEEK[position] + "\n" + day.substring(8));
			tv.setSelected(day.equals(selected));
			tv.setActivated(recipeDays.contains(day));
			return tv;
		}
	}
}
