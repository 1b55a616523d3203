/*
 * Shows a paged, pull-to-refresh list of class activity posts: the first page loads once, a
 * pull-down replaces the list and a pull-up appends older items. Every list request goes through
 * KJManager with a request code, and that code comes back in onSuccessed, which picks between
 * replacing and appending and keeps the first item's timestamp for later requests. For circleType
 * 1, a pull-down also asks for new comments since a stored review id and shows a count banner for
 * ten seconds. Like clicks from the adapter play a rise-and-fade animation, and a token request
 * hands a held SendBean to SendService once the token arrives.
 */
package com.rallevik.ninelongbaby.classshow.circle;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.PropertyValuesHolder;
import com.rallevik.ninelongbaby.GlobleApplication;
import com.rallevik.ninelongbaby.R;
import com.rallevik.ninelongbaby.activity.base.ObservableManager;
import com.rallevik.ninelongbaby.activity.base.BaseEntity;
import com.rallevik.ninelongbaby.activity.base.NetWorkFragment;
import com.rallevik.ninelongbaby.bean.Activity;
import com.rallevik.ninelongbaby.bean.GetClassActivityResponse;
import com.rallevik.ninelongbaby.bean.NewCommentResponse;
import com.rallevik.ninelongbaby.bean.Review;
import com.rallevik.ninelongbaby.bean.TokenResponse;
import com.rallevik.ninelongbaby.classshow.NewCommentActivity;
import com.rallevik.ninelongbaby.excitingmoment.SendBean;
import com.rallevik.ninelongbaby.net.kj.KJManager;
import com.rallevik.ninelongbaby.service.SendService;
import com.rallevik.ninelongbaby.utils.ToastUtil;

import java.util.List;

/**
 * Class Circle fragment
 */
