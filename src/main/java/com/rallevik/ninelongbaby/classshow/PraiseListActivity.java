/*
 * Shows a paged, pull-to-refresh list of praise items for the activity whose activityId arrives in
 * the launching intent. A pull-down refresh and a pull-up load-more both start a
 * LoadPraiseListActivityTask on the application's shared executor. Refresh always asks for page 1,
 * while load-more asks for nextPage. The task's onPostExecute merges the response into itemList,
 * which the adapter displays, and moves the page counters forward. isLoading is set in
 * onPreExecute and cleared when the task finishes or is cancelled, so a second request cannot
 * start while one is running.
 */
package com.rallevik.ninelongbaby.classshow;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.Toast;

import com.rallevik.ninelongbaby.GlobleApplication;
import com.rallevik.ninelongbaby.R;
import com.rallevik.ninelongbaby.activity.base.BaseActivity;
import com.rallevik.ninelongbaby.adapter.PraiseListAdapter;
import com.rallevik.ninelongbaby.base.Item;
import com.rallevik.ninelongbaby.bean.PraiseListResponse;
import com.rallevik.ninelongbaby.service.PraiseListService;
import com.rallevik.ninelongbaby.utils.ConnectionUtil;
import com.rallevik.ninelongbaby.utils.DateFormateUtil;
import com.rallevik.ninelongbaby.view.CustomProgressDialog;

import io.vov.vitamio.utils.Log;

import java.util.ArrayList;
import java.util.List;

import me.maxwin.view.XListView;
import me.maxwin.view.XListView.IXListViewListener;

