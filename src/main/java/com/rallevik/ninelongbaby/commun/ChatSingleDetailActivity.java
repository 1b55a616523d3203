/*
 * Shows a one-to-one chat detail page on the same layout as ChatSettingActivity, filled from user
 * records returned by EaseUserUtils.getUserInfo rather than from the local history database.
 * onCreate reads the two user IDs from the intent, looks up both users for names, avatars and
 * numbers, and binds and fills the views. It then fetches the peer's person record on a worker
 * thread and posts it to handler, which starts AsyncTaskclasslist to list the peer's classes in
 * add_class. Clicks clear the conversation after an in-page confirmation dialog or open the
 * history search screen.
 */
package com.rallevik.ninelongbaby.commun;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatOptions;
import com.easemob.easeui.domain.EaseUser;
import com.easemob.easeui.utils.EaseUserUtils;
import com.easemob.easeui.widget.EaseAlertDialog;
import com.easemob.easeui.widget.EaseAlertDialog.AlertDialogUser;
import com.rallevik.ninelongbaby.GlobleApplication;
import com.rallevik.ninelongbaby.R;
import com.rallevik.ninelongbaby.activity.base.BaseActivity;
import com.rallevik.ninelongbaby.bean.ChooseClassResponse;
import com.rallevik.ninelongbaby.bean.ClassInfo;
import com.rallevik.ninelongbaby.bean.GetPersonResponse;
import com.rallevik.ninelongbaby.service.ChooseClassService;
import com.rallevik.ninelongbaby.service.PersonInfoService;
import com.rallevik.ninelongbaby.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：聊天设置界面
 *
 */
public class ChatSingleDetailActivity extends BaseActivity implements OnClickListener {

    private CircleImageView img_communi_person;
    private TextView tv_role;
    private TextView tv_class;
    private TextView mobileTv;
    private TextView telTv;
    private RelativeLayout rl_switch_block_chatmsg;
    private RelativeLayout clear_all_history;
    private RelativeLayout search_history;
    private ImageView iv_switch_block_msg, iv_switch_unblock_msg;
    private LinearLayout add_class;
    private EMChatOptions chatOptions;
    /**
     * _fromUserName, _fromUserIcon, _toUserName and _toUserIcon are filled from the user records
     * in onCreate and stay null when a record is missing; they are only forwarded to the search
     * screen.
     */
    private String _fromUserID;
    private String _fromUserName;
    private String _fromUserIcon;
    private String _toUserID;
    private String _toUserName;
    private String _toUserIcon;

    private ImageView making_a_call;
    private ImageView making_a_calls;
    private static final int REQUEST_CODE_CLEAR_ALL_HISTORY = 3;

    private String personId = "";
    private List<String> blockList = new ArrayList<String>();


