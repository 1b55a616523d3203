/*
 * Pages through experts from ExpertsListService, ten per request, in an XListView that supports
 * pull-to-refresh and load-more. ExpertsTask fetches one page off the main thread and sets
 * isLoading in onPreExecute. While it is set, further refresh or load-more requests only stop
 * their indicators. On a successful non-empty reply, a refresh replaces the shared expertsList and
 * resets paging, while a load-more appends the page and advances nextPage. The adapter is notified
 * in both cases. Tapping a row opens ExpertSpaceMainActivity with the chosen Expert as a
 * serializable extra.
 */
package com.rallevik.ninelongbaby.setting;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.rallevik.ninelongbaby.R;
import com.rallevik.ninelongbaby.activity.base.BaseActivity;
import com.rallevik.ninelongbaby.adapter.ExpertsListAdapter;
import com.rallevik.ninelongbaby.bean.Expert;
import com.rallevik.ninelongbaby.bean.ExpertsResponse;
import com.rallevik.ninelongbaby.parentkidclub.ExpertSpaceMainActivity;
import com.rallevik.ninelongbaby.service.ExpertsListService;
import com.rallevik.ninelongbaby.utils.ConnectionUtil;
import com.rallevik.ninelongbaby.utils.DateFormateUtil;

import java.util.ArrayList;
import java.util.List;

import me.maxwin.view.XListView;

/**
 * 专家列表界面
 * 
 */
public class ExpertsListActivity extends BaseActivity implements
		XListView.IXListViewListener, View.OnClickListener, AdapterView.OnItemClickListener {

	private ExpertsListAdapter adapter;

	private ExpertsTask expertsTask;
	
	private ImageView experts_back;

	private XListView experts_list;
	
	private TextView inexperts_space;
	
	private List<Expert> expertsList = new ArrayList<Expert>();

	private boolean isLoading = false;

	private boolean isRefresh = false;

	/**
	 * Page most recently merged, 0 until one arrives; nextPage is the page geneItems will request.
	 */
	private int currentPage = 0;

	private int nextPage = 1;
	
	private Dialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_experts_list);
		initView();
		initListener();
		adapter = new ExpertsListAdapter(expertsList, this);
		experts_list.setAdapter(adapter);
		// The list is created empty with its field and nothing fills it before this point, so the
		// first page is always requested here.
		if (expertsList == null || expertsList.size() == 0) {
			geneItems();
		}
	}

	private void initListener() {
		experts_back.setOnClickListener(this);
		experts_list.setOnItemClickListener(this);

	}

	private void geneItems() {
		if (!ConnectionUtil.isNetworkAvailable(this)) {
			showToast("网络不可用,请检查您的网络！");
			onLoad();
		} else {
			expertsTask = new ExpertsTask();
			expertsTask.execute(nextPage);
		}

	}

	/**
	 * Called after every finished or rejected load, so the header and footer indicators stop and
	 * the refresh time shows the current moment.
	 */
	private void onLoad() {
		experts_list.stopRefresh();
		experts_list.stopLoadMore();
		experts_list.setRefreshTime(DateFormateUtil
				.dateFormatFromMs(System.currentTimeMillis()));
	}

	private void showToast(String string) {
		Toast.makeText(this, string, Toast.LENGTH_SHORT).show();

	}

	private void initView() {
		experts_back = (ImageView) findViewById(R.id.experts_back);
		experts_list = (XListView) findViewById(R.id.experts_list);
		experts_list.setPullLoadEnable(true);
		experts_list.setPullRefreshEnable(true);
		experts_list.setXListViewListener(this);
	}

	@Override
	public void onRefresh() {
		if (!isLoading) {
			if (!ConnectionUtil.isNetworkAvailable(this)) {
				showToast("网络不可用,请检查您的网络！");
				onLoad();
			} else {
				isRefresh = true;
				expertsTask = new ExpertsTask();
				// A refresh always asks for page 1; isRefresh tells onPostExecute to replace the
				// list rather than append to it.
				expertsTask.execute(1);
			}
		} else {
			experts_list.stopRefresh();
			experts_list.setRefreshTime(DateFormateUtil
					.dateFormatFromMs(System.currentTimeMillis()));
		}
	}

	@Override
	public void onLoadMore() {
		if (!isLoading) {
			geneItems();
		} else {
			experts_list.stopLoadMore();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.experts_back:
			finish();
			break;

		default:
			break;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position 0 is the list's header, so data rows start at 1 and position - 1 indexes
		// expertsList.
		if (position < 1) {
			return;
		}
		Expert expert = expertsList.get(position - 1);
		Intent intent = new Intent(ExpertsListActivity.this,
				ExpertSpaceMainActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("Expert", expert);
		intent.putExtras(bundle);
		startActivity(intent);

	}

	private class ExpertsTask extends
			AsyncTask<Integer, Void, ExpertsResponse> {
		private Integer pageNum;

		/**
		 * Shadows the activity's expertsList and holds only the page just fetched;
		 * ExpertsListActivity.this.expertsList is the list the adapter shows.
		 */
		private List<Expert> expertsList;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			isLoading = true;

		}

		@Override
		protected ExpertsResponse doInBackground(Integer... params) {
			pageNum = params[0];
			// The page size "10" and the page number are both sent as strings.
			ExpertsResponse expertsResponse = ExpertsListService.getExperts(
					"10", String.valueOf(pageNum));
			return expertsResponse;
		}

		@Override
		protected void onPostExecute(ExpertsResponse result) {
			super.onPostExecute(result);
			if (result != null) {
				if (result.getRespCode() != null
						&& "0000".equals(result.getRespCode())) {
					expertsList = result.getExpertList();
					// A null or empty page leaves the list and both counters unchanged, so the
					// next load-more asks for the same page again.
					if (expertsList != null && expertsList.size() > 0) {
						if (isRefresh) {
							// Page 1 has just been loaded, so the next load-more asks for page 2.
							currentPage = 1;
							nextPage = 1 + 1;
							ExpertsListActivity.this.expertsList.clear();
						} else {
							// For example, with nextPage 2, currentPage becomes 2 and nextPage
							// becomes 3.
							currentPage = nextPage;
							nextPage++;
						}
						ExpertsListActivity.this.expertsList
								.addAll(expertsList);
						adapter.notifyDataSetChanged();
					}
				} else {
					// Any response code other than "0000" shows the server's description; a null
					// result shows nothing.
					Toast.makeText(getApplicationContext(),
							result.getRespDesc(), 0).show();
				}
			}
			// Both flags are cleared on every outcome, including null and failed replies, so later
			// refresh and load-more calls are accepted again.
			isLoading = false;
			isRefresh = false;
			onLoad();
		}
	}
}
