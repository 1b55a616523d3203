/*
 * Settings screen that shows the cached user's picture, name and class, and sends each row tap
 * either to its own screen or to one of two full-screen popups. The profile fields are reread from
 * PersonInfoCache in onResume, so values saved to the cache while another screen was on top appear
 * on return. The logout popup stops DownloadService, clears the cached user, sets the
 * exited-account flag and starts LoginActivity in a fresh task. The clear-cache popup deletes the
 * files in the app's shared_prefs directory. Each popup is held in its own field so that its
 * dismiss helper can close it and drop the reference.
 */
package com.rallevik.ninelongbaby.setting;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rallevik.ninelongbaby.LoginActivity;
import com.rallevik.ninelongbaby.R;
import com.rallevik.ninelongbaby.activity.base.NetWorkActivity;
import com.rallevik.ninelongbaby.bean.GetPersonResponse;
import com.rallevik.ninelongbaby.bean.Person;
import com.rallevik.ninelongbaby.download.DownloadService;
import com.rallevik.ninelongbaby.storage.sp.PersonInfoCache;
import com.rallevik.ninelongbaby.utils.PreferencesUtils;
import com.rallevik.ninelongbaby.widget.CircleImageView;

import java.io.File;

/**
 * 设置界面
 *
 */

public class SettingActivity extends NetWorkActivity implements OnClickListener {
    /**
     * Clear-cache popup, created by showDialogue and set back to null by dismissPopupWindow once
     * it is closed.
     */
    private PopupWindow popupWindow;
    @ViewInject(R.id.setting_back)
    private ImageView setting_back;
    @ViewInject(R.id.person_info)
    private RelativeLayout person_info;
    @ViewInject(R.id.notification)
    private RelativeLayout notification;
    @ViewInject(R.id.safe_setting)
    private RelativeLayout safe_setting;
    @ViewInject(R.id.clear_cache)
    private RelativeLayout clear_cache;
    @ViewInject(R.id.setting_update_grade)
    private RelativeLayout setting_update_grade;
    @ViewInject(R.id.classname)
    private TextView classname;
    @ViewInject(R.id.person_name)
    private TextView person_name;
    @ViewInject(R.id.img_head)
    private CircleImageView img_head;
    @ViewInject(R.id.logout)
    private Button logout;

    public Person p;
    /**
     * Logout confirmation popup, created by showLogoutPop and set back to null by
     * dismissLogoutPop.
     */
    private PopupWindow logoutPopupWindow;

