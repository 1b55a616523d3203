/*
 * Shows one question with its replies and lets the user post a reply, praise or collect the
 * question, and share it to four social platforms. onCreate reads the question id from the intent
 * and wires the listeners, then starts three separate requests: the first reply page, the current
 * praise and collection state, and a background browse record through ReadTask. Each CMSManager
 * response returns through onSuccessed, which branches on the request constant. The paging figures
 * kept there (pageCount, total, pageSize, lastQAlistSize) decide how pull-to-refresh and a posted
 * reply reload the list. questionAnswerList is shared with the adapter, so it is changed in place
 * and then followed by notifyDataSetChanged.
 */
package com.rallevik.ninelongbaby.setting;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.easemob.chatuidemo.video.util.AsyncTask;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.rallevik.ninelongbaby.GlobleApplication;
import com.rallevik.ninelongbaby.R;
import com.rallevik.ninelongbaby.activity.base.BaseEntity;
import com.rallevik.ninelongbaby.activity.base.NetWorkActivity;
import com.rallevik.ninelongbaby.adapter.QuestionAnswerListAdapter;
import com.rallevik.ninelongbaby.bean.IsShareOrCollectionResponse;
import com.rallevik.ninelongbaby.bean.PraiseOrCollectionResponse;
import com.rallevik.ninelongbaby.bean.QuestionAnswerListResponse;
import com.rallevik.ninelongbaby.bean.QuestionAnswerResponse;
import com.rallevik.ninelongbaby.bean.Reply;
import com.rallevik.ninelongbaby.net.cms.CMSManager;
import com.rallevik.ninelongbaby.service.PraiseOrCollectionService;
import com.rallevik.ninelongbaby.utils.ShareUtils;
import com.rallevik.ninelongbaby.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 问题详情页面
 *
 */
