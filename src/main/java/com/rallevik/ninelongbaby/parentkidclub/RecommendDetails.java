/*
 * Shows one recommended question with its paged replies, and lets the user answer, share, praise
 * or collect it. onCreate wires the views, restores cached praise and collection flags from
 * preferences, marks the question read through ReadTask and requests the first reply page.
 * ProblemDetailsTask fills the header and adds pages of ten replies to questionAnswerList, which
 * the adapter shares, and advances nextPage. The isLoading flag, held while a page task runs,
 * keeps pull-to-refresh and load-more from starting a second page task. A praise or collection
 * click posts a request, then re-reads the status from the server, which updates the buttons and
 * the cache and, through a Handler, refreshes page 1. Sharing opens a bottom popup whose buttons
 * route back to onClick and on to ShareUtils, which also receives the platform callbacks.
 */
package com.rallevik.ninelongbaby.parentkidclub;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.rallevik.ninelongbaby.GlobleApplication;
import com.rallevik.ninelongbaby.R;
import com.rallevik.ninelongbaby.activity.base.BaseActivity;
import com.rallevik.ninelongbaby.adapter.QuestionAnswerListAdapter;
import com.rallevik.ninelongbaby.bean.IsShareOrCollectionResponse;
import com.rallevik.ninelongbaby.bean.PraiseOrCollectionResponse;
import com.rallevik.ninelongbaby.bean.QuestionAnswerListResponse;
import com.rallevik.ninelongbaby.bean.QuestionAnswerResponse;
import com.rallevik.ninelongbaby.bean.Reply;
import com.rallevik.ninelongbaby.commun.ExpertReCommendQuestionListActivity;
import com.rallevik.ninelongbaby.service.IsShareOrCollectionService;
import com.rallevik.ninelongbaby.service.PraiseOrCollectionService;
import com.rallevik.ninelongbaby.service.ProblemDetailService;
import com.rallevik.ninelongbaby.service.QuestionAnswerService;
import com.rallevik.ninelongbaby.utils.ConnectionUtil;
import com.rallevik.ninelongbaby.utils.DateFormateUtil;
import com.rallevik.ninelongbaby.utils.ShareUtils;
import com.rallevik.ninelongbaby.view.CustomProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.maxwin.view.XListView;

/**
 * 说明:对推荐问 题的详细回答的解释
 */
