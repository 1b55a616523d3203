/*
 * Shows membership and phone-state prompts based on the application's cached UserVipInfoResp and
 * its shared preferences. vipCheckDate picks an expiry or reminder prompt from the day difference
 * and shows each one once per person id. checkBBWKUser maps phone-state codes to a dialog with
 * call, order and cancel buttons, and its result tells the caller whether to go on. Both dialogs
 * are created on first use and then reused, so repeated calls change their text instead of
 * stacking new windows.
 */
package com.rallevik.ninelongbaby.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.rallevik.ninelongbaby.DredgeVipActivity;
import com.rallevik.ninelongbaby.GlobleApplication;
import com.rallevik.ninelongbaby.R;
import com.rallevik.ninelongbaby.bean.UserVipInfoResp;
import com.rallevik.ninelongbaby.view.CustomDialog;

public class VipDialogUtils {

	private Context context;

	private CustomDialog mOverdueHintDialog;
	
	private Dialog mBBwkDialog;

	public VipDialogUtils(Context context) {
		super();
		this.context = context;
	}

	/**
	 * 到期提示
	 * 
	 * 1.如果离到期时间相差7 3 1 15天的时候， 点击过掉了 ，不再显示
	 * 
	 * 2.其余未到期的天数清除上次的存储点击标签
	 */
	public void vipCheckDate() {

		UserVipInfoResp mUserVipInfo = GlobleApplication.getInstance().getUserVipInfoResp();

		if (mUserVipInfo != null) {
			
			if(!TextUtils.isEmpty(mUserVipInfo.getExpireDate())){
				
				// The result is taken from the expiry date against the server-supplied date, not
				// the device clock. A value of zero or less is handled as expired.
				int day = TimeUtils.getDiffDays(mUserVipInfo.getExpireDate(),mUserVipInfo.getSysDate());

				String personId = GlobleApplication.getInstance().personId;

				// A null id becomes "", so the equals checks below always compare against a
				// string.
				if (TextUtils.isEmpty(personId)) {

					personId = "";
				}

				if (day <= 0) {

					// The preference holds the id of the last person shown the expiry prompt. A
					// different id, for example after another user logs in, shows it again and
					// overwrites the value.
					String vipshow = GlobleApplication.sharedPreferences.getString("vipshow_out", "");

					// 同一用户已提示过则不再提示
					if (!vipshow.equals(personId)) {

						GlobleApplication.sharedPreferences.edit().putString("vipshow_out", personId).commit();

						showVipHintDialog("您的会员已到期继续享受精彩内容请续费", 0, "享受会员待遇");
					}

				}else if(day == 15 || day == 7 || day == 3 || day == 1){
					
					String show = GlobleApplication.sharedPreferences.getString("vipshow_hint", "");
					
					if (!show.equals(personId)) {

						GlobleApplication.sharedPreferences.edit().putString("vipshow_hint", personId).commit();
						
						showVipHintDialog("您的会员马上到期继续享受精彩内容请续费", 1, "续费");
						
					}

				} else {
				
					GlobleApplication.sharedPreferences.edit().remove("vipshow_hint").commit();
					
					GlobleApplication.sharedPreferences.edit().remove("vipshow_out").commit();
				}
				
			}

		}

	}


	public void showVipHintDialog(String mes, final int vtype, String btnGo) {

		if (context != null) {

			// The same CustomDialog is reused, and its message and both buttons are set again on
			// every call.
			if (mOverdueHintDialog == null) {

				mOverdueHintDialog = new CustomDialog(context);
			}

			mOverdueHintDialog.setMessage(mes);

			mOverdueHintDialog.setModel(2);

			mOverdueHintDialog.setLeftBtnListener("我再考虑考虑", null);

			// vtype is passed to DredgeVipActivity as an int extra. Callers here use 0 for the
			// expired prompt and 1 for the renewal prompt.
			mOverdueHintDialog.setRightBtnListener(btnGo, new CustomDialog.DialogListener() {

				@Override
				public void doClickButton(Button button, CustomDialog dialog) {

					Intent intent = new Intent(context, DredgeVipActivity.class);
					intent.putExtra("DREDGEORRENEW_Tag", vtype);
					context.startActivity(intent);

				}
			});

			mOverdueHintDialog.show();
		}

	}

	
	
