/*
 * Lets the user open or renew a VIP membership: it loads the package list into a grid, tracks the
 * chosen package and payment channel, and starts payment from the pay button. For WeChat or
 * Alipay, an order is first requested from ZFManager (callback 30002), then handed to
 * PayController; the Paylisten receipt is reported back to the server (30005), whose reply opens
 * PayResultActivity. Candy payment skips order creation and goes straight through TGManager
 * (10005). The steps share mCurrMenuInfo, mPayFlag, mRespOrderInfo, isSuccessed and
 * mTermOfValidit, so each callback reads what the previous step left there.
 */
package com.rallevik.ninelongbaby;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.rallevik.ninelongbaby.activity.base.BaseEntity;
import com.rallevik.ninelongbaby.activity.base.NetWorkActivity;
import com.rallevik.ninelongbaby.adapter.VIPRechargeAdapter;
import com.rallevik.ninelongbaby.bean.CandyPayResp;
import com.rallevik.ninelongbaby.bean.MenuInfo;
import com.rallevik.ninelongbaby.bean.MenuInfoBean;
import com.rallevik.ninelongbaby.bean.UserVipInfoResp;
import com.rallevik.ninelongbaby.bean.VipPayResp;
import com.rallevik.ninelongbaby.net.tg.TGManager;
import com.rallevik.ninelongbaby.net.zf.ZFManager;
import com.rallevik.ninelongbaby.pay.PayController;
import com.rallevik.ninelongbaby.pay.PayResultActivity;
import com.rallevik.ninelongbaby.pay.Paylisten;
import com.rallevik.ninelongbaby.utils.TimeUtils;
import com.rallevik.ninelongbaby.utils.ToastUtil;
import com.rallevik.ninelongbaby.view.CustomGirdView;
import com.weixin.bean.RespOrderInfo;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 开通会员
 * 
 */
public class DredgeVipActivity extends NetWorkActivity implements AdapterView.OnItemClickListener, Paylisten {
	private static final String TAG = "DredgeVipActivity";
	private MenuInfoBean mMenuInfoBean;

	/**
	 * The intent extra "DREDGEORRENEW_Tag" holds one of these; any other value, or a missing
	 * extra, is treated as opening because only RENEW makes isDredgeOrRenew true.
	 */
	public static final int DREDGEORRENEW_TYPE_OPENED = 0;//开通
	public static final int DREDGEORRENEW_TYPE_RENEW = 1;//续费

	@ViewInject(R.id.dredge_candy_chect_iv)
	private ImageView mCandyChectIv;
	@ViewInject(R.id.dredge_alipay_chect_iv)
	private ImageView mAipayChectIv;
	@ViewInject(R.id.dredge_wx_chect_iv)
	private ImageView mWxChectIv;
	@ViewInject(R.id.vip_recharge_menu)
	private CustomGirdView customGirdView;
	@ViewInject(R.id.drege_no_data_tv)
	private TextView mNoDataTv;
	@ViewInject(R.id.dredge_pay_layout)
	private LinearLayout mPayLayout;
	@ViewInject(R.id.dredge_pay_btn)
	private Button mPayBtn;

	/**
	 * Defaults to WeChat, and initViews shows the matching check icon; the value is also sent to
	 * the order server as a string, e.g. "1" for WeChat.
	 */
	public int mPayFlag = 1;//0:支付宝 1:微信 2:糖果
	/**
	 * Filled by the 30002 callback; while it is null, onPayResult shows no result screen for
	 * WeChat or Alipay.
	 */
	public RespOrderInfo mRespOrderInfo;
	
	public String contentId = "";	

	private TGManager tgManager;
	private ZFManager zfManager;
	public MenuInfo mCurrMenuInfo;
	/**
	 * Starts at 0 to match the first package, which the 30001 callback selects by default.
	 */
	public int mCurrMenuIndex = 0;

	private VIPRechargeAdapter mVipRechargeAdapter = null;
	public int dredgeOrRenew ;

	@ViewInject(R.id.title_name_tv)
	private TextView mTitleTv;

	@ViewInject(R.id.dredge_main)
	private RelativeLayout dredgeMain;

