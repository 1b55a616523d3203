/*
 * Lists the signed-in user's own questions in a list that supports pull-to-refresh and load-more.
 * LoadMyQuestionTask fetches one page of 10 on the application's executor and merges it into
 * questionList, which backs the adapter. The isLoading flag stops a second fetch from starting
 * while one is running. The isRefresh flag tells the task to restart paging and replace the list
 * instead of appending. The first load shows a progress dialog, and dismissing that dialog cancels
 * the running task.
 */
package com.rallevik.ninelongbaby.commun;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.Toast;

import com.easemob.chatuidemo.video.util.AsyncTask;
import com.rallevik.ninelongbaby.GlobleApplication;
import com.rallevik.ninelongbaby.R;
import com.rallevik.ninelongbaby.adapter.QuestionListAdapter;
import com.rallevik.ninelongbaby.bean.Question;
import com.rallevik.ninelongbaby.bean.QuestionListResponse;
import com.rallevik.ninelongbaby.service.MyQuestionService;
import com.rallevik.ninelongbaby.setting.ProblemDetails;
import com.rallevik.ninelongbaby.utils.ConnectionUtil;
import com.rallevik.ninelongbaby.utils.DateFormateUtil;
import com.rallevik.ninelongbaby.view.CustomProgressDialog;

import java.util.ArrayList;
import java.util.List;

import me.maxwin.view.XListView;
import me.maxwin.view.XListView.IXListViewListener;

/**
 * 我的提问列表fragment
 */

@SuppressLint("NewApi") 

public class MainTab03 extends Fragment implements IXListViewListener{
	private View view;
	private XListView xListView;
	private LayoutInflater mInflater;
	
	private Context context;
	private CustomProgressDialog progressDialog;
	private String personId;
	private ImageView back;
	/**
	 * True from a task's onPreExecute until its onPostExecute, and while true, refresh and
	 * load-more gestures only stop the list's indicator.
	 */
	private boolean isLoading = false;
	private boolean isRefresh = false;
	private LoadMyQuestionTask loadQuestionTask;
	
	private QuestionListAdapter adapter;//自己发布的问题
	