	/**
	 * 停机弹框
	 */
	public void showBBwkHintDialg(String state){

		if (context != null) {

			// The layout is inflated and the button listeners are attached only once. Later calls
			// only reach the title update below.
			if(mBBwkDialog == null){

				mBBwkDialog = new Dialog(context);
				mBBwkDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

				View view = LayoutInflater.from(context).inflate(R.layout.dialog_bbwk_hint, null);
				TextView stateDesc = (TextView) view.findViewById(R.id.title);
				stateDesc.setText(String.format(context.getResources().getString(R.string.bbwk_hint_2), state));

				Button bBwkCall = (Button) view.findViewById(R.id.bbwk_call);
				bBwkCall.setOnClickListener(mDialogListener);

				Button bBwkOqened = (Button) view.findViewById(R.id.bbwk_opened_vip);
				bBwkOqened.setOnClickListener(mDialogListener);

				Button bBwkCal = (Button) view.findViewById(R.id.bbwk_cancel);
				bBwkCal.setOnClickListener(mDialogListener);

				mBBwkDialog.setContentView(view);
			}
			((TextView) mBBwkDialog.findViewById(R.id.title)).setText(String.format(context.getResources().getString(R.string.bbwk_hint_2), state));

			// Skipping show() while the dialog is visible keeps repeated checks from reshowing it.
			if(!mBBwkDialog.isShowing()){

				mBBwkDialog.show();
			}
		}
	}

	/**
	 * 判断boss状态
	 */
	public boolean checkBBWKUser(){

		UserVipInfoResp info = GlobleApplication.getInstance().getUserVipInfoResp();
		String ptype = null;
		if(info != null)
		{

			ptype = GlobleApplication.getInstance().getUserVipInfoResp().getPhoneState();


			if (!TextUtils.isEmpty(ptype)) {

				// Codes 2 to 5 each show the dialog with their own description and return false. A
				// null info, an empty state or any other code returns true.
				if ("2".equals(ptype) || "3".equals(ptype) || "4".equals(ptype) || "5".equals(ptype)) {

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
	}

	return true;

	}

	
	
	/**
	 * One listener serves all three dialog buttons. Whichever branch runs, the dialog is dismissed
	 * at the end.
	 */
	private View.OnClickListener mDialogListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			if (context != null) {

				Intent intent;
				switch (v.getId()) {
				case R.id.bbwk_call:
					// 打电话

					Intent intentphone = new Intent(Intent.ACTION_CALL, Uri.parse("tel:10010"));
					context.startActivity(intentphone);

					break;
				// This case has no break, so after starting DredgeVipActivity it runs into the
				// cancel case's break. Here the extra is put as a String.
				case R.id.bbwk_opened_vip:
					// 去订购
					intent = new Intent(context, DredgeVipActivity.class);
					intent.putExtra("DREDGEORRENEW_Tag", "0");
					context.startActivity(intent);

				case R.id.bbwk_cancel:
					break;
				}
				mBBwkDialog.dismiss();
			}
		}
	};


	/**
	 * 标记本次展示会员提示
	 */
	public void saveViphint(){

		//用户ID+日期
		String personId = GlobleApplication.getInstance().personId;

		SharedPreferences.Editor editor = GlobleApplication.sharedPreferences.edit();

		// The stored value is the person id joined with TimeUtils.getCurrentTime2(). A null id is
		// joined as the text "null".
		editor.putString("vip_dialog_kids", personId + TimeUtils.getCurrentTime2());

		editor.commit();
	}
}
