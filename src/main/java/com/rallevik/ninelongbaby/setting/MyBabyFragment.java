/*
 * Shows the current child's profile page (name, picture, sex and age, candy count, score and
 * membership state) and sends taps on its rows to other screens. Person info is requested in init
 * and again when a broadcast with tag "mybaby" arrives. The reply lands in onSuccessed, is written
 * to PersonInfoCache, and is read back by setPersonInfo. Each onResume redraws the header from
 * that cache and requests score, membership and candy data; onSuccessed keeps each reply in a
 * field, and the membership reply also goes into the application object. The membership checks
 * read that application-wide value, so the gated rows follow the last membership reply.
 */
package com.rallevik.ninelongbaby.setting;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rallevik.ninelongbaby.DredgeVipActivity;
import com.rallevik.ninelongbaby.GlobleApplication;
import com.rallevik.ninelongbaby.R;
import com.rallevik.ninelongbaby.activity.base.BaseEntity;
import com.rallevik.ninelongbaby.activity.base.NetWorkFragment;
import com.rallevik.ninelongbaby.bean.CandyUserInfo;
import com.rallevik.ninelongbaby.bean.GetPersonResponse;
import com.rallevik.ninelongbaby.bean.MyScoreResponse;
import com.rallevik.ninelongbaby.bean.Person;
import com.rallevik.ninelongbaby.bean.UserVipInfoResp;
import com.rallevik.ninelongbaby.beans.TeacherResponse;
import com.rallevik.ninelongbaby.candyhouse.activity.CandyHouseActivity;
import com.rallevik.ninelongbaby.candyhouse.activity.VipCentreActivity;
import com.rallevik.ninelongbaby.download.DownloadListActivity;
import com.rallevik.ninelongbaby.net.kj.KJManager;
import com.rallevik.ninelongbaby.net.tg.TGManager;
import com.rallevik.ninelongbaby.newbeans.Teacher;
import com.rallevik.ninelongbaby.storage.sp.PersonInfoCache;
import com.rallevik.ninelongbaby.utils.TimeUtils;
import com.rallevik.ninelongbaby.utils.ToastUtil;
import com.rallevik.ninelongbaby.view.CustomDialog;
import com.rallevik.ninelongbaby.widget.CircleImageView;

import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * 我的宝贝
 */
public class MyBabyFragment extends NetWorkFragment implements View.OnClickListener {

	/**
	 * View fields marked with ViewInject are bound by id through the xUtils annotation;
	 * initListener attaches this fragment as the click handler for ten of them.
	 */
	@ViewInject(R.id.tv_name)
	private TextView tv_name;
	@ViewInject(R.id.tv_sexandbirth)
	private TextView tv_sexandbirth;
	@ViewInject(R.id.img_head)
	private CircleImageView img_head;
	@ViewInject(R.id.rte_candy_house)
	private RelativeLayout ret_candy_house;
	@ViewInject(R.id.rte_setting)
	private RelativeLayout rte_setting;
	@ViewInject(R.id.eb_setting)
	private RelativeLayout eb_setting;
	@ViewInject(R.id.rte_growingup)
	private RelativeLayout rte_growingup;
	@ViewInject(R.id.rte_myfavorite)
	private RelativeLayout rte_myfavorite;
	@ViewInject(R.id.tv_qiehuan)
	private TextView tv_qiehuan;
	private KJManager kjManager;
	private TGManager tgManager;
	@ViewInject(R.id.tv_candy)
	private TextView tv_candy;
	@ViewInject(R.id.dredge_vip_rl)
	private RelativeLayout mDredgeVipRl;
	@ViewInject(R.id.img_more)
	private ImageView img_more;
	@ViewInject(R.id.tv_score)
	private TextView tv_score;
	@ViewInject(R.id.rte_consume_record)
	private RelativeLayout consume_record;
	@ViewInject(R.id.mybaby_vip_ico)
	private ImageView mybaby_vip_ico;
	@ViewInject(R.id.mybaby_vip_date)
	private TextView mybaby_vip_date;

	@ViewInject(R.id.mybaby_vip_buy)
	private TextView mybaby_vip_buy;

	@ViewInject(R.id.rte_candy_downloading)
	private RelativeLayout rte_candy_downloading;
	@ViewInject(R.id.dredge_integral_rl)
	private RelativeLayout dredge_integral_rl;