public class ProblemDetails extends NetWorkActivity implements
        android.view.View.OnClickListener, PlatformActionListener {

    @ViewInject(R.id.question_back)
    private ImageView question_back;

    @ViewInject(R.id.colletion_btn)
    private ImageView colletion_btn;

    @ViewInject(R.id.parise_btn)
    private ImageView parise_btn;

    @ViewInject(R.id.send_answer)
    private Button send_answer;

    // 问题标题
    @ViewInject(R.id.question_title)
    private TextView question_title;

    //提问者名称
    @ViewInject(R.id.asy_name)
    private TextView asy_name;

    // 问题描述
    @ViewInject(R.id.question_desc)
    private TextView question_desc;

    //点击阅读数
    @ViewInject(R.id.clickno)
    private TextView clickno;

    //没有回复时
    @ViewInject(R.id.pull_tv)
    private TextView pull_tv;
    //回复列表
    @ViewInject(R.id.pull_lv)
    private PullToRefreshListView pull_lv;

    //点赞数
    @ViewInject(R.id.parise_no)
    private TextView pariseno;

    //收藏次数
    @ViewInject(R.id.storeno)
    private TextView storeno;

    //创建时间
    @ViewInject(R.id.createtime)
    private TextView createtime;

    //标签
    @ViewInject(R.id.question_key)
    private TextView question_key;

    //问题分类
    @ViewInject(R.id.question_class)
    private TextView question_class;

    // 回复内容
    @ViewInject(R.id.et_answer)
    private EditText et_answer;

    /**
     * Filled from the details response and used as the share text, so both stay null until the
     * first page has loaded.
     */
    private String questionTitle, questionDesc;
    // 问题id
    private String questionid;
    //当前页
    private int page = 1;
    /**
     * Read once in onCreate and stays null when no user is logged in; it is passed as is to the
     * reply, praise/collection and state requests.
     */
    private String userId;
    /**
     * The adapter is built on this same list; it is cleared on pull-down and appended one page at
     * a time, so its order follows page order.
     */
    private List<Reply> questionAnswerList = new ArrayList<Reply>();
    private QuestionAnswerListAdapter adapter;
    /**
     * Paging figures from the latest details response, kept as strings and parsed only when a
     * reply succeeds; all three are null until a response arrives.
     */
    private String pageCount, total, pageSize;
    private CMSManager cmsManager;
    //分享
    private ShareUtils shareUtils;
    /**
     * Only assigned by ininWindowView from a share popup layout, and initWindowListener
     * dereferences them, so that call must come first.
     */
    private ImageView weixin, qq, friends, sina;

    /**
     * Mirror the selected state of the collection and praise buttons.
     */
    private boolean isCollection = false;
    private boolean isAgree = false;
    private PopupWindow window;
    private ImageView mCacelShare;

    /**
     * Tags for shareMetohd; the values 1 to 4 must match its case labels.
     */
    private int WEIXIN = 1;
    private int QQ = 2;
    private int FRIENDS = 3;
    private int SINA = 4;
    /**
     * Preference file whose isCollection/isAgree flags set the buttons before the server answers.
     */
    private SharedPreferences sp;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_problem_details);
        // sp must be assigned before initDate, which reads the cached flags from it.
        sp = getSharedPreferences("IsShareOrCollectionResponse", Context.MODE_PRIVATE);
        cmsManager = new CMSManager(this);
        questionid = getIntent().getStringExtra("questionid");
        if (GlobleApplication.getInstance().user != null && GlobleApplication.getInstance().user.getPersonId() != null) {
            userId = GlobleApplication.getInstance().user.getPersonId();
        }
        initListener();
        initDate();
        // BOTH allows pulling down to reload from page 1 and pulling up to fetch the next page.
        pull_lv.setMode(PullToRefreshBase.Mode.BOTH);
        pull_lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Clearing before the request stops the page-1 result being appended after stale
                // rows.
                if (!questionAnswerList.isEmpty()) {
                    questionAnswerList.clear();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
                page = 1;
                getQuestionAnswer(page, questionid);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // page is advanced before the request, so it already names the page being fetched
                // when the reply branch compares it with pageCount.
                getQuestionAnswer(++page, questionid);
            }
        });
        // The first load uses page 1, matching the field's initial value.
        getQuestionAnswer(1, questionid);

        isShareOrCollection(questionid);
        //添加浏览历史
        new ReadTask().execute();

    }

    /**
     * 判断是否分享/收藏/点赞请求
     *
     * @param questionid
     */
    private void isShareOrCollection(String questionid) {
        // The reply arrives in onSuccessed under REQUEST_ISSHARE_OR_COLLECTION, which overwrites
        // the cached button state.
        cmsManager.isShareOrCollection(userId, questionid, false);
    }


    private void initWindowListener() {
        weixin.setOnClickListener(this);
        qq.setOnClickListener(this);
        friends.setOnClickListener(this);
        sina.setOnClickListener(this);
    }

    private void initDate() {
        // Cached flags default to false, so both buttons start unselected when nothing is stored.
        isCollection = sp.getBoolean("isCollection", false);
        isAgree = sp.getBoolean("isAgree", false);
        colletion_btn.setSelected(isCollection);
        parise_btn.setSelected(isAgree);
        ShareSDK.initSDK(this, "YOUR_SHARESDK_APP_KEY");
        shareUtils = new ShareUtils(this, this);
    }


    /**
     * 获取问题回复
     *
     * @param page
     * @param questionid
     */
    private void getQuestionAnswer(int page, String questionid) {
        // Results are appended in onSuccessed under REQUEST_PROBLEMDETAILS, so a caller wanting a
        // fresh first page must clear the list first.
        cmsManager.getQuestionAnswer(page, questionid, true);
    }

    @Override
    public void onSuccessed(BaseEntity result, int where) {
        // Ends the pull indicator for every request type, not only list loads.
        pull_lv.onRefreshComplete();
        switch (where) {
            //请求回复列表成功
            case CMSManager.REQUEST_PROBLEMDETAILS:
                QuestionAnswerListResponse qaResponse = (QuestionAnswerListResponse) result;
                if (qaResponse == null || qaResponse.equals("")) {
                    pull_lv.setVisibility(View.GONE);
                    pull_tv.setVisibility(View.VISIBLE);
                    break;
                }
                // Header fields are rewritten on every page load, so a later page also refreshes
                // the counts.
                clickno.setText(qaResponse.getClickNo() + "次阅读");
                pariseno.setText(qaResponse.getPraiseNo());
                storeno.setText(qaResponse.getStoreNo());
                pageCount = qaResponse.getPageCount();
                total = qaResponse.getTotal();
                pageSize = qaResponse.getPageSize();
                // 添加标签
                createtime.setText(qaResponse.getCreateTime());
                question_key.setText(qaResponse.getLableName());
                // A questionType of "1" shows the asker's name; any other value shows the
                // anonymous label.
                if (qaResponse.getQuestionType().equals("1")) {
                    asy_name.setText(qaResponse.getAskName());
                } else {
                    asy_name.setText("匿名");
                }

                question_class.setText(qaResponse.getTypeName());
                questionTitle = qaResponse.getQuestionTitle();
                questionDesc = qaResponse.getContent();
                question_desc.setText(questionDesc);
                question_title.setText(questionTitle);
                if (qaResponse.getReplyList() != null) {
                    // Records how many replies this page added, so the reply branch can drop
                    // exactly that page from the tail before fetching it again.
                    lastQAlistSize = qaResponse.getReplyList().size();
                    questionAnswerList.addAll(qaResponse.getReplyList());
                }
                // With no replies at all, the placeholder text replaces the list.
                if (questionAnswerList == null || questionAnswerList.isEmpty()) {
                    pull_lv.setVisibility(View.GONE);
                    pull_tv.setVisibility(View.VISIBLE);
                    break;
                }
                pull_tv.setVisibility(View.GONE);
                pull_lv.setVisibility(View.VISIBLE);
                // The adapter is created on the first non-empty page; later pages only notify it
                // because it holds the same list.
                if (adapter == null) {
                    adapter = new QuestionAnswerListAdapter(questionAnswerList, this);
                    pull_lv.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }

                break;
            case CMSManager.REQUEST_ISSHARE_OR_COLLECTION:
                IsShareOrCollectionResponse scResponse = (IsShareOrCollectionResponse) result;

                if (scResponse != null) {
                    // Only the string "1" sets a flag; any other value, including null, clears it.
                    if ("1".equals(scResponse.getIsCollection())) {
                        isCollection = true;
                    } else {
                        isCollection = false;
                    }
                    if ("1".equals(scResponse.getIsAgree())) {
                        isAgree = true;
                    } else {
                        isAgree = false;
                    }

                    colletion_btn.setSelected(isCollection);
                    parise_btn.setSelected(isAgree);
                }

                break;
            case CMSManager.REQUEST_ISPARISE_OR_COLLECTION:
                PraiseOrCollectionResponse pcResponse = (PraiseOrCollectionResponse) result;
                if (pcResponse != null) {
                    // On "0000" the state is queried again instead of flipping the button locally,
                    // so the buttons follow the server.
                    if ("0000".equals(pcResponse.getRespCode())) {
                        isShareOrCollection(questionid);
                    }
                }

                break;
            case CMSManager.REQUEST_REPLY_QUESTION://回复成功
                QuestionAnswerResponse rqResponse = (QuestionAnswerResponse) result;
                if (rqResponse != null) {
                    //比较，是否要刷新最后一页
                    if (pageCount == null || total == null || pageSize == null) {
                        // Without paging figures from an earlier load, the code falls back to
                        // requesting page 1.
                        page = 1;
                        getQuestionAnswer(page, questionid);
                    } else if (page >= Integer.valueOf(pageCount)) {
                        // Integer division tells whether the last page is full. Example: total 25,
                        // pageSize 10, pageCount 3 gives 2 < 3, so page 3 is partial; its
                        // lastQAlistSize rows are removed and page 3 is fetched again. With total
                        // 30 it gives 3, and page 4 is requested. When page < pageCount nothing is
                        // reloaded here.
                        if (Integer.valueOf(total) / Integer.valueOf(pageSize) < Integer.valueOf(pageCount)) {
                            page = Integer.valueOf(pageCount);
                            // Removes from the end, one index lower each step, so only the rows
                            // added by the latest page go.
                            int areadyAddListSize = questionAnswerList.size()-1;
                            for(int i = 0 ; i < lastQAlistSize ; i++){
                                questionAnswerList.remove(areadyAddListSize--);
                            }
                        } else {
                            page = Integer.valueOf(pageCount) + 1;
                        }
                        getQuestionAnswer(page, questionid);
                    }
                    // Scrolls toward the tail, where the new reply appears once the reload lands.
                    pull_lv.getRefreshableView().smoothScrollToPosition(questionAnswerList.size());
                    if (adapter == null) {
                        adapter = new QuestionAnswerListAdapter(questionAnswerList, this);
                        pull_lv.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                    // The input is cleared only after the server has accepted the reply.
                    et_answer.setText("");
                    ToastUtil.show(mContext, "回复成功");
                }

                break;
            default:
                break;
        }
        super.onSuccessed(result, where);
    }

    @Override
    public void onFailured(BaseEntity result, int where) {
        // Stops the pull indicator after a failed request too, so the list can be pulled again.
        pull_lv.onRefreshComplete();
        super.onFailured(result, where);
    }

    private void initListener() {
        question_back.setOnClickListener(this);
        colletion_btn.setOnClickListener(this);
        parise_btn.setOnClickListener(this);
        send_answer.setOnClickListener(this);
        et_answer.setOnClickListener(this);
    }

    /**
     * 关闭分享框
     */
    private void cacelShareWindow() {
        if (window != null && window.isShowing()) {
            window.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.question_back:
                finish();
                break;
            case R.id.colletion_btn:
                // Must be set before the call, because setIsPariseOrCollection reads it to choose
                // the message type.
                isSetCollection = true;
                setIsPariseOrCollection(colletion_btn.isSelected());
                break;
            case R.id.parise_btn:
                // Praise is sent only while unselected, so it cannot be withdrawn here; collection
                // toggles both ways.
                if (!parise_btn.isSelected()) {
                    isSetCollection = false;
                    setIsPariseOrCollection(parise_btn.isSelected());
                }
                break;
            case R.id.send_answer:
                //发回复
                String content = et_answer.getText().toString().trim();
                // Content is trimmed first, so input made only of spaces is rejected with a toast.
                if (TextUtils.isEmpty(content)) {
                    ToastUtil.show(mContext, "请输入内容");
                    break;
                }
                replyQuestion(content, questionid);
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
                shareMetohd(QQ);
                break;
            case R.id.chat_cacel_share:

                cacelShareWindow();
                break;
            default:
                break;
        }

    }


    /**
     * 回复
     *
     * @param content
     * @param questionid
     */
    private void replyQuestion(String content, String questionid) {
        cmsManager.replyQuestion(userId, content, questionid, true);
    }

    /**
     * 分享
     *
     * @param tag
     */
    private void shareMetohd(int tag) {
        // Tags 1 to 4 select WeChat friend, QQ Zone, WeChat moments and Sina Weibo; the title and
        // description are null until the details response has arrived.
        switch (tag) {
            case 1:
                Toast.makeText(this, "微信", Toast.LENGTH_SHORT).show();
                shareUtils.share_WxFriend(questionTitle, questionDesc);
                break;
            case 2:
                Toast.makeText(this, "QQ空间", Toast.LENGTH_SHORT).show();
                shareUtils.share_Qzone(questionTitle, questionDesc);
                break;
            case 3:
                Toast.makeText(this, "朋友圈", Toast.LENGTH_SHORT).show();
                shareUtils.share_CircleFriend(questionTitle, questionDesc);
                break;
            case 4:
                Toast.makeText(this, "新浪微博", Toast.LENGTH_SHORT).show();
                shareUtils.share_SinaWeibo(questionTitle, questionDesc, "");
                break;

            default:
                break;
        }
    }

    private void ininWindowView(View view) {
        weixin = (ImageView) view.findViewById(R.id.weixin);
        friends = (ImageView) view.findViewById(R.id.friends);
        qq = (ImageView) view.findViewById(R.id.qq);
        sina = (ImageView) view.findViewById(R.id.sina);
    }


    /**
     * 点赞/收藏成功/失败
     *
     * @param selected
     */
    private void setIsPariseOrCollection(boolean selected) {
        String type;
        // A selected button sends "0" and an unselected one sends "1". Example: tapping an already
        // collected question sends type "0" with msgType "2".
        if (selected) {
            type = "0";
        } else {
            type = "1";
        }

        String msgType;
        if (isSetCollection) {// 收藏
            msgType = "2";
        } else {// 点赞
            msgType = "1";
        }

        cmsManager.setIsPariseOrCollection(userId, questionid, type, msgType, true);
    }

    /**
     * Assigned in onClick just before each setIsPariseOrCollection call.
     */
    private boolean isSetCollection;

    @Override
    public void onCancel(Platform platform, int action) {
        // The platform callbacks are forwarded to shareUtils, which was built with this activity
        // as its listener.
        shareUtils.onCancel(platform, action);
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> values) {
        shareUtils.onComplete(platform, action, values);
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        shareUtils.onError(platform, action, throwable);
    }

    /**
     * Reads the logged-in user at call time rather than using the field captured in onCreate;
     * ReadTask calls it on its background thread.
     */
    private String getUserId_2() {
        String userId = null;
        if (GlobleApplication.getInstance().user != null && GlobleApplication.getInstance().user.getPersonId() != null) {
            userId = GlobleApplication.getInstance().user.getPersonId();
        }
        return userId;
    }

    /**
     * Number of replies added by the latest details page; it stays 0 until a response carries a
     * reply list.
     */
    private int lastQAlistSize = 0;

    /**
     * Records a view of the question off the UI thread; nothing is sent when questionid is empty,
     * and the user id may be null.
     */
    private class ReadTask extends AsyncTask<Void, Void, PraiseOrCollectionResponse> {
        @Override
        protected PraiseOrCollectionResponse doInBackground(Void... params) {
            PraiseOrCollectionResponse response = null;
            if (!TextUtils.isEmpty(questionid)) {
                response = PraiseOrCollectionService.setPraiseOrCollection(questionid, "0", getUserId_2(), "3", "3");
            }
            return response;
        }

        @Override
        protected void onPostExecute(PraiseOrCollectionResponse result) {
            if (result != null) {
                if ("0000".equals(result.getRespCode())) {
                }
            }
            super.onPostExecute(result);
        }
    }
}
