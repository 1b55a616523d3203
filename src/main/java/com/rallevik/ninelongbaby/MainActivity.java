/*
 * Hosts four tabs in a TabActivity, each backed by an Intent-launched screen. A "tag" extra on the
 * starting intent, on a new intent or on an ACTION_GO_TO_ACTIVITY broadcast selects the tab. A
 * second receiver shows or hides the unread badge on the communication tab. Back must be pressed
 * twice within two seconds to leave, and the second press saves channel statistics and logs out of
 * chat first. Both receivers are registered in onCreate and unregistered in onDestroy, and
 * analytics are paired in onResume and onPause.
 */
package com.rallevik.ninelongbaby;

import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.Toast;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.rallevik.ninelongbaby.base.DemoHXSDKHelper1;
import com.rallevik.ninelongbaby.classshow.ClassShowFragment;
import com.rallevik.ninelongbaby.commun.CommunicationAcitivity;
import com.rallevik.ninelongbaby.parentkidclub.ParentKidsFragment;
import com.rallevik.ninelongbaby.setting.MyBabyFragment;
import com.umeng.analytics.MobclickAgent;

/**
 * 主界面，切换导航窗口
 *
 */
public class MainActivity extends TabActivity {
    private static final String TAG = "MainActivity";
    /**
     * Broadcasts with this action carry a "tag" extra of "classshow" or "commun"; other tags are
     * ignored.
     */
    public static final String ACTION_GO_TO_ACTIVITY = "com.rallevik.ninelongbaby.app.action.GO_TO_ACTIVITY";
    private BroadcastReceiver mBroadcastReceiver;
    private TabHost mTabHost;
    private UpdateIMStateReceiver updateIMStateReceiver;
    /**
     * Last known unread state, used as the default when an update broadcast lacks the "isShow"
     * extra.
     */
    private boolean isShow = false;
    private ImageView unread_msg_tag;
    /**
     * Stays empty unless the application already has a non-empty person id when onCreate runs.
     */
    private String personId = "";
    /**
     * The last press time of touch the back button.
     */
    private long mExitTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        if (!TextUtils.isEmpty(GlobleApplication.getInstance().getPersonId())) {
            personId = GlobleApplication.getInstance().getPersonId();
        }

        mTabHost = this.getTabHost();
        TabHost.TabSpec tabSpec1 = mTabHost.newTabSpec("classshow");
        TabHost.TabSpec tabSpec2 = mTabHost.newTabSpec("commun");
        TabHost.TabSpec tabSpec3 = mTabHost.newTabSpec("parentkids");
        TabHost.TabSpec tabSpec4 = mTabHost.newTabSpec("setting");
        tabSpec1.setIndicator(View.inflate(this, R.layout.item_classshow, null));

        View communView = View.inflate(this, R.layout.item_commun, null);
        // The badge view is kept so UpdateIMStateReceiver can toggle it later.
        unread_msg_tag = (ImageView) communView.findViewById(R.id.unread_msg_tag);
        tabSpec2.setIndicator(communView);

        tabSpec3.setIndicator(View.inflate(this, R.layout.item_parentkids, null));
        tabSpec4.setIndicator(View.inflate(this, R.layout.item_setting, null));

        // Each tab's content is an Intent, so TabActivity starts the class as an embedded
        // activity.
        tabSpec1.setContent(new Intent(this, ClassShowFragment.class));
        tabSpec2.setContent(new Intent(this, CommunicationAcitivity.class));
        tabSpec3.setContent(new Intent(this, ParentKidsFragment.class));
        tabSpec4.setContent(new Intent(this, MyBabyFragment.class));
        mTabHost.addTab(tabSpec1);
        mTabHost.addTab(tabSpec2);
        mTabHost.addTab(tabSpec3);
        mTabHost.addTab(tabSpec4);
        // Receivers are registered before the tag check, so switch broadcasts are handled from
        // creation on.
        createBroadcastReceiver();
        if ("commun".equals(getIntent().getStringExtra("tag"))) {
            mTabHost.setCurrentTabByTag("commun");
        }

