/*
 * Pages a list of candy records from the server, using the timestamp of an edge row as the cursor.
 * lazyLoad builds the list and fetches the first page with cursor "-1". Pulling down sends the top
 * row's timestamp with direction "1" and prepends the reply, while pulling up sends the bottom
 * row's timestamp with direction "2" and appends it. Each reply reaches onSuccessed under the
 * request code it was sent with. mLastTimeStamp and mDirecton carry the cursor into
 * loadCandyRecordData, which always asks for count rows.
 */
package com.rallevik.ninelongbaby.candyhouse.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.rallevik.ninelongbaby.R;
import com.rallevik.ninelongbaby.activity.base.BaseEntity;
import com.rallevik.ninelongbaby.activity.base.NetWorkFragment;
import com.rallevik.ninelongbaby.adapter.CandyRecordAdapter;
import com.rallevik.ninelongbaby.bean.CandyConsume;
import com.rallevik.ninelongbaby.bean.CandyRecordResp;
import com.rallevik.ninelongbaby.net.tg.TGManager;
import com.rallevik.ninelongbaby.view.CandyPullToRefreshListView;

public class CandyRecordFragment extends NetWorkFragment implements PullToRefreshBase.OnRefreshListener2<ListView> {

	/**
	 * Request codes passed to TGManager and returned as where, choosing replace, prepend or append
	 * in onSuccessed.
	 */
	private static final int REQUEST_MAIN = 1;
	private static final int REQUEST_START = 2;
	private static final int REQUEST_DEN = 3;

	@ViewInject(R.id.load_progress_main)
	private RelativeLayout loadProgress;

	@ViewInject(R.id.noDataText)
	TextView tvNoData;
	
	@ViewInject(R.id.noDataText_layout)
	RelativeLayout noDatalayout;

	@ViewInject(R.id.candy_record_pulllist)
	private CandyPullToRefreshListView pullListView;
	
	private CandyRecordAdapter candyRecordAdapter = null;
	
	private TGManager tgManager = null;
	
	/**
	 * Timestamp cursor; "-1" is used for the first page and after a reset.
	 */
	private String mLastTimeStamp = "-1";
	
	/**
	 * "1" for the first page and pull-down, "2" for pull-up.
	 */
	private String mDirecton = "1";
	
	/**
	 * Page size sent with each request.
	 */
	private int count = 10;
	
	public CandyRecordFragment() {
		super();
	}
	
	@Override
	protected int createViewByLayoutId() {
		return R.layout.candy_record_list;
	}

	@Override
	protected void lazyLoad() {
		// The first visit builds the list; later visits only put the list into its refreshing
		// state.
		if (candyRecordAdapter == null) {
			tgManager = new TGManager(this);
			pullListView.setPullToRefreshOverScrollEnabled(false);
			pullListView.setScrollingWhileRefreshingEnabled(true);
			// BOTH enables pull-down and pull-up until setOnReferMode narrows it.
			pullListView.setMode(PullToRefreshBase.Mode.BOTH);
			pullListView.setOnRefreshListener(this);
			pullListView.getRefreshableView().setSelected(true);
			candyRecordAdapter = new CandyRecordAdapter(mContext);
			pullListView.setAdapter(candyRecordAdapter);
			loadProgress.setVisibility(View.VISIBLE);
			loadCandyRecordData(REQUEST_MAIN);
		}else{
			pullListView.setRefreshing();
		}
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		
		setLastTimeStamp(REQUEST_START);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		
		setLastTimeStamp(REQUEST_DEN);
	}
	
