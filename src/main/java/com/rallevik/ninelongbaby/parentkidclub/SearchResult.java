/*
 * Runs a search by the "keyword" and "labelid" intent extras and shows the results page by page in
 * an XListView with pull-to-refresh and load-more. initView requests the first page through
 * geneItems under a progress dialog. ContentAsyncTask fetches the page number it is given on the
 * application's executor es. In onPostExecute it either clears the list and restarts at page 1
 * (isRefresh) or appends and advances currentPage and nextPage. ispost, worked out from the
 * reported total, gates onLoadMore, isLoading stops overlapping loads, and dismissing the progress
 * dialog cancels the running task.
 */
package com.rallevik.ninelongbaby.parentkidclub;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.rallevik.ninelongbaby.GlobleApplication;
import com.rallevik.ninelongbaby.R;
import com.rallevik.ninelongbaby.activity.base.BaseActivity;
import com.rallevik.ninelongbaby.adapter.SearchResultAdapter;
import com.rallevik.ninelongbaby.bean.Content;
import com.rallevik.ninelongbaby.bean.SearchResponse;
import com.rallevik.ninelongbaby.service.SearchService;
import com.rallevik.ninelongbaby.utils.ConnectionUtil;
import com.rallevik.ninelongbaby.utils.DateFormateUtil;
import com.rallevik.ninelongbaby.utils.NewToast;
import com.rallevik.ninelongbaby.utils.UserTips;
import com.rallevik.ninelongbaby.view.CustomProgressDialog;

import java.util.ArrayList;
import java.util.List;

import me.maxwin.view.XListView;

/**
 * <p>
 * 搜索结果
 * </p>
 * 
 * 
 */

public class SearchResult extends BaseActivity implements XListView.IXListViewListener {

	private SearchResponse mSearchResponse = new SearchResponse();
	/**
	 * Written by the background task and kept between tasks. When mUserId is empty, a task returns
	 * whatever an earlier task stored, or null if none has.
	 */
	private SearchResponse response;
	private String mUserId;
	private String mkeyWord;
	private String mLableId;
	private UserTips userTips;
	private PopupWindow mPopupWindow;
	private ImageView mIvBack;
	private ImageView mIvType;
	private XListView xListView;

	/**
	 * onPostExecute only clears and adds to this same list object and never reassigns it, so the
	 * adapter built in initView stays bound to it.
	 */
	private List<Content> ContentList = new ArrayList<Content>();
	private SearchResultAdapter mAdapter;
	private ContentAsyncTask contentTask;
	public boolean isrefresh = false;
	/**
	 * True from onPreExecute until onPostExecute or a dialog-triggered cancel. onRefresh and
	 * onLoadMore start no request while it is set.
	 */
	private boolean isLoading;
	/**
	 * Fixed at 1. It is not read by the end-of-data check in onPostExecute.
	 */
	private int pagenum = 1; // 第几页
	private final static int pagesize = 10; // 每页显示的数目
	/**
	 * currentPage is the last page appended and nextPage the one geneItems asks for. A refresh
	 * sets them to 1 and 2, and an append moves them to nextPage and nextPage+1.
	 */
	private int currentPage = 0; // 当前加载页数
	private int nextPage = 1; // 下一页
	/**
	 * Total item count parsed from the response's total field, not a number of pages.
	 */
	private int pageCountSize; // 总

