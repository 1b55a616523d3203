/*
 * Shows the candy recharge packages in a grid, lets the user pick one package and a payment
 * channel, then runs a purchase in stages. The pay button checks the cached VIP info and asks
 * TGManager for an order. The RespOrderInfo reply hands the package, order id and notify URL to
 * the Alipay or WeChat helper from PayController, with this fragment passed as the Paylisten.
 * onPayReceipt records the code and sends a receipt request, and the CandyPayResp reply refreshes
 * the candy count and opens PayResultActivity. The stages share mCurrCandyMenuRecharge, payType,
 * respOrderInfo and isSuccessed, and lazyLoad must run first because it creates tgManager and the
 * adapter.
 */
package com.rallevik.ninelongbaby.candyhouse.fragment;

import android.app.Activity;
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

import com.android.volley.VolleyError;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.rallevik.ninelongbaby.DredgeVipActivity;
import com.rallevik.ninelongbaby.GlobleApplication;
import com.rallevik.ninelongbaby.R;
import com.rallevik.ninelongbaby.activity.base.BaseEntity;
import com.rallevik.ninelongbaby.activity.base.NetWorkFragment;
import com.rallevik.ninelongbaby.adapter.CandyRechargeAdapter;
import com.rallevik.ninelongbaby.bean.CandyMenuRecharge;
import com.rallevik.ninelongbaby.bean.CandyMenuRechargeResp;
import com.rallevik.ninelongbaby.bean.CandyPayResp;
import com.rallevik.ninelongbaby.bean.UserVipInfoResp;
import com.rallevik.ninelongbaby.candyhouse.CandyStatelisten;
import com.rallevik.ninelongbaby.net.tg.TGManager;
import com.rallevik.ninelongbaby.pay.PayController;
import com.rallevik.ninelongbaby.pay.PayResultActivity;
import com.rallevik.ninelongbaby.pay.Paylisten;
import com.rallevik.ninelongbaby.utils.ToastUtil;
import com.rallevik.ninelongbaby.view.CandyPullToRefreshListView;
import com.rallevik.ninelongbaby.view.CustomDialog;
import com.rallevik.ninelongbaby.view.CustomGirdView;
import com.weixin.bean.RespOrderInfo;

public class CandyRechargeFragment extends NetWorkFragment implements AdapterView.OnItemClickListener, Paylisten {

	@ViewInject(R.id.load_progress_main)
	private RelativeLayout loadProgress;

	@ViewInject(R.id.noDataText)
	TextView tvNoData;

	@ViewInject(R.id.noDataText_layout)
	RelativeLayout noDatalayout;

	@ViewInject(R.id.pay_of_mode_layout)
	private LinearLayout payLayout;

	@ViewInject(R.id.candy_record_pulllist)
	private CandyPullToRefreshListView pullListView;
	
	private CandyRechargeAdapter candyRechargeAdapter = null;
	
	@ViewInject(R.id.candy_recharge_menu)
	private CustomGirdView mGridView;
	
	@ViewInject(R.id.dredge_wx_chect_iv)
	ImageView wxChectIv;
	
	@ViewInject(R.id.dredge_wx_pay_rl)
	private RelativeLayout wxPayLayout;
	
	@ViewInject(R.id.dredge_alipay_chect_iv)
	ImageView alipayChectIv;
	
	@ViewInject(R.id.dredge_alipy_pay_rl)
	private RelativeLayout alipyPayLayout;
	
	/**
	 * Index of the highlighted grid cell; 0 matches the first package, which onSuccessed marks
	 * selected when the menu list arrives.
	 */
	private int candyMenuIndex = 0;
	
	/**
	 * Package the pay button will buy; stays null until a non-empty menu list loads.
	 */
	private CandyMenuRecharge mCurrCandyMenuRecharge = null;
	
	private TGManager tgManager = null;
	
	/**
	 * 1 means WeChat and 0 means Alipay, as read by initView, onClick, goToPay and onPayResult, so
	 * WeChat is the default channel.
	 */
	private int payType = 1;
	
	private CandyStatelisten candyStatelisten = null;
	
	/**
	 * Last order returned by the server; getReceiptRequest reuses its order id.
	 */
	private RespOrderInfo respOrderInfo = null;
	
