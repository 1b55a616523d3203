/*
 * Version screen that shows the installed version name and asks the server once, at creation,
 * whether an update exists. It turns the update row into a trigger for an update dialog only when
 * the reply carries a download URL. updateDialog stays null until such a reply arrives, so tapping
 * the row before then, or when the app is current, does nothing.
 */
package com.rallevik.ninelongbaby.setting;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.rallevik.ninelongbaby.R;
import com.rallevik.ninelongbaby.activity.base.BaseEntity;
import com.rallevik.ninelongbaby.activity.base.NetWorkActivity;
import com.rallevik.ninelongbaby.net.kj.KJManager;
import com.rallevik.ninelongbaby.newbeans.VersionUpdateResponse;
import com.rallevik.ninelongbaby.utils.CheckVersionUtils;
import com.rallevik.ninelongbaby.utils.CommonUtils;
import com.rallevik.ninelongbaby.view.CustomUpdateDialog;

public class VersionUpdateActivity extends NetWorkActivity implements OnClickListener {
    @ViewInject(R.id.ic_version_update_back)
    private ImageView ic_back;
    @ViewInject(R.id.rl_version_update)
    private RelativeLayout rl_version_update;
    @ViewInject(R.id.tv_cur_version)
    private TextView tv_cur_version;
    @ViewInject(R.id.update_version)
    private TextView update_version;

    private CustomUpdateDialog updateDialog;
    private KJManager mKjManager;

    /**
     * The type value sent with every version check, passed as a string.
     */
    private String REQUEST_CHECK_VERSION_TYPE = "3";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.version_update);
        super.onCreate(savedInstanceState);
        mKjManager = new KJManager(this);
        ic_back.setOnClickListener(this);
        rl_version_update.setOnClickListener(this);
        tv_cur_version.setText("当前版本："+CheckVersionUtils.getInstance(mContext).getVersionName());
        // The check runs once per creation of this screen; reopening the screen runs it again.
        checkUpVersion();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.ic_version_update_back:
                this.finish();
                break;

            case R.id.rl_version_update:
                // updateDialog is null unless a successful check returned a non-empty URL.
                if (updateDialog != null)
                    updateDialog.show();
                break;

            default:
                break;
        }
    }
    /**
     * 检查版本更新
     */
    private void checkUpVersion() {
        // Sends the type together with the installed version code. The reply arrives in
        // onSuccessed under CHECK_VERSION_REQUEST.
        mKjManager.checkUpVersion(REQUEST_CHECK_VERSION_TYPE,
                CommonUtils.getVersionCode(this),true);
    }

    @Override
    public void onSuccessed(BaseEntity result, int where) {
        switch (where)
        {
            case KJManager.CHECK_VERSION_REQUEST:
                VersionUpdateResponse versionBean = (VersionUpdateResponse)result;
                // An update is shown only for a non-empty URL. A null or empty URL, for example
                // "", leads to the 已是最新版本 text instead.
                if (!TextUtils.isEmpty(versionBean.getUrl())) {
                    // The dialog is built here but shown only when the user taps the update row.
                    updateDialog = new CustomUpdateDialog(mContext, versionBean);
                    update_version.setTextColor(Color.RED);
                    update_version.setText("发现新版本,点击更新");
                } else {
                    update_version.setText("已是最新版本");
                }
                break;
        }
        super.onSuccessed(result,where);
    }

    @Override
    public void onFailured(BaseEntity result, int where)  {
        super.onFailured(result,where);
    }
}
