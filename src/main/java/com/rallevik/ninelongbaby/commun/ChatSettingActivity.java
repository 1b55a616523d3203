/*
 * Shows the settings page for a one-to-one chat. It displays the peer's avatar, name, mobile and
 * landline numbers and classes, plus a do-not-disturb switch and clear-history and search-history
 * actions. onCreate reads the two user IDs from the intent and loads the stored ChatHistoryEntity
 * for that pair to get the block flag and phone numbers. It then rebuilds the SDK's
 * notification-disabled list from every blocked conversation of the logged-in person. A worker
 * thread fetches the peer's person record and posts it to handler, whose UI-thread callback starts
 * AsyncTaskclasslist to fill add_class. isCheck and blockList are shared by onCreate and onClick
 * and must stay in step: while isCheck is true, blockList holds _toUserID at index 0.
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
import android.widget.Toast;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatOptions;
import com.easemob.chatuidemo.activity.AlertDialog;
import com.easemob.chatuidemo.db.ChatDBManager;
import com.easemob.chatuidemo.domain.ChatHistoryEntity;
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
public class ChatSettingActivity extends BaseActivity implements OnClickListener {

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
    /**
     * Do-not-disturb state for this conversation; it starts false and becomes true only when the
     * stored isBlock is "1".
     */
    private boolean isCheck;
    private EMChatOptions chatOptions;
    /**
     * Local store of per-conversation rows keyed by from/to user IDs, used here for the block
     * flag, the phone numbers and the stored message content.
     */
    private ChatDBManager chatDb;
    private ChatHistoryEntity entity;
    /**
     * _toUserName and _toUserIcon come from the intent, while _fromUserName and _fromUserIcon come
     * from the stored history row and stay null when there is none; all six are passed to the
     * search screen.
     */
    private String _fromUserID, _fromUserName, _fromUserIcon, _toUserID, _toUserName, _toUserIcon;
    private ImageView making_a_call;
    private ImageView making_a_calls;
    /**
     * Ties the confirmation activity's answer back to the clear-history branch of
     * onActivityResult.
     */
    private static final int REQUEST_CODE_CLEAR_ALL_HISTORY = 3;

    /**
     * Logged-in person's ID, or "" when the application has none; used to find all of that
     * person's conversations.
     */
    private String personId = "";
    /**
     * IDs whose notifications are muted, handed whole to the SDK each time the list changes. Index
     * 0 is reserved for _toUserID while isCheck is true, which is what lets onClick undo the mute
     * with remove(0).
     */
    private List<String> blockList = new ArrayList<String>();

    /**
     * Message code for the person-info result posted from the worker thread to handler.
     */
    private static final int GETPERSONRESPONSE_WHAT = 20;
    private String teacherId;
    private Handler handler;
    private String OrgId;
    private String phone = "";
    private String tel = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_setting);
        chatDb = new ChatDBManager(this);
        chatOptions = EMChatManager.getInstance().getChatOptions();
        Intent intent = getIntent();
        if (intent != null) {
            _toUserName = intent.getStringExtra("_toUserName");
            _toUserIcon = intent.getStringExtra("_toUserIcon");
            _fromUserID = intent.getStringExtra("_fromUserID");
            _toUserID = intent.getStringExtra("_toUserID");
        }
        if (!TextUtils.isEmpty(GlobleApplication.getInstance().getPersonId())) {
            personId = GlobleApplication.getInstance().getPersonId();
        }

        // When no row exists for this from/to pair, the switch starts off and phone and tel keep
        // their "" defaults.
        entity = chatDb.queryHistoryById(_fromUserID, _toUserID);
        if (entity != null) {
            // Any isBlock other than "1" or "0", including empty, leaves isCheck at its default
            // false.
            if (!TextUtils.isEmpty(entity.isBlock)) {
                if ("1".equals(entity.isBlock)) {
                    isCheck = true;
                } else if ("0".equals(entity.isBlock)) {
                    isCheck = false;
                }
            }
        }

        if (entity != null) {
            _fromUserIcon = entity.FromIcon;
            _fromUserName = entity.FromName;
            if (!TextUtils.isEmpty(entity.phone)) {
                phone = entity.phone;
            }
            if (!TextUtils.isEmpty(entity.tel)) {
                tel = entity.tel;
            }
        }

        // Gathers every other conversation of this person that is flagged as blocked. The current
        // peer is skipped here and, if blocked, inserted at index 0 below, so it appears once and
        // in the slot onClick expects. Example: rows to A (blocked), B (not blocked) and the
        // current peer C (blocked) give [C, A].
        List<ChatHistoryEntity> allHisList = chatDb.queryByFromUsrId(personId);
        if (allHisList != null && allHisList.size() > 0) {
            for (ChatHistoryEntity entity : allHisList) {
                if (entity != null && "1".equals(entity.isBlock)) {
                    if (TextUtils.isEmpty(_toUserID) || !_toUserID.equals(entity.ToId)) {
                        blockList.add(entity.ToId);
                    }
                }
            }
        }

        if (isCheck) {
            blockList.add(0, _toUserID);
        }
        // Replaces the SDK's muted-user list with the rebuilt one, so notifications match the
        // stored flags before the page shows.
        chatOptions.setUsersOfNotificationDisabled(blockList);
        // initViews must run before setViews, which uses the views it binds.
        initViews();
        setViews();
        // Created on the UI thread in onCreate, so handleMessage runs there and may touch views.
        // It must be assigned before the thread below starts, because that thread posts through
        // it.
        handler = new Handler() {

            @Override
            public void handleMessage(final Message msg) {
                switch (msg.what) {
                    case GETPERSONRESPONSE_WHAT:
                        GetPersonResponse getPersonResponses = (GetPersonResponse) msg.obj;
                        // The class lookup starts only when the peer record has a non-empty
                        // teacherId; otherwise add_class keeps its layout content.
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
                // Network lookup of the peer's person record, done off the UI thread; a null
                // result is still posted and is then ignored by handleMessage.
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
        // making_a_calls dials tel and making_a_call dials phone. ACTION_CALL places the call
        // directly rather than opening the dialer, and an empty number makes the tap do nothing.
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
     * Fetches the classes for the given teacher and organisation in the background. On a response
     * code of "0000" it replaces the rows of add_class with one inflated row per class, each
     * labelled with a fixed prefix and the class name. A null result or any other code leaves
     * add_class as it was.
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
                if (result != null && result.getRspCode().equals("0000")) {
                    // Clearing first keeps rows from piling up if the list is filled more than
                    // once.
                    add_class.removeAllViews();
                    for (int i = 0; result.getClassList().size() > i; i++) {
                        View view = LayoutInflater.from(ChatSettingActivity.this).inflate(R.layout.communication_setting_class, null);
                        TextView text = (TextView) view.findViewById(R.id.communication_setting_class);
                        text.setText("所属班级：" + ((ClassInfo) result.getClassList().get(i)).getName());
                        add_class.addView(view);
                    }
                }
            }
        }.execute();
    }


    private void setViews() {
        // INVISIBLE hides tv_class but keeps its space; the class names appear in add_class
        // instead.
        tv_class.setVisibility(View.INVISIBLE);
        mobileTv.setText("手机：" + phone);
        telTv.setText("电话：" + tel);
        if (!TextUtils.isEmpty(_toUserIcon)) {
            // The avatar is loaded through the inherited imageLoader and options; with no icon
            // URL, the layout's default image stays.
            imageLoader.displayImage(_toUserIcon, img_communi_person, options);
        }
        if (!TextUtils.isEmpty(_toUserName)) {
            tv_role.setText(_toUserName);
        }
        // Shows exactly one of the two switch images to reflect isCheck; onClick repeats this
        // after each toggle.
        if (isCheck) {
            iv_switch_block_msg.setVisibility(View.VISIBLE);
            iv_switch_unblock_msg.setVisibility(View.GONE);
        } else {
            iv_switch_unblock_msg.setVisibility(View.VISIBLE);
            iv_switch_block_msg.setVisibility(View.GONE);
        }
        clear_all_history.setOnClickListener(this);
        rl_switch_block_chatmsg.setOnClickListener(this);
        search_history.setOnClickListener(this);
    }

    public void back(View view) {
        finish();
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Work is triggered only by a confirmed dialog (RESULT_OK) carrying the clear-history
        // request code; cancelling does nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_CLEAR_ALL_HISTORY:
                    // Runs off the UI thread. The SDK conversation is cleared first, and the
                    // stored content is blanked only if that succeeds, since an exception skips
                    // the database update and goes to the failure toast. Toasts are posted back
                    // with runOnUiThread because they need the UI thread.
                    new Thread(new Runnable() {
                        public void run() {
                            try {
                                EMChatManager.getInstance().clearConversation(_toUserID);
                                chatDb.updateContentById(_fromUserID, _toUserID, "");
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        String s1 = "清空聊天记录成功！";
                                        Toast.makeText(getApplicationContext(), s1, 0).show();
                                    }
                                });
                            } catch (final Exception e) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        String s2 = "清空聊天记录失败！";
                                        Toast.makeText(getApplicationContext(), s2 + e.getMessage(), 0).show();
                                    }
                                });
                            }
                        }
                    }).start();

                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Each tap flips isCheck, swaps the switch images, stores "1" or "0" in the history row
        // and pushes the updated list to the SDK. Turning on inserts _toUserID at index 0 and
        // turning off removes index 0, which relies on that slot having been filled by onCreate or
        // the previous toggle.
        if (v.getId() == R.id.rl_switch_block_chatmsg) {
            if (isCheck) {
                isCheck = false;
            } else {
                isCheck = true;
            }
            if (isCheck) {
                iv_switch_block_msg.setVisibility(View.VISIBLE);
                iv_switch_unblock_msg.setVisibility(View.GONE);
            } else {
                iv_switch_unblock_msg.setVisibility(View.VISIBLE);
                iv_switch_block_msg.setVisibility(View.GONE);
            }
            if (isCheck) {
                Toast.makeText(getApplicationContext(), "已打开免打扰！", 0).show();
                chatDb.updateIsblockById(_fromUserID, _toUserID, "1");
                blockList.add(0, _toUserID);
                chatOptions.setUsersOfNotificationDisabled(blockList);
            } else {
                Toast.makeText(getApplicationContext(), "已关闭免打扰！", 0).show();
                chatDb.updateIsblockById(_fromUserID, _toUserID, "0");
                blockList.remove(0);
                chatOptions.setUsersOfNotificationDisabled(blockList);
            }

        } else if (v.getId() == R.id.clear_all_history) {
            // Clearing needs a peer ID; the confirmation activity's answer returns to
            // onActivityResult under REQUEST_CODE_CLEAR_ALL_HISTORY.
            if (!TextUtils.isEmpty(_toUserID)) {
                String st9 = "确定清空此人的聊天记录吗？";
                Intent intent = new Intent(getApplicationContext(), AlertDialog.class);
                intent.putExtra("cancel", true);
                intent.putExtra("titleIsCancel", true);
                intent.putExtra("msg", st9);
                startActivityForResult(intent, REQUEST_CODE_CLEAR_ALL_HISTORY);
            }
        } else if (v.getId() == R.id.search_history) {
            // Passes both users' IDs, names and icons to the search screen, with isGroup false to
            // mark a one-to-one chat.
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