public class ClassCircleListFragment extends NetWorkFragment implements View.OnClickListener,
		AdapterView.OnItemClickListener, ClassCircleAdapter.ZanClickCallBack, SendService.onSendClassStateListener {
	/**
	 * First filled from the "persionId" argument, then overwritten by initData whenever a global
	 * user exists and circleType is not -1.
	 */
	private String PersonId = "";
	private String StuPersonId = "";
	/**
	 * Page size, sent as a string with every list request.
	 */
	private int pagecount = 10;
	/**
	 * Timestamp of the first item in the most recent non-empty list response; it stays empty until
	 * such a response arrives and is sent with both pull directions.
	 */
	private String LastActivityTimeStamp = "";
	private ClassCircleAdapter adapter;
	@ViewInject(R.id.pullListView)
	private PullToRefreshListView pullListView;
	@ViewInject(R.id.noDataLayout)
	private View noDataLayout;
	@ViewInject(R.id.noDataText)
	private TextView noDataText;

	@ViewInject(R.id.noDataText_layout)
	private RelativeLayout noDataText_layout;//无数据时的根布局

	@ViewInject(R.id.rl_newcomment)
	private TextView rl_newcomment;

	@ViewInject(R.id.zan)
	private TextView tvAdd;

	private KJManager kjManager;
	private String token;
	/**
	 * Set by getTokenNew and read only when the token response arrives, so it must be set before
	 * that callback.
	 */
	private SendBean resendBean;// 重发的action
	/**
	 * Request codes passed to KJManager or sendConnection and matched again in onSuccess and
	 * onSuccessed to route each response.
	 */
	public static final int REQUEST_MAIN = 1;
	private static final int REQUEST_START = 2;
	private static final int REQUEST_DEN = 3;
	private static final int REQUEST_COMMON = 4;

	/**
	 * Stays -1 until lazyLoad reads the argument; while it is -1, requestData skips initData and
	 * uses the ids it already has.
	 */
	private int circleType = -1;

	public int getCircleType() {
		return circleType;
	}

	public static ClassCircleListFragment newInstance() {
		ClassCircleListFragment fragment = new ClassCircleListFragment();
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.lazyLoad();
	}

	@Override
	protected int createViewByLayoutId() {
		return R.layout.fragment_class_circle;
	}

	@SuppressLint("NewApi")
	@Override
	protected void lazyLoad() {

		// The adapter is created inside this block, so the setup and first load run only once even
		// if lazyLoad is called again.
		if (adapter == null) {
			circleType = this.getArguments().getInt("circleType", -1);
			PersonId = this.getArguments().getString("persionId", "");

			rl_newcomment.setOnClickListener(this);

			pullListView.setPullToRefreshOverScrollEnabled(false);// 取消掉上下滑动时弹性动画效果
			pullListView.setScrollingWhileRefreshingEnabled(true);
			// BOTH turns on pull-down (refresh) and pull-up (load older).
			pullListView.setMode(PullToRefreshBase.Mode.BOTH);

			pullListView.getRefreshableView().setSelected(true);

			pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

				@Override
				public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
					String label = DateUtils.formatDateTime(mContext, System.currentTimeMillis(),
							DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
									| DateUtils.FORMAT_ABBREV_ALL);
					refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

					// Direction "1" with anchor "-1" asks for the newest page; REQUEST_START makes
					// the result replace the list.
					requestData(false, REQUEST_START, pagecount + "", LastActivityTimeStamp, "-1", "1");

					if (getCircleType() == 1) {
						// Only the circle of type 1 shows the new-comment banner.
						refreshNewComments();//获取新的评论和提示数目
					}
				}

				@Override
				public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
					// The anchor is the last loaded item's id, so a list of 10 asks for items
					// after item 9; an empty list falls back to "-1". REQUEST_DEN appends the
					// result.
					String mActivityId = "-1";
					if (adapter != null && adapter.getCount() > 0)
						mActivityId = ((Activity) adapter.getItem(adapter.getCount() - 1))
								.getActivityId();
					requestData(false, REQUEST_DEN, pagecount + "", LastActivityTimeStamp,
							mActivityId, "2");

				}
			});
			pullListView.setOnItemClickListener(this);

			adapter = new ClassCircleAdapter(mContext, circleType, this,
					pullListView.getRefreshableView());
			pullListView.setAdapter(adapter);

			this.kjManager = new KJManager(this);

			// Initial load: empty timestamp, loading dialog shown, and a result that replaces the
			// list.
			requestData(true, REQUEST_MAIN, pagecount + "", "", "-1", "1");

			//添加动画的View初始化隐藏
			tvAdd.setAlpha(0);
		}

	}

	@Override
	public void onResume() {
		super.onResume();

	}

	/**
	 * StuPersonId is read from the global student object, and only when the user's student list is
	 * non-null and non-empty; otherwise it keeps its last value.
	 */
	private void initData() {
		if (GlobleApplication.getInstance().user != null) {
			PersonId = GlobleApplication.getInstance().user.getPersonId();
			if (GlobleApplication.getInstance().user.getStudentList() != null
					&& GlobleApplication.getInstance().user.getStudentList().size() > 0)
				StuPersonId = GlobleApplication.getInstance().student.getStuPersonId();
		}
	}

	public void requestData(boolean showDialog, int where, String pagecount, String LastActivityTimeStamp,
							String ActivityId, String Directon) {
		if(circleType!=-1)
			initData();
		// Fixed query values; circleType 2 sets the same QueryState "5" as the default.
		String PERSONTTYPE = "2";
		String QueryState = "5";
		if(circleType == 2) {
			QueryState = "5";
		}

		// The where code is passed through so the response returns to onSuccessed with the same
		// code.
		kjManager.getClassCircleList(where, PersonId, PERSONTTYPE, "", StuPersonId, String.valueOf(circleType), QueryState, LastActivityTimeStamp, ActivityId, Directon, pagecount, showDialog);

	}

	/**
	 * 获取新的评论和提示数目
	 */
	public void getNewComments(String LastReviewId) {
		initData();
		// Names and values are parallel arrays matched by position; PersonType is "4" here, while
		// list requests send "2". The reply comes back as REQUEST_COMMON.
		sendConnection("KJ020014", new String[]{"PersonId", "PersonType", "ClassId",
				"StuPersonId", "LastReviewId"}, new String[]{PersonId,
                "4", "", StuPersonId, LastReviewId}, REQUEST_COMMON,false,NewCommentResponse.class);
	}

	/**
	 * 刷新新评论
	 */
	private void refreshNewComments() {
		SharedPreferences sharedPreferences =  getActivity().getSharedPreferences("commentLastReviewId", Context.MODE_PRIVATE);
		// With no student id, no request is sent; the stored id is kept per student and defaults
		// to "0".
		if (!TextUtils.isEmpty(StuPersonId)){
			String lastReviewId = sharedPreferences.getString("lastReviewId"+StuPersonId, "0");
			getNewComments(lastReviewId);
		}


	}

	@OnClick(R.id.iv_back)
	public void OnBack(View v) {
		mContext.finish();
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rl_newcomment:
				Intent intent = new Intent(mContext,NewCommentActivity.class);
				startActivity(intent);
				break;
		}
	}

	@Override
	public void onSuccess(Object result, int where) {
		switch (where) {
			case REQUEST_MAIN:

				// Same handling as the REQUEST_MAIN branch of onSuccessed, without the retry click
				// on the empty view.
				GetClassActivityResponse mainBookResponse = (GetClassActivityResponse) result;
				adapter.setData(mainBookResponse.getActivityList());
				if (adapter.getCount() == 0) {
					noDataLayout.setVisibility(View.VISIBLE);
					noDataText.setText("暂时没有数据哦");
				} else {
					noDataLayout.setVisibility(View.GONE);
				}
				setLastTimeStamp(mainBookResponse);

				// 恢复ListView的Header以及footer
				pullListView.onRefreshComplete();

				break;
			case REQUEST_COMMON:
				NewCommentResponse comment = (NewCommentResponse) result;
				List<Review> reviewList = comment.getReviewList();
				// The banner shows the number of new reviews and hides itself after 10000 ms; a
				// later response with none hides it at once.
				if (reviewList.size() == 0) {
					rl_newcomment.setVisibility(View.GONE);
				}else {
					rl_newcomment.setVisibility(View.VISIBLE);
					rl_newcomment.setText(reviewList.size()+"条新评论，点击查看");
					rl_newcomment.postDelayed(new Runnable() {
						@Override
						public void run() {
							rl_newcomment.setVisibility(View.GONE);
						}
					}, 10000);
				}
				break;
		}
		super.onSuccess(result, where);

	}

	public void notifyAdapter(List<Activity> list) {
		adapter.setData(list);
	}

	public ClassCircleAdapter getCircleAdapter() {
		return adapter;
	}

	@Override
	public void onFailure(String errMsg, Object result, int where) {
		this.showToast(errMsg);
	}

	@Override
	public void onSuccessed(BaseEntity result, int where) {
		switch (where) {
			case REQUEST_MAIN:
				// Shows the empty view with its text when the first page has no items.
				GetClassActivityResponse mainBookResponse = (GetClassActivityResponse) result;
				adapter.setData(mainBookResponse.getActivityList());
				if (adapter.getCount() == 0) {
					noDataLayout.setVisibility(View.VISIBLE);
					noDataText.setText("暂时没有数据哦");
				} else {
					noDataLayout.setVisibility(View.GONE);
				}

				setLastTimeStamp(mainBookResponse);
				// Tapping the empty view repeats the initial load with a dialog.
				noDataLayout.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						requestData(true, REQUEST_MAIN, pagecount + "", "", "-1", "1");
					}
				});
				// 恢复ListView的Header以及footer
				pullListView.onRefreshComplete();
				break;
			case REQUEST_START:
				GetClassActivityResponse startBookResponse = (GetClassActivityResponse) result;
				// A pull-down replaces all loaded items with the newest page.
				adapter.setData(startBookResponse.getActivityList());
				setLastTimeStamp(startBookResponse);
				pullListView.onRefreshComplete();
				break;
			case REQUEST_DEN:
				GetClassActivityResponse endBookResponse = (GetClassActivityResponse) result;
				// A pull-up adds the older page after the items already shown.
				adapter.appendData(endBookResponse.getActivityList());
				setLastTimeStamp(endBookResponse);
				pullListView.onRefreshComplete();
				break;
			// Stores the token and resends the held SendBean only when the token is non-empty.
			case KJManager.REQUEST_TOKEN:
				TokenResponse tokenResponse = (TokenResponse) result;
				token = tokenResponse.getImageToken();
				LogUtils.i("ClassCircleListFragment_REQUEST_TOKEN_onSuccessed : "
						+ tokenResponse.getImageToken());
				if (!TextUtils.isEmpty(token))
					sendService(resendBean);
				break;
		}

		super.onSuccessed(result, where);
	}

	private void setLastTimeStamp(GetClassActivityResponse mainBookResponse) {
		// An empty or missing list keeps the previous timestamp, so a pull-up past the end does
		// not clear it.
		if (mainBookResponse == null || mainBookResponse.getActivityList() == null
				|| mainBookResponse.getActivityList().size() <= 0)
			return;
		// Item 0 of the response sets the timestamp; the list is taken to be newest-first.
		LastActivityTimeStamp = ((Activity) mainBookResponse.getActivityList().get(0)).getLastActivityTimeStamp();
	}

	@Override
	public void onFailured(BaseEntity result, int where) {
		// Called before the switch so the pull header and footer reset on every failure, whatever
		// the request code.
		pullListView.onRefreshComplete();


		switch (where) {
			case KJManager.REQUEST_TOKEN:
				LogUtils.i("ClassCircleListFragment_REQUEST_TOKEN_onFailured : " + result.toString());
				ToastUtil.show(getActivity(), "获取token失败");
				break;
		}

		super.onFailured(result, where);
	}

	private void showToast(String message) {
		Toast toast = Toast.makeText(mContext.getApplicationContext(), message,
				Toast.LENGTH_SHORT);
		// Centered, short toast, built on the application context.
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	/**
	 * 点赞动画：向上平移并渐隐
	 */
	public void propertyValuesHolder(int mX, int mY) {
		// Alpha goes 1 to 0 while X stays at mX and Y rises 140 px; with mY = 500 the view moves
		// from 500 to 360 over 800 ms.
		PropertyValuesHolder pvhAlp = PropertyValuesHolder.ofFloat("alpha", 1f, 0f);
		PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("translationX", mX, mX);
		PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("translationY", mY, mY - 140);

		ObjectAnimator.ofPropertyValuesHolder(tvAdd, pvhAlp, pvhX, pvhY).setDuration(800).start();


	}


	@Override
	public void zan(int mX, int mY) {
		propertyValuesHolder(mX, mY);
	}

	@Override
	public void onClassState(String uniqId, String personId, List<Activity> activityList, List<SendBean> sendBeans) {

	}

	private void sendService(SendBean sendBean) {
		Intent intent = new Intent();
		intent.setAction("com.rallevik.ninelongbaby.service.SendService");
		intent.setPackage(getActivity().getPackageName());
		Bundle bundle = new Bundle();
		// The token is put on the bean before it is serialized, so the service receives it;
		// "where" is fixed at 26.
		sendBean.setToken(token);
		bundle.putSerializable("sendBean", sendBean);
		bundle.putInt("where", 26);
		intent.putExtras(bundle);
		mContext.startService(intent);
	}

	public void getTokenNew(int where, SendBean sendBean) {
		// The token reply arrives in onSuccessed as REQUEST_TOKEN or onFailured, where it is used
		// with resendBean.
		this.kjManager.getToken("0", "", false);
		this.resendBean = sendBean;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Detaches the adapter from the shared observable manager so it gets no updates after the
		// fragment is gone.
		ObservableManager.getInstance(mContext).unregisterDataSetObserver(adapter);
	}
}
