/*
 * Shows a paged, pull-to-refresh list of class activities for the logged-in user, plus a
 * short-lived banner counting new comments. onCreate reads the user's ids, requests the first
 * page, checks for an app update, listens for praise broadcasts and submits a channel-visit
 * statistic. Every request goes through sendConnection with a request code, and
 * onSuccess/onFailure dispatch on that code. Paging state lives in nextPage, isLoading and
 * isRefresh: getClassShowListData sets isLoading, while setViewData or the failure paths clear it
 * and stop the list's refresh and load-more indicators. Each resume re-queries new comments since
 * the last review id stored for the current student.
 */
package com.rallevik.ninelongbaby.classshow;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.lidroid.xutils.util.LogUtils;
import com.rallevik.ninelongbaby.GlobleApplication;
import com.rallevik.ninelongbaby.LoginActivity;
import com.rallevik.ninelongbaby.R;
import com.rallevik.ninelongbaby.activity.base.NetWorkActivity;
import com.rallevik.ninelongbaby.adapter.ClassShowAdapter;
import com.rallevik.ninelongbaby.bean.Activity;
import com.rallevik.ninelongbaby.bean.ChannelVisitsRequest;
import com.rallevik.ninelongbaby.bean.GetClassActivityResponse;
import com.rallevik.ninelongbaby.bean.NewCommentResponse;
import com.rallevik.ninelongbaby.bean.Review;
import com.rallevik.ninelongbaby.bean.Student;
import com.rallevik.ninelongbaby.newbeans.VersionUpdateResponse;
import com.rallevik.ninelongbaby.utils.CommonUtils;
import com.rallevik.ninelongbaby.utils.ConnectionUtil;
import com.rallevik.ninelongbaby.utils.DateFormateUtil;
import com.rallevik.ninelongbaby.utils.ToastUtil;
import com.rallevik.ninelongbaby.view.CustomProgressDialog;
import com.rallevik.ninelongbaby.view.CustomUpdateDialog;
import com.rallevik.ninelongbaby.view.NomalDialog;

import java.util.ArrayList;
import java.util.List;

import me.maxwin.view.XListView;

/**
 * 班级秀 页面的Activity
 *
 */
