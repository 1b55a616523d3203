/*
 * Runs the login screen. It fills in the saved account name and password from preferences, picks a
 * backend address from the typed account name, and sends the login request through KJManager.
 * Results come back through onSuccessed, onFailured and onErrorResponse. At launch, unless the
 * "lodingshow" extra is false, HoldTimer keeps the loading layout up for two seconds, then either
 * logs in silently with the saved credentials or just hides the layout. checkoutServer must run
 * before every login call, because it sets phoneNum and the global base address that the request
 * uses. On success, credentials and the person id go into global and stored state, the group chat
 * database is cleared when the account changed, and MainNewActivity opens with the first linked
 * student.
 */
package com.rallevik.ninelongbaby;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.easemob.chatuidemo.db.ChatDBManager;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.rallevik.ninelongbaby.activity.base.BaseEntity;
import com.rallevik.ninelongbaby.activity.base.NetWorkActivity;
import com.rallevik.ninelongbaby.bean.LoginResponse;
import com.rallevik.ninelongbaby.bean.Student;
import com.rallevik.ninelongbaby.config.Constant;
import com.rallevik.ninelongbaby.net.kj.KJManager;
import com.rallevik.ninelongbaby.utils.ConnectionUtil;
import com.rallevik.ninelongbaby.utils.PreferencesUtils;
import com.rallevik.ninelongbaby.utils.ToastUtil;
import com.rallevik.ninelongbaby.view.LineEditText;

/**
 * 登陆界面
 */
public class LoginActivity extends NetWorkActivity {