	@ViewInject(R.id.dredge_alipy_pay_rl)
	private RelativeLayout mAlipyPayRl;

	@ViewInject(R.id.dredge_wx_pay_rl)
	private RelativeLayout mWxPayRl;

	@ViewInject(R.id.dredge_candy_pay_rl)
	private RelativeLayout mCandyPayRl;

	/**
	 * Expiry date returned by the server; cleared on every pay click so an older date is not shown
	 * with a new result.
	 */
	public String mTermOfValidit = "";
	
	/**
	 * Payment outcome string from the receipt; the 30005 handler treats only "1" as success.
	 */
	private String isSuccessed = "";

	@ViewInject(R.id.top_bar)
	private RelativeLayout top_bar;

	/**
	 * Bound to the same view id as mPayLayout, so both fields refer to one layout.
	 */
	@ViewInject(R.id.dredge_pay_layout)
	private LinearLayout payLayout;

	private boolean showDialog = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dredge_vip);
		// initData must run first, because initViews reads showDialog and getMenuInfo needs
		// zfManager.
		initData();
		initViews();
	}

	private void initData() {
		Intent mIntent = getIntent();
		if(mIntent!=null && mIntent.getExtras()!=null){
			showDialog = mIntent.getExtras().getBoolean("DialogStyle", false);
			contentId = mIntent.getExtras().getString("contentId");
		}
		tgManager = new TGManager(this);
		zfManager = new ZFManager(this);
	}

	private void initViews() {
		mCandyPayRl.setVisibility(View.VISIBLE);
		dredgeOrRenew = getIntent().getIntExtra("DREDGEORRENEW_Tag", DredgeVipActivity.DREDGEORRENEW_TYPE_OPENED);
		if (!isDredgeOrRenew()) {
			mTitleTv.setText("开通会员");
		} else {
			mTitleTv.setText("续费");
		}

		// Mirrors the default mPayFlag in the three check icons so the highlighted channel matches
		// what will be paid.
		if(mPayFlag == 1){
			mWxChectIv.setImageResource(R.drawable.candy_reward_personnel_press);
			mAipayChectIv.setImageResource(0);
			mCandyChectIv.setImageResource(0);
		}else if(mPayFlag == 0){
			mWxChectIv.setImageResource(0);
			mAipayChectIv.setImageResource(R.drawable.candy_reward_personnel_press);
			mCandyChectIv.setImageResource(0);
		}else if(mPayFlag == 2){
			mWxChectIv.setImageResource(0);
			mAipayChectIv.setImageResource(0);
			mCandyChectIv.setImageResource(R.drawable.candy_reward_personnel_press);
		}

		mVipRechargeAdapter = new VIPRechargeAdapter(this,isDredgeOrRenew(),customGirdView);
		customGirdView.setAdapter(mVipRechargeAdapter);
		customGirdView.setOnItemClickListener(this);

		// In dialog style the background becomes transparent, the top bar is hidden and the
		// payment layout is pinned to the bottom of the screen.
		if(showDialog){
			dredgeMain.setBackgroundColor(getResources().getColor(android.R.color.transparent));
			top_bar.setVisibility(View.GONE);
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
			payLayout.setLayoutParams(layoutParams);
		}
		// The result arrives in onSuccessed or onFailured with code 30001.
		getMenuInfo();
	}

	@OnClick({R.id.dredge_wx_pay_rl,R.id.dredge_alipy_pay_rl,R.id.dredge_candy_pay_rl,R.id.dredge_pay_btn,R.id.drege_no_data_tv})
	private void onClickView(View v){
		switch (v.getId()) {
		// The no-data text doubles as a retry button: it hides itself and asks for the package
		// list again.
		case R.id.drege_no_data_tv:
			mNoDataTv.setVisibility(View.GONE);
			getMenuInfo();
			break;
		case R.id.dredge_wx_pay_rl:
			mPayFlag = 1;
			mWxChectIv.setImageResource(R.drawable.candy_reward_personnel_press);
			mAipayChectIv.setImageResource(0);
			mCandyChectIv.setImageResource(0);
			break;
		case R.id.dredge_alipy_pay_rl:
			mPayFlag = 0;
			mWxChectIv.setImageResource(0);
			mAipayChectIv.setImageResource(R.drawable.candy_reward_personnel_press);
			mCandyChectIv.setImageResource(0);
			break;
		case R.id.dredge_candy_pay_rl:
			mPayFlag = 2;
			mWxChectIv.setImageResource(0);
			mAipayChectIv.setImageResource(0);
			mCandyChectIv.setImageResource(R.drawable.candy_reward_personnel_press);
			break;
		case R.id.dredge_pay_btn:
			// Both fields are reset so that results from an earlier payment cannot leak into this
			// one.
			mTermOfValidit = "";
			isSuccessed = "";
			if(mCurrMenuInfo != null){
				if(mPayFlag == 1){//微信
					getOrderInfo(mCurrMenuInfo, true, mPayFlag);
				}else if(mPayFlag == 0){//支付宝
					getOrderInfo(mCurrMenuInfo, true, mPayFlag);
				}else if(mPayFlag == 2){//糖果
					// Candy payment creates no order; it is charged directly and answered by
					// callback 10005.
					payToCandy();
				}
			}else {
				ToastUtil.show(this,"获取套餐失败");
			}
			break;

		default:
			break;
		}
	}


	@Override
	public void onSuccessed(BaseEntity result, int where) {
		// The where code tells which request answered: 30001 package list, 30002 order, 30005
		// payment receipt, 10005 candy payment.
		switch (where) {
		case 30001:
			mMenuInfoBean = (MenuInfoBean) result;
			if(mMenuInfoBean.getMenuList()!= null && mMenuInfoBean.getMenuList().size()>0){
				payLayout.setVisibility(View.VISIBLE);
				// The first package is selected by default, matching the initial mCurrMenuIndex of
				// 0.
				mCurrMenuInfo = mMenuInfoBean.getMenuList().get(0);
				mCurrMenuInfo.setSelect(true);
				mVipRechargeAdapter.setData(mMenuInfoBean.getMenuList());
			}else{
				mNoDataTv.setVisibility(View.VISIBLE);
			}
			break;
		case 30002:
			mRespOrderInfo = (RespOrderInfo) result;
			LogUtils.i("DredgeVipActivity_onSuccess_mRespOrderInfo : "+ mRespOrderInfo.toString());
			if(mPayFlag == 1){//1 微信 0 支付宝
				// An order is usable only when both its id and notify URL are non-empty; goPay
				// then picks the channel from mPayFlag.
				if(mCurrMenuInfo != null && mRespOrderInfo != null && !TextUtils.isEmpty(mRespOrderInfo.getOrderId())
						&& !TextUtils.isEmpty(mRespOrderInfo.getNotifyUrl())){
					goPay();
				}else{
					ToastUtil.show(this, "获取订单或NotifyUrl错误");
				}
			}else{
				if(mCurrMenuInfo != null && mRespOrderInfo != null && !TextUtils.isEmpty(mRespOrderInfo.getOrderId()) 
						&& !TextUtils.isEmpty(mRespOrderInfo.getNotifyUrl())){
					goPay();
				}else{
					ToastUtil.show(this, "获取订单或NotifyUrl错误");
				}
			}
			break;
		case 30005: 
			VipPayResp vPayResp = (VipPayResp) result;
			// With an empty expiry date nothing is shown; otherwise the result depends on the
			// outcome stored by getOrderInfoReceipt.
			if (!TextUtils.isEmpty(vPayResp.getExpireDate())) {
				mTermOfValidit = vPayResp.getExpireDate();
				if("1".equals(isSuccessed)){
					onPayResult("恭喜，支付成功", 1);
					updateVipState(mTermOfValidit);
				}else{
					onPayResult("支付失败！", 0);
				}
			}
			break;
		case 10005:
			CandyPayResp candyPayResp = (CandyPayResp) result;
			// Candy payment counts as successful only when the server returns a non-empty VIP
			// expiry date.
			if(!TextUtils.isEmpty(candyPayResp.getVIPExpireDate())){
				mTermOfValidit = candyPayResp.getVIPExpireDate();
				updateVipState(mTermOfValidit);
				onPayResult("恭喜，支付成功", 1);
			}
			break;
		default:
			break;
		}
		// The base class is called after this handling, for every code.
		super.onSuccessed(result, where);
	}

	/**
	 * Marks the user as VIP type "1" with the given expiry on the UserVipInfoResp held by the
	 * application.
	 */
	public void updateVipState(String expireDate) {
		UserVipInfoResp userVipInfoResp = GlobleApplication.getInstance().getUserVipInfoResp();
		if (userVipInfoResp == null) {
			userVipInfoResp = new UserVipInfoResp();
		}
		userVipInfoResp.setVipType("1");
		userVipInfoResp.setExpireDate(expireDate);
	}

	@Override
	public void onFailured(BaseEntity result, int where) {
		switch (where) {
		case 30001:
			// A failed package load shows the no-data text, which the user can tap to retry.
			mNoDataTv.setVisibility(View.VISIBLE);
			break;
		case 30002:
			ToastUtil.show(this, "订单信息获取失败！");
			break;
		case 30005:
			// Receipt and candy failures show the result screen with the server's response text
			// and code 0.
			onPayResult(result.getRspInfo(), 0);
			break;
		case 10005:
			onPayResult(result.getRspInfo(), 0);
			break;
		default:
			break;
		}
		super.onFailured(result, where);
	}

	/**
	 * 获取订单信息
	 */
	public void getOrderInfo(MenuInfo menuInfo, boolean isShow, int mPayFlag ){
		showProgressDialog();
		sendMenuInfo(menuInfo, mPayFlag, menuInfo.getOriginalRatio(), menuInfo.getOrderAmount());
	}

	private void sendMenuInfo(MenuInfo menuInfo, int mPayFlag, String ratio, String amount) {
		// The display name falls back to the user name when no person name is set.
		String personName = GlobleApplication.getInstance().personName;
		if(TextUtils.isEmpty(personName)){
			personName = GlobleApplication.getInstance().userName;
		}
		zfManager.getOrderInfo(GlobleApplication.getInstance().getPersonId(), personName, "4",GloableParams.USERNAME, 
				menuInfo.getMenuType(), menuInfo.getOriginalPrice(), 
				ratio, amount, String.valueOf(mPayFlag ),
				getCurrentTime(new Date()), true);
	}
	/**
	 * Returns null for a null date; otherwise date and time are joined by a no-break space, not an
	 * ordinary space.
	 */
	public String getCurrentTime(Date date) {
		if (date == null) {
			return null;
		}
		return new SimpleDateFormat("yyyy-MM-dd\u00a0HH:mm:ss").format(date);
	}

	private void getMenuInfo() {
		zfManager.getSetMealInfo(true);   //套餐列表获取
	}

	@Override
	protected void onDestroy() {
		// Drops the package and order references when the screen is destroyed.
		mCurrMenuInfo = null;
		mRespOrderInfo = null;
		super.onDestroy();
	}

	/**
	 * 支付
	 */
	private void goPay() {
		// An empty amount aborts with a failure toast; otherwise the trimmed amount is passed on.
		// Flag 2 never reaches here, because candy creates no order.
		String amount = mCurrMenuInfo.getOrderAmount();
		if(TextUtils.isEmpty(amount)){
			ToastUtil.show(this, "支付失败！");
		}else{
			switch (mPayFlag) {
			case 0: // 支付宝
				payToAlipay(amount.trim());
				break;

			case 1: // 微信
				payToWeiChat(amount.trim());
				break;
			}
		}
	}

	/**
	 * 微信支付
	 */
	private void payToWeiChat(String amount) {
		PayController.getInstance().getWxPayUtils(this).payToWeiChat(mCurrMenuInfo.getMenuName(), 
				mRespOrderInfo.getOrderId(), mRespOrderInfo.getNotifyUrl(), amount);
	}

	/**
	 * 支付宝支付
	 */
	private void payToAlipay(String amount){
		PayController.getInstance().getAlipyPayUtils(this).payToAlipay(mCurrMenuInfo.getMenuName(), 
				mRespOrderInfo.getOrderId(), mRespOrderInfo.getNotifyUrl(), amount);
	}
	/**
	 * 糖果付款
	 */
	public void payToCandy() {
		// Payment needs a logged-in user with a person id and a selected package; otherwise only a
		// failure toast is shown.
		String mParentId = "";
		String mParentPhone = "";

		if (GlobleApplication.getInstance().user != null) {
			mParentId = GlobleApplication.getInstance().user.getPersonId();
			mParentPhone = GlobleApplication.getInstance().userName;
		}

		if(mCurrMenuInfo != null && !TextUtils.isEmpty(mParentId) && tgManager != null){
			tgManager.payToCandy(mParentId, "4", mParentPhone, mCurrMenuInfo.getMenuType(), true);
		}else{
			ToastUtil.show(mContext, "支付失败!");
		}
	}

	public boolean isDredgeOrRenew(){
		// True only when the intent asked for renewal.
		return dredgeOrRenew == DREDGEORRENEW_TYPE_RENEW;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Tapping the already selected cell does nothing; otherwise the old package is deselected
		// and redrawn before the new one is selected and redrawn.
		if (mCurrMenuIndex != position) {
			if (mCurrMenuInfo != null) {
				mCurrMenuInfo.setSelect(false);
				mVipRechargeAdapter.updateView(mCurrMenuIndex);
			}

			mCurrMenuIndex = position;
			mCurrMenuInfo = (MenuInfo)mVipRechargeAdapter.getItem(position);
			mCurrMenuInfo.setSelect(true);
			mVipRechargeAdapter.updateView(position);
		}

	}

	@Override
	public void onPayResult(String mess,int code) {
		String paytype = "";
		// Maps the channel flag to the label shown on the result screen.
		switch (mPayFlag) {
		case 0: // 支付宝
			paytype = "支付宝";
			break;
		case 1: // 微信
			paytype = "微信";
			break;
		case 2: // 糖果
			paytype = "糖果";
			break;
		}

		// 没有订单信息时只有糖果支付才显示结果
		if (mRespOrderInfo == null && mPayFlag != 2) {
			return;
		}
		Intent intent = new Intent(this, PayResultActivity.class);
		Bundle bundle = new Bundle();
		// The result screen always gets pay type 2, whatever the channel.
		bundle.putInt("pay_type", 2);
		bundle.putString("pay_result_mess", mess);
		bundle.putString("pay_result_hint", getResources().getString(R.string.pay_result_hint));

		bundle.putString("pay_result_1_text", "商品名称:");
		bundle.putString("pay_result_1_value", mCurrMenuInfo.getMenuName());

		bundle.putString("pay_result_2_text", "有效期:");
		bundle.putString("pay_result_2_value", mTermOfValidit);

		bundle.putString("pay_result_3_text", "商品价格:");
		// Candy price is shown as a candy count, e.g. 30 becomes "30个糖果"; other channels show the
		// order amount followed by "元".
		if(mPayFlag == 2){//糖果
			bundle.putString("pay_result_3_value", mCurrMenuInfo.getCandyCost()+"个糖果");
		}else{
			bundle.putString("pay_result_3_value", mCurrMenuInfo.getOrderAmount()+"元");	
		}
		bundle.putString("pay_result_type", paytype);

		intent.putExtras(bundle);
		startActivity(intent);
	}

	@Override
	public void onPayReceipt(String isSuccessed) {
		// The payment SDK's receipt is forwarded so the server can record the outcome.
		getOrderInfoReceipt(isSuccessed);
	}

	public void getOrderInfoReceipt(String isSuccessed) {
		// Stored for the 30005 handler, which decides between success and failure from it.
		this.isSuccessed = isSuccessed;
		final String mPersonId = GlobleApplication.getInstance().getPersonId();
		// With no person id nothing is sent and no result is shown.
		if (!TextUtils.isEmpty(mPersonId)) {
			if (zfManager == null) {
				zfManager = new ZFManager(this);
			}
			// Without an order id there is nothing to report, so a failure result is shown at
			// once.
			if (mRespOrderInfo == null) {
				onPayResult("您的订单获取失败！", 0);
			} else {
				zfManager.getOrderInfoReceipt(mRespOrderInfo.getOrderId(), isSuccessed, 
						TimeUtils.getCurrentTime(), mPersonId, true);
			}
		}
	}

}
