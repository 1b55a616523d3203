/*
 * Shows the reply thread for one item, whose id arrives as the "BookId" extra, and lets the user
 * post a new message to it. Loads go through geneItems or onRefresh into LoadHomeLinkTask, which
 * runs on the application's shared executor. On success it either replaces or appends the rows in
 * the list that the adapter also holds. The flags isLoading and isRefresh are shared by every
 * path: they gate new loads and decide between replacing and appending, and each finished load and
 * each dialog dismissal resets them. A successful post sets isRefresh and reloads, so the thread
 * shows the new message.
 */
package com.rallevik.ninelongbaby.commun;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rallevik.ninelongbaby.GlobleApplication;
import com.rallevik.ninelongbaby.R;
import com.rallevik.ninelongbaby.activity.base.BaseActivity;
import com.rallevik.ninelongbaby.bean.ContactListBackHomeResponse;
import com.rallevik.ninelongbaby.bean.HomeLinkReply;
import com.rallevik.ninelongbaby.bean.HomeLinkReplyResponse;
import com.rallevik.ninelongbaby.service.FamilyContactService;
import com.rallevik.ninelongbaby.utils.ConnectionUtil;
import com.rallevik.ninelongbaby.utils.DateFormateUtil;
import com.rallevik.ninelongbaby.view.CustomProgressDialog;

import java.util.ArrayList;
import java.util.List;

import me.maxwin.view.XListView;

/**
 *
 * 发表发展评估
 *
 */

public class ReleaseNewMessage extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener {
    private ImageView btn_back;
    private XListView lv_family_commun;
    /**
     * This is the same list object the adapter holds, so clearing or filling it here shows on
     * screen after notifyDataSetChanged.
     */
    private List<HomeLinkReply> list = new ArrayList();
    private Button btn_send_message;
    private CustomProgressDialog progressDialog;

    protected LvAdapeter adapter;
    private EditText message_content;
    private LinearLayout put_message;
    private Button send_new_release;
    private String contentStype;
    /**
     * The item id from the intent is sent with both the post request and the list request.
     */
    private String homeLinkAssess;
    private HomeLinkReplyResponse homeLinkReplyResponse;
    private XListView xListView;
    /**
     * Paging counters: a refresh with rows sets them to 1 and 2. Each appended load then moves
     * currentPage to nextPage and raises nextPage by one; for example, 1/2 becomes 2/3.
     */
    private int nextPage = 1;
    private int currentPage = 0;
    private LoadHomeLinkTask loadHomeTask;
    /**
     * This is set in the load task's onPreExecute. It is cleared when the task finishes or when
     * the progress dialog is dismissed, and while it is set, pull gestures only stop their
     * indicators.
     */
    private boolean isLoading = false;
    /**
     * This tells the next successful load to replace the shown rows instead of appending to them.
     * It is reset after every load.
     */
    private boolean isRefresh = false;

