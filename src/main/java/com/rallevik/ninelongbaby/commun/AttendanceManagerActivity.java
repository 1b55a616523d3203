/*
 * Shows a child's attendance records in a pull-to-refresh list with pinned sections, loaded page
 * by page through KJManager. Pulling down, and the first load from onCreate, fetch from today's
 * date as a yyyyMMdd string and replace the list. Pulling up asks for records from the date of the
 * last loaded day group. Results come back through onSuccessed or onFailured with the request code
 * as `where`, and each path ends the refresh animation. The org, class and student ids are copied
 * from the application's current student before each request and sent with it.
 */
package com.rallevik.ninelongbaby.commun;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshPinnedSectionListView;
import com.rallevik.ninelongbaby.GlobleApplication;
import com.rallevik.ninelongbaby.R;
import com.rallevik.ninelongbaby.activity.base.BaseEntity;
import com.rallevik.ninelongbaby.activity.base.NetWorkActivity;
import com.rallevik.ninelongbaby.adapter.AttendanceAdapter;
import com.rallevik.ninelongbaby.bean.AttendanceBean;
import com.rallevik.ninelongbaby.bean.AttendanceListResponse;
import com.rallevik.ninelongbaby.bean.AttendancesBean;
import com.rallevik.ninelongbaby.bean.DayAttendancesBean;
import com.rallevik.ninelongbaby.net.kj.KJManager;
import com.rallevik.ninelongbaby.utils.ConnectionUtil;
import com.rallevik.ninelongbaby.utils.NewToast;
import com.rallevik.ninelongbaby.utils.PreferencesUtils;
import com.rallevik.ninelongbaby.view.CustomProgressDialog;

import java.util.Calendar;
import java.util.List;

/**
 * @Description: 考勤记录管理
 */
public class AttendanceManagerActivity extends NetWorkActivity implements OnRefreshListener2<ListView>{

	private static final String TAG = "AttendanceManagerActivity";
	private ImageView attendance_back;
	private PullToRefreshPinnedSectionListView mSectionListView;
	private AttendanceAdapter mAdapter;
	private KJManager kjManager;
	/**
	 * These stay empty if no student is available, and the empty values are still sent with the
	 * request.
	 */
	private String OrgId = "";
	private String ClassId = "";
	private String StuId = "";
	/**
	 * Date cursor for the next request, as yyyyMMdd. Pull-down resets it to today and pull-up
	 * moves it to the last loaded day.
	 */
	private String month;
	private String year_month_day;
	private Context context;
	private CustomProgressDialog progressDialog;
	
	private Handler mHandler;
	
