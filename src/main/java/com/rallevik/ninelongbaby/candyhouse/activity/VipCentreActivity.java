/*
 * Shows the member centre: candy count, score, head picture and a label that offers either to open
 * or to renew membership. When the intent carries extras, the data comes from them. Otherwise the
 * activity reads the stored VIP info and requests the candy, score and person info, and
 * onSuccessed routes each response by its request code. Clicks lead members to the recharge tab of
 * CandyHouseActivity and lead to DredgeVipActivity with a tag that tells it to open or renew.
 */
package com.rallevik.ninelongbaby.candyhouse.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rallevik.ninelongbaby.DredgeVipActivity;
import com.rallevik.ninelongbaby.GlobleApplication;
import com.rallevik.ninelongbaby.R;
import com.rallevik.ninelongbaby.activity.base.BaseEntity;
import com.rallevik.ninelongbaby.activity.base.NetWorkActivity;
import com.rallevik.ninelongbaby.bean.CandyUserInfo;
import com.rallevik.ninelongbaby.bean.GetPersonResponse;
import com.rallevik.ninelongbaby.bean.MyScoreResponse;
import com.rallevik.ninelongbaby.bean.UserVipInfoResp;
import com.rallevik.ninelongbaby.net.kj.KJManager;
import com.rallevik.ninelongbaby.net.tg.TGManager;
import com.rallevik.ninelongbaby.utils.ToastUtil;
import com.rallevik.ninelongbaby.widget.CircleImageView;

public class VipCentreActivity extends NetWorkActivity {

	private CandyUserInfo candyUserInfo;
	private MyScoreResponse myScoreResponse;
	private UserVipInfoResp mUserVipInfoResp;
	@ViewInject(R.id.vip_center_candy_recharge_tv)
	private TextView rechargeTv;
	@ViewInject(R.id.vip_center_vip_tv)
	private TextView mVipTv;
	@ViewInject(R.id.vip_center_integral_tv)
	private TextView mIntegralTv;
	@ViewInject(R.id.vip_center_candy_tv)
	private TextView mCandyTv;

	@ViewInject(R.id.vip_senter_head)
	private CircleImageView mHead;// 头像
	private GetPersonResponse personInfoBean;
	private TGManager tgManager;
	@ViewInject(R.id.vip_center_vip_iv)
	private ImageView mVipTag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vip_centre);
		initView();
	}

	private void initView() {
		setTitleLeftIcon(true, R.drawable.back_btn);
		setTitleText(true, "会员中心");
		tgManager = new TGManager(this);
		KJManager kjManager = new KJManager(this);
		// With extras, personInfoBean may be absent and the head then stays blank. Candy and score
		// stay blank when they are absent.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			candyUserInfo = (CandyUserInfo) bundle
					.getSerializable("candyUserInfo");
			myScoreResponse = (MyScoreResponse) bundle
					.getSerializable("myScoreResponse");
			mUserVipInfoResp = (UserVipInfoResp) bundle
					.getSerializable("mUserVipInfoResp");
			personInfoBean = (GetPersonResponse) bundle
					.getSerializable("personInfoBean");
			if (candyUserInfo != null) {
				mCandyTv.setText("糖果:" + candyUserInfo.getCandyNum());
			}
			if (myScoreResponse != null) {
				mIntegralTv.setText("积分:" + myScoreResponse.getJiFen());
			}
			if (personInfoBean != null) {
				ImageLoader.getInstance()
						.displayImage(personInfoBean.getPerson().getPicture(),
								mHead);
			}
		} else {
			mUserVipInfoResp = GlobleApplication.getInstance()
					.getUserVipInfoResp();
			// Uses the same role "3" as CandyHouseActivity, so both screens request the same candy
			// record.
			tgManager.getUserCandyInfo("3", ParentId, mCurrStuPersonId,
					false);
			kjManager.getMyScore(GlobleApplication.getInstance().personId,
					false);
			kjManager.getPersonInfo(
					GlobleApplication.getInstance().personId, false);
		}
		// Only the value "0" hides the tag and shows the open-membership label. Any other type,
		// including null, shows the renew label.
		if (mUserVipInfoResp != null) {
			if ("0".equals(mUserVipInfoResp.getVipType())) {
				mVipTag.setVisibility(View.GONE);
				mVipTv.setText("开通会员   ");
			} else {
				mVipTag.setVisibility(View.VISIBLE);
				mVipTv.setText("会员续费   ");
			}
		}
	}

	@Override
	public void onSuccessed(BaseEntity result, int where) {

		// Each handled code casts result to the response type it expects; other codes go straight
		// to the base class.
		switch (where) {
		case 10011:
			candyUserInfo = (CandyUserInfo) result;
			mCandyTv.setText("糖果:" + candyUserInfo.getCandyNum());
			break;
		case 20035:
			myScoreResponse = (MyScoreResponse) result;
			// A missing score is stored as "0" before formatting, so the label never shows null.
			if (myScoreResponse.getJiFen() == null) {
				myScoreResponse.setJiFen("0");
			}
			Double.valueOf(myScoreResponse.getJiFen());
			// The score is formatted through the setting_score string resource, unlike the "积分:"
			// prefix used on the extras path.
			String matchScore2 = String.format(
					getResources().getString(R.string.setting_score),
					myScoreResponse.getJiFen());
			mIntegralTv.setText(matchScore2);
			break;
		case 20005:
			personInfoBean = (GetPersonResponse) result;
			ImageLoader.getInstance()
					.displayImage(personInfoBean.getPerson().getPicture(),
							mHead);
			break;
		}
		super.onSuccessed(result, where);
	}

	@Override
	public void onFailured(BaseEntity result, int where) {
		super.onFailured(result, where);
	}

	@OnClick(value = { R.id.title_iv_left, R.id.vip_center_vip_tv,
			R.id.vip_center_candy_recharge_tv })
	private void onClickView(View v) {
		switch (v.getId()) {
		case R.id.title_iv_left:
			finish();
			break;
		case R.id.vip_center_candy_recharge_tv:

			// Membership is checked against the application-wide VIP info, not this screen's
			// mUserVipInfoResp. Page item 1 selects the recharge tab.
			if (checkIsVip()) {
				Intent intentCandy = new Intent(VipCentreActivity.this,
						CandyHouseActivity.class);
				intentCandy.putExtra("pageitem", 1);
				startActivity(intentCandy);
			} else {
				ToastUtil
						.show(mContext,"亲，开通会员才能充值糖果哦！");
			}

			break;
		case R.id.vip_center_vip_tv:
			Intent intent = new Intent(mContext, DredgeVipActivity.class);
			// mUserVipInfoResp may be unset here, which counts as no membership. Tag 0 opens a
			// membership and tag 1 renews one, the same split as the label in initView.
			if (mUserVipInfoResp == null
					|| "0".equals(mUserVipInfoResp.getVipType())) {
				intent.putExtra("DREDGEORRENEW_Tag", 0);
			} else {
				intent.putExtra("DREDGEORRENEW_Tag", 1);
			}
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 判断当前学生是否是vip
	 */
	public boolean checkIsVip(){
		// Only types "1", "8" and "9" count as membership; null info, an empty type or any other
		// value returns false. This test is narrower than the label in initView, where any type
		// except "0" shows the renew label.
		UserVipInfoResp userVip = GlobleApplication.getInstance().getUserVipInfoResp();
		if(userVip != null){
			String vtype = userVip.getVipType();
			if(!TextUtils.isEmpty(vtype)){
				if("1".equals(vtype) || "8".equals(vtype) || "9".equals(vtype)){
					return true;
				}
			}
		}
		return false;
	}
}
