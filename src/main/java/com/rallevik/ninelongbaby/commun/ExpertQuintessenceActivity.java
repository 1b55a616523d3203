/*
 * Shows the questions filed under one label, with the label's name and description above the list.
 * The user can pull to refresh, pull to load more pages, open a question, go to the experts list,
 * or expand and collapse the description. LoadMyQuestionTask fetches each page from
 * MyQuestionService on the application's executor. Back on the UI thread, it merges the page into
 * the shared questionList and advances the page counters. The isLoading and isRefresh flags are
 * shared by the pull callbacks, the task and the progress dialog's dismiss listener, and they gate
 * new pulls while a request is marked as running.
 */
package com.rallevik.ninelongbaby.commun;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chatuidemo.video.util.AsyncTask;
import com.rallevik.ninelongbaby.GlobleApplication;
import com.rallevik.ninelongbaby.R;
import com.rallevik.ninelongbaby.activity.base.BaseActivity;
import com.rallevik.ninelongbaby.adapter.QuintessenceExpertReCommendListAdapter;
import com.rallevik.ninelongbaby.bean.QuestionLabel;
import com.rallevik.ninelongbaby.bean.QuintessenceListResponse;
import com.rallevik.ninelongbaby.beans.Question;
import com.rallevik.ninelongbaby.service.MyQuestionService;
import com.rallevik.ninelongbaby.setting.ExpertsListActivity;
import com.rallevik.ninelongbaby.setting.ProblemDetails;
import com.rallevik.ninelongbaby.utils.ConnectionUtil;
import com.rallevik.ninelongbaby.utils.DateFormateUtil;
import com.rallevik.ninelongbaby.view.CustomProgressDialog;

import java.util.ArrayList;
import java.util.List;

import me.maxwin.view.XListView;
import me.maxwin.view.XListView.IXListViewListener;