	/**
	 * Last successful response. Pull-up reads it to find the oldest loaded day.
	 */
	private AttendanceListResponse mAttendancResponse = null; 
	/**
	 * Request codes passed to KJManager and returned as `where` in onSuccessed, so the callback
	 * can tell a reload from a page append.
	 */
	public static final int REQUEST_CHECK_ATTENDANCE_PULLDOWN = 10;
	public static final int REQUEST_CHECK_ATTENDANCE_PULLUP = 11;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_attendance);
		kjManager = new KJManager(this);
		context = this;
		attendance_back = (ImageView) findViewById(R.id.img__attendance_back);
		attendance_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		initViews();
		initData();
	}
	
	@Override
	protected void onResume() {
		// Re-reads the current student's ids on each resume, so a student chosen elsewhere is used
		// by the next request.
		initDatas();
		super.onResume();
	}
	
	private void initData() {
		getData(REQUEST_CHECK_ATTENDANCE_PULLDOWN);
	}
	
	/**
	 * Ends the refresh right away when offline, because the spinner would otherwise stay open with
	 * no callback coming.
	 */
	private void getData(int reqType) {
		if(!ConnectionUtil.isNetworkAvailable(this)){
			NewToast.makeText(AttendanceManagerActivity.this, R.drawable.cone, "网络异常，稍后重试",0).show();
			mSectionListView.onRefreshComplete();
		} else{
			Calendar now=Calendar.getInstance();			
			String year=now.get(Calendar.YEAR)+"";
			month=(now.get(Calendar.MONTH)+1)+"";
			String day=now.get(Calendar.DAY_OF_MONTH)+"";
			// Pads to two digits so the key sorts and compares as yyyyMMdd. For example, month 3
			// becomes "03" and day 7 becomes "07".
			if(Integer.parseInt(month)<10){
				month="0"+month;
			}
			if(Integer.parseInt(day)<10){
				day="0"+day;
			}
			year_month_day=year+month+day;
			// Loads the ids just before the request. This also recreates mHandler, which
			// refreshComplete needs.
			initDatas();
			getAttendanceListData(reqType,true);
		}
	}
	
	/**
	 * Without a user who has at least one student, the ids keep their earlier values, which start
	 * as empty strings.
	 */
	public void initDatas() {
		if(GlobleApplication.getInstance().user!=null&&GlobleApplication.getInstance().user.getStudentList()!=null&&GlobleApplication.getInstance().user.getStudentList().size()>0){
			OrgId = GlobleApplication.getInstance().student.getOrgId();
			ClassId = GlobleApplication.getInstance().student.getStuClassId();
			StuId =  GlobleApplication.getInstance().student.getStuPersonId();
		}
		mHandler = new Handler();
	}
	
	public void initViews() {
		mSectionListView = (PullToRefreshPinnedSectionListView) this
				.findViewById(R.id.attendance_pulllist);
		// BOTH enables pull-down to reload and pull-up to page.
		mSectionListView.setMode(Mode.BOTH);
		mAdapter = new AttendanceAdapter(this);
		mSectionListView.setAdapter(mAdapter);
		mSectionListView.setOnRefreshListener(this);
	}
	
	private void getAttendanceListData(int reqType, boolean showDialog) {
		kjManager.getAttendanceListData(reqType, OrgId, ClassId, StuId, year_month_day,showDialog);
	}

	public void onSuccessed(BaseEntity result, int where) {
		switch (where) {
			case AttendanceManagerActivity.REQUEST_CHECK_ATTENDANCE_PULLDOWN:
				mAttendancResponse = (AttendanceListResponse)result;
				if (mAttendancResponse.getAttendances() != null 
						&& mAttendancResponse.getAttendances().getDayAttendances()!= null 
						&& mAttendancResponse.getAttendances().getDayAttendances().size() > 0
						&& mAttendancResponse.getAttendances().getDayAttendances().get(0).getAttendance() != null
						&& mAttendancResponse.getAttendances().getDayAttendances().get(0).getAttendance().size() > 0 ) {
					// The first record of the first day group is taken as the newest entry.
					String day =  mAttendancResponse.getAttendances().getDayAttendances().get(0).getAttendance().get(0).getDataDay();
					String time =  mAttendancResponse.getAttendances().getDayAttendances().get(0).getAttendance().get(0).getDataTime();
					// 记录最新一条考勤的日期和时间
					PreferencesUtils.getInstance().setAttendancemanagerDay(StuId+"_"+"attendancemanager_dataday", (StuId+"&"+day+""+time));
				}
				// A pull-down reply replaces the list. Mode is reset to BOTH because a finished
				// pull-up may have limited it to PULL_FROM_START.
				mAdapter.clearData();
				mSectionListView.setMode(Mode.BOTH);
				break;
			// Pull-up replies keep the existing rows, so the shared code below appends the older
			// day groups.
			case AttendanceManagerActivity.REQUEST_CHECK_ATTENDANCE_PULLUP:	
				break;
			default:
				break;
			}
		
		mAttendancResponse = (AttendanceListResponse)result;
		if (mAttendancResponse.getAttendances() != null && mAttendancResponse.getAttendances().getDayAttendances() != null) {
			mAdapter.generateDataset(mAttendancResponse.getAttendances().getDayAttendances());
		}
		mAdapter.notifyDataSetChanged();
		mSectionListView.onRefreshComplete();
		
		super.onSuccessed(result, where);
	}
	
	public void onFailured(BaseEntity result, int where) {
		mSectionListView.onRefreshComplete();
		super.onFailured(result, where);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		getData(REQUEST_CHECK_ATTENDANCE_PULLDOWN);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		if (mAttendancResponse != null) {
			AttendancesBean mAttendancesBean = mAttendancResponse.getAttendances();
			if (mAttendancesBean != null 
					&& mAttendancesBean.getDayAttendances() != null 
					&& mAttendancesBean.getDayAttendances().size() > 0) {
				List<DayAttendancesBean> list = mAttendancesBean.getDayAttendances();
				// The last day group is the oldest one loaded, and its first record's date becomes
				// the next cursor.
				List<AttendanceBean> Attendance = list.get(list.size()-1).getAttendance();
				if(Attendance != null && Attendance.size() > 0){
					// If the date equals the cursor, the server returned nothing older. Pull-up is
					// then switched off and the spinner is closed.
					if (Attendance.get(0).getDataDay().equals(year_month_day)) {
						mSectionListView.setMode(Mode.PULL_FROM_START);
						refreshComplete();
					} else {
						year_month_day = Attendance.get(0).getDataDay();
						// No progress dialog is shown for paging; the list footer spinner shows
						// progress instead.
						getAttendanceListData(REQUEST_CHECK_ATTENDANCE_PULLUP, false);
					}
				} else {
					refreshComplete();
				}
			}
			else {
				// 防止刷新时一直收缩状态
				refreshView.onRefreshComplete();
			}
			
		} else{
			refreshComplete();
		}
	}
	
	/**
	 * Closes the spinner after 1000 ms instead of at once. mHandler must already be set, which
	 * initDatas does in onResume and in getData.
	 */
	private void refreshComplete() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				mSectionListView.onRefreshComplete();
			}
		}, 1000);
	}
}
