/*
 * Hosts one FoundSubTabFragment for the channel passed in the extras "label2" and "title", and
 * shows the title in the header. Channel "3", "8" or "9" turns on a different boolean in the
 * fragment's constructor, and any other id, including null, leaves all of them false. Every back
 * path sets result 1010. When a child screen returns 1010 on channel "8" and the cached VIP type
 * is "8", a VIP hint dialog is shown. A key made of personId and the current time string, kept in
 * shared preferences under "vip_dialog_kids", stops it from showing again for the same key.
 */
package com.rallevik.ninelongbaby.parentkidclub;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.rallevik.ninelongbaby.DredgeVipActivity;
import com.rallevik.ninelongbaby.GlobleApplication;
import com.rallevik.ninelongbaby.R;
import com.rallevik.ninelongbaby.activity.base.NetWorkActivity;
import com.rallevik.ninelongbaby.utils.TimeUtils;
import com.rallevik.ninelongbaby.view.CustomDialog;

/**
 * 乐园 亲子专项 模块入口
 */
public class FoundChannelActivity extends NetWorkActivity {
    private FoundSubTabFragment subTabFragment;
    private String channelId;
    private String title="";
    private CustomDialog mVidDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_found_channel);
        initData();
    }

    /**
     * Returns result 1010 whatever the channel, then closes.
     */
    public void btnback(View view) {
        if ("8".equals(channelId)) {
            setResult(1010);
        }
        setResult(1010);
        finish();
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            channelId = intent.getExtras().getString("label2");
            title = intent.getExtras().getString("title");
        }
        if(!TextUtils.isEmpty(title)) {
            ((TextView) findViewById(R.id.name)).setText(title);
        }
        // "9" sets the fourth constructor flag, "8" the third and "3" the second; any other id
        // leaves all three false.
        if ("9".equals(channelId)) {
            subTabFragment = new FoundSubTabFragment(channelId, false,false,true);
        } else if("8".equals(channelId)){
            subTabFragment = new FoundSubTabFragment(channelId, false, true,false);
        } else if("3".equals(channelId)){
            subTabFragment=new FoundSubTabFragment(channelId, true,false,false);
        }else {
            subTabFragment = new FoundSubTabFragment(channelId, false, false,false);
        }
        // Marks the fragment visible before committing it into the main_found container.
        subTabFragment.setUserVisibleHint(true);
        getSupportFragmentManager().beginTransaction().add(R.id.main_found, subTabFragment).commit();
    }

    @Override
    public void onSuccess(Object value1, int what) {

    }

    @Override
    public void onFailure(String error, Object value2, int what) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Runs only for channel "8" when the child returned 1010 and VIP info is cached.
        if(resultCode == 1010&&"8".equals(channelId)){
            if(GlobleApplication.getInstance().getUserVipInfoResp() != null){
                String vtype = GlobleApplication.getInstance().getUserVipInfoResp().getVipType();
                if(!TextUtils.isEmpty(vtype) && "8".equals(vtype)){
                    String currtime = TimeUtils.getCurrentTime2();
                    String personId = GlobleApplication.getInstance().personId;
                    // For personId "p1" and a time string T the key is "p1" + T; the dialog
                    // appears only when the stored key differs, so a repeat with the same person
                    // and time string shows nothing.
                    String key = personId + currtime;
                    String showVipDialog = GlobleApplication.sharedPreferences.getString("vip_dialog_kids", "");
                    if(!showVipDialog.equals(key)){
                        // The key is saved before the dialog opens, so later returns with the same
                        // key skip it.
                        saveViphint();
                        // The message fills vip_free_hint with the formatted expiry date; tag 0 is
                        // passed on to the purchase screen.
                        showVipDialog(String.format(getResources().getString(R.string.vip_free_hint),TimeUtils.formatDate(GlobleApplication.getInstance().getUserVipInfoResp().getExpireDate())), 0,"开通会员");
                    }
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void saveViphint() {
        String personId = GlobleApplication.getInstance().personId;
        SharedPreferences.Editor editor = GlobleApplication.sharedPreferences.edit();
        // Stores the same personId + time key that onActivityResult compares against; commit
        // writes it synchronously.
        editor.putString("vip_dialog_kids", personId + TimeUtils.getCurrentTime2());
        editor.commit();
    }

    public void showVipDialog(String mes, int vtype, String btnGo) {
        // The dialog is created once and reused; its message and both buttons are set again on
        // each call.
        if (mVidDialog == null) {
            mVidDialog = new CustomDialog(this);
        }
        mVidDialog.setMessage(mes);
        mVidDialog.setModel(2);
        mVidDialog.setLeftBtnListener("我再考虑考虑", null);
        // The right button opens DredgeVipActivity with DREDGEORRENEW_Tag set to vtype; the left
        // button has no listener.
        mVidDialog.setRightBtnListener(btnGo, new CustomDialog.DialogListener() {
            @Override
            public void doClickButton(Button btn, CustomDialog dialog) {
                Intent intent = new Intent(mContext, DredgeVipActivity.class);
                intent.putExtra("DREDGEORRENEW_Tag", vtype);
                startActivity(intent);
            }
        });
        mVidDialog.show();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key sets result 1010 before the default handling finishes the activity.
        if(keyCode==KeyEvent.KEYCODE_BACK){
            setResult(1010);
        }
        return super.onKeyDown(keyCode, event);
    }
}