        // Turns off the chat library's sound-and-vibrate notifications once this screen is
        // created.
        EMChatManager.getInstance().getChatOptions().setNotifyBySoundAndVibrate(false);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Applies the same "commun" tag rule when the existing instance receives a new intent.
        if ("commun".equals(intent.getStringExtra("tag"))) {
            mTabHost.setCurrentTabByTag("commun");
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean returnLoginActivity = false;
        // Only the first back key-down is intercepted; repeats and all other events go to the base
        // class.
        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (event.getKeyCode() == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            // mExitTime starts at 0, so the first press always shows the toast. A second press
            // 1500 ms later exits; at 2500 ms it shows the toast again and restarts the window.
            if ((System.currentTimeMillis() - mExitTime) > 2000) {
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                mExitTime = System.currentTimeMillis();
                // The back press is reported as not consumed in both branches.
                returnLoginActivity = false;
            } else {
                // Channel statistics are saved and read back before logout, but only when the
                // helper exists.
                if (GlobleApplication.getInstance().mStatisticUtils != null) {
                    GlobleApplication.getInstance().mStatisticUtils.saveChannelData();
                    GlobleApplication.getInstance().mStatisticUtils.readChannelData();
                }
                hxlogout();
                finish();
            }

        } else {
            returnLoginActivity = super.dispatchKeyEvent(event);
        }

        return returnLoginActivity;
    }


    /**
     * 环信退出登录
     */
    private void hxlogout() {
        // Logout runs only when the chat helper reports a login; any exception from the call is
        // caught and logged.
        if (DemoHXSDKHelper1.getInstance().isLogined()) {
            Log.e("LoginActivity", "环信已登录！");
            try {
                GlobleApplication.getInstance().logout(new EMCallBack() {

                    @Override
                    public void onSuccess() {
                        Log.e("LoginActivity", "退出环信成功！");
                    }

                    @Override
                    public void onProgress(int progress, String status) {

                    }

                    @Override
                    public void onError(int code, String message) {
                        Log.e("LoginActivity", "退出环信失败！");
                    }
                });
                Log.e("LoginActivity", "退出环信成功！");
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("LoginActivity", "退出环信失败！");
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics resume and pause calls are paired with this activity's lifecycle.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null checks guard against a receiver that was never created.
        if (mBroadcastReceiver != null) {
            unregisterReceiver(mBroadcastReceiver);
        }
        if (updateIMStateReceiver != null) {
            unregisterReceiver(updateIMStateReceiver);
        }
    }

    private void createBroadcastReceiver() {
        // An existing badge receiver is reused rather than replaced.
        if (updateIMStateReceiver == null) {
            updateIMStateReceiver = new UpdateIMStateReceiver();
        }
        mBroadcastReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (ACTION_GO_TO_ACTIVITY.equals(action)) {
                    if ("classshow".equals(intent.getStringExtra("tag"))) {
                        mTabHost.setCurrentTabByTag("classshow");
                    }
                    if ("commun".equals(intent.getStringExtra("tag"))) {
                        mTabHost.setCurrentTabByTag("commun");
                    }
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_GO_TO_ACTIVITY);
        registerReceiver(mBroadcastReceiver, intentFilter);

        // 接收通知，是否有未读消息
        IntentFilter filter_update = new IntentFilter();
        filter_update.addAction(UpdateIMStateReceiver.UPDATE_IM_STATE_ACTION);
        registerReceiver(updateIMStateReceiver, filter_update);
    }

    public class UpdateIMStateReceiver extends BroadcastReceiver {
        /**
         * 更新未读消息状态
         */
        public static final String UPDATE_IM_STATE_ACTION = "com.rallevik.ninelongbaby.chat.action.im.state";
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getAction().equals(UPDATE_IM_STATE_ACTION)) {

                // A missing extra keeps the previous state instead of resetting it to false.
                isShow = intent.getBooleanExtra("isShow", isShow);

                if (isShow) {
                    unread_msg_tag.setVisibility(View.VISIBLE);
                } else {
                    unread_msg_tag.setVisibility(View.GONE);
                }
            }
        }
    }
}