public class RecommendDetails extends BaseActivity implements
		View.OnClickListener, XListView.IXListViewListener, PlatformActionListener {

	private ImageView share_btn;
	private ImageView parise_btn;
	private QuestionAnswerListAdapter adapter;
	private ImageView colletion_btn;
	private XListView question_answer_list;
	@SuppressWarnings("unused")
	private View edit;
	private EditText et_answer;
	private Button send_answer;
	private View butotom_view;
	private ImageView mCacelShare;
	private String content;

	private PopupWindow window;
	/**
	 * The adapter shares this list, so it is cleared and filled in place rather than replaced.
	 */
	private List<Reply> questionAnswerList = new ArrayList<Reply>(); // 回答列表的数组
	private boolean isRefresh = false; // 是否刷新的标识符
	/**
	 * Starts at 1. ProblemDetailsTask sets it to 2 after a refresh or increments it after each
	 * non-empty page, and a posted answer may move it back to the last page.
	 */
	private Integer nextPage = 1; // 下一次加载的页码
	private int currentPage = 0; // 当前页
	/**
	 * These keep the server's strings from the last page response. The answer path parses them to
	 * choose which page to reload, and skips that step when any of them is null.
	 */
	private String pageCount, pageSize, total;
	private String questionDesc, questionTitle;
	/**
	 * Set in ProblemDetailsTask.onPreExecute and cleared in its onPostExecute, whatever the
	 * result.
	 */
	private boolean isLoading = false; // 是否正在刷新或加载更多
	private ImageView question_back;
	private TextView clickno, shareno, pariseno, storeno, createtime,
	question_key, question_class, asy_name, question_desc, question_title;
	private String questionid;
	private String praiseNo, storeNo;
	private Integer praise, store;
	private ImageView weixin;
	private ImageView qq;
	private ImageView sina;
	private ImageView friends;
    private ProblemDetailsTask detailsTask;
    private boolean isCollection;//是否收藏
    private boolean isAgree; //是否点赞
    private boolean isSetCollection ; //用于分辨是哪一按钮
    /**
     * Together with isSetCollection, this tells isShareOrCollection that the status read follows a
     * user click, so it must notify the handler. Both are reset after the message is sent.
     */
    private boolean isSetParise; 
    /**
     * Installed only after a successful praise or collection request; null until then.
     */
    private Handler handler;
    /**
     * Set after an answer is posted, so the next page result replaces the list instead of adding
     * to it. The flag is then cleared.
     */
    private boolean ansWerLoad;
    private ShareUtils shareUtils;
    /**
     * Tags passed to shareMetohd; their values match the case labels there.
     */
    private int WEIXIN=1;
    private int QQzone=2;
    private int FRIENDS=3;
    private int SINA=4;
    private boolean isFirst=true;
    private SharedPreferences sp;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recommend_details);
        // Praise and collection flags are cached in this preferences file, so the buttons show a
        // state before the server answers.
        sp=getSharedPreferences("IsShareOrCollectionResponse", Context.MODE_PRIVATE);
		questionid = getIntent().getStringExtra("questionid");
		initView();
		initListener();
		initDate();
		adapter = new QuestionAnswerListAdapter(questionAnswerList,
				RecommendDetails.this);
		question_answer_list.setAdapter(adapter);
		// The field starts as an empty list, so this requests the first page, nextPage 1.
		if(questionAnswerList==null||questionAnswerList.size()==0){
			getItem();
		}
	}

	private void initDate() {
		isCollection = sp.getBoolean("isCollection", false);
		isAgree = sp.getBoolean("isAgree", false);
		colletion_btn.setSelected(isCollection);
		parise_btn.setSelected(isAgree);
		// ShareSDK is initialised before ShareUtils is built with this activity as both context
		// and platform listener.
		ShareSDK.initSDK(this, "YOUR_SHARESDK_APP_KEY"); 
	    shareUtils=new ShareUtils(this,this);
	    new ReadTask().execute();
	}

	// 获取子项内容
	private void getItem() {
		// Requests nextPage without setting isRefresh, so the result is added to the list. Without
		// network it only stops the list's indicators.
		if (!ConnectionUtil.isNetworkAvailable(this)) {
			showToast("网络不可用，请检查网络");
			onLoad();
		} else {
			detailsTask = new ProblemDetailsTask();
			detailsTask.execute(nextPage);
		}
	}

	// 刷新或加载更多完成后的处理情况：
	private void onLoad() {
		// Both indicators are stopped because this serves refresh and load-more alike, and the
		// refresh time label is set to now.
		question_answer_list.stopLoadMore();
		question_answer_list.stopRefresh();
		question_answer_list.setRefreshTime(DateFormateUtil
				.dateFormatFromMs(System.currentTimeMillis()));

	}

	private void showToast(String string) {
		// Duration 0 is Toast.LENGTH_SHORT.
		Toast.makeText(this, string, 0).show();
	}

	private void initListener() {
		question_back.setOnClickListener(this);
		share_btn.setOnClickListener(this);
		colletion_btn.setOnClickListener(this);
		parise_btn.setOnClickListener(this);
		send_answer.setOnClickListener(this);
	}

	private void initView() {
		// 初始化问题详情中的控件
		question_answer_list = (XListView) findViewById(R.id.question_answer_list);
		// Both pull directions are enabled and report to onRefresh and onLoadMore of this
		// activity.
		question_answer_list.setPullLoadEnable(true);
		question_answer_list.setPullRefreshEnable(true);
		question_answer_list.setXListViewListener(this);

		share_btn = (ImageView) findViewById(R.id.share_btn);
		colletion_btn = (ImageView) findViewById(R.id.colletion_btn);
		parise_btn = (ImageView) findViewById(R.id.parise_btn);
		edit = findViewById(R.id.edit);
		send_answer = (Button) findViewById(R.id.send_answer);
		et_answer = (EditText) findViewById(R.id.et_answer);
		butotom_view = findViewById(R.id.butotom_view);
		question_back = (ImageView) findViewById(R.id.re_question_back);
		clickno = (TextView) findViewById(R.id.clickno);
		shareno = (TextView) findViewById(R.id.shareno); // 分享数量
		pariseno = (TextView) findViewById(R.id.parise_no); // 点赞数量
		storeno = (TextView) findViewById(R.id.storeno);
		createtime = (TextView) findViewById(R.id.createtime);
		question_key = (TextView) findViewById(R.id.question_key); // 关键词
		question_class = (TextView) findViewById(R.id.question_class); // 问题分类
		asy_name = (TextView) findViewById(R.id.asy_name); // 提问者
		question_desc = (TextView) findViewById(R.id.question_desc); // 问题描述
		question_title=(TextView) findViewById(R.id.question_title);
	}

	 
	// 取消window
	private void cacelShareWindow() {
		// Dismisses only when a popup exists and is visible, so a cancel click does nothing
		// otherwise.
		if (window != null && window.isShowing()) {
			window.dismiss();
		}
	}

	@Override
	public void onClick(View v) {
		// Handles the screen's buttons, and also the popup's platform buttons once the popup
		// exists, since those register this activity as their listener.
		switch (v.getId()) {
		case R.id.re_question_back:
			finish();
			break;
		case R.id.share_btn:
			// A new popup and new views are built on each share click. inintWindowView must run
			// before initWindowListener, which uses the fields it fills.
			View view = View.inflate(this, R.layout.window_share, null);
			inintWindowView(view);
			initWindowListener();
			window = new PopupWindow(view, LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			View inflate = getWindow().getDecorView();
			window.setTouchable(true);
			window.setFocusable(true);
			// An empty background drawable is set, because on older platform versions PopupWindow
			// needs one for the outside-touch dismissal below to work.
			window.setBackgroundDrawable(new BitmapDrawable());
			window.setOutsideTouchable(true); // 设置touch outside 可以dismiss
			window.showAtLocation(inflate, Gravity.BOTTOM, 0, 0);
			window.setContentView(view);
			mCacelShare = (ImageView) view.findViewById(R.id.chat_cacel_share);
			mCacelShare.setOnClickListener(this);
			break;
		case R.id.colletion_btn:
			// isSetCollection picks the message type in the background task. The button's current
			// selected state decides which flag value the request sends.
			isSetCollection=true;
			setIsPariseOrCollection(colletion_btn.isSelected());
			break;
		case R.id.parise_btn:
			// isSetParise marks this as a user click, so the status read that follows notifies the
			// handler.
			isSetCollection=false;
			isSetParise=true;
			setIsPariseOrCollection(parise_btn.isSelected());
			break;
		case R.id.send_answer: // 对该问题进行回答：
			content = et_answer.getText().toString().trim();
			// The text is trimmed first, so input that is only whitespace counts as empty.
			if (TextUtils.isEmpty(content)) {
				showToast("请输入内容");
			}else{
				new AsyncTask<String, Integer, QuestionAnswerResponse>() {
					private QuestionAnswerResponse response;
					@Override
					protected QuestionAnswerResponse doInBackground(String... params) {
						// Sends the answer with the logged-in user's id, which is null when no
						// user is held.
						response = QuestionAnswerService.getQuestionAnswer(getUserId_2(), questionid, "2", content);
						return response;
					}
					@Override
					protected void onPostExecute(QuestionAnswerResponse result) {
						if(result!=null){
							if(result.getRespCode()!=null&&"0000".equals(result.getRespCode())){
							if (total != null && pageSize != null && pageCount != null) {
								// This is integer division. With total 25, pageSize 10 and
								// pageCount 3, pages is 2, which is below 3, so page 3 is fetched
								// again. With total 30, pages is 3, so page 4 is requested.
								int pages = Integer.valueOf(total) / Integer.valueOf(pageSize);
								int pagecount = Integer.valueOf(pageCount);
							if (pages < pagecount) {// 最后一页未满，重新加载最后一页
								nextPage = pagecount;
							}else{									
								nextPage = pagecount+1; // 否则加载下一页
							}
							}
							// A page task that is still running is cancelled first, so a request
							// for nextPage is always sent here.
							if (isLoading && detailsTask != null) {
								detailsTask.cancel(true);
								isLoading = false;
								isRefresh = false;
							}
							// onLoadMore now finds isLoading false and fetches nextPage.
							// ansWerLoad is set right after, before the task's result is delivered
							// on this thread, so that result replaces the list.
							onLoadMore();
							ansWerLoad=true;
							et_answer.setText("");
							question_answer_list.setSelected(true);
							// Scrolls toward the end of the list as it stands now, before the new
							// page arrives.
							question_answer_list.smoothScrollToPosition(questionAnswerList.size());
							Toast.makeText(RecommendDetails.this, "回复成功", Toast.LENGTH_LONG).show();
							}
						}
					}
				}.execute();
			}
			break;
		case R.id.chat_cacel_share:
			cacelShareWindow();
			break;
		case R.id.weixin:
			shareMetohd(WEIXIN);
			break;
		case R.id.friends:
			shareMetohd(FRIENDS);
			break;
		case R.id.sina:
			shareMetohd(SINA);
			break;
		case R.id.qq:
			shareMetohd(QQzone);
			break;
		}
	}

   /**
    * The case labels equal the WEIXIN, QQzone, FRIENDS and SINA fields. The shared text is the
    * title and description loaded by ProblemDetailsTask, and both are null if no page has loaded
    * yet.
    */
   private void shareMetohd(int tag){
	   switch (tag) {
	case 1:
		Toast.makeText(this, "微信", 0).show();
		shareUtils.share_WxFriend(questionTitle, questionDesc);
		break;
	case 2:
		Toast.makeText(this, "QQ空间", 0).show();
		shareUtils.share_Qzone(questionTitle, questionDesc);
		break;	
	case 3:
		Toast.makeText(this, "朋友圈", 0).show();
		shareUtils.share_CircleFriend(questionTitle,questionDesc);
		break;	
	case 4:
		Toast.makeText(this, "新浪微博", 0).show();
		shareUtils.share_SinaWeibo(questionTitle,questionDesc,"");
		break;	
	}
   }
	/**
	 * Must run after inintWindowView, since it uses the views that method looks up.
	 */
	private void initWindowListener() {
		weixin.setOnClickListener(this);
		qq.setOnClickListener(this);
		friends.setOnClickListener(this);
		sina.setOnClickListener(this);
	}

	/**
	 * Fills the platform button fields from the popup layout; they are replaced on each share
	 * click.
	 */
	private void inintWindowView(View view) {
		weixin = (ImageView) view.findViewById(R.id.weixin);
		friends = (ImageView) view.findViewById(R.id.friends);
		qq = (ImageView) view.findViewById(R.id.qq);
		sina = (ImageView) view.findViewById(R.id.sina);
	}

	// 设置选中与非选中
	private void setIsPariseOrCollection(final boolean selected) {
		// Shows a progress dialog and posts the request off the main thread. On success it starts
		// a status read and installs the handler that refreshes the page.
		new AsyncTask<String, Integer, PraiseOrCollectionResponse>() {
			private PraiseOrCollectionResponse response;
			private CustomProgressDialog dialog;
			@Override
			protected void onPreExecute() {
				dialog = CustomProgressDialog.createDialog(RecommendDetails.this);
				dialog.show();
			}

			@Override
			protected PraiseOrCollectionResponse doInBackground(String... params) {
				getUserId_2();
				// isSetCollection, set by onClick before this task starts, chooses the message
				// type.
				if (isSetCollection) {
					setFlag("2"); // 点击收藏
				} else {
					setFlag("1"); // 点击点赞
				}
				return response;
			}

			private PraiseOrCollectionResponse setFlag(String msgType) {
				// An already selected button sends "0" as the fourth argument, and an unselected
				// one sends "1".
				if (selected) {
					response = PraiseOrCollectionService.setPraiseOrCollection(
							questionid, "0", getUserId_2(), "0", msgType);
				} else {
					response = PraiseOrCollectionService.setPraiseOrCollection(
							questionid, "0", getUserId_2(), "1", msgType);
				}
				return response;
			}
		
			@Override
			protected void onPostExecute(PraiseOrCollectionResponse result) {
				// The dialog is dismissed before any result check, so a null or failed response
				// does not leave it showing.
				dialog.dismiss();
				if (result != null) {
					if (result != null && result.getRespCode() != null && result.getRespCode().equals("0000")) {
						isShareOrCollection();
						// The status task's onPostExecute also runs on the main thread, so it
						// cannot run before this method returns. The handler is therefore in place
						// when that task sends its message.
						handler = new Handler(){
							@Override
							public void handleMessage(android.os.Message msg) {
								super.handleMessage(msg);
								Bundle data = msg.getData();
								isAgree = data.getBoolean("isAgree");
								isCollection = data.getBoolean("isCollection");
								showResult();
							}

							private void showResult() {
								// Reloads page 1 so the counters shown reflect the change.
								onRefresh();
							}
						};
					}else{
					// Shows the server's description when the response code is not "0000".
					Toast.makeText(RecommendDetails.this, result.getRespDesc(), Toast.LENGTH_LONG).show();
					}
				}
			}
						
		}.execute();
	}

	//获取用户id
	private String getUserId_2() {
		// Returns null when there is no user or the user has no person id. Callers pass the value
		// on to the services as it is.
		String userId = null;
		if (GlobleApplication.getInstance().user != null) {
			if (GlobleApplication.getInstance().user.getPersonId() != null) {
				userId = GlobleApplication.getInstance().user.getPersonId();
			}
		}
		return userId;
	}

	//下啦刷新
	@Override
	public void onRefresh() {
		// While a page task runs, only the pull indicator is stopped and stamped, so this path
		// does not start a second task.
		if (!isLoading) {
			if (!ConnectionUtil.isNetworkAvailable(RecommendDetails.this)) {
				showToast("网络不可用,请检查您的网络！");
				onLoad();
			} else {
				// isRefresh makes the result replace the list and reset paging, so that page 2
				// comes next.
				isRefresh = true;
				detailsTask = new ProblemDetailsTask();
				detailsTask.execute(1);

			}
		} else {
			question_answer_list.stopRefresh();
			question_answer_list.setRefreshTime(DateFormateUtil.dateFormatFromMs(System.currentTimeMillis()));
		}
	}

	
	//上拉加载更多
	@Override
	public void onLoadMore() {
		// Same guard as onRefresh; if a task is running, only the load-more footer is stopped.
		if (!isLoading) {
			getItem();
		} else {
			question_answer_list.stopLoadMore();
		}
	}

	//是否收藏或者是点赞
	private void isShareOrCollection() {
		// Reads the user's praise and collection status for this question. It runs after each
		// successful page load and after each successful button request.
		new AsyncTask<String, Integer, IsShareOrCollectionResponse>() {
			private IsShareOrCollectionResponse isShareOrCollectionResponse;

			@Override
			protected IsShareOrCollectionResponse doInBackground(
					String... params) {
				isShareOrCollectionResponse = IsShareOrCollectionService
						.getFlag(getUserId_2(), questionid);
				return isShareOrCollectionResponse;
			}

			@Override
			protected void onPostExecute(
					IsShareOrCollectionResponse result) {
				if (result != null) {
					if (result.getRespCode() != null
							&& "0000".equals(result.getRespCode())) {
						// Only the string "1" counts as set; anything else, including null, clears
						// the flag.
						if ("1".equals(result.getIsCollection())) {
							isCollection = true;
						} else {
							isCollection = false;
						}
						if ("1".equals(result.getIsAgree())) {
							isAgree = true;
						} else {
							isAgree = false;
						}
						colletion_btn.setSelected(isCollection);
						parise_btn.setSelected(isAgree);
						// Only a status read that follows a button click forwards the flags to the
						// handler, which then refreshes the list.
						if (isSetCollection == true || isSetParise == true) {
							Message msg = Message.obtain();
							Bundle data = new Bundle();
							data.putBoolean("isCollection", isCollection);
							data.putBoolean("isAgree", isAgree);
							msg.setData(data);
							// With no handler yet, the method returns here, so the preferences
							// below are not written for this response.
							if (handler == null) {
								return;
							}
							handler.sendMessage(msg);
							isSetCollection = isSetParise = false;
						}
						// commit writes synchronously. These cached values are what initDate
						// restores the next time the screen opens.
						SharedPreferences.Editor edit = sp.edit();
						edit.putBoolean("isCollection", isCollection);
						edit.putBoolean("isAgree", isAgree);
						edit.commit();
					} else {
						// Duration 1 is Toast.LENGTH_LONG.
						Toast.makeText(RecommendDetails.this,
								result.getRespDesc(), 1).show();
					}
				}
			}
		}.execute();
		
	}
	
	//读取数据
	class ProblemDetailsTask extends
			AsyncTask<Integer, Integer, QuestionAnswerListResponse> {

		private IsShareOrCollectionResponse isShareOrCollectionResponse;
		/**
		 * This field shadows the activity's list and holds only the page just received, so the
		 * outer list is reached through RecommendDetails.this.
		 */
		private List<Reply> questionAnswerList;
		private QuestionAnswerListResponse response;
		private Integer pageNum;

		@Override
		protected void onPreExecute() {
			// Set before the request, so onRefresh and onLoadMore skip while this task runs.
			isLoading = true;
			super.onPreExecute();
		}

		@Override
		protected QuestionAnswerListResponse doInBackground(Integer... params) {
			pageNum = params[0];
			// Asks for pages of ten replies; the page number is the one passed to execute.
			response = ProblemDetailService.getDetails(questionid,
					"10", String.valueOf(pageNum));
			return response;
		}

		@Override
		protected void onPostExecute(
				QuestionAnswerListResponse result) {
			if (result != null) {
				if (result.getRespCode() != null
						&& "0000".equals(result.getRespCode())) {
					clickno.setText(result.getClickNo() + "次阅读");
					shareno.setText(result.getShareNo());  						
					praiseNo = result.getPraiseNo();
					pariseno.setText(praiseNo);//点赞数量
					storeNo = result.getStoreNo();
					storeno.setText(storeNo);//收藏数量;
					store = Integer.valueOf(storeNo);
					praise = Integer.valueOf(praiseNo);
					pageCount = result.getPageCount();
					pageSize = result.getPageSize();
					total = result.getTotal();
					// Each successful page load re-reads the praise and collection status. Without
					// a preceding click, it only updates the buttons and the cache.
					isShareOrCollection();
					createtime.setText(result.getCreateTime());
					question_key.setText(result.getLableName());
					// Type "1" shows the asker's name; any other type shows the anonymous label.
					if (result.getQuestionType().equals("1")) {
						asy_name.setText(result.getAskName());
					} else {
						asy_name.setText("匿名");
					}
					question_class.setText(result.getTypeName());
					questionDesc = result.getContent();
					question_desc.setText(questionDesc);
					questionTitle=result.getQuestionTitle();
					question_title.setText(questionTitle);
					questionAnswerList = result.getReplyList();
					// An empty or missing reply list leaves the list and paging as they were, so
					// nextPage does not advance.
					if (questionAnswerList != null
							&& questionAnswerList.size() > 0) {
						if (isRefresh) { // 是否刷新操作
							// After a refresh, paging restarts with currentPage 1 and nextPage 2.
							// Otherwise, with nextPage at 3, currentPage becomes 3 and nextPage
							// becomes 4.
							currentPage = 1;
							nextPage = 2;
							RecommendDetails.this.questionAnswerList.clear();
						} else {
							currentPage = nextPage;
							nextPage++;
						}

						// 是否是加载用户的回答得到的
						if (ansWerLoad) {
							// After an answer, the fetched page replaces the whole list. The flag
							// is then cleared, so later loads add to the list again.
							RecommendDetails.this.questionAnswerList.clear();
							ansWerLoad = false;
						}
						RecommendDetails.this.questionAnswerList
								.addAll(questionAnswerList);
					
						adapter.notifyDataSetChanged();
					}
				} else {
					Toast.makeText(getApplicationContext(),
							result.getRespDesc(), 0).show();
				}
			}
			// Cleared whatever the outcome, including null or error responses, so later pulls can
			// load again.
			isLoading = false;
			isRefresh = false;
			onLoad();
		}
	}

	@Override
	public void onCancel(Platform plat, int action) {
		// Each platform callback is handed to ShareUtils, which was built with this activity as
		// its listener.
		shareUtils.onCancel(plat, action);
	}

	@Override
	public void onComplete(Platform plat, int action,
			HashMap<String, Object> res) {
		shareUtils.onComplete(plat, action, res);
	}

	@Override
	public void onError(Platform plat, int action, Throwable t) {
		shareUtils.onError(plat, action, t);
	}
	
	//设置已读并通知列表更新阅读数
	private class ReadTask extends AsyncTask<Void, Void, PraiseOrCollectionResponse> {
		@Override
		protected PraiseOrCollectionResponse doInBackground(Void... params) {
			PraiseOrCollectionResponse e=null;
			// No request is sent for a null or empty question id, and a null result skips the
			// update.
			if(!TextUtils.isEmpty(questionid)){
			 e = PraiseOrCollectionService.setPraiseOrCollection(
					questionid, "0", getUserId_2(),"3","3");
			}
			return e;
		}

		@Override
		protected void onPostExecute(PraiseOrCollectionResponse result) {
			super.onPostExecute(result);
			if (result != null) {
				if ("0000".equals(result.getRespCode())) {
					 Intent mIntent = new Intent();
					 mIntent.putExtra("questionid", questionid);
					 // The list activity is reached through its static instance, and only when
					 // that instance is non-null. It receives the question id so it can update the
					 // read count.
					 if(ExpertReCommendQuestionListActivity.mCommendQuestionListActivity!=null){
						 ExpertReCommendQuestionListActivity.mCommendQuestionListActivity.onUpdateCountRead(mIntent);  						
                       }	
			      }
		    }
	    }
	}
}
