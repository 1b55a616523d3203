/*
 * Shows a paged list of comments for one content item, whose id arrives in the "contantId" intent
 * extra, and lets the user post a new comment. Loading runs in CommentAsyncTask, which fetches one
 * page and either replaces or extends the shared CommentList depending on isrefresh, then builds a
 * new adapter on the main thread. Posting runs on a plain thread that stores the reply in
 * mSendResponse and posts SEND_COMMENT to the handler. On code "0000" the handler clears the input
 * box and reloads from page one. The pull-down and pull-up gestures reach onRefresh and
 * onLoadMore, which set isrefresh and currentpage before calling getCommentListInfo.
 */
package com.rallevik.ninelongbaby.parentkidclub;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.rallevik.ninelongbaby.GlobleApplication;
import com.rallevik.ninelongbaby.R;
import com.rallevik.ninelongbaby.activity.base.BaseActivity;
import com.rallevik.ninelongbaby.adapter.ResourceCommentAdapter;
import com.rallevik.ninelongbaby.bean.Comment;
import com.rallevik.ninelongbaby.bean.ResourceCommentResponse;
import com.rallevik.ninelongbaby.bean.SendCommentResponse;
import com.rallevik.ninelongbaby.service.ResourceCommentService;
import com.rallevik.ninelongbaby.service.SendConmentService;
import com.rallevik.ninelongbaby.utils.ConnectionUtil;
import com.rallevik.ninelongbaby.utils.NewToast;
import com.rallevik.ninelongbaby.utils.UserTips;
import com.rallevik.ninelongbaby.view.PullToRefreshLayout;
import com.rallevik.ninelongbaby.view.PullableListView;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 资源评论
 * </p>
 *
 */
public class ResourceComment extends BaseActivity implements PullToRefreshLayout.OnRefreshListener {
	private static final int SEND_COMMENT = 1;
	/**
	 * Kept as a string because it is passed to ResourceCommentService.getList next to the string
	 * page number.
	 */
	private static final String pagesize = "10"; // 每页显示的数目
	private PullToRefreshLayout commentPullToRefreshLayout;
	private PullableListView commentlListView;
	ResourceCommentAdapter adapter;
	private List<Comment> CommentList;
	ResourceCommentResponse mCommentResponse = new ResourceCommentResponse();
	SendCommentResponse mSendResponse = new SendCommentResponse();
	private String mCommentContent;
	private ImageView mIvBack;
	private EditText mEtComment;
	private TextView mTvSendComment;
	private UserTips userTips;
	/**
	 * Page number as a decimal string. onLoadMore parses and increments it, while onRefresh and a
	 * successful post reset it to "1".
	 */
	private String currentpage = "1";
	private String mContentId = "1";
	private String mCommentType = "1";
	private String mIsAnonymous = "0";

	/**
	 * The background task reads this: true makes the fetched page replace CommentList, false
	 * appends the page to it.
	 */
	public boolean isrefresh = false;
	private int intCurrentpage;
	private String mUserId;
	private String mOrgId;