    private ImageView type_select;
    private ImageView chatting_setmode_voice;
    private ImageView chatting_setmode_keyboard;
    private ImageView chatting_biaoqing;
    private String personId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.release_new_message);
        homeLinkAssess = getIntent().getStringExtra("BookId");
        initView();
        initListener();
    }

    private void initListener() {
        send_new_release.setOnClickListener(this);
        btn_send_message.setOnClickListener(this);
        btn_back.setOnClickListener(this);

        message_content.addTextChangedListener(new ContentTextWatcher());
    }

    private void initView() {
        btn_back = (ImageView) findViewById(R.id.btn_back);
        xListView    = (XListView) findViewById(R.id.lv_family_commun);
        message_content = (EditText) findViewById(R.id.message_content);

        btn_send_message = (Button) findViewById(R.id.btn_send_message);
        put_message        = (LinearLayout) findViewById(R.id.put_message);
        send_new_release = (Button) findViewById(R.id.send_new_release);

        xListView.setPullLoadEnable(true);
        xListView.setPullRefreshEnable(true);
        xListView.setXListViewListener(this);

        // If the application has no person id, personId stays null, so no first load and no
        // progress dialog start.
        if (!TextUtils.isEmpty((GlobleApplication.getInstance().getPersonId()))) {
            personId = GlobleApplication.getInstance().getPersonId();
        }


        // On a new screen the list was just created empty, so whether the first load runs depends
        // on personId.
        if (list == null || list.size() == 0) {
            if (!TextUtils.isEmpty(personId)) {
                showProgressDialog(getString(R.string.loading_data));
                list.clear();
                geneItems();
            }
        }

        // The adapter is assigned after the task starts. The task's onPostExecute runs later on
        // the main thread, after onCreate returns, so it finds the adapter set.
        adapter= new LvAdapeter(list);
        xListView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_send_message:
                // The send button only swaps itself for the input panel; onKeyDown swaps them
                // back.
                btn_send_message.setVisibility(View.GONE);
                put_message.setVisibility(View.VISIBLE);
                break;

            case R.id.btn_back:
              finish();
                break;
            case R.id.send_new_release:
                contentStype = "1";
                // The text is trimmed and posted with content type "1", and the field is cleared
                // at once, without waiting for the server's answer.
                String  message= message_content.getText().toString().trim();
                sendReleaseMessage(message,contentStype);
                message_content.setText("");
                break;
            default:
                break;
        }

    }

    private void sendReleaseMessage(final String msg, final String contentStype) {

        new AsyncTask<String, Integer, ContactListBackHomeResponse>() {
            private ContactListBackHomeResponse response;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected ContactListBackHomeResponse doInBackground(String... params) {
                // These ids stay empty strings unless the user, the user's student list and the
                // current student are all present. The local personId hides the field and holds
                // the user's id.
                String stuid = "";
                String orgid = "";
                String personId= "";
                if (GlobleApplication.getInstance().user!= null) {
                    if (GlobleApplication.getInstance().user.getStudentList() != null && GlobleApplication.getInstance().student != null) {
                        stuid = GlobleApplication.getInstance().student.getStuPersonId();
                        orgid = GlobleApplication.getInstance().student.getOrgId();
                        personId = GlobleApplication.getInstance().user.getPersonId();
                    }
                }
                response = FamilyContactService.getContactListBackState("0", orgid, personId,"2", stuid,msg, contentStype, homeLinkAssess);
                return response;
            }

            @Override
            protected void onPostExecute(ContactListBackHomeResponse result) {
                if (result != null) {
                    // On success the list is reloaded in refresh mode, so the returned rows
                    // replace the shown ones.
                    if (result.getRspCode().equals("0000")) {
                        isRefresh = true;
                         geneItems();

                        // This check runs before the reload finishes, so it tests the rows that
                        // were already shown.
                        if (list.size() > 0) {
                            Toast.makeText(getApplicationContext(), "发送成功", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getApplicationContext(),  result.getRspInfo(), Toast.LENGTH_SHORT).show();
                    }
                } else {

                    Toast.makeText(getApplicationContext(), "网络异常", Toast.LENGTH_SHORT).show();
                }
            }

        }.execute();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When the panel is hidden, flag becomes false and super is skipped, so the key does not
        // close the screen.
        boolean flag = true;
        // While the input panel shows, back hides it and shows the send button again; otherwise
        // back and every other key go to super, so back closes the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0 && put_message.getVisibility() == View.VISIBLE) {

            btn_send_message.setVisibility(View.VISIBLE);
            put_message.setVisibility(View.GONE);
            flag = false;
        }
        return flag && super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRefresh() {

        // While a load runs, the pull only ends its indicator and stamps the time; no second task
        // starts.
        if (!isLoading) {
            if (!ConnectionUtil.isNetworkAvailable(this)) {
                showToast("网络不可用,请检查您的网络！");
                onLoad();
            } else {
                isRefresh = true;
                loadHomeTask = new LoadHomeLinkTask();
                // Refresh always asks with page 1 and sets isRefresh, so a successful result
                // replaces the list and resets the page counters.
                loadHomeTask.executeOnExecutor(GlobleApplication.getInstance().es, 1);
            }
        } else {
            xListView.stopRefresh();
            xListView.setRefreshTime(DateFormateUtil.dateFormatFromMs(System.currentTimeMillis()));
        }
    }

    @Override
    public void onLoadMore() {


        // The shown rows are cleared before the request, and the list is told. They are refilled
        // only if the response has rows.
        if (!isLoading)
        {
            list.clear();
            adapter.notifyDataSetChanged();
            // isRefresh is not set here, so a successful result is appended to the now-empty list
            // and moves the page counters forward.
            geneItems();
        } else
        {
            xListView.stopLoadMore();
        }
    }

    private void onLoad() {
        // Both indicators are stopped, because the same method ends either pull gesture.
        xListView.stopRefresh();
        xListView.stopLoadMore();
        xListView.setRefreshTime(DateFormateUtil.dateFormatFromMs(System
                .currentTimeMillis()));
    }

    private void geneItems() {
            if (!ConnectionUtil.isNetworkAvailable(this)) {
                showToast("网络不可用,请检查您的网络！");
                // When offline, the indicators end and the dialog from initView is closed, so the
                // screen does not stay busy.
                onLoad();
                dismissProgressDialog();
            } else {
                loadHomeTask = new LoadHomeLinkTask();
                // geneItems passes nextPage; whether rows replace or append depends on isRefresh,
                // not on this number.
                loadHomeTask.executeOnExecutor(GlobleApplication.getInstance().es, nextPage);
            }
     }

    private void showToast(String message) {
        Toast toast = Toast.makeText(getApplicationContext(),
                message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    private void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()
                && !this.isFinishing()) {
            progressDialog.dismiss();
            // Clearing the reference lets showProgressDialog create a new dialog later.
            progressDialog = null;
        }
    }

    private void showProgressDialog(String message) {
        // A new dialog is created only if none is showing and the activity is not finishing, so
        // repeated calls do not stack dialogs.
        if ((progressDialog == null || !progressDialog.isShowing())
                && !this.isFinishing()) {
            progressDialog = CustomProgressDialog.createDialog(this);
            progressDialog.setMessage(message);
            progressDialog
                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            // When the dialog is dismissed, for example by the back key or by
                            // dismissProgressDialog at the end of a load, any task not yet
                            // cancelled is cancelled. The flags and indicators are reset so a
                            // later gesture can start a new load.
                            if (null != loadHomeTask
                                    && !loadHomeTask.isCancelled()) {
                                loadHomeTask.cancel(true);
                                isLoading = false;
                                isRefresh = false;
                                onLoad();
                            }
                        }
                    });
            progressDialog.show();
        }
    }

    private class LoadHomeLinkTask extends AsyncTask<Integer, Void, HomeLinkReplyResponse> {
        private Integer pageNum;
		private List<HomeLinkReply> list;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // This runs on the main thread before the background work, so a second gesture during
            // the request sees isLoading.
            isLoading = true;
        }

        @Override
        protected HomeLinkReplyResponse doInBackground(Integer... params) {
            // The page number is kept, but the request is built only from orgid, stuid and
            // homeLinkAssess.
            pageNum = params[0];
            String stuid = "";
            String orgid = "";
            if (GlobleApplication.getInstance().student != null)
            {
                stuid = GlobleApplication.getInstance().student.getStuPersonId();
                orgid = GlobleApplication.getInstance().student.getOrgId();
            }
            HomeLinkReplyResponse itemResponse = FamilyContactService.getSelectReleaseList(orgid, stuid,homeLinkAssess);
            return itemResponse;
        }
        @Override
        protected void onPostExecute(HomeLinkReplyResponse result) {
            super.onPostExecute(result);
            if (result != null)
            {
                if ("0000".equals(result.getRspCode()))
                {
                    // This local list hides the activity's list; the activity's list is reached
                    // through ReleaseNewMessage.this. A null or empty reply list leaves the shown
                    // rows as they are.
                    list= result.getHomeLinkReplyList();
                    if (list != null&&list.size()>0)
                    {
                        if (isRefresh)
                        {
                            currentPage = 1;
                            nextPage = 2;
                            // The activity's list is cleared only when new rows exist, so a
                            // refresh that returns nothing keeps the old thread on screen.
                            ReleaseNewMessage.this.list.clear();
                        } else {

                            currentPage = nextPage;
                            nextPage++;
                        }
                        ReleaseNewMessage.this.list.addAll(list);
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    Toast.makeText(getApplicationContext(),  result.getRspInfo(), Toast.LENGTH_SHORT).show();
                }
            }
            // These resets run for every outcome, including a null result, which shows no message.
            isLoading = false;
            isRefresh = false;
            onLoad();
            dismissProgressDialog();
        }
    }


    class LvAdapeter extends BaseAdapter {

        /**
         * The adapter holds the activity's own list object, so getCount follows every clear and
         * addAll done there.
         */
        private List<HomeLinkReply> list;

        public LvAdapeter(List<HomeLinkReply> list) {
            this.list = list;

        }

        @Override
        public int getCount() {

            return list.size();
        }

        @Override
        public Object getItem(int position) {

            return list.get(position);
        }

        @Override
        public long getItemId(int position) {

            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // New rows are inflated once and keep their views in a ViewHolder tag; reused rows
            // just read the tag back.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(ReleaseNewMessage.this, R.layout.item_contact, null);
                holder.contant_message = (TextView) convertView.findViewById(R.id.contant_message);
                holder.contant_state = (TextView) convertView.findViewById(R.id.contant_state);
                holder.contant_time = (TextView) convertView.findViewById(R.id.contant_time);
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            HomeLinkReply homeLinkReply = list.get(position);
            holder.contant_message.setText(homeLinkReply.getContent());
            holder.contant_time.setText(homeLinkReply.getCreateDate());
            String personStype = "";
            // Person type "1" is labeled "老师说"; every other value, including an empty one, is
            // labeled "我说".
            if (homeLinkReply.getPersonStype().equals("1")) {
                personStype = "老师说";
            } else {
                personStype = "我说";
            }
            holder.contant_state.setText(personStype);
            return convertView;
        }

        class ViewHolder {
            TextView contant_time;
            TextView contant_state;
            TextView contant_message;

        }

    }

    class ContentTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {
            String new_content = message_content.getText().toString();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }

    }
}