    private static final int GETPERSONRESPONSE_WHAT = 20;
    private String teacherId;
    private Handler handler;
    private String OrgId;
    /**
     * Defaults to "", so the labels show no number and the call buttons do nothing until a
     * non-empty value is found.
     */
    private String phone = "";
    private String tel = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_setting);
        // Only the two IDs are read from the intent; names and icons come from the user lookups
        // below.
        chatOptions = EMChatManager.getInstance().getChatOptions();
        Intent intent = getIntent();
        if (intent != null) {
            _fromUserID = intent.getStringExtra("_fromUserID");
            _toUserID = intent.getStringExtra("_toUserID");
        }
        if (!TextUtils.isEmpty(GlobleApplication.getInstance().getPersonId())) {
            personId = GlobleApplication.getInstance().getPersonId();
        }
        // Either lookup may return null, and each field below is set only from a non-null record.
        EaseUser easeToUser = EaseUserUtils.getUserInfo(_toUserID);
        EaseUser easeFromUser = EaseUserUtils.getUserInfo(_fromUserID);

        // phone and tel come from the to-user record. Only non-empty values replace the ""
        // defaults.
        if (easeFromUser != null) {
            _fromUserIcon = easeFromUser.getAvatar();
            _fromUserName = easeFromUser.getNick();

        }
        if(easeToUser != null) {
            _toUserName = easeToUser.getNick();
            _toUserIcon = easeToUser.getAvatar();
            if (!TextUtils.isEmpty(easeToUser.getPhone())) {
                phone = easeToUser.getPhone();
            }
            if (!TextUtils.isEmpty(easeToUser.getTel())) {
                tel = easeToUser.getTel();
            }
        }

        // initViews binds the views that setViews fills, so the order matters. setViews gets the
        // to-user record directly for the avatar and name.
        initViews();
        setViews(easeToUser);
        // Created on the UI thread, so handleMessage can update views. It is assigned before the
        // worker thread starts because that thread posts through it.
        handler = new Handler() {

            @Override
            public void handleMessage(final Message msg) {
                switch (msg.what) {
                    case GETPERSONRESPONSE_WHAT:
                        GetPersonResponse getPersonResponses = (GetPersonResponse) msg.obj;
                        // Only a record with a non-empty teacherId starts the class lookup;
                        // otherwise add_class is left unchanged.
                        if (getPersonResponses != null && getPersonResponses.getPerson() != null && !TextUtils.isEmpty(getPersonResponses.getPerson().getTeacherId())) {
                            teacherId = getPersonResponses.getPerson().getTeacherId();
                            OrgId = getPersonResponses.getPerson().getOrgId();
                            AsyncTaskclasslist(teacherId, OrgId);
                        }
                        break;

                    default:
                        break;
                }
            }
        };
        new Thread() {
            @Override
            public void run() {
                // Blocking lookup of the peer's person record off the UI thread; the result, null
                // or not, is posted back as a GETPERSONRESPONSE_WHAT message.
                GetPersonResponse getPersonResponses = PersonInfoService.getPersonInfo("", _toUserID);
                Message msg = handler.obtainMessage();
                msg.what = GETPERSONRESPONSE_WHAT;
                msg.obj = getPersonResponses;
                handler.sendMessage(msg);
            }

        }.start();
    }

    private void initViews() {
        img_communi_person = (CircleImageView) findViewById(R.id.img_communi_person);
        tv_role = (TextView) findViewById(R.id.tv_role);
        tv_class = (TextView) findViewById(R.id.tv_class);
        mobileTv = (TextView) findViewById(R.id.mobile);
        telTv = (TextView) findViewById(R.id.tel);
        rl_switch_block_chatmsg = (RelativeLayout) findViewById(R.id.rl_switch_block_chatmsg);
        clear_all_history = (RelativeLayout) findViewById(R.id.clear_all_history);
        search_history = (RelativeLayout) findViewById(R.id.search_history);
        iv_switch_block_msg = (ImageView) findViewById(R.id.iv_switch_block_msg);
        iv_switch_unblock_msg = (ImageView) findViewById(R.id.iv_switch_unblock_msg);
        add_class = (LinearLayout) findViewById(R.id.add_class);
        making_a_call = (ImageView) findViewById(R.id.making_a_call);
        making_a_calls = (ImageView) findViewById(R.id.making_a_calls);
        // Each button dials its own number with ACTION_CALL, which places the call directly; an
        // empty number makes the tap do nothing.
        making_a_calls.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (tel != null && !tel.equals("")) {
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tel));
                    startActivity(intent);
                }
            }
        });
        making_a_call.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (phone != null && !phone.equals("")) {
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Loads the classes for the teacher and organisation in the background. On a "0000" response
     * code, onPostExecute on the UI thread clears add_class and inflates one labelled row per
     * class, in list order. A null result or any other code leaves the rows as they were.
     */
    private void AsyncTaskclasslist(final String TeacherId, final String OrgId) {
        new AsyncTask<String, Integer, ChooseClassResponse>() {

            @Override
            protected void onPreExecute() {
            }

            @Override
            protected ChooseClassResponse doInBackground(String... params) {
                ChooseClassResponse getPersonResponses = ChooseClassService.getClass(TeacherId, OrgId);
                return getPersonResponses;
            }

            @Override
            protected void onPostExecute(ChooseClassResponse result) {
                if (result!=null && result.getRspCode().equals("0000")) {
                    add_class.removeAllViews();
                    for (int i = 0; result.getClassList().size() > i; i++) {
                        View view = LayoutInflater.from(ChatSingleDetailActivity.this).inflate(R.layout.communication_setting_class, null);
                        TextView text = (TextView) view.findViewById(R.id.communication_setting_class);
                        text.setText("所属班级：" + ((ClassInfo) result.getClassList().get(i)).getName());
                        add_class.addView(view);
                    }
                }
            }
        }.execute();
    }


    private void setViews(EaseUser easeToUser) {
        // mobileTv shows phone and telTv shows tel, both from the to-user record.
        tv_class.setVisibility(View.INVISIBLE);
        mobileTv.setText("手机：" + phone);
        telTv.setText("电话：" + tel);
        // The avatar and nickname are read from the record itself, so with a null record the
        // layout defaults remain; the inherited imageLoader and options load the image.
        if (easeToUser != null && !TextUtils.isEmpty(easeToUser.getAvatar())) {
            imageLoader.displayImage(easeToUser.getAvatar(), img_communi_person, options);
        }
        if (easeToUser != null && !TextUtils.isEmpty(easeToUser.getNick())) {
            tv_role.setText(easeToUser.getNick());
        }
        clear_all_history.setOnClickListener(this);
        rl_switch_block_chatmsg.setOnClickListener(this);
        search_history.setOnClickListener(this);
    }

    public void back(View view) {
        finish();
    }

    @Override
    public void onClick(View v) {
        // Clearing asks for confirmation in an EaseAlertDialog, and only a confirmed result clears
        // the SDK conversation for _toUserID; no local history row is updated here. Without a peer
        // ID the tap is ignored.
        if (v.getId() == R.id.clear_all_history) {
            if (!TextUtils.isEmpty(_toUserID)) {
                String msg = getResources().getString(R.string.Whether_to_empty_all_chats);
                final EaseAlertDialog dialog = new EaseAlertDialog(this, null, msg, null, new AlertDialogUser() {
                    @Override
                    public void onResult(boolean confirmed, Bundle bundle) {
                        if (confirmed) {
                            if(!TextUtils.isEmpty(_toUserID))
                                EMChatManager.getInstance().clearConversation(_toUserID);
                        }
                    }
                }, true);
                dialog.show();
            }
        } else if (v.getId() == R.id.search_history) {
            // Forwards both users' IDs, names and icons to the search screen, with isGroup false
            // for a one-to-one chat; names and icons may be null when a user record was missing.
            Intent intent = new Intent(getApplicationContext(), ChatHistorySearchActivity.class);
            intent.putExtra("_toUserName", _toUserName);
            intent.putExtra("_toUserIcon", _toUserIcon);
            intent.putExtra("_toUserID", _toUserID);
            intent.putExtra("_fromUserID", _fromUserID);
            intent.putExtra("_fromUserName", _fromUserName);
            intent.putExtra("_fromUserIcon", _fromUserIcon);
            intent.putExtra("isGroup", false);
            startActivity(intent);
        }
    }
}
