/*
 * Shows a paged class-activity feed in a pull-to-refresh list, under a header with the current
 * student's name, school, class and logo. On creation it builds the view, loads page 1 when a
 * person id is known, asks for a version check and records a channel visit. Each server reply
 * comes back through onSuccess or onFailure, picked by its request code. The fields nextPage,
 * isRefresh and isLoading are shared by the request methods and setViewData, which either replaces
 * or extends the list. Broadcast receivers on the host activity change one item's praise, comment
 * or candy count by position, or reload everything when the student changes.
 */
package com.rallevik.ninelongbaby.classshow;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rallevik.ninelongbaby.GlobleApplication;
import com.rallevik.ninelongbaby.LoginActivity;
import com.rallevik.ninelongbaby.R;
import com.rallevik.ninelongbaby.activity.base.ObservableManager;
import com.rallevik.ninelongbaby.activity.base.BaseActivity;
import com.rallevik.ninelongbaby.activity.base.NetWorkFragment;
import com.rallevik.ninelongbaby.bean.Activity;
import com.rallevik.ninelongbaby.bean.ChannelVisitsRequest;
import com.rallevik.ninelongbaby.bean.GetClassActivityResponse;
import com.rallevik.ninelongbaby.bean.NewCommentResponse;
import com.rallevik.ninelongbaby.bean.Review;
import com.rallevik.ninelongbaby.bean.Student;
import com.rallevik.ninelongbaby.classshow.circle.ClassCircleAdapter;
import com.rallevik.ninelongbaby.newbeans.VersionUpdateResponse;
import com.rallevik.ninelongbaby.utils.CommonUtils;
import com.rallevik.ninelongbaby.utils.ConnectionUtil;
import com.rallevik.ninelongbaby.utils.DateFormateUtil;
import com.rallevik.ninelongbaby.utils.ToastUtil;
import com.rallevik.ninelongbaby.view.CustomUpdateDialog;
import com.rallevik.ninelongbaby.view.NomalDialog;
import com.rallevik.ninelongbaby.widget.CircleImageView;

import io.vov.vitamio.utils.Log;

import java.util.ArrayList;
import java.util.List;

import me.maxwin.view.XListView;

/**
 * 班级秀界面
 * 
 */
public class ClassShowFragment extends NetWorkFragment implements View.OnClickListener, XListView.IXListViewListener {
	/**
	 * Broadcast action names the receivers in initView listen for; each receiver checks the
	 * intent's action again before acting.
	 */
	public static final String UPDATA_LIST_PRAISE_ACTION = "com.rallevik.ninelongbaby.classshow.ClassShowActivity";
	public static final String UPDATA_LIST_COMMENT_ACTION = "com.rallevik.ninelongbaby.classshow.ClassShowActivity_comment";
	public static final String UPDATA_LIST_CANDY_ACTION = "com.rallevik.ninelongbaby.classshow.ClassShowActivity_Candy";
	private XListView xListView;
	private TextView rl_newcomment;
	/**
	 * The one list the fragment owns; after each change it is handed whole to the adapter, and
	 * broadcast positions index into it.
	 */
	private ArrayList<Activity> list = new ArrayList<Activity>();
	private ClassCircleAdapter adapter;
	/**
	 * Request codes passed with each request and used in onSuccess and onFailure to route the
	 * reply.
	 */
	public static final int REQUEST_CHECK_VERSION = 10;// 版本更新
	public static final int REQUSET_CLASSSHOW_LIST = 11;
	public static final int REQUSET_NEWCOMMENTS_COUNT = 12;
	public static final int REQUEST_STATISTIC_CHANNEL = 13;
	private String PersonId = "";
	private String StuPersonId = "";
	/**
	 * Page size sent as PageCount; a page shorter than this turns pull-to-load off, so 3 items
	 * against 5 means no more pages.
	 */
	private int pagecount = 5;
	/**
	 * Page number sent as PageNum, starting at 1; setViewData sets it to 2 after a refresh and
	 * adds one after each appended page.
	 */
	private int nextPage = 1;
	/**
	 * Set when a list request is sent and cleared on success, failure or Volley error; while set,
	 * refresh and load-more only stop their indicators.
	 */
	private boolean isLoading = false;
	/**
	 * Tells setViewData to clear the list before adding the reply instead of appending; reset to
	 * false once the reply is applied.
	 */
	private boolean isRefresh = false;
	private String REQUEST_CHECK_VERSION_TYPE = "3";// 版本更新类型
	private TextView mHeadName, mHeadOrg, mHeadClass;// 学生姓名，园所名，班级名
	private ImageView mHeadCopyright;// 版权
	private CircleImageView mHeadLogo;
	private View mHeadView;
	/**
	 * Error hint injected by annotation; clicking it retries the list through onClick.
	 */
	@ViewInject(R.id.common_error_tv)
	private TextView mErrorHint;// 错误提示