	/**
	 * 设置刷新状态；
	 * 
	 * @param requestState
	 */
	public void setLastTimeStamp(int requestState) {
		switch (requestState) {
		case REQUEST_START:
			// With an empty list the previous cursor is kept.
			if (candyRecordAdapter.getCount() > 0) {
				CandyConsume candyConsume = (CandyConsume) candyRecordAdapter.getItem(0);
				if (candyConsume != null && !TextUtils.isEmpty(candyConsume.getLastTimeStamp())) {
					mLastTimeStamp = candyConsume.getLastTimeStamp();
				} else {
					// A top row without a timestamp resets the cursor to "-1".
					mLastTimeStamp = "-1";
				}
			}
			mDirecton = "1";
			loadCandyRecordData(requestState);
			break;
		case REQUEST_DEN:
			if (candyRecordAdapter.getCount() > 0) {
				CandyConsume candyConsume = (CandyConsume) candyRecordAdapter.getItem(candyRecordAdapter.getCount()-1);
				// Unlike pull-down, a bottom row without a timestamp keeps the old cursor.
				if (candyConsume != null && !TextUtils.isEmpty(candyConsume.getLastTimeStamp())) {
					mLastTimeStamp = candyConsume.getLastTimeStamp();
				}
			}
			mDirecton = "2";
			loadCandyRecordData(requestState);
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onSuccessed(BaseEntity result, int where) {
		
		switch (where) {
		case REQUEST_MAIN:
			{
				CandyRecordResp candyRecordRespMain = (CandyRecordResp) result;
				candyRecordAdapter.setData(candyRecordRespMain.getRspList());
				setViewVisibility();
				setOnReferMode(candyRecordRespMain);
			}
			break;
		case REQUEST_DEN:
			{
				CandyRecordResp candyRecordRespEnd = (CandyRecordResp)result;
				candyRecordAdapter.appendData(candyRecordRespEnd.getRspList());
				setViewVisibility();
				setOnReferMode(candyRecordRespEnd);
			}
			break;
		case REQUEST_START:
			{
				CandyRecordResp candyRecordRespStart = (CandyRecordResp)result;
				candyRecordAdapter.appendToTop(candyRecordRespStart.getRspList());
				setViewVisibility();
				setOnReferMode(candyRecordRespStart);
			}
			break;
		default:
			break;
		}
		// Called for every request code, so the pull indicator stops after each reply.
		pullListView.onRefreshComplete();
		
		super.onSuccessed(result, where);
	}
	
	private void setOnReferMode(CandyRecordResp candyRecordResp){
		// The total is compared as a string with the row count; for example, total "25" with 25
		// rows loaded leaves only pull-down, so no further pages can be pulled up.
		if (!TextUtils.isEmpty(candyRecordResp.getTotal()) 
				&& candyRecordResp.getTotal().equals(String.valueOf(candyRecordAdapter.getCount()))) {
			pullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		}
	}
	
	@Override
	public void onFailured(BaseEntity result, int where) {
		
		switch (where) {
		// Only a failed first load updates the empty view; paging failures keep the rows already
		// shown.
		case REQUEST_MAIN:
			setViewVisibility();
			break;
		default:
			break;
		}
		
		pullListView.onRefreshComplete();
		
		super.onFailured(result, where);
	}
	
	@Override
	public void onErrorResponse(VolleyError error) {

		setViewVisibility();
		
		pullListView.onRefreshComplete();

		super.onErrorResponse(error);
	}
	
	private void setViewVisibility(){
		
		if (candyRecordAdapter.getCount() == 0) {
			tvNoData.setText("您还没有糖果记录！");
			noDatalayout.setVisibility(RelativeLayout.VISIBLE);
		} else {
			noDatalayout.setVisibility(RelativeLayout.GONE);
		}

		loadProgress.setVisibility(View.GONE);
	}
	@OnClick({R.id.noDataText})
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.noDataText: {
				loadProgress.setVisibility(View.VISIBLE);
				// Resets the cursor so the retry fetches the first page again.
				mLastTimeStamp = "-1";
				mDirecton = "1";
				loadCandyRecordData(REQUEST_MAIN);
				break;
			}
		default:
				break;
		}
	}

	/**
	 * 糖果记录数据；
	 */
	private void loadCandyRecordData(int requestResultType) {
		initCurrentUserInfo();
		// requestResultType comes back as where, so the reply is merged the way the request
		// intended.
		tgManager.getCandyRecordData(requestResultType, mParentId, mCurrStuPersonId, "0", mLastTimeStamp, mDirecton, count, false);
	}
}