@SuppressLint("ShowToast")
public class PraiseListActivity extends BaseActivity implements
		OnClickListener, IXListViewListener {
	
	private ImageView praise_back;
	private CustomProgressDialog progressDialog;
	private XListView xListView;//listView
	/**
	 * The adapter is built over this same list, so items added or cleared here show up after
	 * notifyDataSetChanged.
	 */
	List<Item> itemList=new ArrayList<Item>();
	private PraiseListAdapter adapter;
	private LoadPraiseListActivityTask noticeTask;//加载点赞列表的任务类
	private String PersonId;//家长ID
	private String StuClassId;//班级ID
	private String activityId;
	private PraiseListResponse plrep;
	private int pagenum=1;
	/**
	 * Number of items asked for per page; it is sent as a string with every request.
	 */
	private int pageSize=5;
	private int currentPage = 0;// 当前页码
	/**
	 * Page the next load-more asks for. It starts at 1, so the first load from onCreate fetches
	 * page 1, and any successful refresh sets it to 2.
	 */
	private int nextPage = 1;//进入页码
	/**
	 * True from onPreExecute until onPostExecute or onCancelled. onRefresh and onLoadMore start a
	 * task only while it is false.
	 */
	private boolean isLoading=false;
	/**
	 * Set by onRefresh just before its task starts, so that onPostExecute replaces the list
	 * instead of appending to it. It is cleared when any task ends.
	 */
	private boolean isRefresh=false;//判断是否是刷新
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.classshow_praise_list);
		initView();
		PersonId = GlobleApplication.getInstance().user.getPersonId();
		Intent intent = getIntent();
		if (intent != null) {
			if (intent.getExtras().get("activityId") != null) {
				activityId = (String) intent.getExtras().get("activityId");
			}
		}
		xListView.setPullLoadEnable(true);
		xListView.setPullRefreshEnable(true);
		xListView.setXListViewListener(this);
		xListView.setDivider(null);
		//判断列表中是否有数据加载，没有则加载
		if (itemList==null || itemList.size()==0) {
			// The initial load runs only when a parent id is known. Without one, nothing is loaded
			// here and the first data comes from the refresh in onResume.
			if(!TextUtils.isEmpty(PersonId)){
				showProgressDialog(getString(R.string.loading_data));
				geneItems();
			}
			
		}
		// The adapter is created after the task has started. This works because onPostExecute,
		// which uses the adapter, is posted to the main thread and cannot run before onCreate
		// returns.
		adapter = new PraiseListAdapter(PraiseListActivity.this,itemList);
		xListView.setAdapter(adapter);//绑定适配器
		initListener();
	}
	public void initView(){
		xListView = (XListView) findViewById(R.id.lv_praiseList);
		praise_back = (ImageView) findViewById(R.id.praise_back);
	}
	public void initListener(){
		praise_back.setOnClickListener(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, including the first. executeOnExecutor calls onPreExecute
		// synchronously, so the load started in onCreate has already set isLoading. This first
		// refresh therefore only stops the header and sends no second request.
		onRefresh();
	}
	@Override
	public void onClick(View v) {
			switch (v.getId()) {
		case R.id.praise_back:
			finish();
			break;
		default:
			break;
		}
	}
	/**
	 * 加载新的每页项目
	 */
	@Override
	public void onLoadMore() {
		if (!isLoading) {
			geneItems();
		}else {
			// A request is already in flight, so the footer is stopped and this pull is dropped
			// rather than queued.
			xListView.stopLoadMore();
		}
	}
	/**
	 * 刷新时开启线程
	 */
	@Override
	public void onRefresh() {
		if (!isLoading) {
			 if (!ConnectionUtil.isNetworkAvailable(
						PraiseListActivity.this)) {
					showToast("网络不可用,请检查您的网络！");
					// Without network, the header and footer are still stopped so the list does
					// not stay stuck in its loading state.
					onLoad();
				} else {
				isRefresh=true;
				noticeTask = new LoadPraiseListActivityTask();
				// Page 1 is passed explicitly; nextPage is reset only after this request succeeds.
				noticeTask.executeOnExecutor(
						GlobleApplication.getInstance().es, 1);
				}
		}else {
			xListView.stopRefresh();
			xListView.setRefreshTime(DateFormateUtil
					.dateFormatFromMs(System.currentTimeMillis()));
		}
	}

	/**
	 * 停止刷新和加载更多，并更新刷新时间
	 */
	private void onLoad() {
		xListView.stopRefresh();
		xListView.stopLoadMore();
		xListView.setRefreshTime(DateFormateUtil
				.dateFormatFromMs(System.currentTimeMillis()));
	}
	/**
	 * 开始加载某一页数据
	 */
	private void geneItems() {
		if (!ConnectionUtil.isNetworkAvailable(PraiseListActivity.this)) {
			showToast("网络不可用,请检查您的网络！");
			onLoad();
			// Also closes the progress dialog that onCreate opened before calling here.
			dismissProgressDialog();
		} else {
			noticeTask = new LoadPraiseListActivityTask();
			noticeTask.executeOnExecutor(
					GlobleApplication.getInstance().es, nextPage);
		}
	}
	/**
	 * 加载点赞列表的异步任务类
	 * 
	 */
	private class LoadPraiseListActivityTask extends AsyncTask<Integer, Void, PraiseListResponse> {
		private Integer pageNum;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			isLoading=true;
		}
		@Override
		protected void onCancelled() {
			// Reached when the progress dialog is dismissed during a load. Resetting both flags
			// and stopping the list animations lets the next pull start a new request.
			super.onCancelled();
			isLoading=false;
			isRefresh = false;
			onLoad();
		}
		@Override
		protected PraiseListResponse doInBackground(Integer... params) {
			pageNum =  params[0];
			if (GlobleApplication.getInstance().user != null
					&& GlobleApplication.getInstance().user.getStudentList() != null
					&& GlobleApplication.getInstance().user.getStudentList().size() > 0) {
				// The class id comes from the selected student only when the user has at least one
				// student. Otherwise the previous StuClassId, which starts as null, is sent.
				StuClassId = GlobleApplication.getInstance().student.getStuClassId();
			}
			// Blocking call made on the background thread; the response is also kept in plrep.
			plrep = PraiseListService.getPraiseList(activityId,StuClassId,String.valueOf(pageSize),String.valueOf(pageNum));
			return plrep;
		}

		@Override
		protected void onPostExecute(PraiseListResponse result) {
			super.onPostExecute(result);
			if (null != result) {
				if (null != result.getRspCode()
						&& "0000".equals(result.getRspCode())) {
					List<Item> newList = result.getItemList();
					// After a refresh, page 1 has just been loaded, so the old items are dropped
					// and the next load-more asks for page 2. On load-more, nextPage 2 becomes
					// currentPage 2 and nextPage becomes 3. The counters advance even if the page
					// came back empty.
					if (isRefresh) {
						currentPage = 1;
						nextPage = 2;
						itemList.clear();
						adapter.notifyDataSetChanged();
					}else {
						currentPage = nextPage;
						nextPage++;
					}
					if(null != newList && newList.size() >0){
						itemList.addAll(newList);
						adapter.notifyDataSetChanged();
					}
					Log.i("size", itemList.size());
				}else {
					if(result.getRspInfo()!=null && !result.getRspInfo().trim().equals("")){
						Toast.makeText(getApplicationContext(), result.getRspInfo(), Toast.LENGTH_SHORT).show();
					}
				}
				
			}
			// Also runs for null results and failure codes, so the flags, the list animations and
			// the dialog are reset after every completed task.
			isLoading=false;
			isRefresh = false;
			onLoad();
			dismissProgressDialog();
		}

	}
	/**
	 * 居中显示Toast提示
	 * 
	 * @param str
	 */
	private void showToast(String str) {
		Toast toast = Toast.makeText(getApplicationContext(), str,
				Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	/**
	 * 撤销对话框
	 */
	private void dismissProgressDialog() {
		// Skipped while the activity is finishing. Nulling the field makes showProgressDialog
		// build a fresh dialog next time.
		if (progressDialog != null && progressDialog.isShowing()
				&& !isFinishing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
	/**
	 * 创建并显示对话框
	 */
	private void showProgressDialog(String msg) {
		if ((progressDialog == null || !progressDialog.isShowing())
				&& !isFinishing()) {
			progressDialog = CustomProgressDialog.createDialog(this);
			progressDialog.setMessage(msg);
			// Dismissing the dialog cancels the running task, which then ends through onCancelled
			// instead of onPostExecute.
			progressDialog.setOnDismissListener(new OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog) {
					if (noticeTask != null && !noticeTask.isCancelled()) {
						noticeTask.cancel(true);
					}
				}
			});
			progressDialog.show();
		}
	}
}
