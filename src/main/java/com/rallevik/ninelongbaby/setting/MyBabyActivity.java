/*
 * Shows a profile screen for the selected child. On every resume it loads the child's person
 * record on a background task, and requests points and membership info through the base class's
 * sendConnection, whose replies come back to onSuccess keyed by request code. The membership reply
 * is stored in a field and on the application object, and click handlers and onActivityResult read
 * it there. They use it to gate the growth record screen, choose the open-or-renew flag, and
 * decide whether to show a trial hint dialog. A broadcast receiver, registered in onCreate and
 * unregistered in onDestroy, records a switched child id that the next person fetch prefers over
 * the application's student.
 */
package com.rallevik.ninelongbaby.setting;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rallevik.ninelongbaby.DredgeVipActivity;
import com.rallevik.ninelongbaby.GlobleApplication;
import com.rallevik.ninelongbaby.R;
import com.rallevik.ninelongbaby.activity.base.NetWorkActivity;
import com.rallevik.ninelongbaby.bean.GetPersonResponse;
import com.rallevik.ninelongbaby.bean.MyScoreResponse;
import com.rallevik.ninelongbaby.bean.Person;
import com.rallevik.ninelongbaby.bean.UserVipInfoResp;
import com.rallevik.ninelongbaby.newbeans.Teacher;
import com.rallevik.ninelongbaby.newbeans.TeacherResponse;
import com.rallevik.ninelongbaby.service.PersonInfoService;
import com.rallevik.ninelongbaby.service.TeacherService;
import com.rallevik.ninelongbaby.utils.TimeUtils;
import com.rallevik.ninelongbaby.utils.ToastUtil;
import com.rallevik.ninelongbaby.view.CustomDialog;
import com.rallevik.ninelongbaby.widget.CircleImageView;

import java.util.Date;
import java.util.List;

/**
 * 个人中心页面
 */
