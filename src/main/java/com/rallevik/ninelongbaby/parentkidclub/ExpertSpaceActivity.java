/*
 * Shows one expert's space entries in a pull-to-refresh grid, loading them a page at a time with
 * an AsyncTask that calls ExpertsListService. onCreate reads spaceType and expertId from the
 * launching intent and asks for page 1. Pulling down resets to page 1 and pulling up moves to the
 * next page; flag tells onPostExecute whether to append the result to the current list or rebuild
 * the list. spaceType "1", "2" or "3" chooses which of three lists and adapter classes back the
 * grid, and only type "1" entries open a detail screen when tapped.
 */
package com.rallevik.ninelongbaby.parentkidclub;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.rallevik.ninelongbaby.R;
import com.rallevik.ninelongbaby.activity.base.BaseActivity;
import com.rallevik.ninelongbaby.adapter.ExpertPersonalSpaceAdapter1;
import com.rallevik.ninelongbaby.adapter.ExpertPersonalSpaceAdapter2;
import com.rallevik.ninelongbaby.adapter.ExpertPersonalSpaceAdapter3;
import com.rallevik.ninelongbaby.bean.ExpertSpace;
import com.rallevik.ninelongbaby.bean.ExpertSpaceResponse;
import com.rallevik.ninelongbaby.commun.ExpertImgWordDetailActivity;
import com.rallevik.ninelongbaby.service.ExpertsListService;

import java.util.ArrayList;

/**
 * 名师空间
 */
public class ExpertSpaceActivity extends BaseActivity implements View.OnClickListener
{
	private PullToRefreshGridView gv_expertSpace;
	private ExpertSpaceResponse response;
	private ExpertPersonalSpaceAdapter1 apapter1;
	private ExpertPersonalSpaceAdapter2 apapter2;
	private ExpertPersonalSpaceAdapter3 apapter3;
	private String expertId;
	private String spaceType="1";
	private GridView mGridView;
	/**
	 * True after a pull-up, so the next successful result is appended; false after a pull-down, so
	 * the list is replaced.
	 */
	boolean flag;
	private int currentPage;
	/**
	 * Page size sent with every request, converted to a string.
	 */
	private int pageSize=4;
	/**
	 * One list per spaceType; each adapter is built over its list, so later appends show after
	 * notifyDataSetChanged without a new adapter.
	 */
	private ArrayList<ExpertSpace> list1=new ArrayList<ExpertSpace>();
	private ArrayList<ExpertSpace> list2=new ArrayList<ExpertSpace>();
	private ArrayList<ExpertSpace> list3=new ArrayList<ExpertSpace>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.expert_personal_space_list);
		initView();
		initListener();
		// Replaces the default "1" with the caller's value, which the result handling compares
		// against "1", "2" and "3".
		spaceType =getIntent().getStringExtra("spaceType");
		Intent intents=getIntent();
		if(intents!=null){
			expertId=getIntent().getStringExtra("expertId");
		}
		currentPage=1;
		getExpertsSpace(currentPage);
	}

	private void initView(){
		gv_expertSpace= (PullToRefreshGridView) findViewById(R.id.gv_expertSpace);
	}
	
	private void initListener(){
		mGridView = gv_expertSpace.getRefreshableView();
		gv_expertSpace.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<GridView> refreshView) {
				currentPage=1;
				flag=false;
				getExpertsSpace(currentPage);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
				// The page number is advanced before the request is sent, so pages 1, 2, 3… are
				// asked for in turn on each pull-up.
				currentPage++;
				flag=true;
				getExpertsSpace(currentPage);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	public void onClick(View v) {
	}
	
	/**
	 * The parameter hides the field; the value given here is what execute passes to doInBackground
	 * as params[0].
	 */
	public void getExpertsSpace(int currentPage)
	{
		new AsyncTask<Integer, Void, ExpertSpaceResponse>()
		{
			@Override
			protected void onPreExecute()
			{
				
			}
			
			@Override
			protected ExpertSpaceResponse doInBackground(Integer... params)
			{
				// Runs off the main thread; for example page 2 sends pageSize "4" and page "2".
				// The result is also kept in the response field.
				response = ExpertsListService.getExpertsSpace(expertId,spaceType,pageSize+"",params[0]+"");
				return response;
			}
			
			@Override
			protected void onPostExecute(ExpertSpaceResponse result)
			{
				// Stops the refresh indicator whatever the outcome, including a null result.
				gv_expertSpace.onRefreshComplete();
				if (result != null)
				{
					// Only response code "0000" is treated as success; any other code shows the
					// server's description in a toast.
					if (result.getRespCode()!=null&&result.getRespCode().equals("0000"))
					{
						if(spaceType.equals("1")&&result.getSpaceList()!=null){
							// Appends only when the load came from a pull-up and an adapter
							// already exists; a first load or a pull-down clears list1 and
							// installs a new adapter.
							if (flag && apapter1 != null) {
								list1.addAll(result.getSpaceList());
								apapter1.notifyDataSetChanged();
								gv_expertSpace.onRefreshComplete();
							} else {
								list1.clear();
								list1.addAll(result.getSpaceList());
								apapter1 = new ExpertPersonalSpaceAdapter1(ExpertSpaceActivity.this,list1);
								mGridView.setAdapter(apapter1);
								gv_expertSpace.onRefreshComplete();
							}
							// The click listener reads list1 at click time, so it always matches
							// the current grid contents.
							gv_expertSpace.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {
									if(position > list1.size()){
										Log.i("position",position+"");
									}else{
										ExpertSpace expertSpace = list1.get(position);
										if(expertSpace!=null){
											Intent intent = new Intent(getApplicationContext(),ExpertImgWordDetailActivity.class);
											intent.putExtra("ExpertSpace", expertSpace);
											startActivity(intent);
										}
									}
								}
							});
						} else if(spaceType.equals("2")&&result.getSpaceList()!=null){
							if (flag && apapter2 != null) {
								list2.addAll(result.getSpaceList());
								apapter2.notifyDataSetChanged();
								gv_expertSpace.onRefreshComplete();
							} else {
								list2.clear();
								list2.addAll(result.getSpaceList());
								apapter2 = new ExpertPersonalSpaceAdapter2(ExpertSpaceActivity.this,list2);
								mGridView.setAdapter(apapter2);
								gv_expertSpace.onRefreshComplete();
							}
						} else if(spaceType.equals("3")&&result.getSpaceList()!=null){
							if (flag && apapter3 != null) {
								list3.addAll(result.getSpaceList());
								apapter3.notifyDataSetChanged();
								gv_expertSpace.onRefreshComplete();
							} else {
								list3.clear();
								list3.addAll(result.getSpaceList());
								apapter3 = new ExpertPersonalSpaceAdapter3(ExpertSpaceActivity.this,list3);
								mGridView.setAdapter(apapter3);
								gv_expertSpace.onRefreshComplete();
							}
						}
						
					}else{
						// Shows the server's respDesc for a failed request.
						Toast.makeText(getApplicationContext(), result.getRespDesc(), Toast.LENGTH_SHORT).show();
					}
					
				}
			}
		}.execute(currentPage);
	}

	
	
}