	/**
	 * These four beans are handed together to VipCentreActivity when the VIP row is tapped; each
	 * stays null until its own reply reaches onSuccessed.
	 */
	private CandyUserInfo candyUserInfo;// 用户糖果信息Bean
	private MyScoreResponse myScoreResponse;// 用户积分信息Bean
	private UserVipInfoResp mUserVipInfoResp;// vip信息
	private GetPersonResponse personInfoBean;// 宝宝基本信息Bean
	GetPersonResponse getPersonResponse;
	/**
	 * Rebuilt on every setPersonInfo call; its Picture is passed to CandyHouseActivity, and before
	 * the first call it is null, so no picture extra is sent.
	 */
	private PersonInfoCache pCache;
	private BroadcastReceiver mBroadcastReceiver;
	
	/**
	 * A broadcast must carry this action, plus a "tag" extra equal to "mybaby" and a "studentid"
	 * extra, to make the receiver reload person info.
	 */
	public static final String ACTION_GO_TO_MYBABYACTIVITY = "com.rallevik.ninelongbaby.app.action.GO_TO_MYBABYACTIVITY";
	private CustomDialog mCustomDialog;
	private Dialog mDialog;

	public static MyBabyFragment newInstance() {
		MyBabyFragment myBabyActivity = new MyBabyFragment();
		return myBabyActivity;
	}


	@Override
	protected int createViewByLayoutId() {
		return R.layout.mybaby;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isInit = true;
		init();
	}

	private void init() {
		createBroadcastReceiver();
		kjManager = new KJManager(this);
		tgManager=new TGManager(this);
		
		
		// The person id comes from studentid when one is set, else from the application's current
		// student, else it stays an empty string and is still sent.
		String personId = "";
		if(!TextUtils.isEmpty(studentid)){
			personId = studentid;
		}else{
			if(GlobleApplication.getInstance().student!=null){
				personId = GlobleApplication.getInstance().student.getStuPersonId();
			}
		}
		kjManager.getPersonInfo(personId, false);
		
		initListener();
	}
	
	
	