public class ClassShowActivity extends NetWorkActivity implements
        View.OnClickListener, XListView.IXListViewListener {
    private XListView xListView;
    /**
     * The same list object is handed to the adapter, and setViewData and the praise receiver
     * change it in place.
     */
    private ArrayList<Activity> list = new ArrayList<Activity>();
    private ClassShowAdapter adapter;
    /**
     * Both ids stay empty until initView copies them from the logged-in user; an empty value
     * suppresses the first list load or the new-comment query.
     */
    private String PersonId = "";
    private String StuPersonId = ""; // 学生PersonId

    private CustomProgressDialog progressDialog;

    /**
     * 每页条数
     **/
    private int pagecount = 5;
    /**
     * 下一页
     **/
    private int nextPage = 1;

    /**
     * isLoading blocks overlapping list requests; isRefresh tells setViewData that the pending
     * response replaces the list instead of appending to it.
     */
    private boolean isLoading = false;
    private boolean isRefresh = false;
    private TextView rl_newcomment;

    /**
     * Request codes passed to sendConnection and matched in onSuccess/onFailure to route each
     * response.
     */
    public static final int REQUSET_CLASSSHOW_LIST = 11;
    public static final int REQUSET_NEWCOMMENTS_COUNT = 12;
    public static final int REQUEST_CHECK_VERSION = 10;
    public static final int REQUEST_STATISTIC_CHANNEL = 13;
    /**
     * The action string is this class's name, so senders must use this constant for the receiver
     * to react.
     */
    public static final String UPDATA_LIST_PRAISE_ACTION = ClassShowActivity.class.getName();

    private String REQUEST_CHECK_VERSION_TYPE = "3";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.class_show_list);

        // initView must run before the check below because it fills PersonId.
        initView();

        // 用户为空时跳转登录页
        if(null == GlobleApplication.getInstance().user){
            Intent intentLogin = new Intent(this,LoginActivity.class);
            startActivity(intentLogin);
            finish();
        }

        // The first page is requested only when nothing is loaded yet and a PersonId exists; with
        // no user PersonId stays empty and no request is sent.
        if ((list == null || list.size() == 0) && !TextUtils.isEmpty(PersonId)) {
            showProgressDialog(getString(R.string.loading_data));
            getClassShowListData();
        }

        adapter = new ClassShowAdapter(this, list);
        xListView.setAdapter(adapter);
        checkUpVersion();

        // Senders pass PRAISE, PRAISECOUNT and POSTION extras; the position defaults to 0, and
        // that list entry's praise state and count are overwritten before the adapter redraws.
        addBroadReceiver(UPDATA_LIST_PRAISE_ACTION, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String strAction = intent.getAction();
                if (UPDATA_LIST_PRAISE_ACTION.equals(strAction)) {
                    String type = intent.getStringExtra("PRAISE");
                    String count = intent.getStringExtra("PRAISECOUNT");
                    int postion = intent.getIntExtra("POSTION", 0);
                    Activity activity = list.get(postion);
                    activity.setHasPraise(type);
                    activity.setPraiseNum(count);
                    adapter.changeData(list);
                }
            }
        });

        onStatisticSubmit();
    }

    /**
     * Sent only when a current student exists, with AppType "3" and Type "1"; the result comes
     * back under REQUEST_STATISTIC_CHANNEL and is forwarded to mStatisticUtils.
     */
    private void onStatisticSubmit() {
        Student mStudent = GlobleApplication.getInstance().student;
        if (null != mStudent) {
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
    protected void onResume() {
        super.onResume();
        // Hides any banner left from before so a stale count is not shown while the new query
        // runs.
        rl_newcomment.setVisibility(View.GONE);
        refreshNewComments();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    public void initView() {
        xListView = (XListView) findViewById(R.id.lv_activity);
        rl_newcomment = (TextView) findViewById(R.id.rl_newcomment);
        // Load-more starts enabled; setViewData turns it off after a short page.
        xListView.setPullLoadEnable(true);
        xListView.setPullRefreshEnable(true);
        xListView.setXListViewListener(this);
        xListView.setDivider(null);
        rl_newcomment.setOnClickListener(this);

        if (GlobleApplication.getInstance().user != null) {

            PersonId = GlobleApplication.getInstance().user.getPersonId();
            // StuPersonId is read only when the user has students; otherwise it stays empty and
            // refreshNewComments sends nothing.
            if (GlobleApplication.getInstance().user.getStudentList() != null
                    && GlobleApplication.getInstance().user.getStudentList()
                    .size() > 0) {
                StuPersonId = GlobleApplication.getInstance().student
                        .getStuPersonId();
            }
        }

        showBroadcastMsgDialog();
    }

    public void getNewComments(String lastReviewId) {
        // Queries comments newer than lastReviewId with PersonType "4" and an empty ClassId; the
        // reply arrives as REQUSET_NEWCOMMENTS_COUNT.
        sendConnection("KJ020014", new String[]{"PersonId", "PersonType",
                        "ClassId", "StuPersonId", "LastReviewId"},
                new String[]{PersonId, "4", "", StuPersonId, lastReviewId},
                REQUSET_NEWCOMMENTS_COUNT, false, NewCommentResponse.class);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 点击查看新评论
            case R.id.rl_newcomment:
                Intent intent = new Intent(this, NewCommentActivity.class);
                startActivity(intent);
                break;
            default:
                break;

        }
    }

    @Override
    public void onLoadMore() {
        // While a request is in flight, only the indicator is stopped; otherwise the next page is
        // requested with the current nextPage.
        if (!isLoading) {
            getClassShowListData();
        } else {
            xListView.stopLoadMore();
        }
    }

    @Override
    public void onRefresh() {
        if (!isLoading) {
            // Without a network only the indicators are reset. Otherwise paging restarts at page 1
            // with isRefresh set, and the comment count is refreshed too.
            if (!ConnectionUtil.isNetworkAvailable(this)) {
                ToastUtil.show(this, "网络不可用,请检查您的网络！");
                onLoad();
            } else {
                isRefresh = true;
                nextPage = 1;
                getClassShowListData();
                refreshNewComments();
            }
        } else {
            xListView.stopRefresh();
            xListView.setRefreshTime(DateFormateUtil
                    .dateFormatFromMs(System.currentTimeMillis()));
        }
    }

    /**
     * Stops both pull indicators and stamps the current time as the last refresh time.
     */
    private void onLoad() {
        xListView.stopRefresh();
        xListView.stopLoadMore();
        xListView.setRefreshTime(DateFormateUtil.dateFormatFromMs(System
                .currentTimeMillis()));
    }

    /**
     * 关闭加载框
     */

    private void dismissProgressDialoged() {
        // Dismisses only a dialog that is showing on a live activity; clearing the field lets the
        // next showProgressDialog build a fresh dialog.
        if (progressDialog != null && progressDialog.isShowing()
                && !isFinishing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * 弹出加载框
     *
     * @param message 提示框的文字
     */

    private void showProgressDialog(String message) {
        // A new dialog is created only when none is showing, so repeated calls do not stack
        // dialogs.
        if ((progressDialog == null || !progressDialog.isShowing())
                && !isFinishing()) {
            progressDialog = CustomProgressDialog.createDialog(this);
            progressDialog.setMessage(message);
            progressDialog
                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                        }
                    });
            progressDialog.show();
        }
    }

    private void showBroadcastMsgDialog() {
        // Shown only when the user carries a non-empty broadcast message; there is no cancel
        // button, and confirm just dismisses it.
        if (GlobleApplication.getInstance().user != null
                && !TextUtils.isEmpty(GlobleApplication.getInstance().user
                        .getBroadcastMsg())) {
            NomalDialog tipDialog = new NomalDialog(this);
            tipDialog.setContentText(GlobleApplication.getInstance().user
                    .getBroadcastMsg());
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
    protected void onSuccess(Object result, int where) {
        switch (where) {
            case REQUEST_CHECK_VERSION: //检查更新

                VersionUpdateResponse versionBean = (VersionUpdateResponse) result;
                // The update dialog appears only when the server returns a non-empty download url.
                if (!TextUtils.isEmpty(versionBean.getUrl())) {
                    CustomUpdateDialog updateDialog = new CustomUpdateDialog(
                            this, versionBean);
                    updateDialog.show();
                }
                break;
            case REQUSET_CLASSSHOW_LIST:

                GetClassActivityResponse classActivityResponse = (GetClassActivityResponse) result;
                setViewData(classActivityResponse);
                break;
            case REQUSET_NEWCOMMENTS_COUNT:

                List<Review> newCommentlist = ((NewCommentResponse) result).getReviewList();

                LogUtils.i("ClassShowActivity_onSuccess_REQUSET_NEWCOMMENTS_COUNT_size: " + newCommentlist.size());
                // An empty list hides the banner. Otherwise the banner shows the count, for
                // example "3条新评论，点击查看", and hides itself after 3000 ms.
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
                    }, 3000); // 3秒后执行Runnable中的run方法
                }
                break;
            case REQUEST_STATISTIC_CHANNEL:

                // Statistic responses are handled by the shared statistics helper, not by this
                // screen.
                GlobleApplication.getInstance().mStatisticUtils.onSuccess(
                        result, where);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onFailure(String errMsg, Object result, int where) {
        switch (where) {
            // A failed list request clears the paging flags and indicators without touching
            // nextPage, so a later load-more retries the same page.
            case REQUSET_CLASSSHOW_LIST:
                isLoading = false;
                isRefresh = false;
                onLoad();
                dismissProgressDialoged();
                break;
            case REQUEST_STATISTIC_CHANNEL:
                GlobleApplication.getInstance().mStatisticUtils.onFailure(
                        errMsg, result, where);
                break;
            default:
                break;
        }
    }

    /**
     * 设置视图数据
     *
     * @param classActivityResponse 返回对象
     */

    private void setViewData(GetClassActivityResponse classActivityResponse) {
        // Trace with pagecount 5: the first load sends page 1 and sets nextPage to 2. A load-more
        // sends 2 and sets 3. A pull refresh sends 1 and resets nextPage to 2 after clearing the
        // list.
        List<Activity> newList = classActivityResponse.getActivityList();
        if (isRefresh) {
            nextPage = 2;
            list.clear();
        } else {
            nextPage++;
        }

        list.addAll(newList);
        adapter.changeData(list);
        // A page of 3 disables load-more. A full page of 5 keeps it enabled, and the next request
        // decides whether more remain.
        if (newList.size() < pagecount) {
            xListView.setPullLoadEnable(false);
        } else {
            xListView.setPullLoadEnable(true);
        }

        isLoading = false;
        isRefresh = false;
        onLoad();
        dismissProgressDialoged();
    }

    private void refreshNewComments() {
        // The last-seen review id is stored per student under "lastReviewId" plus StuPersonId,
        // defaulting to "0"; nothing is requested without a StuPersonId.
        SharedPreferences sharedPreferences = getSharedPreferences(
                "commentLastReviewId", MODE_PRIVATE);
        if (!TextUtils.isEmpty(StuPersonId)) {
            String lastReviewId = sharedPreferences.getString("lastReviewId"
                    + StuPersonId, "0");
            getNewComments(lastReviewId);
        }

    }

    /**
     * 网路请求班级秀List数据
     */

    private void getClassShowListData() {
        /**
         * keys:参数的键 values:参数的值 requestCode:请求码 hasDialog:是否显示加载框
         * blockType:请求响应对象类型
         */
        isLoading = true;
        // PageNum is nextPage and PageCount is pagecount, both sent as strings.
        sendConnection(
                "KJ020007",
                new String[]{"PersonId", "PersonStype", "ClassId",
                        "StuPersonId", "PageNum", "PageCount"},
                new String[]{PersonId, "4", "", StuPersonId, nextPage + "",
                        pagecount + ""}, REQUSET_CLASSSHOW_LIST, false,
                GetClassActivityResponse.class);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // A transport error clears the paging flags and stops the indicators before the base class
        // handles the error.
        isLoading = false;
        isRefresh = false;
        onLoad();
        super.onErrorResponse(error);
    }

    private void checkUpVersion() {
        // Sends the type "3" and this app's version code; a non-empty url in the reply triggers
        // the update dialog.
        sendConnection("KJ16005", new String[]{"Stype", "Version"},
                new String[]{REQUEST_CHECK_VERSION_TYPE, CommonUtils.getVersionCode(this)}, REQUEST_CHECK_VERSION,
                false, VersionUpdateResponse.class);
    }

}