	/**
	 * Receipt code from the payment callback, cleared on each pay tap so the CandyPayResp branch
	 * reports success only when that callback gave "1".
	 */
	private String isSuccessed = "";
	
	public CandyRechargeFragment() {
		super();
	}

	public CandyRechargeFragment(CandyStatelisten candyStatelisten) {
		super();
		this.candyStatelisten = candyStatelisten;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// A fragment restored by the pager comes back through the no-argument constructor.
		if (activity instanceof CandyStatelisten) {
			candyStatelisten = (CandyStatelisten) activity;
		}
	}

	@Override
	protected int createViewByLayoutId() {
		return R.layout.candy_recharge_fragment;
	}
	
	@Override
	protected void lazyLoad() {
		// The adapter doubles as a first-run flag, so later calls neither rebuild the grid nor
		// reload the packages.
		if (candyRechargeAdapter == null) {
			tgManager = new TGManager(this);
			candyRechargeAdapter = new CandyRechargeAdapter(mContext, mGridView);
			mGridView.setAdapter(candyRechargeAdapter);
			mGridView.setOnItemClickListener(this);
			loadProgress.setVisibility(View.VISIBLE);
			loadCandyRechargeData();
			initView();
		}
	}
	
	private void initView(){
		// Draws the check mark beside the channel in payType; image resource 0 clears the other
		// one.
		switch (payType) {
		case 0:
			wxChectIv.setImageResource(0);
			alipayChectIv.setImageResource(R.drawable.candy_reward_personnel_press);
			break;
		case 1:
			wxChectIv.setImageResource(R.drawable.candy_reward_personnel_press);
			alipayChectIv.setImageResource(0);
			break;
		default:
			break;
		}
	}

	@Override
	public void onSuccessed(BaseEntity result, int where) {

		if (result instanceof CandyMenuRechargeResp){
			CandyMenuRechargeResp candyMenuRechargeResp = (CandyMenuRechargeResp) result;
			if (candyMenuRechargeResp != null && candyMenuRechargeResp.getMenuList() != null) {
				
				if (candyMenuRechargeResp.getMenuList() != null && candyMenuRechargeResp.getMenuList().size() > 0) {
					// The first package is selected by default, which keeps it in step with
					// candyMenuIndex starting at 0.
					mCurrCandyMenuRecharge = (CandyMenuRecharge) candyMenuRechargeResp.getMenuList().get(0);
					mCurrCandyMenuRecharge.setSelect(true);
				}
				
				candyRechargeAdapter.setData(candyMenuRechargeResp.getMenuList());
			}
			
			// Runs even when the menu list is null, so the empty view, the hidden pay area and the
			// stopped spinner still appear.
			setViewVisibility();
		} else if (result instanceof RespOrderInfo){
			respOrderInfo = (RespOrderInfo) result;
			if (mCurrCandyMenuRecharge == null) {
				ToastUtil.show(mContext, "您还没有选择糖果套餐!");
			} else if (respOrderInfo != null && !TextUtils.isEmpty(respOrderInfo.getOrderId()) && !TextUtils.isEmpty(respOrderInfo.getNotifyUrl())) {
				goToPay(payType, mCurrCandyMenuRecharge.getMenuName(),
						respOrderInfo.getOrderId(),
						respOrderInfo.getNotifyUrl(),
						mCurrCandyMenuRecharge.getOriginalPrice());
			}else {
				ToastUtil.show(mContext, "订单号获取失败!");
			}
		} else if (result instanceof CandyPayResp){
			// The candy count is refreshed before the result screen opens, whether or not the
			// receipt code reports success.
			if (candyStatelisten != null) {
				candyStatelisten.onUpdateCandyCount();
			}
			if ("1".equals(isSuccessed)) {
				onPayResult("亲，恭喜您，充值成功！", 1);
			} else {
				onPayResult("充值失败！", 0);
			}
		}
		
		super.onSuccessed(result, where);
	}
	
	@Override
	public void onErrorResponse(VolleyError error) {

		setViewVisibility();
		
		super.onErrorResponse(error);
	}
	