public class MyBabyActivity extends NetWorkActivity implements View.OnClickListener {
    private RelativeLayout rte_growingup, rte_setting, eb_setting, rte_myfavorite, consume_record;
    private CircleImageView img_head;
    private ImageView img_h1;
    private ImageView img_more;
    private TextView tv_name, tv_qiehuan, tv_sexandbirth, tv_score;
    /**
     * Empty until the receiver supplies a switched child id. getPersonInfo falls back to the
     * application's student whenever this is null or empty.
     */
    String studentid = "";
    private BroadcastReceiver mBroadcastReceiver;
    /**
     * Last person loaded from a "0000" reply. While it is null, or its person id is null, both
     * switch-child clicks do nothing.
     */
    Person p;
    /**
     * Action the receiver listens for. Only broadcasts that also carry the extra "tag" equal to
     * "mybaby" update studentid.
     */
    public static final String ACTION_GO_TO_MYBABYACTIVITY = "com.rallevik.ninelongbaby.app.action.GO_TO_MYBABYACTIVITY";
    /**
     * Request codes passed to sendConnection and handed back as the where argument of onSuccess,
     * which switches on them.
     */
    public static final int REQUEST_MYSCORE = 10;
    public static final int REQUEST_USER_VIPINFO = 11;
    GetPersonResponse getPersonResponse;
    private RelativeLayout mDredgeVipRl;
    private TextView mybaby_vip_buy, mybaby_vip_date;
    private ImageView mybaby_vip_ico;
    /**
     * Latest membership reply. It is null until the first REQUEST_USER_VIPINFO success, and in
     * that case the VIP row click sends flag 0.
     */
    private UserVipInfoResp mUserVipInfoResp;
    /**
     * Both dialogs are created on first use and reused, so later calls only update their text and
     * show them again.
     */
    private CustomDialog mCustomDialog;
    private Dialog mDialog;
    /**
     * Sent to the growth record screen. Only getMainTeacherInfo assigns it, taking the first
     * teacher whose role is "1".
     */
    private String teacherId="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mybaby);
        createBroadcastReceiver();
        // The layout must be set before initView's findViewById lookups. initView must also run
        // before initListener, which attaches this activity to the views it found.
        initView();
        initListener();
    }

    /**
     * 保存用户头像信息
     *
     * @param imageHeadUrl
     */
    public void savePreImageHeadUrl(String imageHeadUrl) {
        // Keeps the URL in its own preferences file. getPersonInfo compares against this stored
        // value, so it writes only when the picture changes.
        SharedPreferences sharedPreferences = this.getSharedPreferences("preImageHeadUrl", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("imageHeadUrl", imageHeadUrl);
        editor.commit();
    }

    private void createBroadcastReceiver() {
        mBroadcastReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // Both the action and the "tag" extra must match. Other broadcasts reaching this
                // receiver are ignored.
                if (ACTION_GO_TO_MYBABYACTIVITY.equals(action)) {
                    if ("mybaby".equals(intent.getStringExtra("tag"))) {
                        // 记录切换后的宝宝id
                        if (intent != null) {
                            // Only stores the id. The screen shows the new child when onResume
                            // next calls getPersonInfo.
                            studentid = intent.getStringExtra("studentid");
                        }
                    }
                }
            }
        };
        // 关联Action
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_GO_TO_MYBABYACTIVITY);
        // 注册广播
        registerReceiver(mBroadcastReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call made from onCreate. Without it the receiver would
        // stay registered after the activity is gone.
        unregisterReceiver(mBroadcastReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // All three requests run again on every resume, so returning from the child picker,
        // settings or the VIP purchase screen shows current data.
        getPersonInfo();
        getMyScore(REQUEST_MYSCORE);
        getUserVipInfo();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tv_qiehuan:
                if (p != null) {
                    if (p.getPersonId() != null) {
                        Intent intent = new Intent(MyBabyActivity.this, BabySelectActivity.class);
                        intent.putExtra("personid", p.getPersonId());
                        startActivity(intent);
                    }
                }
                break;

            // Opens the same picker as the text above, but for a result with request code 1200.
            // onActivityResult reacts only to result code 1005, whatever the request code.
            case R.id.img_h1:
                if (p != null) {
                    if (p.getPersonId() != null) {
                        Intent intent = new Intent(MyBabyActivity.this, BabySelectActivity.class);
                        intent.putExtra("personid", p.getPersonId());
                        startActivityForResult(intent, 1200);
                    }
                }
                break;
            case R.id.rte_growingup:

                // checkBBWKUser shows its own hint dialog and returns false for phone states 2 to
                // 5, so nothing else happens on that path.
                if (checkBBWKUser()) {  //宝贝无恙用户停机、销户、预销户
                    //成长档案只有会员才可以使用
                    if (GlobleApplication.getInstance().getUserVipInfoResp() != null) {
                        String vtype = GlobleApplication.getInstance().getUserVipInfoResp().getVipType();
                        // Only VIP types "1", "8" and "9" open the screen. Type "0", any other
                        // value, or no membership reply yet all show the non-member toast.
                        if (!TextUtils.isEmpty(vtype) && ("1".equals(vtype) || "8".equals(vtype) || "9".equals(vtype))) {
                            Intent intent = new Intent(MyBabyActivity.this, GrowthRecordActivity.class);
                            intent.putExtra("teacherId",teacherId);
                            // Started for a result so that onActivityResult can show the trial
                            // hint when the screen returns result code 1005.
                            startActivityForResult(intent, 1000);
                        } else {
                            ToastUtil.show(MyBabyActivity.this, "您是非会员不能使用该项功能！");
                        }
                    } else {
                        ToastUtil.show(MyBabyActivity.this, "您是非会员不能使用该项功能！");
                    }
                }

                break;
            case R.id.rte_myfavorite:
                Intent intent = new Intent(MyBabyActivity.this, MyFavoriteActivity.class);
                startActivity(intent);
                break;
            case R.id.rte_setting:
                Intent intent1 = new Intent(MyBabyActivity.this, SettingActivity.class);
                startActivity(intent1);
                break;
            case R.id.eb_setting:
                Intent intent2 = new Intent(MyBabyActivity.this, EBActivity.class);
                startActivity(intent2);
                break;
            case R.id.dredge_vip_rl:
                // 开通vip
                Intent intent3 = new Intent(MyBabyActivity.this, DredgeVipActivity.class);
                // Flag 1 is sent only for VIP type "1"; every other case sends 0. For type "9"
                // this case is not reached, because initVipData removes the row's listener.
                if (mUserVipInfoResp != null) {
                    String vtype = mUserVipInfoResp.getVipType();
                    if (!TextUtils.isEmpty(vtype) && "1".equals(vtype)) {
                        intent3.putExtra("DREDGEORRENEW_Tag", 1);
                    } else {
                        intent3.putExtra("DREDGEORRENEW_Tag", 0);
                    }
                } else {
                    intent3.putExtra("DREDGEORRENEW_Tag", 0);
                }
                startActivity(intent3);
                break;
            case R.id.rte_consume_record:
                Intent intent4 = new Intent(MyBabyActivity.this, ConsumeRecordActivity.class);
                startActivity(intent4);

                break;
            default:
                break;
        }
    }

    public void initView() {
        rte_growingup = (RelativeLayout) findViewById(R.id.rte_growingup);
        rte_setting = (RelativeLayout) findViewById(R.id.rte_setting);
        eb_setting = (RelativeLayout) findViewById(R.id.eb_setting);
        rte_myfavorite = (RelativeLayout) findViewById(R.id.rte_myfavorite);
        mDredgeVipRl = (RelativeLayout) findViewById(R.id.dredge_vip_rl);
        consume_record = (RelativeLayout) findViewById(R.id.rte_consume_record);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_sexandbirth = (TextView) findViewById(R.id.tv_sexandbirth);
        tv_qiehuan = (TextView) findViewById(R.id.tv_qiehuan);
        tv_score = (TextView) findViewById(R.id.tv_score);
        img_h1 = (ImageView) findViewById(R.id.img_h1);
        img_head = (CircleImageView) findViewById(R.id.img_head);
        img_more = (ImageView) findViewById(R.id.img_more);

        mybaby_vip_ico = (ImageView) findViewById(R.id.mybaby_vip_ico);
        mybaby_vip_buy = (TextView) findViewById(R.id.mybaby_vip_buy);
        mybaby_vip_date = (TextView) findViewById(R.id.mybaby_vip_date);
    }

    private void initListener() {
        rte_growingup.setOnClickListener(this);
        rte_setting.setOnClickListener(this);
        eb_setting.setOnClickListener(this);
        rte_myfavorite.setOnClickListener(this);
        tv_qiehuan.setOnClickListener(this);
        img_h1.setOnClickListener(this);
        mDredgeVipRl.setOnClickListener(this);
        consume_record.setOnClickListener(this);
    }

    /**
     * Reads the year from characters 0 to 3 and the month from characters 4 to 5 of birthday, so
     * it needs at least six digits. A null or empty birthday leaves both at 0. If the birth month
     * is 3 and the current zero-based month is 5, then 6 >= 3, so years = now - birth and months =
     * 5 - 3 + 1 = 3. If the birth month is 9, 6 < 9 takes the else branch: years = now - birth - 1
     * and months = 5 + 12 - 9 + 1 = 9.
     */
    public String getAge(String birthday) {
        Date date = new Date();// 获取当前时间
        int birthyear = 0;
        int birthmonth = 0;
        if (birthday != null && !birthday.equals("")) {
            birthyear = Integer.parseInt(birthday.substring(0, 4));
            birthmonth = Integer.parseInt(birthday.substring(4, 6));
        }

        // Date.getYear counts years from 1900 and getMonth is zero-based, hence the +1900 here and
        // the +1 adjustments below.
        int nowyear = date.getYear() + 1900;
        int nowmonth = date.getMonth();
        int year = 0;
        int month = 0;
        String age = "";
        // 生日小于等于现在时间
        if (nowmonth + 1 >= birthmonth) {
            year = nowyear - birthyear;
            month = nowmonth - birthmonth + 1;
            age = String.valueOf(year) + "岁" + month + "个月";
        } else {
            year = nowyear - birthyear - 1;
            month = nowmonth + 12 - birthmonth + 1;
            age = String.valueOf(year) + "岁" + month + "个月";
        }

        return age;
    }

    /**
     * 调用异步服务获取数据
     */
    public void getPersonInfo() {
        // The person id is chosen inside doInBackground, so it reads studentid as it stands when
        // the task runs, not when it was created.
        AsyncTask<String, Integer, GetPersonResponse> async = new AsyncTask<String, Integer, GetPersonResponse>() {

            @Override
            protected void onPreExecute() {
            }

            @Override
            protected GetPersonResponse doInBackground(String... params) {
                String personId = "";

                if (studentid != null && !studentid.equals("")) {
                    personId = studentid;
                } else if (GlobleApplication.getInstance().student != null) {
                    personId = GlobleApplication.getInstance().student
                            .getStuPersonId();
                }
                // The reply is also kept in the getPersonResponse field as well as being returned
                // to onPostExecute.
                getPersonResponse = PersonInfoService.getPersonInfo("", personId);
                return getPersonResponse;
            }

            @Override
            protected void onPostExecute(GetPersonResponse result) {
                if (result != null) {
                    Log.i("RspCode", result.getRspCode());
                    // Views change only for code "0000" with a non-null person. Other codes show
                    // the server's message, and a null result shows nothing.
                    if (result.getRspCode().equals("0000")) {
                        if (result.getPerson() != null) {
                            p = result.getPerson();
                            tv_name.setText(p.getName());
                            if (!TextUtils.isEmpty(p.getPicture())) {
                                ImageLoader.getInstance().displayImage(
                                        p.getPicture(), img_head);
                                // The default "0" means that, with nothing stored yet, the first
                                // picture URL always differs and gets saved.
                                String imageHeadUrl = getSharedPreferences("preImageHeadUrl", Context.MODE_PRIVATE).getString("imageHeadUrl", "0");
                                if (!imageHeadUrl.equals(p.getPicture())) {
                                    savePreImageHeadUrl(p.getPicture());
                                }
                            } else {
                                img_head.setImageResource(R.drawable.ic_yuantx);
                                // Without a picture the literal string "null" is stored, so a
                                // later real URL compares unequal and is saved.
                                savePreImageHeadUrl("null");
                            }
                            String sex = "";
                            // Any sex value other than "男" is labelled as a girl.
                            if (p.getSex().equalsIgnoreCase("男")) {
                                sex = "男宝";
                            } else {
                                sex = "女宝";
                            }

                            // The age is appended only for a non-blank birth value. Otherwise just
                            // the sex label is shown.
                            if (p.getBirth() != null && !p.getBirth().trim().equals("")) {
                                tv_sexandbirth.setText(sex + "，" + getAge(p.getBirth()));
                            } else {
                                tv_sexandbirth.setText(sex);
                            }
                        }

                    } else {
                        Toast.makeText(MyBabyActivity.this.getApplicationContext(), result.getRspInfo(), Toast.LENGTH_SHORT).show();
                    }
                }

            }
        };
        async.execute();
    }

    /**
     * 家长获取班主任信息
     */
    public void getMainTeacherInfo() {
        // Runs the teacher lookup with the application student's person and org ids, or with empty
        // strings when no student is set.
        AsyncTask<String, Integer, TeacherResponse> async = new AsyncTask<String, Integer, TeacherResponse>() {

            @Override
            protected TeacherResponse doInBackground(String... params) {
                String StuPersonId = "";
                String orgId = "";
                //判断是否有宝宝信息
                if (GlobleApplication.getInstance().student != null) {
                    StuPersonId = GlobleApplication.getInstance().student.getStuPersonId();
                    orgId = GlobleApplication.getInstance().student.getOrgId();
                }
                TeacherResponse teacherResponse = TeacherService.getTeacher(StuPersonId, orgId);
                return teacherResponse;
            }

            @Override
            protected void onPreExecute() {

            }

            @Override
            protected void onPostExecute(TeacherResponse result) {

                // The loop returns at the first teacher with role "1". If none matches, or the
                // reply fails, teacherId keeps its previous value.
                if (result != null && "0000".equals(result.getRspCode())) {
                    List<Teacher> teacherList = result.getTeacherList();
                    if(teacherList!=null&&teacherList.size()>0){
                         for(Teacher teacher:teacherList){
                             if("1".equals(teacher.getTeacherRole())){
                                 teacherId = teacher.getTeacherId();
                                 return;
                             }
                         }
                    }
                }

            }
        };
        async.execute();
    }

    @Override
    protected void onSuccess(Object result, int where) {
       // where is the request code given to sendConnection: REQUEST_MYSCORE from getMyScore,
       // REQUEST_USER_VIPINFO from getUserVipInfo.
       switch (where){
           case REQUEST_MYSCORE:
               MyScoreResponse myScoreResponse = (MyScoreResponse) result;
               // A missing score is set to "0" before being formatted into the setting_score
               // string.
               if (myScoreResponse.getJiFen() == null) {
                   myScoreResponse.setJiFen("0");
               }
               Double.valueOf(myScoreResponse.getJiFen()).doubleValue();
               String score2 = String.format(
                       getResources().getString(R.string.setting_score),
                       myScoreResponse.getJiFen());

               tv_score.setText(score2);
               break;
           case REQUEST_USER_VIPINFO:
               mUserVipInfoResp=(UserVipInfoResp)result;
               // Publishing the reply on the application object makes it visible to checkBBWKUser,
               // the growth record gate and onActivityResult, which all read it there.
               GlobleApplication.getInstance().setUserVipInfoResp(mUserVipInfoResp);
               initVipData(mUserVipInfoResp);
               break;
           default:
       }
    }

    private void initVipData(UserVipInfoResp mUserVipInfoResp){
        // Type "0" hides the icon and offers opening with no date. "1" and "9" show the icon and
        // the expiry date. "8" hides the icon but shows the trial end date. An empty or unknown
        // type leaves the row as it was last set.
        String viptype = mUserVipInfoResp.getVipType();
        if(!TextUtils.isEmpty(viptype)){
            if("0".equals(viptype)){ //非会员
               setUserVipState(View.GONE,"开通会员","","");
            }else if("1".equals(viptype)){ //正常会员
                setUserVipState(View.VISIBLE,"续费","有效期至:",TimeUtils.formatDate(mUserVipInfoResp.getExpireDate()));
            }else if("8".equals(viptype)){  //体验会员
                setUserVipState(View.GONE,"开通会员","体验截止日:",TimeUtils.formatDate(mUserVipInfoResp.getExpireDate()));
            }else if("9".equals(viptype)){  //签约会员
                setUserVipState(View.VISIBLE,"签约会员","有效期至:",TimeUtils.formatDate(mUserVipInfoResp.getExpireDate()));
                // initListener runs only in onCreate, so this listener is not restored on later
                // resumes of the same instance, and img_more stays invisible.
                mDredgeVipRl.setOnClickListener(null);
                img_more.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * 设置Vip会员状态
     * @param visibility
     * @param tag
     * @param taghit
     * @param time
     */
    private void setUserVipState(int visibility,String tag,String taghit,String time){
        mybaby_vip_ico.setVisibility(visibility);
        mybaby_vip_buy.setText(tag);
        // With an empty time, the prefix is dropped too and the date text is cleared.
        if(!TextUtils.isEmpty(time)){
            mybaby_vip_date.setText(taghit + time);
        }else{
            mybaby_vip_date.setText("");
        }
    }

    @Override
    protected void onFailure(String errMsg, Object result, int where) {
        // Failures only dismiss the progress dialog. The views keep whatever they last showed.
        dismissProgressDialog();
    }

    /**
     * 获取我的积分
     * @param reqType   请求类型 10
     */
    private void getMyScore(int reqType) {
        String mPersonId = GlobleApplication.getInstance().personId;
        // The reply comes back through onSuccess with where equal to reqType, which onResume
        // always passes as REQUEST_MYSCORE.
        sendConnection("JF10001", new String[]{"PersonId", "RoleId"}, new String[]{mPersonId, "4"}, reqType, false, MyScoreResponse.class);
    }

    /**
     * 获取user-vip信息
     */
    public void getUserVipInfo() {
        String mPersonId = GlobleApplication.getInstance().personId;
        // The reply is routed by REQUEST_USER_VIPINFO to the branch that stores it and updates the
        // VIP row.
        sendConnection("ZF10002", new String[]{"PersonId"}, new String[]{mPersonId}, REQUEST_USER_VIPINFO, false, UserVipInfoResp.class);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the result code is checked, and only trial members, VIP type "8", can get the hint.
        if (resultCode == 1005) {
            if(GlobleApplication.getInstance().getUserVipInfoResp()!=null){
                String vtype = GlobleApplication.getInstance().getUserVipInfoResp().getVipType();
                if (!TextUtils.isEmpty(vtype) && "8".equals(vtype)) {
                    String currtime = TimeUtils.getCurrentTime2();
                    String personId = GlobleApplication.getInstance().personId;
                    // The key joins the person id and the value of TimeUtils.getCurrentTime2().
                    // saveViphint stores the same key before the dialog opens, so while that value
                    // is unchanged the hint shows once per person.
                    String key = personId + currtime;
                    String showVipDialog = GlobleApplication.sharedPreferences.getString("vip_dialog_growth", "");
                    if (!showVipDialog.equals(key)) {
                        saveViphint();
                        showGrowthDialog(GlobleApplication.getInstance().getUserVipInfoResp().getExpireDate());
                    }
                }
            }

        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    private void showGrowthDialog(String time) {
        // The dialog is built once and reconfigured on each call: the message gets the formatted
        // expiry date, the left button has no listener, and the right one opens the purchase
        // screen with flag 0.
        if (mCustomDialog == null) {
            mCustomDialog = new CustomDialog(MyBabyActivity.this);
        }
        mCustomDialog.setModel(2);
        mCustomDialog.setMessage(String.format(getResources().getString(R.string.vip_free_hint),TimeUtils.formatDate(time)));
        mCustomDialog.setLeftBtnListener(getResources().getString(R.string.no_need), null);
        mCustomDialog.setRightBtnListener(getResources().getString(R.string.vip_opened), new CustomDialog.DialogListener() {
            @Override
            public void doClickButton(Button btn, CustomDialog dialog) {
                Intent intent = new Intent(MyBabyActivity.this, DredgeVipActivity.class);
                intent.putExtra("DREDGEORRENEW_Tag", 0);
                startActivity(intent);
            }
        });
        mCustomDialog.show();
    }
    private void saveViphint() {
        String personId = GlobleApplication.getInstance().personId;
        SharedPreferences.Editor editor = GlobleApplication.sharedPreferences.edit();
        editor.putString("vip_dialog_growth", personId + TimeUtils.getCurrentTime2());
        editor.commit();
    }

    /**
     * 检测用户的开通状态  2:申请停机   3:欠费停机  4：预销户  5：销户
     * @return true:用户状态正常 false:用户已停机或销户
     */
    public boolean checkBBWKUser(){
        // With no membership reply yet, the user counts as normal and true is returned.
        if(GlobleApplication.getInstance().getUserVipInfoResp()!=null){
            String ptype = GlobleApplication.getInstance().getUserVipInfoResp().getPhoneState();
            // Each of the states "2", "3", "4" and "5" maps to its own label for the hint and
            // returns false. Empty or any other value passes.
            if(!TextUtils.isEmpty(ptype)&&("2".equals(ptype)||"3".equals(ptype)||"4".equals(ptype)||"5".equals(ptype))){
                if ("2".equals(ptype)) {
                    showBBwkHintDialg("申请停机");
                } else if ("3".equals(ptype)) {
                    showBBwkHintDialg("欠费停机");
                } else if ("4".equals(ptype)) {
                    showBBwkHintDialg("预销户");
                } else if ("5".equals(ptype)) {
                    showBBwkHintDialg("销户");
                }
                return false;
            }
        }
        return true;
    }
    /**
     * 提示处理
     * @param state
     */
    public void showBBwkHintDialg(String state) {
        // The view and listeners are set up only once. The title is set again below on every call,
        // so a later state replaces the text from the first build.
        if(mDialog==null){
            mDialog=new Dialog(this);
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_bbwk_hint, null);
            TextView title=(TextView)view.findViewById(R.id.title);
            title.setText(String.format(getResources().getString(R.string.bbwk_hint_2), state));
            ((Button)view.findViewById(R.id.bbwk_call)).setOnClickListener(mDialogListener);
            ((Button)view.findViewById(R.id.bbwk_opened_vip)).setOnClickListener(mDialogListener);
            ((Button)view.findViewById(R.id.bbwk_cancel)).setOnClickListener(mDialogListener);
            mDialog.setContentView(view);
        }
        ((TextView) mDialog.findViewById(R.id.title)).setText(String.format(getResources().getString(R.string.bbwk_hint_2), state));
        // The guard stops a repeated call from showing a dialog that is already open.
        if(!mDialog.isShowing()){
            mDialog.show();
        }
    }
    private View.OnClickListener mDialogListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            switch (v.getId()){
                case R.id.bbwk_call: {  //呼叫10010
                    // ACTION_CALL places the call directly instead of opening the dialer, which
                    // Android permits only with the CALL_PHONE permission.
                    Intent intentphone = new Intent(Intent.ACTION_CALL, Uri.parse("tel:10010"));
                    startActivity(intentphone);
                }break;
                case R.id.bbwk_opened_vip: { //开通vip
                    // Opens the VIP purchase screen, using mContext as the starting context.
                    Intent intent = new Intent(mContext, DredgeVipActivity.class);
                    intent.putExtra("DREDGEORRENEW_Tag", "0");
                    startActivity(intent);
                }break;
                default:
                    break;
            }
            // Every button, including cancel, which has no case of its own, dismisses the dialog
            // after its action.
            mDialog.dismiss();
        }
    };
}
