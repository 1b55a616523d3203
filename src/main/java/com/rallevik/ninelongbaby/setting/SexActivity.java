/*
 * Gender picker that shows a check mark on the male or female row according to the incoming sex
 * extra. A tap on either row moves the mark and sends the update through KJManager. When the
 * request succeeds, the screen saves the value to PersonInfoCache and returns it to the caller
 * with RESULT_OK. The chosen label is kept in the sex field between the tap and the success
 * callback.
 */
package com.rallevik.ninelongbaby.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.rallevik.ninelongbaby.GlobleApplication;
import com.rallevik.ninelongbaby.R;
import com.rallevik.ninelongbaby.activity.base.BaseEntity;
import com.rallevik.ninelongbaby.activity.base.NetWorkActivity;
import com.rallevik.ninelongbaby.bean.UpdatePersonInfoResponse;
import com.rallevik.ninelongbaby.net.kj.KJManager;
import com.rallevik.ninelongbaby.storage.sp.PersonInfoCache;
import com.rallevik.ninelongbaby.utils.ToastUtil;

/**
 * 性别选择界面
 */

public class SexActivity extends NetWorkActivity implements OnClickListener {

    private KJManager kjManager;
    @ViewInject(R.id.img_n1)
    private ImageView img_n1;
    @ViewInject(R.id.img_n2)
    private ImageView img_n2;
    @ViewInject(R.id.ret_nan)
    private RelativeLayout ret_nan;
    @ViewInject(R.id.ret_nv)
    private RelativeLayout ret_nv;
    @ViewInject(R.id.sex_back)
    private ImageView sex_back;
    /**
     * Holds the label 男 or 女. It is null when no extra was passed and no row has been tapped yet.
     */
    private String sex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sex);
        kjManager = new KJManager(this);
        initListener();
        sex = getIntent().getStringExtra("sex");
        // With no extra, neither mark is changed from the layout's default. Any value other than 男
        // shows the female mark.
        if (sex != null) {
            if(sex.equals("男")) {
                img_n2.setVisibility(View.GONE);
                img_n1.setVisibility(View.VISIBLE);
            } else {
                img_n1.setVisibility(View.GONE);
                img_n2.setVisibility(View.VISIBLE);
            }
        }
    }


    private void initListener() {
        sex_back.setOnClickListener(this);
        ret_nan.setOnClickListener(this);
        ret_nv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ret_nan:
                img_n2.setVisibility(View.GONE);
                img_n1.setVisibility(View.VISIBLE);
                sex = "男";
                updateSex();
                break;

            case R.id.sex_back:
                this.finish();
                break;

            case R.id.ret_nv:
                img_n1.setVisibility(View.GONE);
                img_n2.setVisibility(View.VISIBLE);
                sex = "女";
                updateSex();
                break;

            default:
                break;
        }

    }

    public void updateSex()
    {
        // Falls back to an empty id when the application has no student loaded; the request is
        // still sent.
        String strudentId = "";
        if(GlobleApplication.getInstance().student != null)
        {
            strudentId = GlobleApplication.getInstance().student.getStuPersonId();
        }
        // updateSex is only called right after onClick assigns one of the two literals, so 男 is
        // sent as "1" and 女 as "2".
        kjManager.updateSex(strudentId,sex == "男" ? "1":"2",true);
    }


    @Override
    public void onSuccessed(BaseEntity result, int where) {
        // where identifies which request finished. Only REQUEST_UPDATE_SEX is handled here, and
        // every code still reaches the base handler below.
        switch (where)
        {
            case KJManager.REQUEST_UPDATE_SEX:
                UpdatePersonInfoResponse updatePersonInfoResponse = (UpdatePersonInfoResponse)result;
                if(updatePersonInfoResponse != null)
                {
                    ToastUtil.show(mContext,"性别修改成功");
                    PersonInfoCache personInfoCache = new PersonInfoCache(mContext);
                    // sex holds the most recent tap, so if both rows are tapped before a reply
                    // arrives, the later choice is the one cached and returned.
                    personInfoCache.Sex = sex;
                    personInfoCache.save();
                    Intent intent = new Intent();
                    intent.putExtra("sex",sex);
                    // The caller gets the label back under the same key sex that it passed in.
                    setResult(RESULT_OK, intent);
                    finish();
                }

                break;
        }
        // The base handler runs after this screen's handling, even after finish has been called.
        super.onSuccessed(result,where);
    }

    @Override
    public void onFailured(BaseEntity result, int where) {
        super.onFailured(result,where);
    }

}