    /**
     * Filled by ViewUtils.inject in onCreate, so it is null before that call.
     */
    @ViewInject(R.id.loginNameText)
    private LineEditText mUserNameTv;
    /**
     * Trimmed full text of the account field, including any leading server letter; loginSucceed
     * compares it with the stored "userName" to detect an account switch.
     */
    private String userText;
    @ViewInject(R.id.passwordText)
    private LineEditText mPwdTv;
    @ViewInject(R.id.loadingProgress)
    private ProgressBar mLoadingPg;
    @ViewInject(R.id.loadingLayout)
    private View mLoadingLayout;
    private KJManager mKJManager;
    /**
     * Account name actually sent to the server, with the server letter removed; checkoutServer
     * sets it before each login.
     */
    private String phoneNum;
    private GlobleApplication application;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Injection must come before initView, which reads the injected fields straight away.
        ViewUtils.inject(this);
        initView();
    }
    /**
     * Chooses the server from the trimmed account text. Exactly 11 characters means the whole text
     * is phoneNum and the "p" server is used. Any other non-empty length takes the first character
     * as a case-insensitive server key (d, t, q or g, otherwise p) and uses the rest as phoneNum.
     * For example, "t" followed by 11 digits gives the "t" server and an 11-digit phoneNum. Empty
     * text changes nothing.
     */
    private void checkoutServer(EditText usernameText, EditText passwordText) {
    	if(usernameText.getText().toString().trim().length()==11){
    		phoneNum=usernameText.getText().toString().trim();
    		// Writes both the application url and Constant.BASE_URL so they point at the same
    		// server, and records the key letter through setWhereServer.
    		GlobleApplication.getInstance().url="http://203.0.113.1:7005/Service";
    		Constant.BASE_URL="http://203.0.113.1:7005/Service";
    		GlobleApplication.getInstance().setWhereServer("p");
    	}else if(usernameText.getText().toString().trim().length()>0){
    		
    		//判断所需要的用户
        	String first = usernameText.getText().toString().trim().substring(0, 1);//判断第一个字符串   
        	// The first character is dropped even when it is not a known key, so "x123" logs in as
        	// "123" on the "p" server.
        	phoneNum=usernameText.getText().toString().trim().substring(1);
        	if(first.equalsIgnoreCase("d")){
        		GlobleApplication.getInstance().url="http://203.0.113.2:7005/Service";
        		Constant.BASE_URL="http://203.0.113.2:7005/Service";
        		GlobleApplication.getInstance().setWhereServer("d");
        	}else if(first.equalsIgnoreCase("t")){
        		GlobleApplication.getInstance().url="http://203.0.113.3:7005/Service";
        		Constant.BASE_URL="http://203.0.113.3:7005/Service";
        		GlobleApplication.getInstance().setWhereServer("t");
        	}else if(first.equalsIgnoreCase("q")){
        		GlobleApplication.getInstance().url="http://203.0.113.4:7005/Service";
        		Constant.BASE_URL="http://203.0.113.4:7005/Service";
        		GlobleApplication.getInstance().setWhereServer("q");
        	}else if(first.equalsIgnoreCase("g")){
        		GlobleApplication.getInstance().url="http://203.0.113.5:7005/Service";
        		Constant.BASE_URL="http://203.0.113.5:7005/Service";
        		GlobleApplication.getInstance().setWhereServer("g");
        	}else{
        		// Fallback for an unrecognised first character; same server as the 11-character
        		// case.
        		GlobleApplication.getInstance().url="http://203.0.113.1:7005/Service";
        		Constant.BASE_URL="http://203.0.113.1:7005/Service";
        		GlobleApplication.getInstance().setWhereServer("p");
        	}
    	}
    }
    public void initView() {
        mKJManager = new KJManager(this);
        application = (GlobleApplication) getApplication();
        // This is the full field text saved by loginSucceed, server letter included, so
        // checkoutServer can pick the same server again.
        String userName = PreferencesUtils.getInstance().getUserName("userName");
        String userpwd = PreferencesUtils.getInstance().getPassword("password");
        if (!TextUtils.isEmpty(userName)) {
            mUserNameTv.setText(userName);
        }
        if (!TextUtils.isEmpty(userpwd)) {
            mPwdTv.setText(userpwd);
        }

        // The extra defaults to true, so the timed loading path runs unless a caller passes false.
        boolean loadingShow = getIntent().getBooleanExtra("lodingshow", true);
        boolean isExitAccount = PreferencesUtils.getInstance().isExitAccount("isExitAccount", false);
        if(loadingShow){
        	HoldTimer timer;
        	// Silent login needs both stored values to be non-empty and the exit flag to be false;
        	// loginSucceed resets that flag.
        	if(!TextUtils.isEmpty(PreferencesUtils.getInstance().getUserName("userName")) && !TextUtils.isEmpty(PreferencesUtils.getInstance().getPassword("password")) && !isExitAccount){
        		//帐号和密码都不为空，且没有退出登录
        		phoneNum = PreferencesUtils.getInstance().getUserName("userNameNum");
        		// userText must be set here as well, or loginSucceed's account-switch check would
        		// compare against a stale value.
        		userText = mUserNameTv.getText().toString().trim();
        		mPwdTv.setText(PreferencesUtils.getInstance().getPassword("password"));
        		// Derives the server and phoneNum from the prefilled name in the same way a button
        		// login does.
        		checkoutServer(mUserNameTv,mPwdTv);
        		// true makes the timer call login when it finishes; false only hides the loading
        		// layout.
        		timer = new HoldTimer(true);
        	}else{
        		timer = new HoldTimer(false);
        	}
        	timer.start();
        } else {
        	mLoadingLayout.setVisibility(View.GONE);
        }
        setSwipeBackEnable(false);
    }

    /**
     * 请求接口，登陆
     */
    private void login(String name, String password, boolean showDialog) {
        // showDialog is false for the timer's silent login and true for the button.
        mKJManager.login(name, password, showDialog);
    }

    /**
     * 登录成功后
     *
     * @param result
     */
    private void loginSucceed(LoginResponse result) {
        // Clearing the exit flag lets the next launch log in silently.
        PreferencesUtils.getInstance().setIsExitAccount("isExitAccount", false);
        if (GlobleApplication.getInstance().hxSDKHelper != null) {
            // Notifications are cancelled only when the helper already held a different, non-empty
            // person id, so alerts belonging to the previous account are dropped.
            if (!TextUtils.isEmpty(GlobleApplication.getInstance().hxSDKHelper.getPersonId()) && !GlobleApplication.getInstance().hxSDKHelper.getPersonId().equals(result.getPersonId())) {
                NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.cancelAll();
            }
            GlobleApplication.getInstance().hxSDKHelper.setPersonId(result.getPersonId());
        }

        application.setPersonId(result.getPersonId());
        // The stored and global user name is phoneNum, without the server letter.
        GloableParams.USERNAME = phoneNum;
        GloableParams.PASSWORD = mPwdTv.getText().toString().trim();
        GlobleApplication.getInstance().userName = phoneNum;
        GlobleApplication.getInstance().password = mPwdTv.getText().toString().trim();

        //判断上次登录和这次登录的帐户是不是一致
        String userName = PreferencesUtils.getInstance().getUserName("userName");
        // "userNameNum" keeps the stripped name apart from the full "userName" saved below.
        PreferencesUtils.getInstance().setUserNameNum("userNameNum", GloableParams.USERNAME);
        // A different account name from the last login clears the group chat records before the
        // new name is saved.
        if (!userName.equals(userText)) {
            // 做群聊信息的删除
            ChatDBManager chatDb = new ChatDBManager(this);
            chatDb.clear();
        }
        // Saves the full field text so initView can restore both the server letter and the name.
        PreferencesUtils.getInstance().setUserName("userName", mUserNameTv.getText().toString().trim());
        PreferencesUtils.getInstance().setPassword("password", GloableParams.PASSWORD);
        GlobleApplication.getInstance().user = result;
        // With no linked student the user stays on this screen and the loading layout is hidden;
        // otherwise the first student becomes current.
        if (result.getStudentList().size() <= 0) {
        	Toast.makeText(getApplicationContext(), "该账号没有关联孩子，请找管理员关联", Toast.LENGTH_SHORT).show();
        	mLoadingLayout.setVisibility(View.GONE);
        } else {
            GlobleApplication.getInstance().student = (Student) result.getStudentList().get(0);
            goToMainAfterSuccess();
        }
    }

    /**
     * 成功--》转主界面
     */
    private void goToMainAfterSuccess() {
        // 显示登录成功的提示
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Posted to the UI thread so the toast works whichever thread the success callback
                // runs on.
                ToastUtil.show(LoginActivity.this.getApplicationContext(), "登录成功");
            }
        });
        // 转向主页

        Intent intent = new Intent(LoginActivity.this, MainNewActivity.class);
        startActivity(intent);
        // finish takes the login screen off the back stack, so back from the main screen does not
        // return here.
        finish();
    }

    @OnClick(R.id.btnLogIn)
    private void onClickView(View v) {
        switch (v.getId()) {
            case R.id.btnLogIn:

                // Checks run in order: network, then non-empty account, then non-empty password,
                // with only the first failure reported.
                if (ConnectionUtil.isNetworkAvailable(this.getApplicationContext())) {
                    if (TextUtils.isEmpty(mUserNameTv.getText().toString().trim())) {
                        ToastUtil.show(LoginActivity.this, getResources().getString(R.string.input_username));
                    } else if (TextUtils.isEmpty(mPwdTv.getText().toString().trim())) {
                        ToastUtil.show(LoginActivity.this, getResources().getString(R.string.input_pwd));
                    } else {
                        userText = mUserNameTv.getText().toString().trim();
                        checkoutServer(mUserNameTv,mPwdTv);

                        LogUtils.i("LoginActivity_url : " + GlobleApplication.getInstance().url);
                        // The password is sent as typed, while loginSucceed stores a trimmed copy.
                        login(phoneNum, mPwdTv.getText().toString(), true);
                    }
                } else {
                    ToastUtil.show(LoginActivity.this, getResources().getString(R.string.no_network));
                }
                break;
        }
    }

    @Override
    public void onSuccessed(BaseEntity result, int where) {
        switch (where) {
            case KJManager.REQUEST_LOGIN:
                // Hides the progress bar before loginSucceed, which may move on to the main screen
                // or leave the user here.
                mLoadingPg.setVisibility(View.GONE);
                LoginResponse response = (LoginResponse) result;
                loginSucceed(response);
                break;

            default:
                break;
        }
        super.onSuccessed(result, where);
    }

    @Override
    public void onFailured(BaseEntity result, int where) {
        switch (where) {
            case KJManager.REQUEST_LOGIN:
                // A server message wins over the generic network message.
                if (!TextUtils.isEmpty(result.getRspInfo())) {
                    ToastUtil.show(LoginActivity.this, result.getRspInfo());
                } else {
                    ToastUtil.show(LoginActivity.this, "网络请求失败，请检查您的网络连接后重新登录！");
                }
                // Hiding the layout uncovers the form, so a failed silent login falls back to
                // manual entry.
                mLoadingLayout.setVisibility(View.GONE);
                break;

            default:
                break;
        }
        super.onFailured(result, where);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Transport errors also uncover the form before the base class handles them.
        mLoadingLayout.setVisibility(View.GONE);
        super.onErrorResponse(error);
    }

    private class HoldTimer extends CountDownTimer {

        private boolean autoLogin;

        public HoldTimer(boolean _autoLogin) {
            // 2000 ms in total with 1000 ms ticks; onTick does nothing, so only onFinish matters.
            super(2000, 1000); // 2s, 1s间隔
            autoLogin = _autoLogin;
        }

        @Override
        public void onFinish() {
            cancel();
            if(autoLogin){
            	// The loading layout stays visible during the silent login; the callbacks above
            	// hide it on failure, or the activity finishes on success.
            	mLoadingPg.setVisibility(View.VISIBLE);
            	login(phoneNum, mPwdTv.getText().toString(), false);
            }else{
            	mLoadingLayout.setVisibility(View.GONE);
            	// The layout is already hidden when the animation is set on it.
            	Animation anim = AnimationUtils.loadAnimation(mContext,R.anim.loading_view_anim);
            	mLoadingLayout.setAnimation(anim);
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }

    }// end HolderTimer

}