	public static ClassShowFragment newInstance() {
		ClassShowFragment showActivity = new ClassShowFragment();
		return showActivity;
	}

	@Override
	protected int createViewByLayoutId() {
		return R.layout.class_show_list;
	}

	@Override
	protected void lazyLoad() {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		checkUpVersion();
		onStatisticSubmit();
	}

	/**
	 * Sends a visit record only when a current student exists, with that student's org id and the
	 * PersonId set by initView; this fragment is the callback, and its reply is handed to
	 * mStatisticUtils.
	 */
	private void onStatisticSubmit() {
		Student mStudent = GlobleApplication.getInstance().student;
		if (mStudent != null) {
			String mOrgId = mStudent.getOrgId();
			ChannelVisitsRequest mChannelVisitsRequest = new ChannelVisitsRequest();
			mChannelVisitsRequest.setOrgId(mOrgId);
			mChannelVisitsRequest.setPersonId(PersonId);
			mChannelVisitsRequest.setAppType("3");
			mChannelVisitsRequest.setType("1");
			GlobleApplication.getInstance().mStatisticUtils.executeTask(REQUEST_STATISTIC_CHANNEL,
					mChannelVisitsRequest, this);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Hides the new-comment banner each time the fragment comes back to the front.
		rl_newcomment.setVisibility(View.GONE);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Leaves the header as it is when there is no current student; the logo URL is the IP/port
	 * base plus the org logo path, and the logo goes INVISIBLE, keeping its space, if either part
	 * is empty.
	 */
	private void setHeadViewData() {
		Student currentStd = GlobleApplication.getInstance().student;
		if (currentStd != null) {
			mHeadName.setText(currentStd.getStuName());
			mHeadOrg.setText(currentStd.getOrgName());
			mHeadClass.setText(currentStd.getStuClassName());
			String logoIp = GlobleApplication.getInstance().getIPPort();
			LogUtils.i("ClassShowFragment_setHeadViewData_logoIp :" + logoIp);
			if (TextUtils.isEmpty(logoIp) || TextUtils.isEmpty(currentStd.getOrgLogoUrl())) {
				mHeadLogo.setVisibility(View.INVISIBLE);
			} else {
				String logoUrl = GlobleApplication.getInstance().getIPPort() + currentStd.getOrgLogoUrl();
				ImageLoader.getInstance().displayImage(logoUrl, mHeadLogo);
				LogUtils.i("ClassShowFragment_setHeadViewData_logoUrl :" + logoUrl);
			}
		}
	}

	/**
	 * Inflates the header with no parent; it must run before setHeadViewData fills it and before
	 * addHeaderView attaches it.
	 */
	private void initHead() {
		mHeadView = LayoutInflater.from(getActivity()).inflate(R.layout.class_circle_head, null);
		mHeadName = (TextView) mHeadView.findViewById(R.id.head_name_tv);
		mHeadOrg = (TextView) mHeadView.findViewById(R.id.head_org_tv);
		mHeadClass = (TextView) mHeadView.findViewById(R.id.head_class_tv);
		mHeadCopyright = (ImageView) mHeadView.findViewById(R.id.head_copyright_iv);
		mHeadLogo = (CircleImageView) mHeadView.findViewById(R.id.head_logo_iv);
	}

	public void initView() {
		// With no logged-in user, opens the login screen and finishes the host activity; the rest
		// of the method still runs, and the PersonId check below keeps the list from loading.
		if (GlobleApplication.getInstance().user == null) {
			Intent intent = new Intent(getActivity(), LoginActivity.class);
			startActivity(intent);
			getActivity().finish();
		}

		initHead();
		setHeadViewData();
		xListView = (XListView) findViewById(R.id.lv_activity);
		rl_newcomment = (TextView) findViewById(R.id.rl_newcomment);

		xListView.setPullLoadEnable(true);
		xListView.setPullRefreshEnable(true);
		xListView.setXListViewListener(this);
		xListView.setDivider(null);
		xListView.addHeaderView(mHeadView);
		rl_newcomment.setOnClickListener(this);
		if (GlobleApplication.getInstance().user != null) {
			PersonId = GlobleApplication.getInstance().user.getPersonId();
			if (GlobleApplication.getInstance().user.getStudentList() != null
					&& GlobleApplication.getInstance().user.getStudentList().size() > 0) {
				// StuPersonId comes from the application's current student, and only when the user
				// has at least one student.
				StuPersonId = GlobleApplication.getInstance().student.getStuPersonId();
			}
		}
		// Loads the first page, with a progress display, only when nothing is shown yet and a
		// person id is known.
		if ((list == null || list.size() == 0) && !TextUtils.isEmpty(PersonId)) {
			getClassShowListData(true);
		}
		// The adapter starts with no data; setViewData and the receivers fill it through setData.
		adapter = new ClassCircleAdapter(mContext, 1, null, xListView);
		xListView.setAdapter(adapter);

		((BaseActivity) getActivity()).addBroadReceiver(UPDATA_LIST_PRAISE_ACTION, new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				String strAction = intent.getAction();
				if (UPDATA_LIST_PRAISE_ACTION.equals(strAction)) {
					try {
						String type = intent.getStringExtra("PRAISE");
						String count = intent.getStringExtra("PRAISECOUNT");
						// Position defaults to 0; a position outside the list throws, and the
						// catch below prints the error and drops the update.
						int postion = intent.getIntExtra("POSTION", 0);
						Activity activity = list.get(postion);
						activity.setHasPraise(type);
						activity.setPraiseNum(count);
						// The whole list is set again so every row redraws with the new praise
						// state and count.
						adapter.setData(list);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});

		((BaseActivity) getActivity()).addBroadReceiver(UPDATA_LIST_COMMENT_ACTION, new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String strAction = intent.getAction();
				if (UPDATA_LIST_COMMENT_ACTION.equals(strAction)) {
					try {
						String count = intent.getStringExtra("COMMENTNUM");
						int postion = intent.getIntExtra("POSTION", 0);
						Activity activity = list.get(postion);
						activity.setReviewNum(count);
						adapter.setData(list);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});

		((BaseActivity) getActivity()).addBroadReceiver("com.rallevik.ninelongbaby.app.action.GO_TO_MYBABYACTIVITY",
				new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				if ("com.rallevik.ninelongbaby.app.action.GO_TO_MYBABYACTIVITY".equals(action)) {
					try {
						setHeadViewData();
						// A student switch resets to page 1 and marks a refresh, so the new
						// student's first page replaces the old items.
						nextPage = 1;
						if (GlobleApplication.getInstance().user != null) {
							PersonId = GlobleApplication.getInstance().user.getPersonId();
							if (GlobleApplication.getInstance().user.getStudentList() != null
									&& GlobleApplication.getInstance().user.getStudentList().size() > 0) {
								StuPersonId = GlobleApplication.getInstance().student.getStuPersonId();
							}
						}
						isRefresh = true;
						getClassShowListData(true);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});

		((BaseActivity) getActivity()).addBroadReceiver(UPDATA_LIST_CANDY_ACTION, new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String strAction = intent.getAction();
				if (UPDATA_LIST_CANDY_ACTION.equals(strAction)) {
					try {
						String count = intent.getStringExtra("CANDYCOUNT");
						int postion = intent.getIntExtra("POSTION", 0);
						Activity activity = list.get(postion);
						activity.setRewardNum(count);
						// Only the changed row is redrawn, through updateView, instead of
						// resetting all data.
						adapter.updateView(postion);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
		// 显示幼兒園發下來的最新消息
		showBroadcastMsgDialog();
	}

	@OnClick(R.id.common_error_tv)
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_newcomment:
			Intent intent = new Intent(getActivity(), NewCommentActivity.class);
			startActivity(intent);
			break;
		case R.id.common_error_tv:
			mErrorHint.setVisibility(View.GONE);
			// Retry hides the hint and asks again for the current nextPage, with progress.
			getClassShowListData(true);
			break;
		default:
			break;
		}
	}

	@Override
	public void onLoadMore() {
		// Asks for nextPage without progress; while a request is in flight it only stops the
		// footer.
		if (!isLoading) {
			getClassShowListData(false);
		} else {
			xListView.stopLoadMore();
		}
	}

	@Override
	public void onRefresh() {
		if (!isLoading) {
			// Without a network it shows a toast and stops the indicators, leaving page and flags
			// unchanged.
			if (!ConnectionUtil.isNetworkAvailable(getActivity())) {
				ToastUtil.show(getActivity(),getResources().getString(R.string.network_error));
				onLoad();
			} else {
				// A refresh restarts from page 1 and also asks for the count of new comments.
				isRefresh = true;
				nextPage = 1;
				getClassShowListData(false);
				refreshNewComments();
			}
		} else {
			xListView.stopRefresh();
			xListView.setRefreshTime(DateFormateUtil.dateFormatFromMs(System.currentTimeMillis()));
		}
	}

	/**
	 * Stops both the header and footer indicators and stamps the current time as the refresh time.
	 */
	private void onLoad() {
		xListView.stopRefresh();
		xListView.stopLoadMore();
		xListView.setRefreshTime(DateFormateUtil.dateFormatFromMs(System.currentTimeMillis()));
	}

	/* 给幼兒園發下來的新消息，再提示框上顯示給用戶看 */
	private void showBroadcastMsgDialog() {
		// Shown only when the user has a non-empty broadcast message; the cancel button is hidden
		// and confirm just dismisses.
		if (GlobleApplication.getInstance().user != null
				&& !TextUtils.isEmpty(GlobleApplication.getInstance().user.getBroadcastMsg())) {
			final NomalDialog tipDialog = new NomalDialog(getActivity());
			tipDialog.setContentText(GlobleApplication.getInstance().user.getBroadcastMsg());
			tipDialog.setCancelVisible(false);
			tipDialog.setBtnConfirmListener(new NomalDialog.NomalDialogListener() {
				@Override
				public void doConfirmButton(Button btn, NomalDialog dialog) {
					tipDialog.dismiss();
				}
			});
			tipDialog.show();
		}
	}

	@Override
	public void onSuccess(Object result, int where) {
		switch (where) {
		case REQUEST_CHECK_VERSION:
			// 请求是否有新版本
			VersionUpdateResponse versionBean = (VersionUpdateResponse) result;
			// The update dialog opens only when the reply carries a non-empty download URL.
			if (!TextUtils.isEmpty(versionBean.getUrl())) {
				CustomUpdateDialog updateDialog =new CustomUpdateDialog(getActivity(),versionBean);
				updateDialog.show();
				
			}
			break;
		case REQUSET_CLASSSHOW_LIST:
			// A successful list reply undoes what onFailure may have done: hint hidden, list
			// shown.
			mErrorHint.setVisibility(View.GONE);
			xListView.setVisibility(View.VISIBLE);
			GetClassActivityResponse classActivityResponse = (GetClassActivityResponse) result;
			setViewData(classActivityResponse);
			break;
		case REQUSET_NEWCOMMENTS_COUNT:
			NewCommentResponse newCommentResponse = (NewCommentResponse) result;
			List<Review> newCommentlist = newCommentResponse.getReviewList();
			// With 3 reviews the banner reads "3条新评论，点击查看" and hides itself after 3000 ms; an
			// empty list hides it at once.
			if (newCommentlist.size() == 0) {
				rl_newcomment.setVisibility(View.GONE);
			} else {
				rl_newcomment.setVisibility(View.VISIBLE);
				rl_newcomment.setText(newCommentlist.size() + "条新评论，点击查看");
				rl_newcomment.postDelayed(new Runnable() {

					@Override
					public void run() {
						rl_newcomment.setVisibility(View.GONE);
					}
				}, 3000);
			}
			break;
		case REQUEST_STATISTIC_CHANNEL:
			GlobleApplication.getInstance().mStatisticUtils.onSuccess(result, where);
			break;
		}
	}

	@Override
	public void onFailure(String errMsg, Object result, int where) {
		switch (where) {
		case REQUSET_CLASSSHOW_LIST:
			isLoading = false;
			onLoad();
			// The error hint replaces the list only when nothing is shown yet; existing items stay
			// visible after a failed refresh or load-more.
			if (list != null && list.size() == 0) {
				mErrorHint.setVisibility(View.VISIBLE);
				xListView.setVisibility(View.GONE);
			}
			break;
		case REQUEST_STATISTIC_CHANNEL:
			GlobleApplication.getInstance().mStatisticUtils.onFailure(errMsg, result, where);
			break;
		}
	}

	/**
	 * 数据处理
	 * 
	 * @param classActivityResponse
	 */
	private void setViewData(GetClassActivityResponse classActivityResponse) {
		// Traced: a refresh returns 5 items, so the list is cleared and filled with 5, nextPage
		// becomes 2 and load-more stays on; a load-more then returns 2, so the list holds 7,
		// nextPage is 3 and load-more turns off.
		List<Activity> newList = classActivityResponse.getActivityList();
		if (isRefresh) {
			nextPage = 2;
			list.clear();
		} else {
			nextPage++;
		}
		list.addAll(newList);
		adapter.setData(list);
		if (newList.size() < pagecount) {
			xListView.setPullLoadEnable(false);
		} else {
			xListView.setPullLoadEnable(true);
		}
		// Clears both flags and stops the indicators so the next refresh or load-more can run.
		isLoading = false;
		isRefresh = false;
		onLoad();

	}

	/**
	 * Reads the last seen review id per student from the key "lastReviewId" plus StuPersonId,
	 * defaulting to "0"; without a StuPersonId no request is sent.
	 */
	private void refreshNewComments() {
		SharedPreferences sharedPreferences = getActivity().getSharedPreferences("commentLastReviewId",
				Context.MODE_PRIVATE);
		if (!TextUtils.isEmpty(StuPersonId)) {
			String lastReviewId = sharedPreferences.getString("lastReviewId" + StuPersonId, "0");
			getNewComments(lastReviewId);
		}
	}

	/**
	 * 班级秀列表
	 * 
	 * @param showProgress
	 */
	private void getClassShowListData(boolean showProgress) {
		// Marks loading before sending; names and values are matched arrays, so a new field must
		// go at the same index in both.
		isLoading = true;
		sendConnection(
				"KJ020007",
				new String[] { "PersonId", "PersonStype", "ClassId", "StuPersonId", "PageNum", "PageCount" },
				new String[] { PersonId, "4", "", StuPersonId, nextPage + "", pagecount + "" }, REQUSET_CLASSSHOW_LIST,
				showProgress, GetClassActivityResponse.class);
	}

	/**
	 * 版本更新
	 */
	private void checkUpVersion() {
		// Sends update type "3" and the app's version code, with no progress display.
		sendConnection("KJ16005", new String[] { "Stype", "Version" }, new String[] { REQUEST_CHECK_VERSION_TYPE,
				CommonUtils.getVersionCode(getActivity()) }, REQUEST_CHECK_VERSION, false,
				VersionUpdateResponse.class);

	}

	/**
	 * 新评论
	 * 
	 * @param lastReviewId
	 */
	public void getNewComments(String lastReviewId) {
		// Sends the last seen review id so the reply lists only newer reviews; no progress
		// display.
		sendConnection("KJ020014", new String[] { "PersonId", "PersonType", "ClassId", "StuPersonId", "LastReviewId" },
				new String[] { PersonId, "4", "", StuPersonId, lastReviewId }, REQUSET_NEWCOMMENTS_COUNT, false,
				NewCommentResponse.class);
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// Clears the loading flag and stops the indicators before the base handling, so refresh
		// and load-more can run again.
		isLoading = false;
		onLoad();
		super.onErrorResponse(error);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.e("info", "onActivityResult-----糖果列表");
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removes the adapter as a data-set observer of ObservableManager when the fragment is
		// destroyed.
		ObservableManager.getInstance(mContext).unregisterDataSetObserver(adapter);
	}
}