	/**
	 * Built without a Looper argument, so it binds to the thread that creates the activity, the
	 * main thread, and the send thread's message can touch views here.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SEND_COMMENT:
				// Only the exact code "0000" counts as success. After success the list is reloaded
				// from page one with isrefresh set, so the fresh list replaces the old one.
				if ("0000".equals(mSendResponse.getRespCode())) {
					Toast.makeText(ResourceComment.this, "评论成功", Toast.LENGTH_SHORT).show();
					isrefresh = true;
					currentpage = "1";
					getCommentListInfo();
					mEtComment.setText("");
				}else{
					Toast.makeText(ResourceComment.this, "评论失败", Toast.LENGTH_SHORT).show();
				}
				break;
			}
		};
	};


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_resource_comment);
		Intent intent = getIntent();
		// Replaces the default "1". If the extra is absent, mContentId becomes null and is passed
		// on as is to both services.
		mContentId = intent.getStringExtra("contantId");
		initView();
		setClickListener();
		getCommentListInfo();
	}

	private void initView() {
		commentPullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.comment_prl);
		commentPullToRefreshLayout.setOnRefreshListener(this);
		commentlListView = (PullableListView) findViewById(R.id.comment_list);
		mIvBack = (ImageView) findViewById(R.id.expert_ask_back);
		mEtComment = (EditText) findViewById(R.id.comment_content);
		mTvSendComment = (TextView) findViewById(R.id.send_comment);
		mUserId = GlobleApplication.getInstance().getPersonId();
		// Reads the organisation id from the application-wide student object, so that object must
		// already be set when this screen opens.
		mOrgId = GlobleApplication.getInstance().student.getOrgId();
		userTips = new UserTips(ResourceComment.this);
	}

	private void setClickListener() {
		
		mIvBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		mTvSendComment.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mCommentContent = mEtComment.getText().toString();				
				if (mCommentContent == null || "".equals(mCommentContent)) {					
					Toast.makeText(ResourceComment.this, "请输入评论内容", Toast.LENGTH_SHORT).show();
					return;
				}			
				
				// The network send runs off the main thread, and its result goes back through
				// mSendResponse and the handler instead of touching views here.
				new Thread(){
					public void run() {					
						mSendResponse = SendConmentService.sendComment(mContentId,mUserId,mOrgId, mCommentContent,mIsAnonymous);
						// 发送消息给主线程，进行UI更新
							Message msg = handler.obtainMessage();
							msg.what = SEND_COMMENT;
							handler.sendMessage(msg);
					}
				}.start();
			}
		});
		
		
		
	}

	// 课程评论列表
	private boolean getCommentListInfo() {
		// The result means only that a task was started, not that it finished. onLoadMore uses it
		// to decide whether to keep the advanced page number.
		boolean isLoadSuccess = false;
		if (!ConnectionUtil.isNetworkAvailable(this)) {
			NewToast.makeText(this, R.drawable.cone, "网络异常，稍后重试", Toast.LENGTH_SHORT)
					.show();
		} else {
			CommentAsyncTask commentAsyncTask = new CommentAsyncTask();
			commentAsyncTask.execute();
			isLoadSuccess = true;
		}
		return isLoadSuccess;
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		// Makes the task replace the list instead of appending to it. The page number goes back
		// to the first page.
		isrefresh = true;
		currentpage = "1";
		if (getCommentListInfo()) {
			// refreshFinish is called as soon as the task starts, not when its results arrive.
			pullToRefreshLayout.refreshFinish(0);
		}
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		isrefresh = false;
		// For example, "2" becomes 3 and currentpage becomes "3". If no task could start, the else
		// branch puts it back to "2" so the next pull asks for the same page.
		intCurrentpage = Integer.parseInt(currentpage);
		intCurrentpage = intCurrentpage + 1;
		currentpage = (intCurrentpage) + ""; // 页数+1
		if (getCommentListInfo()) {
			pullToRefreshLayout.refreshFinish(0);
		} else {
			currentpage = (intCurrentpage - 1) + "";
		}
	}

	class CommentAsyncTask extends AsyncTask<String, Void, ResourceCommentResponse> {

		@Override
		protected ResourceCommentResponse doInBackground(String... params) {

			// Additions go into a fresh copy and not into the list object last handed to the
			// adapter. The adapter is given the new list in onPostExecute.
			if (CommentList != null) {
				CommentList = new ArrayList<Comment>(CommentList);
			}
			ResourceCommentResponse mResponse = ResourceCommentService.getList(mContentId, mCommentType, pagesize, currentpage);

			List<Comment> List1 = mResponse.getCommentList();
			// 添加内容集合
			if (CommentList != null && isrefresh != true) {
				CommentList.addAll(List1);
			} else {
				CommentList = List1;
			}

			mCommentResponse = mResponse;
			// 替换到老数据
			mCommentResponse.setCommentList(CommentList);

			return mCommentResponse;
		}

		@Override
		protected void onPreExecute() {
			userTips.runSuccess();
		}

		@Override
		protected void onPostExecute(ResourceCommentResponse result) {
			userTips.runStop();
			if (result != null) {
				if (result.getRespCode() != null
						&& result.getRespCode().equals("0000")) {
					// A response with zero comments leaves the current adapter and list in place.
					// Otherwise a new adapter is built over the merged list.
					if (result.getCommentList().size() != 0) {
						CommentList = result.getCommentList();
						adapter = new ResourceCommentAdapter(CommentList, ResourceComment.this);
						commentlListView.setAdapter(adapter);
					}
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
				} else {
					// Any code other than "0000", including a null code, lands here.
					NewToast.makeText(ResourceComment.this, R.drawable.cone,
							"评论列表为空", Toast.LENGTH_SHORT).show();
				}

			} else {
				NewToast.makeText(ResourceComment.this, R.drawable.cone,
						"无法获取列表", Toast.LENGTH_SHORT).show();

			}

		}
	}
	// 课程评论列表 END

}