public class ExpertQuintessenceActivity extends BaseActivity implements
		IXListViewListener, OnClickListener {

	private XListView xListView;
	/**
	 * Set in onPreExecute and cleared when the task ends or the dialog is dismissed; while it is
	 * true, refresh and load-more pulls only close the list's header or footer.
	 */
	private boolean isLoading = false;
	/**
	 * Marks the running task as a page-one refresh, so a non-empty result replaces the list
	 * instead of being appended to it.
	 */
	private boolean isRefresh = false;
	private CustomProgressDialog progressDialog;
	private String personId;
	private ImageView goback;
	private TextView typename;
	private TextView typecontent;
	private TextView read_go;
	private TextView experts_space_go;
	private QuintessenceExpertReCommendListAdapter adapter;
	private List<Question> questionList = new ArrayList<Question>();
	/**
	 * Page that the next load-more asks for; it starts at 1 and advances only when a page comes
	 * back non-empty.
	 */
	private int nextPage = 1;
	private int currentPage = 0;
	private LoadMyQuestionTask loadQuestionTask;
	private QuestionLabel QuestionLabel;
	/**
	 * Taken from the launching intent's "label" extra and sent with every page request; it stays
	 * null if the extra is absent.
	 */
	private String labelid;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.quintessence_list);
		labelid = getIntent().getStringExtra("label");
		initView();
	}

	void initView() {
		if (!TextUtils.isEmpty(GlobleApplication.getInstance().getPersonId())) {
			personId = GlobleApplication.getInstance().getPersonId();
		}
		experts_space_go = (TextView) findViewById(R.id.experts_space_go);
		goback = (ImageView) findViewById(R.id.go_back);
		typename = (TextView) findViewById(R.id.typename);
		typecontent = (TextView) findViewById(R.id.type_content);
		read_go = (TextView) findViewById(R.id.read_go);
		xListView = (XListView) findViewById(R.id.lv_quintessence);
		xListView.setPullLoadEnable(true);
		xListView.setPullRefreshEnable(true);
		xListView.setXListViewListener(this);
		goback.setOnClickListener(this);
		read_go.setOnClickListener(this);
		experts_space_go.setOnClickListener(this);
		xListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				// Position 0 is not a question row here; position p maps to questionList index p -
				// 1.
				if (position < 1) {
					return;
				}
				Intent intent = new Intent(ExpertQuintessenceActivity.this,
						ProblemDetails.class);
				intent.putExtra("questionid", questionList.get(position - 1).getQuestionId());
				startActivity(intent);
			}
		});
		// The first page is fetched only when the list is empty and a person id is known. The
		// adapter wraps this same list object, so later addAll calls appear after
		// notifyDataSetChanged.
		if ((questionList == null || questionList.size() == 0)
				&& !TextUtils.isEmpty(personId)) {
			showProgressDialog(getString(R.string.loading_data));
			geneItems();
		}
		adapter = new QuintessenceExpertReCommendListAdapter(this, questionList);
		xListView.setAdapter(adapter);
	}

	private void showProgressDialog(String message) {
		if ((progressDialog == null || !progressDialog.isShowing())
				&& !isFinishing()) {
			progressDialog = CustomProgressDialog.createDialog(this);
			progressDialog.setMessage(message);
			progressDialog
					.setOnDismissListener(new DialogInterface.OnDismissListener() {

						@Override
						public void onDismiss(DialogInterface dialog) {
							// Any dismissal stops the current task if it is not already cancelled,
							// then clears both flags and the pull indicators so the next pull can
							// start a request.
							if (loadQuestionTask != null
									&& !loadQuestionTask.isCancelled()) {
								loadQuestionTask.cancel(true);
								isLoading = false;
								isRefresh = false;
								onLoad();
							}
						}
					});
			progressDialog.show();
		}
	}

	@Override
	public void onRefresh() {
		// A refresh always requests page 1; the page counters are reset only in onPostExecute,
		// once that page returns data.
		if (!isLoading) {//refresh
			if (!ConnectionUtil.isNetworkAvailable(this)) {
				showToast("网络不可用,请检查您的网络！");
				onLoad();
			} else {
				isRefresh = true;
				loadQuestionTask = new LoadMyQuestionTask();
				loadQuestionTask.executeOnExecutor(
						GlobleApplication.getInstance().es, 1);
			}
		} else {
			xListView.stopRefresh();
			xListView.setRefreshTime(DateFormateUtil
					.dateFormatFromMs(System.currentTimeMillis()));
		}
	}

	@Override
	public void onLoadMore() {
		if (!isLoading) {
			geneItems();
		} else {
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
	 * Requests the page held in nextPage: for example 1 at start, or 3 after pages 1 and 2 came
	 * back.
	 */
	private void geneItems() {
		if (!ConnectionUtil.isNetworkAvailable(this)) {
			showToast("网络不可用,请检查您的网络！");
			onLoad();
			dismissProgressDialog();
		} else {
			loadQuestionTask = new LoadMyQuestionTask();
			loadQuestionTask.executeOnExecutor(
					GlobleApplication.getInstance().es, nextPage);
		}
	}

	private void showToast(String text) {
		Toast toast = Toast.makeText(getApplicationContext(), text,
				Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	private class LoadMyQuestionTask extends
			AsyncTask<Integer, Void, QuintessenceListResponse> {

		private Integer pageNum;

		/**
		 * Shadows the activity's questionList and holds only the page just fetched, which is why
		 * the activity's list is reached through ExpertQuintessenceActivity.this below.
		 */
		private List<Question> questionList;

		protected void onPreExecute() {
			super.onPreExecute();
			isLoading = true;
		}

		protected com.rallevik.ninelongbaby.bean.QuintessenceListResponse doInBackground(
				Integer... params) {
			pageNum = params[0];
			QuintessenceListResponse itemResponse = MyQuestionService
					.getQuintessenceListResponse(labelid, "10",
							String.valueOf(pageNum));
			return itemResponse;
		}

		protected void onPostExecute(QuintessenceListResponse result) {
			super.onPostExecute(result);
			if (result != null) {
				// Only response code "0000" counts as success; any other code shows its
				// description in a toast, and a null result changes nothing but the loading state.
				if (result.getRespCode() != null
						&& "0000".equals(result.getRespCode())) {
					questionList = result.getQuestionList();
					QuestionLabel = result.getQuestionLabel();
					if (QuestionLabel != null) {
						if (QuestionLabel.getLabelName() != null
								&& QuestionLabel.getLabelName().length() > 0) {
							typename.setText(QuestionLabel.getLabelName());
						}
						if (QuestionLabel.getLabelDesc() != null
								&& QuestionLabel.getLabelDesc().length() > 0) {
							typecontent
									.setText(QuestionLabel.getLabelDesc());
						}
					}
					// An empty page leaves the list and counters as they were, even on refresh.
					// Trace: after a refresh currentPage is 1 and nextPage is 2; the next
					// non-empty load-more gives currentPage 2 and nextPage 3.
					if (questionList != null && questionList.size() > 0) {
						if (isRefresh) {
							currentPage = 1;
							nextPage = 2;
							ExpertQuintessenceActivity.this.questionList
									.clear();
						} else {
							currentPage = nextPage;
							nextPage++;
						}
						ExpertQuintessenceActivity.this.questionList
								.addAll(questionList);
						adapter.notifyDataSetChanged();
					}
				} else {
					Toast.makeText(getApplicationContext(),
							result.getRespDesc(), Toast.LENGTH_SHORT).show();
				}
			}
			// Runs for every outcome, so the flags, indicators and dialog are reset after each
			// request.
			isLoading = false;
			isRefresh = false;
			onLoad();
			dismissProgressDialog();
		}

	}

	private void dismissProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()
				&& !isFinishing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	
	/**
	 * Starts true, so the first tap on read_go limits the description to 8 lines and the next tap
	 * removes the limit; each tap also swaps the button's text and alignment.
	 */
	boolean isClosed=true;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.go_back:
			finish();
			break;
		case R.id.experts_space_go:
			Intent intent=new Intent(ExpertQuintessenceActivity.this,ExpertsListActivity.class);
			startActivity(intent);
			break;
		case R.id.read_go:
			if (isClosed == true) {
				typecontent.setMaxLines(8);
				((TextView) v).setText("阅读详情");
				((TextView) v).setGravity(Gravity.RIGHT);
				isClosed = false;
			} else {
				typecontent.setMaxLines(Integer.MAX_VALUE);
				((TextView) v).setText("收起");
				((TextView) v).setGravity(Gravity.LEFT);
				isClosed = true;
			}
			break;
		default:
			break;
		}

	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Each return to the screen reloads page 1; if a request is still marked as loading, this
		// only closes the refresh header.
		onRefresh();
	}
}