	/**
	 * Set only by onRefresh and cleared at the end of every onPostExecute.
	 */
	private boolean isRefresh;
	private CustomProgressDialog progressDialog;
	/**
	 * Starts false and turns true only after a non-empty page whose total exceeds the items
	 * covered so far. Until then onLoadMore only stops the footer.
	 */
	private boolean ispost;
	private boolean issuccess;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_result);
		initView();
		initPopwin();
		setClickListener();
	}

	private void initView() {
		Intent intent = getIntent();
		mkeyWord = intent.getStringExtra("keyword");
		mLableId = intent.getStringExtra("labelid");
		mUserId = GlobleApplication.getInstance().getPersonId();
		mIvBack = (ImageView) findViewById(R.id.search_result_back);
		mIvType = (ImageView) findViewById(R.id.search_type);
		xListView = (XListView) findViewById(R.id.search_result_list);
		userTips = new UserTips(SearchResult.this);
		// 启用上拉加载更多
		xListView.setPullLoadEnable(true);
		// 下拉刷新
		xListView.setPullRefreshEnable(true);
		// 给xListView设置监听器
		xListView.setXListViewListener(this);
		// ContentList is a fresh empty list at this point, so initView always goes on to
		// geneItems. The task's results arrive on the main thread after initView returns, by which
		// time the adapter is attached.
		if (ContentList == null || ContentList.size() == 0) {
			showProgressDialog(getString(R.string.loading_data));
			geneItems();
		}
		mAdapter = new SearchResultAdapter(ContentList, SearchResult.this);
		xListView.setAdapter(mAdapter);
	}

	// 初始化pop view
	private void initPopwin() {
		View view = LayoutInflater.from(this).inflate(R.layout.popwin_search, null);
		mPopupWindow = new PopupWindow(view, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, false);
		// Outside-touch dismissal depends on the window having a background, hence the empty
		// BitmapDrawable.
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setFocusable(true);
	}

	private void setClickListener() {

		// 返回
		mIvBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// 切换搜索条件
		mIvType.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mPopupWindow.showAsDropDown(v);
			}
		});
	}

	private void showProgressDialog(String message) {
		// A new dialog is built only when none is showing, so repeated calls during a load keep a
		// single dialog.
		if (progressDialog == null || (!progressDialog.isShowing())) {
			progressDialog = CustomProgressDialog.createDialog(this);
			progressDialog.setMessage(message);
			progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog) {
					// A load whose dialog is closed early ends in onCancelled instead of
					// onPostExecute. isLoading is reset here because onPostExecute would otherwise
					// have reset it.
					if (contentTask != null && (!contentTask.isCancelled())) {
						contentTask.cancel(true);
						isLoading = false;
					}
				}
			});
			progressDialog.show();
		}
	}

	// 课程内容列表
	private boolean getContentListInfo() {
		boolean isLoadSuccess = false;
		if (!ConnectionUtil.isNetworkAvailable(this)) {
			NewToast.makeText(this, R.drawable.cone, "网络异常，稍后重试", Toast.LENGTH_SHORT)
					.show();
		} else {
			ContentAsyncTask contentAsyncTask = new ContentAsyncTask();
			contentAsyncTask.execute();
			isLoadSuccess = true;
		}
		return isLoadSuccess;
	}

	class ContentAsyncTask extends AsyncTask<Integer, Void, SearchResponse> {
		private int pageNum;
		/**
		 * Shadows the activity's list, which is why the outer one is reached as
		 * SearchResult.this.ContentList.
		 */
		private List<Content> ContentList;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			isLoading = true;
		}

		@Override
		protected SearchResponse doInBackground(Integer... params) {
			// The page comes from the executor argument: 1 from onRefresh, nextPage from
			// geneItems.
			pageNum = params[0];
			// With no user id no request is made and the shared response field is returned as it
			// stands.
			if (mUserId != null && mUserId.length() > 0) {
				response = SearchService.getList(mkeyWord, mLableId, mUserId, "10", pageNum + "");
			}
			return response;
		}

		@Override
		protected void onPostExecute(SearchResponse result) {
			userTips.runStop();
			if (result != null) {
				if (result.getRespCode() != null && result.getRespCode().equals("0000")) {
					ContentList = result.getContentList();
					// A success code with a missing or empty list changes nothing: the paging
					// fields, ispost and the shown list stay as they were.
					if (result.getContentList() != null
							&& result.getContentList().size() != 0) {
						// A refresh gives currentPage 1 and nextPage 2. An append with nextPage 3
						// gives currentPage 3 and nextPage 4.
						if (isRefresh) {
							currentPage = 1;
							nextPage = 2;
							SearchResult.this.ContentList.clear();
							Log.i("result", "pageCountSize--->" + pageCountSize);
						} else {
							currentPage = nextPage;
							nextPage++;
						}
						// Integer.parseInt throws if total is absent or not a decimal number.
						pageCountSize = Integer.parseInt(result.getTotal());
						// More pages remain while the total exceeds the items covered so far. For
						// example, a total of 30 on page 3 with 10 per page clears ispost.
						ispost = pageCountSize > pagesize * currentPage;
						SearchResult.this.ContentList.addAll(result.getContentList());
						mAdapter.notifyDataSetChanged();
					}

				} else {
					NewToast.makeText(SearchResult.this, R.drawable.cone, "查询列表为空",
							Toast.LENGTH_SHORT).show();
				}

			} else {
				NewToast.makeText(SearchResult.this, R.drawable.cone, "无法获取列表",
						Toast.LENGTH_SHORT).show();
				issuccess = false;
			}
			// These resets run on every outcome, so a failed or empty load still clears isLoading
			// and the refresh flag and stops the list's header and footer.
			isLoading = false;
			isRefresh = false;
			onLoad();
			dismissProgressDialog();
		}
	}

	// 课程内容列表 END

	@Override
	public void onRefresh() {
		// A refresh that arrives while a load is running is dropped, and only the header is
		// stopped.
		if (isLoading) {
			xListView.stopRefresh();
			xListView.setRefreshTime(DateFormateUtil.dateFormatFromMs(System.currentTimeMillis()));
		} else {
			if (!ConnectionUtil.isNetworkAvailable(this)) {
				showToast("网络不可用,请检查您的网络！");
				onLoad();
			} else {
				isRefresh = true;
				contentTask = new ContentAsyncTask();
				// Asks for page 1. The old results are cleared only once that page comes back with
				// items, so a failed refresh keeps them on screen.
				contentTask.executeOnExecutor(GlobleApplication.getInstance().es, 1);
			}
		}
	}

	@Override
	public void onLoadMore() {
		// Loads only when nothing is loading and the last total said more items remained.
		// Otherwise the footer is stopped at once.
		if (!isLoading && ispost) {
			geneItems();
		} else {
			xListView.stopLoadMore();
		}
	}

	private void onLoad() {
		xListView.stopRefresh();
		xListView.stopLoadMore();
		xListView.setRefreshTime(DateFormateUtil.dateFormatFromMs(System.currentTimeMillis()));
	}

	// 加载下一页数据
	private void geneItems() {
		if (!ConnectionUtil.isNetworkAvailable(this)) {
			showToast("网络不可用,请检查您的网络！");
			onLoad();
			dismissProgressDialog();
		} else {
			contentTask = new ContentAsyncTask();
			contentTask.executeOnExecutor(GlobleApplication.getInstance().es, nextPage);
		}
	}

	private void showToast(String ToastValue) {
		Toast toast = Toast.makeText(getApplicationContext(), ToastValue, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	private void dismissProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			// Dismissing also fires the dismiss listener's cancel. Nulling the field lets
			// showProgressDialog build a fresh dialog next time.
			progressDialog = null;
		}

	}

}
