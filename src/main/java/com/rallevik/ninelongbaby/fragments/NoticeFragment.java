/*
 * Lists notice items for the current person and student in a pull-to-refresh list, filtered by the
 * "FilterType" extra on the host activity's intent. onCreate reads ids from GlobleApplication,
 * wires the refresh and click listeners, and loads page 1. Each load calls sendConnection with
 * "KJ06001" and REQUEST_NOTICE, and results return to onSuccess, onFailure or onErrorResponse. The
 * page field ties these together: pull-down resets it, pull-up raises it, and both failure paths
 * step it back. Tapping an item opens a detail screen only for filter types "2" and "3".
 */
package com.rallevik.ninelongbaby.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.rallevik.ninelongbaby.GlobleApplication;
import com.rallevik.ninelongbaby.R;
import com.rallevik.ninelongbaby.activity.base.NetWorkFragment;
import com.rallevik.ninelongbaby.adapter.NoticeAdapter;
import com.rallevik.ninelongbaby.commun.BigEventDetailsActivity;
import com.rallevik.ninelongbaby.commun.InfromDetailsActivity;
import com.rallevik.ninelongbaby.newbeans.Item;
import com.rallevik.ninelongbaby.newbeans.ItemResponse;
import com.rallevik.ninelongbaby.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class NoticeFragment extends NetWorkFragment{
	
	@ViewInject(R.id.pull_lv)
	private PullToRefreshListView pull_lv;
	
	@ViewInject(R.id.pull_tv)
	private TextView pull_tv;
	
	private NoticeAdapter adapter;
	
	/**
	 * Request code that onSuccess and onFailure match on; they handle no other code.
	 */
	public final int REQUEST_NOTICE=0x0001;
	private int page=1;
	private List<Item> itemList=new ArrayList<Item>();
	
	/**
	 * Stays empty when the application holds no person id, and is then sent as an empty PersonId.
	 */
	private String personId="";
	
	private String filterType="1";
	private String stuId="";
	
	@Override
	protected int createViewByLayoutId() {
		return R.layout.fragment_notice;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(!TextUtils.isEmpty(GlobleApplication.getInstance().getPersonId())){
			personId=GlobleApplication.getInstance().getPersonId();
		}
		
		if(GlobleApplication.getInstance().student!=null){
			stuId=GlobleApplication.getInstance().student.getStuPersonId();
		}
		
		// Replaces the default "1"; if the intent has no such extra this is null, and no branch in
		// the click handler matches.
		filterType=mContext.getIntent().getStringExtra("FilterType");
		
		pull_lv.setMode(PullToRefreshBase.Mode.BOTH);
		pull_lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				page=1;
				loadByPage(page);
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// The page number is raised before the request and lowered again in onFailure if
				// that load fails.
				loadByPage(++page);
			}
		});
		
		pull_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if(itemList==null || itemList.isEmpty())return;
				// Header views are subtracted so the index matches the adapter; with one header,
				// list position 1 is adapter item 0.
				int index=position-((ListView)parent).getHeaderViewsCount();
				if("2".equals(filterType)){
					Intent intent=new Intent(mContext, InfromDetailsActivity.class);
					intent.putExtra("ItemId", adapter.getItem(index).getId());
					intent.putExtra("ItemType", adapter.getItem(index).getType());
					startActivity(intent);
				}else if("3".equals(filterType)){
					Intent intent=new Intent(mContext, BigEventDetailsActivity.class);
					intent.putExtra("ItemId", adapter.getItem(index).getId());
					intent.putExtra("ItemType", adapter.getItem(index).getType());
					startActivity(intent);
				}
			}
		});
		
		page=1;
		loadByPage(page);
	}
	
	private void loadByPage(int page){
		// Names and values are paired by array position; PersonType is fixed at "4" and the page
		// size at "10".
		sendConnection("KJ06001",
				new String[]{"PersonId","PersonType","FilterType","StuPersonId","PageSize","CurrentPage"},
				new String[]{personId,"4",filterType,stuId,"10",page+""},
				REQUEST_NOTICE , true , ItemResponse.class);
	}
 
	@Override
	public void onSuccess(Object result, int where) {
		switch (where) {
		case REQUEST_NOTICE:
			pull_lv.onRefreshComplete();
			ItemResponse itemResponse=(ItemResponse)result;
			if(itemResponse!=null && itemList!=null){
				if(itemResponse.getItems()!=null && (page==1 || !itemResponse.getItems().isEmpty())){
					// itemList is replaced only when the response carries items, or for page 1.
					// Otherwise the previous list is kept.
					itemList=itemResponse.getItems();
				}
				// The check runs on itemList, which may be the kept earlier list, so an empty
				// later page does not hide a list that already has items.
				if(!itemList.isEmpty()){
					// The first non-empty response creates the adapter from the list; later
					// responses go through bindData with false for page 1 and true for later
					// pages.
					if(adapter==null){
						adapter=new NoticeAdapter(mContext, itemList);
						pull_lv.setAdapter(adapter);
					}else{
						if(page==1){
							adapter.bindData(itemResponse.getItems(), false);
						}else{
							adapter.bindData(itemResponse.getItems(), true);
						}
					}
				}else{
					pull_tv.setVisibility(View.VISIBLE);
					pull_lv.setVisibility(View.GONE);
				}
			}else{
				pull_tv.setVisibility(View.VISIBLE);
				pull_lv.setVisibility(View.GONE);
			}
			break;
		}
	}
	
	@Override
	public void onFailure(String errMsg, Object result, int where) {
		switch (where) {
		case REQUEST_NOTICE:
			pull_lv.onRefreshComplete();
			// page never drops below 1; for example, a failed pull-up that raised it from 2 to 3
			// sets it back to 2.
			if (page > 1) page--;
			ToastUtil.show(mContext, errMsg);
			break;
		}
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// Network errors get the same indicator stop and page rollback as onFailure before the
		// base class handles them.
		pull_lv.onRefreshComplete();
		if (page > 1) page--;
		super.onErrorResponse(error);
	}

	@Override
	protected void lazyLoad() {
		 
	}
}