	/*
	 * 数据相关
	 */
	private List<Question> questionList=new ArrayList<Question>();
	/**
	 * Page the next load-more requests. After a successful non-empty page it becomes currentPage
	 * and then increases by one. The first load asks for page 1 and leaves currentPage 1, nextPage
	 * 2.
	 */
	private int nextPage = 1;
	private int currentPage = 0;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_myquestion, container, false);
		mInflater=LayoutInflater.from(getActivity().getApplicationContext());
		context=getActivity();
		initView();
		return view;
	}
	void initView(){
		//从全局应用类获得我的id
		if (!TextUtils.isEmpty(GlobleApplication.getInstance().getPersonId())) {
			personId = GlobleApplication.getInstance().getPersonId();
		}
		//返回按钮事件
		back=(ImageView) view.findViewById(R.id.go_back);
		back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
		
		//自己发布问题列表显示
		xListView=(XListView)view.findViewById(R.id.lv_myquestion);
		xListView.setPullLoadEnable(true);
		xListView.setPullRefreshEnable(true);
		xListView.setXListViewListener(this);
		xListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position 0 is ignored, and position p maps to list entry p-1, which assumes one
				// header row above the data.
				if (position < 1) {
					return;
				}
				Intent intent = new Intent(getActivity(),ProblemDetails.class);
				intent.putExtra("questionid", questionList.get(position-1).getQuestionId());
				startActivity(intent);
			}
		});
		
		// Loads automatically only when nothing is cached yet and a user id is known.
		if ((questionList == null || questionList.size() == 0)&& !TextUtils.isEmpty(personId)) {  //questionlist为空
			showProgressDialog(getString(R.string.loading_data));
			geneItems();
		}
		// The adapter is set after geneItems starts the task. That is fine because onPostExecute
		// runs on the main thread only after initView has returned.
		adapter=new QuestionListAdapter(context,questionList);
		
		xListView.setAdapter(adapter);
	}

	private ImageView findViewById(int goBack) {
		return null;
	}
	
	private void showProgressDialog(String hint) {
		// Creates a dialog only when none is showing and the activity is still alive.
		if ((progressDialog == null || !progressDialog.isShowing())&&!getActivity().isFinishing()) {
			progressDialog = CustomProgressDialog.createDialog(context);
			progressDialog.setMessage(hint);
			progressDialog.setOnDismissListener(new OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dt) {
					// Dismissing the dialog cancels a running task and clears both flags, so a
					// later gesture can start a new fetch.
					if (loadQuestionTask != null&& !loadQuestionTask.isCancelled()) {
						loadQuestionTask.cancel(true);
						isLoading = false;
						isRefresh = false;
					}
				}
			});
			progressDialog.show();
		}
	}
	@Override
	public void onRefresh() {
		if (!isLoading) {// 下拉刷新
			if (!ConnectionUtil.isNetworkAvailable(context)) {//判断网络
				showToast("网络不可用,请检查您的网络！");
				onLoad();
			} else {// 加载数据
				// A refresh always requests page 1, and isRefresh makes onPostExecute reset paging
				// and replace the list.
				isRefresh = true;
				loadQuestionTask = new LoadMyQuestionTask();
				loadQuestionTask.executeOnExecutor(GlobleApplication
						.getInstance().es, new Integer[] { 1 });
			}
		} else {// 正在加载
			// A refresh gesture made while a fetch is running is only ended visually, and no
			// second task starts.
			xListView.stopRefresh();//停止刷新
			xListView.setRefreshTime(DateFormateUtil
					.dateFormatFromMs(System.currentTimeMillis()));
		}
	}

	
	@Override
	public void onLoadMore() {//上拉加载
		if (!isLoading) {
			// Load-more requests nextPage through geneItems.
			geneItems();
		} else {// 正在加载
			xListView.stopLoadMore();
		}
	}
	private void onLoad() {
		xListView.stopRefresh();
		xListView.stopLoadMore();
		xListView.setRefreshTime(DateFormateUtil.dateFormatFromMs(System
				.currentTimeMillis()));
	}
	
	/**
	 * 生成xlistview子条目方法
	 */
	private void geneItems() {
		// With no network, the list indicators and any dialog are closed at once, because no task
		// will run to close them.
		if (!ConnectionUtil.isNetworkAvailable(context)) {
			showToast("网络不可用,请检查您的网络！");
			onLoad();
			dismissProgressDialog();
		} else {
			loadQuestionTask = new LoadMyQuestionTask();
			loadQuestionTask.executeOnExecutor(GlobleApplication.getInstance().es,	new Integer[] { nextPage });
		}
	}
	
	private void showToast(String msg) {
		Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
	private void dismissProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()
				&& !getActivity().isFinishing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
	
	/*异步方式获取解析获取问题列表数据*/
	private class LoadMyQuestionTask extends
			AsyncTask<Integer, Void, QuestionListResponse> {
		private Integer pageNum;
		/**
		 * Holds just the fetched page and shadows the fragment's full list, which is reached
		 * through MainTab03.this.
		 */
		private List<Question> questionList;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			isLoading = true;
		}

		@Override
		protected QuestionListResponse doInBackground(Integer... params) {
			pageNum = params[0];
			// Page size is fixed at "10", and the page number is sent as text.
			QuestionListResponse itemResponse = MyQuestionService.getMyquestions(personId, "10", "" + pageNum);
			return itemResponse;
		}

		@Override
		protected void onPostExecute(QuestionListResponse result) {
			super.onPostExecute(result);
			// A null result changes nothing and shows no message, but the flags and indicators are
			// still reset below.
			if (result != null) {
				// 解析数据
				if (result.getRespCode()!=null&&"0000".equals(result.getRespCode())) {
					questionList =result.getQuestionList();
					// An empty page leaves the list and both page counters unchanged, so the next
					// load-more asks for the same page again.
					if (questionList!=null && questionList.size() > 0) {
						if (isRefresh) {
							currentPage = 1;
							nextPage = 2;
							MainTab03.this.questionList.clear();
						} else {
							currentPage = nextPage;
							nextPage += 1;
						}
						MainTab03.this.questionList.addAll(questionList);
						adapter.notifyDataSetChanged();
					}
				}else{
					// Any non-"0000" code shows the server's description as a toast.
					Toast.makeText(context, result.getRespDesc(), Toast.LENGTH_SHORT).show();
				}
			}
			// Reset on every outcome, so a failed or empty fetch never leaves the list locked
			// against new gestures.
			isLoading = false;
			isRefresh = false;
			onLoad();
			dismissProgressDialog();
		}
	}
	
}