    public GetPersonResponse getPersonResponse;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting);
        // initListener dereferences the annotated view fields, so it must run after the layout has
        // been set.
        initListener();
    }

    private void initListener() {

        setting_back.setOnClickListener(this);
        person_info.setOnClickListener(this);
        notification.setOnClickListener(this);
        safe_setting.setOnClickListener(this);
        setting_update_grade.setOnClickListener(this);
        clear_cache.setOnClickListener(this);
        logout.setOnClickListener(this);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Running the refresh here rather than in onCreate means it happens on every return to
        // this screen, not only the first time.
        setPersonInfo();

    }

    private void setPersonInfo() {
        // Each call builds a new PersonInfoCache and reads its Picture, Name and StuClassName
        // fields.
        PersonInfoCache personInfoCache = new PersonInfoCache(mContext);
        // The display options are not declared in this class, so they come from the base activity.
        ImageLoader.getInstance().displayImage(personInfoCache.Picture, img_head, options);
        person_name.setText(personInfoCache.Name);
        classname.setText(personInfoCache.StuClassName);
    }

    @Override
    public void onClick(View v) {
        // One listener serves all seven registered views, and the view id picks the action; any
        // other id does nothing.
        switch (v.getId()) {
            case R.id.setting_back:
                this.finish();
                break;

            case R.id.logout:
                showLogoutPop();
                break;

            case R.id.person_info:
                Intent intent = new Intent(this, PersonalInfoActivity.class);
                startActivity(intent);
                break;

            case R.id.notification:
                Intent notificationIntent = new Intent(this, NotificationActivity.class);
                startActivity(notificationIntent);
                break;

            case R.id.safe_setting:
                Intent safesettingIntent = new Intent(this, SafeSettingActivity.class);
                startActivity(safesettingIntent);
                break;

            case R.id.clear_cache:
                showDialogue();
                break;

            case R.id.setting_update_grade:
                Intent versionUpdate = new Intent(this, VersionUpdateActivity.class);
                startActivity(versionUpdate);
                break;

            default:
                break;
            }
        }

        private void showLogoutPop () {
            View contentView = View.inflate(this, R.layout.logout, null);
            // The popup covers the whole window, and the ColorDrawable with color 0 is fully
            // transparent, so only the inflated layout is visible over the activity.
            logoutPopupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            logoutPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
            logoutPopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
            // Scales from 50% to 120% size around a pivot at the view's left edge and vertical
            // middle over 200 ms. Because fillAfter is not set, the view returns to its normal
            // size when the animation ends.
            ScaleAnimation sa = new ScaleAnimation(0.5f, 1.2f, 0.5f, 1.2f, Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF,
                    0.5f);
            sa.setDuration(200);
            contentView.startAnimation(sa);
            View bt_logout = contentView.findViewById(R.id.logout);
            // Confirming logout stops the download service, clears the cached user info and closes
            // the popup before the login screen starts.
            bt_logout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent serverIntent = new Intent(mContext, DownloadService.class);

                    stopService(serverIntent);
                    //清除用户信息
                    PersonInfoCache personInfoCache = new PersonInfoCache(mContext);
                    personInfoCache.clear();

                    dismissLogoutPop();
                    Intent intent = new Intent(SettingActivity.this, LoginActivity.class);
                    // NEW_TASK combined with CLEAR_TASK removes every activity in the current
                    // task, so pressing back on the login screen cannot return to screens from the
                    // signed-in session.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    // The key must be spelled exactly lodingshow to match what the receiving
                    // screen reads.
                    intent.putExtra("lodingshow", false);

                    // The flag is written before startActivity, so it is already set when the
                    // login screen starts.
                    PreferencesUtils.getInstance().setIsExitAccount("isExitAccount", true);

                    startActivity(intent);
                    // With CLEAR_TASK this activity is removed anyway; calling finish ends it
                    // right away.
                    SettingActivity.this.finish();

                }
            });
            View bt_nologout = contentView.findViewById(R.id.logout_cancel);
            bt_nologout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissLogoutPop();
                }
            });
        }

        /**
         * Writes userPwd under key userpwd in the preImageHeadUrl preference file. commit writes
         * synchronously and returns whether the write succeeded, and that result is ignored here.
         */
        public void clearPreUserPwd (String userPwd){
            SharedPreferences beannannv = getSharedPreferences("preImageHeadUrl", MODE_PRIVATE);

            SharedPreferences.Editor editor33 = beannannv.edit();
            editor33.putString("userpwd", userPwd);
            editor33.commit();
        }

        protected void dismissLogoutPop(){
            // The checks make a second call, or a call before any popup exists, do nothing.
            // Setting the field to null releases the popup and its view tree.
            if (logoutPopupWindow != null && logoutPopupWindow.isShowing()){
                logoutPopupWindow.dismiss();
                logoutPopupWindow = null;
            }
        }

        private void showDialogue(){
            // Uses the same full-screen transparent popup and scale animation as showLogoutPop,
            // but with the clear-cache layout.
            View contentView = View.inflate(this, R.layout.clear_cache, null);
            popupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            popupWindow.setBackgroundDrawable(new ColorDrawable(0));
            popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
            ScaleAnimation sa = new ScaleAnimation(0.5f, 1.2f, 0.5f, 1.2f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                    0.5f);
            sa.setDuration(200);
            contentView.startAnimation(sa);
            View bt_clear = contentView.findViewById(R.id.bt_clear_cache);
            bt_clear.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 清除 shared_prefs 目录下的文件
                    cleanSharedPreference(SettingActivity.this);
                    // The popup closes and the toast shows after the deletion finishes, whatever
                    // the outcome of each delete.
                    dismissPopupWindow();
                    Toast.makeText(SettingActivity.this, "清除完成", Toast.LENGTH_SHORT).show();

                }
            });
            View bt_noclear = contentView.findViewById(R.id.bt_noclear);
            bt_noclear.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissPopupWindow();
                }
            });
        }

        /**
         * Builds the path from the package name. For example, a package named com.example.app
         * gives /data/data/com.example.app/shared_prefs.
         */
        public static void cleanSharedPreference (Context context){
            deleteFilesByDirectory(new File("/data/data/"
                    + context.getPackageName() + "/shared_prefs"));

        }

        /**
         * Paths that are missing or are not directories are skipped. Only the direct children are
         * deleted, and each delete result is ignored, so a subfolder that is not empty stays in
         * place.
         */
        private static void deleteFilesByDirectory (File directory){
            if (directory != null && directory.exists() && directory.isDirectory()){
                for (File item : directory.listFiles()){
                    item.delete();
                }
            }
        }

        /**
         * Works the same way as dismissLogoutPop, but for the clear-cache popup.
         */
        private void dismissPopupWindow(){
            if (popupWindow != null && popupWindow.isShowing()){
                popupWindow.dismiss();
                popupWindow = null;
            }
        }

    }