	private void createBroadcastReceiver(){

		mBroadcastReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				if (ACTION_GO_TO_MYBABYACTIVITY.equals(action)) {
					String tag=intent.getStringExtra("tag");
					if(("mybaby").equals(tag)){
						if(intent != null){
							// The received id replaces studentid, and the reply to the new request
							// goes through the person-info case of onSuccessed, which rewrites the
							// cache and header.
							studentid = intent.getStringExtra("studentid");
							if (kjManager != null) {
								kjManager.getPersonInfo(studentid, true);
							}
						}		
					}					
				}
			}
		};
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ACTION_GO_TO_MYBABYACTIVITY);
		// Registered on the host activity here and unregistered in onDestroy, so the receiver
		// lives exactly as long as the fragment.
		getActivity().registerReceiver(mBroadcastReceiver, intentFilter);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mBroadcastReceiver != null) {
			getActivity().unregisterReceiver(mBroadcastReceiver);
		}
	}

	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rte_candy_house:
			// The prompt appears only when checkIsVip and checkVipExpire are both false; for
			// example, vip type "0" with a non-empty expire date makes checkVipExpire true, so the
			// candy house opens.
			if(!checkIsVip()&&!checkVipExpire()){
				showDialog(1,"亲，开通会员才可以查看糖果屋哦！");
			}else{
				Intent intent = new Intent(getActivity(), CandyHouseActivity.class);
				if(pCache != null){
					// 用户图片
					intent.putExtra("stuPicture", pCache.Picture);
				}
				startActivity(intent);
			}
			
			break;
		case R.id.dredge_integral_rl:
			Intent intent0= new Intent(mContext, IntegralActivity.class);
			startActivity(intent0);
			break;
		case R.id.dredge_vip_rl:
			Intent intent2 = new Intent(mContext, VipCentreActivity.class);
			Bundle bundle2 = new Bundle();
			// Beans that have not arrived yet are put into the bundle as null.
			bundle2.putSerializable("candyUserInfo", candyUserInfo);
			bundle2.putSerializable("myScoreResponse", myScoreResponse);
			bundle2.putSerializable("mUserVipInfoResp", mUserVipInfoResp);
			bundle2.putSerializable("personInfoBean", personInfoBean);
			intent2.putExtras(bundle2);
			startActivity(intent2);
			break;

		case R.id.eb_setting:
			Intent intent3 = new Intent(mContext, EBActivity.class);
			startActivity(intent3);
			break;
		case R.id.rte_setting:
			Intent intent1 = new Intent(mContext, SettingActivity.class);
			startActivity(intent1);
			break;

		case R.id.rte_growingup:
			// checkBBWKUser may itself show the phone-state dialog when it returns false; the
			// result code 1005 coming back from this activity is handled in onActivityResult,
			// which ignores the request code.
			if(checkBBWKUser()&&checkIsVip()){
				if(GlobleApplication.getInstance().getUserVipInfoResp()!=null){
					Intent intent5 = new Intent(getActivity(), GrowthRecordActivity.class);
					intent5.putExtra("teacherId",teacherId);
					startActivityForResult(intent5, 1000);
				}else{
					ToastUtil.show(mContext, "您是非会员不能使用该项功能！");
				}
			}
			break;
		case R.id.rte_myfavorite:
			Intent intent7 = new Intent(mContext, MyFavoriteActivity.class);
			startActivity(intent7);
			break;
		case R.id.rte_consume_record:
			Intent intent8 = new Intent(mContext, ConsumeRecordActivity.class);
			startActivity(intent8);
			break;
		case R.id.rte_candy_downloading:
			Intent intent9 = new Intent(mContext, DownloadListActivity.class);
			startActivity(intent9);
			break;
		case R.id.tv_qiehuan:
			// A fresh cache read supplies the person id; without one the tap does nothing.
			PersonInfoCache personInfoCache = new PersonInfoCache(mContext);
			if (personInfoCache != null
					&& personInfoCache.PersonId != null) {
				Intent intent6 = new Intent(mContext, BabySelectActivity.class);
				intent6.putExtra("personid", personInfoCache.PersonId);
				startActivity(intent6);
			}
			break;
		default:
			break;
		}
	}

	private void initListener() {
		ret_candy_house.setOnClickListener(this);
		rte_growingup.setOnClickListener(this);
		rte_setting.setOnClickListener(this);
		eb_setting.setOnClickListener(this);
		rte_myfavorite.setOnClickListener(this);
		tv_qiehuan.setOnClickListener(this);
		mDredgeVipRl.setOnClickListener(this);
		consume_record.setOnClickListener(this);
		rte_candy_downloading.setOnClickListener(this);
		dredge_integral_rl.setOnClickListener(this);
	}

	/**
	 * The first four characters of birthday are taken as the year and the next two as the month;
	 * Date.getMonth is zero-based, hence the +1 terms. Example: birth month 10 with current month
	 * index 2 takes the else branch, giving one year less than the year difference and 2+12-10+1 =
	 * 5 months. A null or empty birthday leaves year and month at 0.
	 */
	@SuppressWarnings("deprecation")
	public String getAge(String birthday) {
		Date date = new Date();
		int birthyear = 0;
		int birthmonth = 0;
		if (birthday != null && !birthday.equals("")) {
			birthyear = Integer.parseInt(birthday.substring(0, 4));
			birthmonth = Integer.parseInt(birthday.substring(4, 6));
		}
		int nowyear = date.getYear() + 1900;
		int nowmonth = date.getMonth();
		String age = "";
		if (nowmonth + 1 >= birthmonth) {
			age = (nowyear - birthyear) + "岁" + (nowmonth - birthmonth + 1) + "个月";
		} else {
			age = (nowyear - birthyear - 1) + "岁"
					+ (nowmonth + 12 - birthmonth + 1) + "个月";
		}
		return age;
	}

	/**
	 * Reads a new PersonInfoCache each call, so it shows whatever the last person-info reply
	 * saved.
	 */
	public void setPersonInfo() {
		pCache = new PersonInfoCache(mContext);
		tv_name.setText(pCache.Name);
		if(!TextUtils.isEmpty(pCache.Picture)){
			ImageLoader.getInstance().displayImage(pCache.Picture, img_head);
		}else{
			img_head.setImageResource(R.drawable.ic_yuantx);
		}
		
		String sex = "";
		// Any other Sex value, including null or empty, falls to the 女宝 label.
		if ("男".equalsIgnoreCase(pCache.Sex)) {
			sex = "男宝";
		} else {
			sex = "女宝";
		}
		if (!TextUtils.isEmpty(pCache.Birth)) {
			tv_sexandbirth.setText(sex + " " + getAge(pCache.Birth));

		} else {
			tv_sexandbirth.setText(sex);
		}
	}


	// 获取班主任信息
	public void getMainTeacherInfo() {

		// Sends the request only when the application has a current student; the reply is handled
		// by the TeacherResponse case of onSuccessed.
		if (GlobleApplication.getInstance().student != null) {
			String stuPersonId = GlobleApplication.getInstance().student
					.getStuPersonId();
			String orgId = GlobleApplication.getInstance().student.getOrgId();
			kjManager.getMainTeacherInfo(stuPersonId, orgId, true);
		}
		
	}

	@Override
	public void onSuccessed(BaseEntity result, int where) {
		// Dispatches on the request code passed with the reply; each case casts the result to the
		// bean type that request returns. The base handler runs after the case.
		switch (where) {
		case 20005:
			personInfoBean = (GetPersonResponse) result;
			if (personInfoBean != null && personInfoBean.getPerson() != null) {
				Person person = personInfoBean.getPerson();
					// Every person field is copied into the cache and saved before setPersonInfo,
					// because setPersonInfo reads the header values back from storage rather than
					// from this bean.
					PersonInfoCache personInfoCache = new PersonInfoCache(
							mContext);
				personInfoCache.PersonId = person.getPersonId();
				personInfoCache.Name = person.getName();
				personInfoCache.Sex = person.getSex();
				personInfoCache.Birth = person.getBirth();
				personInfoCache.State = person.getState();
				personInfoCache.StateName = person.getStateName();
				personInfoCache.Code = person.getCode();
				personInfoCache.Picture = person.getPicture();
				personInfoCache.UserState = person.getUserState();
				personInfoCache.UserStateName = person.getStateName();
				personInfoCache.Stype = person.getStype();
				personInfoCache.StuClassId = person.getStuClassId();
				personInfoCache.StuClassName = person.getStuClassName();
				personInfoCache.OrgId = person.getOrgId();
				personInfoCache.OrgName = person.getOrgName();
				personInfoCache.save();
				setPersonInfo();
			}
			break;
		case 20034:
			//get teacherId
			TeacherResponse teacherReponseBean = (TeacherResponse) result;
			if(teacherReponseBean!=null){
				List<Teacher> teacherList = teacherReponseBean.getTeacherList();
				if(teacherList!=null&&teacherList.size()>0){
					// The first teacher whose role is "1" wins; if none matches, teacherId keeps
					// its previous value (initially empty), which is what GrowthRecordActivity
					// receives.
					for (Teacher teacher : teacherList) {
						if("1".equals(teacher.getTeacherRole())){
							teacherId = teacher.getTeacherId();
							break;
						}
					}
				}
			}

			break;
		case 10011:
			candyUserInfo=(CandyUserInfo) result;
			tv_candy.setText("糖果:"+candyUserInfo.getCandyNum());
			break;
		case 20035:
			myScoreResponse = (MyScoreResponse) result;
			// Defaulting null to "0" keeps Double.valueOf from throwing a NullPointerException;
			// the raw string is what goes into the setting_score format.
			if(myScoreResponse.getJiFen()==null){
				myScoreResponse.setJiFen("0");
			}
			double score = Double.valueOf(myScoreResponse.getJiFen());
			String scorestr = String.format(getResources().getString(R.string.setting_score), myScoreResponse.getJiFen());
			tv_score.setText(scorestr);
			break;
		case 20036:
			mUserVipInfoResp = (UserVipInfoResp) result;
			// Stored globally because checkIsVip, checkVipExpire, checkBBWKUser and
			// onActivityResult read membership from the application, not from this field.
			GlobleApplication.getInstance().setUserVipInfoResp(mUserVipInfoResp);
			initVipData(mUserVipInfoResp);
			break;
		default:
			break;
		}
		super.onSuccessed(result, where);
	}

	/**
	 * Visibility 0 and 8 are View.VISIBLE and View.GONE. Types "1" and "9" show the icon, "0" and
	 * "8" hide it, and an empty or unlisted type leaves the views unchanged. For "0",
	 * checkVipExpire chooses between the expired and the non-member text.
	 */
	private void initVipData(UserVipInfoResp mUserVipInfoResp) {
		String viptype=mUserVipInfoResp.getVipType();//用户类型
		if(!TextUtils.isEmpty(viptype)){
			if(("0").equals(viptype)){
				if(checkVipExpire()){
					setUserVipState(8,"会员中心","","会员已到期");
				}else{
					setUserVipState(8,"会员中心","","您不是会员用户");
				}
				
			}else if(("1").equals(viptype)){
				setUserVipState(0, "会员中心","有效期截止:",TimeUtils.formatDate(mUserVipInfoResp.getExpireDate()));
			}else if(("8").equals(viptype)){
				setUserVipState(8, "会员中心", "体验截止日:", TimeUtils.formatDate(mUserVipInfoResp.getExpireDate()));
			} else if (("9").equals(viptype)) {
				setUserVipState(0, "会员中心","有效期截止:", TimeUtils.formatDate(mUserVipInfoResp.getExpireDate()));
				// Removing the listener disables the VIP row for the rest of this fragment's life,
				// since initListener runs only from onCreate.
				mDredgeVipRl.setOnClickListener(null);
				img_more.setVisibility(View.INVISIBLE);
			}
		}
		
	}
	/**
	 * An empty time clears the date line instead of showing the label alone.
	 */
	private void setUserVipState(int visibility,String tag,String taghit,String time){
		mybaby_vip_ico.setVisibility(visibility);
		mybaby_vip_buy.setText(tag);
		if(!TextUtils.isEmpty(time)){
			mybaby_vip_date.setText(taghit+time);
		}else {
			mybaby_vip_date.setText("");
		}
	}

	@Override
	public void onFailured(BaseEntity result, int where) {
		super.onFailured(result, where);
	}

	private void getMyScore(String personId){
		kjManager.getMyScore(personId,false);
	}
	public void getUserVipInfo(String personId) {
		kjManager.getUserVipInfo(personId, false);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// For vip type "8", the growth dialog appears at most once per person for each distinct
		// value of TimeUtils.getCurrentTime2(). The key personId+time is compared with the stored
		// "vip_dialog_growth" value and saved before the dialog is shown.
		if(resultCode==1005){
			if(GlobleApplication.getInstance().getUserVipInfoResp()!=null){
				String vtype=GlobleApplication.getInstance().getUserVipInfoResp().getVipType();
				if(!TextUtils.isEmpty(vtype)&&("8").equals(vtype)){
					String currtime=TimeUtils.getCurrentTime2();
					String personId=GlobleApplication.getInstance().personId;
					String key=personId+currtime;
					String showVipDialog=GlobleApplication.sharedPreferences.getString("vip_dialog_growth", "");
					if(!showVipDialog.equals(key)){
						saveViphint();
						showGrowthDialog(GlobleApplication.getInstance().getUserVipInfoResp().getExpireDate());
					}
					
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	/**
	 * One CustomDialog is created lazily and reused; its message is rebuilt from the given expire
	 * date on each call, and the right button opens DredgeVipActivity with an int 0 tag.
	 */
	private void showGrowthDialog(String time){
		if (mCustomDialog == null) {
			mCustomDialog = new CustomDialog(getActivity());
		}
		mCustomDialog.setModel(2);
		mCustomDialog.setMessage(String.format(getResources().getString(R.string.vip_free_hint), TimeUtils.formatDate(time)));
		mCustomDialog.setLeftBtnListener(getResources().getString(R.string.no_need), null);
		mCustomDialog.setRightBtnListener(getResources().getString(R.string.vip_opened), new CustomDialog.DialogListener() {
			@Override
			public void doClickButton(Button btn, CustomDialog dialog) {
				Intent intent = new Intent(getActivity(), DredgeVipActivity.class);
				intent.putExtra("DREDGEORRENEW_Tag", 0);
				startActivity(intent);
			}
		});
		mCustomDialog.show();
	}
	private void saveViphint(){
		
		
		String personId = GlobleApplication.getInstance().personId;
		SharedPreferences.Editor mEditor=GlobleApplication.sharedPreferences.edit();
		mEditor.putString("vip_dialog_growth", personId+TimeUtils.getCurrentTime2());
		// commit writes synchronously, so the key is stored before the dialog appears.
		mEditor.commit();
	}

	/**
	 * No deferred loading here; requests are sent from onCreate and onResume instead.
	 */
	@Override
	protected void lazyLoad() {
		
	}


	/*
	 * 刷新宝宝信息并重新请求数据
	 */
	@Override
	public void onResume() {
		super.onResume();

		// Runs on every return to the page, so score, membership and candy counts are re-requested
		// each time; the candy call takes ParentId and mCurrStuPersonId from the base class.
		String mPersonId = GlobleApplication.getInstance().personId;
		setPersonInfo();
		getMyScore(mPersonId);
		getUserVipInfo(mPersonId);
		tgManager.getUserCandyInfo("3", ParentId, mCurrStuPersonId, false);
	}

	
	/**
	 * Returns true when there is no membership info, no phone state, or a state outside "2" to
	 * "5". For those four states it shows the hint dialog with the matching label and returns
	 * false; for example, "3" shows 欠费停机 and blocks the growth record.
	 */
	public boolean checkBBWKUser(){
		if(GlobleApplication.getInstance().getUserVipInfoResp()!=null){
			String ptype=GlobleApplication.getInstance().getUserVipInfoResp().getPhoneState();
			if(TextUtils.isEmpty(ptype)){
				return true;
			}else{
				if(("2").equals(ptype)||("3").equals(ptype)||
						("4").equals(ptype)||("5").equals(ptype)){
					if(("2").equals(ptype)){
						showBBwkHintDialg("申请停机");	
					}else if(("3").equals(ptype)){
						showBBwkHintDialg("欠费停机");
					}else if(("4").equals(ptype)){
						showBBwkHintDialg("预销户");
					}else if(("5").equals(ptype)){
						showBBwkHintDialg("销户");
					}
					return false;
				}else{
					return true;
				}
			}
		}
		return true;
	}
	
	public void showBBwkHintDialg(String state){
		if(mDialog==null){
			mDialog = new Dialog(getActivity());  
			mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);  
			final View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_bbwk_hint, null);
			
			TextView text=(TextView) dialogView.findViewById(R.id.title);
			text.setText(String.format(getResources().getString(R.string.bbwk_hint_2), state));
			((Button) dialogView.findViewById(R.id.bbwk_call)).setOnClickListener(mDialogListener);
			((Button) dialogView.findViewById(R.id.bbwk_opened_vip)).setOnClickListener(mDialogListener);
			((Button) dialogView.findViewById(R.id.bbwk_cancel)).setOnClickListener(mDialogListener);
			mDialog.setContentView(dialogView);  
		}
		((TextView) mDialog.findViewById(R.id.title)).setText(String.format(getResources().getString(R.string.bbwk_hint_2), state));
		// Guarding on isShowing avoids calling show on a dialog that is already up.
		if(!mDialog.isShowing()){
			mDialog.show();
		}
	}
	/*
	 * 查看糖果屋是否为vip
	 */
	public boolean checkIsVip(){
		// Only types "1", "8" and "9" count as VIP; a missing membership reply or any other type
		// returns false.
		UserVipInfoResp userVip=GlobleApplication.getInstance().getUserVipInfoResp();
		if(userVip!=null){
			String vtype=userVip.getVipType();
			if(!TextUtils.isEmpty(vtype)&&(("1").equals(vtype)||("8").equals(vtype)
					||("9").equals(vtype))){
				return true;
			}
		}
		
		return false;
	}
	private String teacherId = "";
	/**
	 * Set by the broadcast receiver and read by init; teacherId above is filled by the
	 * teacher-list reply.
	 */
	String studentid = "";
	/**
	 * Only type 1 is handled; the dialog field comes from the base class and is created once, then
	 * reused with a new message and buttons.
	 */
	private void showDialog(int type,String mess){
		if(dialog==null){
			dialog=new CustomDialog(mContext);
		}
		switch (type) {
		case 1:
			dialog.setModel(2);
			dialog.setMessage(mess);
			dialog.setLeftBtnListener("立即开通",new CustomDialog.DialogListener() {
				
				@Override
				public void doClickButton(Button btn, CustomDialog dialog) {
					Intent intent = new Intent(mContext, DredgeVipActivity.class);
					mContext.startActivity(intent);
				}
			});
			dialog.setRightBtnListener("取消",null);
			dialog.show();
			break;

		default:
			break;
		}
	}
	/**
	 * True only for type "0" with a non-empty expire date, which initVipData shows as an expired
	 * membership.
	 */
	public boolean checkVipExpire(){
		UserVipInfoResp userVip=GlobleApplication.getInstance().getUserVipInfoResp();
		if(userVip!=null){
			String vtype=userVip.getVipType();
			if(("0").equals(vtype)){
				if(!TextUtils.isEmpty(userVip.getExpireDate())){
					return true;
				}
			}
		}
		return false;
	}
	/**
	 * Every button, including cancel through the default branch, ends by dismissing mDialog.
	 * ACTION_CALL dials directly and needs the CALL_PHONE permission.
	 */
	private View.OnClickListener mDialogListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.bbwk_call:
				
				Intent intentphone = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+"10010"));
				startActivity(intentphone); 
				
				break;
			case R.id.bbwk_opened_vip:
				Intent intent2=new Intent(mContext,DredgeVipActivity.class);
				intent2.putExtra("DREDGEORRENEW_Tag", "0");
				startActivity(intent2);
				break;

			default:
				break;
			}
			mDialog.dismiss();
		}
	};
}