	@Override
	public void onFailured(BaseEntity result, int where) {

		// 10001 restores the views after a failed load; 10002 toasts the server's own message for
		// rsp codes 0011 and 0012 and a generic message for any other code.
		switch (where) {
		case 10001:
			setViewVisibility();
			break;
		case 10002:
			if (result != null) {
				if ("0011".equals(result.getRspCode())) {
					ToastUtil.show(mContext,result.getRspInfo());
				}else if ("0012".equals(result.getRspCode())) {
					ToastUtil.show(mContext,result.getRspInfo());
				}else{
					ToastUtil.show(mContext, "订单获取失败！");
				}
				break;
			}
			// A null result under 10002 returns here and skips super.onFailured.
			return;
		case 10003://糖果套餐充值返回固定的失败界面；
			onPayResult("充值失败！", 0);
			break;
		default:
			break;
		}

		super.onFailured(result, where);
	}

	private void setViewVisibility(){
		
		// An empty adapter shows the no-data text and hides the payment area, so nothing can be
		// bought without packages.
		if (candyRechargeAdapter.getCount() == 0) {
			tvNoData.setText("没有可显示的糖果套餐！");
			noDatalayout.setVisibility(RelativeLayout.VISIBLE);
			payLayout.setVisibility(LinearLayout.GONE);
		} else {
			noDatalayout.setVisibility(RelativeLayout.GONE);
			payLayout.setVisibility(View.VISIBLE);
		}

		loadProgress.setVisibility(View.GONE);
	}
	
	@OnClick({R.id.noDataText,R.id.dredge_wx_pay_rl,R.id.dredge_alipy_pay_rl,R.id.dredge_pay_btn})
	public void onClick(View v) {
		switch (v.getId()) {
			// Tapping the no-data text retries the package load.
			case R.id.noDataText: {
				loadProgress.setVisibility(View.VISIBLE);
				loadCandyRechargeData();
				break;
			}
			case R.id.dredge_wx_pay_rl:{
				payType = 1;
				wxChectIv.setImageResource(R.drawable.candy_reward_personnel_press);
				alipayChectIv.setImageResource(0);
				break;
			}
			case R.id.dredge_alipy_pay_rl:{
				payType = 0;
				wxChectIv.setImageResource(0);
				alipayChectIv.setImageResource(R.drawable.candy_reward_personnel_press);
				break;
			}
			case R.id.dredge_pay_btn:{
				isSuccessed = "";
				UserVipInfoResp mUserVipInfoResp = GlobleApplication.getInstance().getUserVipInfoResp();
				if (mUserVipInfoResp != null) {
					String vipType = mUserVipInfoResp.getVipType();
					// 会员已到期，提示续费
					if("0".equals(vipType) && !TextUtils.isEmpty(mUserVipInfoResp.getExpireDate())){
						showDialog(1);
					} else if(!TextUtils.isEmpty(vipType) && ("1".equals(vipType) || "8".equals(vipType) || "9".equals(vipType))){
						// The catch covers initCurrentUserInfo and the order request, so either
						// one throwing shows a toast and no order is sent.
						try {
							if (mCurrCandyMenuRecharge == null) {
								ToastUtil.show(mContext, "您还没有选择套餐！");
								return;
							}
							initCurrentUserInfo();
							// The two branches differ only in the channel argument; a payType
							// other than 0 or 1 sends no order.
							switch (payType) {
							case 0:
								tgManager.getCandyOrderId(mParentId, "4", mParentPhone, mCurrCandyMenuRecharge.getMenuId(), 0, mParentPhone, true);
								break;
							case 1:
								tgManager.getCandyOrderId(mParentId, "4", mParentPhone, mCurrCandyMenuRecharge.getMenuId(), 1, mParentPhone, true);
								break;
							default:
								break;
							}
						} catch (Exception e) {
							ToastUtil.show(mContext, "获取当前糖果数失败！");
						}
					} else {
						ToastUtil.show(mContext, "您还不是会员无法使用该功能！");
					}
				} else {
					ToastUtil.show(mContext, "您还不是会员无法使用该功能！");
				}
				break;
			}
		default:
				break;
		}
	}
	

	/**
	 * 糖果套餐数据；
	 */
	private void loadCandyRechargeData(){
		tgManager.getCandyRechargeInfos(false);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		// Tapping the selected cell does nothing; for example, with index 0 and a tap on position
		// 2, item 0 is deselected and redrawn, then index becomes 2 and item 2 is selected and
		// redrawn.
		if (candyMenuIndex != position) {
			if (mCurrCandyMenuRecharge != null) {
				mCurrCandyMenuRecharge.setSelect(false);
				candyRechargeAdapter.updateView(candyMenuIndex);
			}
			
			candyMenuIndex = position;
			mCurrCandyMenuRecharge = (CandyMenuRecharge) candyRechargeAdapter.getItem(position);
			mCurrCandyMenuRecharge.setSelect(true);
			candyRechargeAdapter.updateView(position);
		}
	}
	
