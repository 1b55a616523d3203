/*
 * Counts visits per channel id in memory, stores them in private SharedPreferences and reports
 * them to the server inside a channel-visits request. mCounts holds the running totals loaded at
 * construction; executeTask copies them into mSending and sends them. onSuccess subtracts only
 * that copy, so visits counted while a report was in flight survive, and onFailure drops the copy
 * and keeps the totals. All public methods are synchronized on the instance.
 */
package com.rallevik.ninelongbaby.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.rallevik.ninelongbaby.bean.ChannelInfoBean;
import com.rallevik.ninelongbaby.bean.ChannelVisitsRequest;
import com.rallevik.ninelongbaby.bean.StatisticResponse;
import com.rallevik.ninelongbaby.net.RequestManager;
import com.rallevik.ninelongbaby.net.ResponseListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 频道访问次数统计：addChannelCount 累计，saveChannelData/readChannelData 存取本地，
 * executeTask 把累计的次数随访问记录上报，上报成功（onSuccess）后清零。
 */
public class StatisticUtils {

	/** 频道访问上报 */
	public static final String BIZ_CODE = "CMS10030";

	private static final String PREFS = "channel_statistic";

	private final SharedPreferences mPrefs;
	/**
	 * Keys are channel ids in decimal string form, the same keys used in the preferences file.
	 */
	private final Map<String, Integer> mCounts = new LinkedHashMap<String, Integer>();
	/** 正在上报的次数，成功后从 mCounts 中扣除 */
	private final Map<String, Integer> mSending = new LinkedHashMap<String, Integer>();

	public StatisticUtils(Context context) {
		mPrefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		readChannelData();
	}

	public synchronized void addChannelCount(int channelId) {
		String key = String.valueOf(channelId);
		Integer n = mCounts.get(key);
		// A channel's first visit stores 1; each later visit adds one.
		mCounts.put(key, n == null ? 1 : n + 1);
	}

	public synchronized void saveChannelData() {
		// The file is cleared first so channels removed from mCounts also vanish from storage;
		// commit writes synchronously.
		SharedPreferences.Editor editor = mPrefs.edit().clear();
		for (Map.Entry<String, Integer> e : mCounts.entrySet()) {
			editor.putInt(e.getKey(), e.getValue());
		}
		editor.commit();
	}

	public synchronized void readChannelData() {
		mCounts.clear();
		for (Map.Entry<String, ?> e : mPrefs.getAll().entrySet()) {
			// Non-integer entries are skipped, and the in-memory counts are replaced, not merged.
			if (e.getValue() instanceof Integer) {
				mCounts.put(e.getKey(), (Integer) e.getValue());
			}
		}
	}

	/** 上报访问记录与累计的频道次数，结果以 where 回给 listener（StatisticResponse） */
	public synchronized void executeTask(int where, ChannelVisitsRequest request, ResponseListener listener) {
		List<ChannelInfoBean> report = new ArrayList<ChannelInfoBean>();
		StringBuilder xml = new StringBuilder("<Report>");
		// Only the latest report's copy is kept; an earlier unsettled copy is discarded here.
		mSending.clear();
		for (Map.Entry<String, Integer> e : mCounts.entrySet()) {
			ChannelInfoBean bean = new ChannelInfoBean();
			bean.setChannelId(e.getKey());
			bean.setVisitsCount(String.valueOf(e.getValue()));
			report.add(bean);
			mSending.put(e.getKey(), e.getValue());
			// Each channel becomes one ChannelInfo element: counts {3: 2} give a Report holding
			// ChannelId 3 and VisitsCount 2, and no counts give an empty Report element.
			xml.append("<ChannelInfo><ChannelId>").append(e.getKey()).append("</ChannelId><VisitsCount>")
					.append(e.getValue()).append("</VisitsCount></ChannelInfo>");
		}
		xml.append("</Report>");
		request.setReport(report);
		// A log time set by the caller is kept; otherwise the current local time is stamped.
		if (request.getLogDateTime() == null) {
			request.setLogDateTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
		}
		// Keys and values are parallel arrays matched by index; nn turns null fields into empty
		// strings, and the XML report goes last.
		String[] keys = { "AppType", "OrgId", "PersonId", "LogDateTime", "Type", "" };
		String[] values = { nn(request.getAppType()), nn(request.getOrgId()), nn(request.getPersonId()),
				request.getLogDateTime(), nn(request.getType()), xml.toString() };
		RequestManager.getInstance().sendConnection(BIZ_CODE, keys, values, where, listener, StatisticResponse.class, false);
	}

	/** 上报成功：已上报的次数清零 */
	public synchronized void onSuccess(Object result, int where) {
		for (Map.Entry<String, Integer> e : mSending.entrySet()) {
			Integer n = mCounts.get(e.getKey());
			if (n != null) {
				// Example: 5 visits were sent and 2 more arrived meanwhile, so mCounts holds 7 and
				// 2 remain; a channel at or below its sent amount is removed.
				int left = n - e.getValue();
				if (left > 0) {
					mCounts.put(e.getKey(), left);
				} else {
					mCounts.remove(e.getKey());
				}
			}
		}
		mSending.clear();
		// Saved right away so counts already reported are not sent again after a restart.
		saveChannelData();
	}

	/** 上报失败：次数保留，下次再报 */
	public synchronized void onFailure(String errMsg, Object result, int where) {
		// Counts are left untouched, so the next executeTask resends them together with newer
		// visits.
		mSending.clear();
		LogUtil.info(StatisticUtils.class, "channel statistic failed: " + errMsg);
	}

	private static String nn(String s) {
		return s == null ? "" : s;
	}
}
