/*
 * Shows a paged, pull-to-refresh list of health-care records for one student, fetched through
 * KJManager.getNursery with the logged-in user's person id. onCreate reads the Student and reply
 * state from the arguments built by newInstance and calls initView, which sets up the adapter and
 * requests the first page. pagenum is reset to 1 by pull-down and advanced only by a non-empty
 * page, so pull-up always asks for the page after the last non-empty one. Responses arrive in
 * onSuccessed and onFailured, keyed by REQUEST_NURSERY.
 */
package com.rallevik.ninelongbaby.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.rallevik.ninelongbaby.GlobleApplication;
import com.rallevik.ninelongbaby.R;
import com.rallevik.ninelongbaby.activity.base.BaseEntity;
import com.rallevik.ninelongbaby.activity.base.NetWorkFragment;
import com.rallevik.ninelongbaby.adapter.NurseryNewAdapter;
import com.rallevik.ninelongbaby.bean.HealthCareInfo;
import com.rallevik.ninelongbaby.bean.LoginResponse;
import com.rallevik.ninelongbaby.bean.NurseryListBean;
import com.rallevik.ninelongbaby.bean.Student;
import com.rallevik.ninelongbaby.net.kj.KJManager;
import com.rallevik.ninelongbaby.utils.ToastUtil;

import java.util.ArrayList;

public class NurseryAllFragment extends NetWorkFragment  implements PullToRefreshBase.OnRefreshListener2<ListView>{
    @ViewInject(R.id.pull_lv)
	private PullToRefreshListView mRefreshListView;
	private NurseryNewAdapter mNurseryNewAdapter;
	private Student mStudent;
	/**
	 * Taken from GlobleApplication once, in initView; its person id is sent with every request.
	 */
	private LoginResponse user;
	private Handler mHandler;
	private String replyState = "";
	private ArrayList<HealthCareInfo> mHealthCareInfos;
	private KJManager mKjManager;
	/**
	 * Next page to request, 1-based, shared by the refresh handlers and onSuccessed.
	 */
	private int pagenum=1;
	private int pagecount = 10;
	public static NurseryAllFragment newInstance(Student student,String replyState) {
		NurseryAllFragment nurseryAllFragment = new NurseryAllFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("STUDENT", student);
		bundle.putString("REPLYSTATE", replyState);
		nurseryAllFragment.setArguments(bundle);
		return nurseryAllFragment;
	}
	@Override
	protected int createViewByLayoutId() {
		return R.layout.inc_pull_to_refresh;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle!=null) {
			mStudent = (Student) bundle.getSerializable("STUDENT");
			replyState = bundle.getString("REPLYSTATE");
		}
		initView();
	}
	
	private void initView() {
		mKjManager = new KJManager(this);
		user = GlobleApplication.getInstance().user;
		mHealthCareInfos = new ArrayList<HealthCareInfo>();
		mNurseryNewAdapter = new NurseryNewAdapter(getActivity());
		mNurseryNewAdapter.setData(mHealthCareInfos);
		mRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		mRefreshListView.setOnRefreshListener(this);
		mRefreshListView.setAdapter(mNurseryNewAdapter);
		mHandler = new Handler();
		getNursery();
	}

	private void getNursery() {
		// Nothing is requested unless both the student and the logged-in user are present.
		if (mStudent == null || user == null)
		return;
			mKjManager.getNursery(mStudent.getOrgId(), user.getPersonId(), pagecount + "", pagenum + "",ParentId , true);
	}

	@Override
	protected void lazyLoad() {
		
	}
	
	private void refreshComplete() {
		// The indicator is stopped after a 1000 ms delay through mHandler, so it stays visible at
		// least one second.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				mRefreshListView.onRefreshComplete();
			}
		}, 1000);
	}
	
	@Override
	public void onSuccessed(BaseEntity result, int where) { 
		switch (where) {
		case KJManager.REQUEST_NURSERY:
			NurseryListBean nurseryListBean = null;
			nurseryListBean = (NurseryListBean) result;
			// Cleared before the null check, so a page-1 reply without a list still empties the
			// display.
			if (pagenum==1) {
				mNurseryNewAdapter.clear();
			}
			if (nurseryListBean.getHealthCareList()==null) {
				refreshComplete();
				return;
			}
			LogUtils.i("NurseryAllFragment_REQUEST_NURSERY_onSuccessed : "+nurseryListBean.getHealthCareList().size()+"=="+nurseryListBean.toString());
			mHealthCareInfos = nurseryListBean.getHealthCareList();
			// Example: page 1 returns 10 records, so pagenum becomes 2; an empty page 2 leaves it
			// at 2 for the next pull-up.
			if(mHealthCareInfos.size()>0){
				pagenum++;
			}
			mNurseryNewAdapter.appendData(mHealthCareInfos);
			// falls through to finish the refresh
		default:
			// Reached both after the nursery case and for any other request code.
			refreshComplete();
			super.onSuccessed(result, where);
			break;
		}
	}
	
	@Override
	public void onFailured(BaseEntity result, int where) {
		switch (where) {
		case KJManager.REQUEST_NURSERY:
			LogUtils.i("NurseryAllFragment_REQUEST_NURSERY_onFailured : "+result.toString());
			// Shows a fixed failure toast and stops the indicator.
			ToastUtil.show(getActivity(), "获取失败");
			refreshComplete();
			break;

		}
		// The base handler runs for every request code, after the case above.
		super.onFailured(result, where);
	}
	
	public void refreshData() {
		pagenum=1;
		getNursery();	
	}
	
	@Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		refreshData();
    }
	@Override    
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Uses pagenum as it stands, which a successful non-empty load has already moved to the
		// next page.
		getNursery();  
    }
}