	/**
	 * 发起支付；
	 */
	private void goToPay(int payType, String menuName, String orderId, String notifyUrl, String amount) {
		// Each channel has its own try, so a helper exception becomes a toast; a payType outside 0
		// and 1 starts no payment.
		switch (payType) {
		case 0:
			try {
				PayController.getInstance().getAlipyPayUtils(this).payToAlipay(menuName, orderId, notifyUrl, amount);
			} catch (Exception e) {
				ToastUtil.show(mContext, "支付失败！");
			}
			break;
		case 1:
			try {
				PayController.getInstance().getWxPayUtils(this).payToWeiChat(menuName, orderId, notifyUrl, amount);
			} catch (Exception e) {
				ToastUtil.show(mContext, "支付失败！");
			}
			break;
		default:
			break;
		}
	}
	/**
	 * 支付回调处理；
	 * @param mRspCode
	 */
	public void getReceiptRequest(String mRspCode){
		initCurrentUserInfo();
		// Without a stored order no receipt is sent, so the CandyPayResp stage never runs.
		if(respOrderInfo != null){
			tgManager.getReceiptRequest(respOrderInfo.getOrderId(), mParentId, mRspCode, true);
		}
	}
	
	@Override
	public void onPayReceipt(String respCode) {
		
		// Stored before the request because the CandyPayResp branch decides success from
		// isSuccessed, not from the reply.
		isSuccessed = respCode;
		
		getReceiptRequest(respCode);
	}

	@Override
	public void onPayResult(String mess, int code) {
		// Channel label for the result page; it stays empty for an unknown payType.
		String paytype = "";
		switch (payType) {
		case 0:
			paytype = "支付宝";
			break;
		case 1:
			paytype = "微信";
			break;
		default:
			break;
		}
		
		// With no package selected, no result page is opened.
		if (mCurrCandyMenuRecharge != null) {
			Intent intent = new Intent(mContext, PayResultActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("pay_type", 1);
			bundle.putString("pay_result_mess", mess);
			// Only code 1 gets a hint line; every other code gets an empty hint.
			switch (code) {
			case 1:
				bundle.putString("pay_result_hint", "返回互动宝宝客户端，开始体验糖果尊享之旅吧！");
				break;

			default:
				bundle.putString("pay_result_hint", "");
				break;
			}
			bundle.putString("pay_result_1_text", "商品名称:");
			bundle.putString("pay_result_1_value", mCurrCandyMenuRecharge.getMenuName());
			bundle.putString("pay_result_2_text", "消费金额:");
			bundle.putString("pay_result_2_value", mCurrCandyMenuRecharge.getOriginalPrice() + "元");
			bundle.putString("pay_result_3_text", "充值数量:");
			bundle.putString("pay_result_3_value", mCurrCandyMenuRecharge.getItemNumber() + "个糖果");
			bundle.putString("pay_result_type", paytype);
			intent.putExtras(bundle);
			mContext.startActivity(intent);
		}
	}

	/**
	 * 1：会员到期提示框；
	 * 
	 * @param type
	 */
	private void showDialog(int type) {
		// The dialog is created once and reused, so its model, message and buttons are set again
		// on every show.
		if (dialog == null) {
			dialog = new CustomDialog(mContext);
		}
		switch (type) {
		case 1:
			dialog.setModel(2);
			dialog.setMessage("亲，您的会员已到期继续享受奖励糖果服务请续费！");
			// The left button opens DredgeVipActivity; the right button is given no listener.
			dialog.setLeftBtnListener("续费", new CustomDialog.DialogListener() {

				@Override
				public void doClickButton(Button btn, CustomDialog dialog) {
					Intent intent = new Intent(mContext,
							DredgeVipActivity.class);
					startActivity(intent);
				}
			});
			dialog.setRightBtnListener("取消", null);
			dialog.show();
			break;
		default:
			break;
		}
	}
}
