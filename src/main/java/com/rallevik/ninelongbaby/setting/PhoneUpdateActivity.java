/*
 * Lets the user replace the login phone number, prefilled from the "phonevalue" extra. Save is
 * enabled only while the text differs from that original value. The number is checked as eleven
 * digits starting with 1 and sent with the person id. A response whose info contains "账号已存在" only
 * shows that message. Any other response shows a success dialog whose button or dismissal sends
 * the user to a fresh login task.
 */
package com.rallevik.ninelongbaby.setting;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.rallevik.ninelongbaby.GlobleApplication;
import com.rallevik.ninelongbaby.LoginActivity;
import com.rallevik.ninelongbaby.R;
import com.rallevik.ninelongbaby.activity.base.BaseEntity;
import com.rallevik.ninelongbaby.activity.base.NetWorkActivity;
import com.rallevik.ninelongbaby.net.kj.KJManager;
import com.rallevik.ninelongbaby.view.CustomDialog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PhoneUpdateActivity extends NetWorkActivity implements View.OnClickListener {
	private ImageView expert_ask_back;
	private Button mPhoneSave;
	private EditText editText;
	private ImageView imageView;
	/**
	 * Original number from the caller; the text watcher compares every edit against it.
	 */
	private String phoneValue = null;
	private String mPersonId = null;
	private KJManager kjManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_phone_update);
		kjManager = new KJManager(this);
		// initData must run first because initView prefills and compares against phoneValue.
		initData();
		initView();
	}

	private void initView() {
		expert_ask_back = (ImageView) findViewById(R.id.expert_ask_back);
		mPhoneSave = (Button) findViewById(R.id.phone_update_save);
		editText = (EditText) findViewById(R.id.phone_update_value);
		imageView = (ImageView) findViewById(R.id.phone_update_clear);
		editText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				String pValue = editText.getText().toString();
				// Equality is exact, so typing the original number back disables Save again.
				if (!pValue.equals(phoneValue)) {
					mPhoneSave.setEnabled(true);
					mPhoneSave.setTextColor(getResources().getColor(R.color.white));
				} else {
					mPhoneSave.setEnabled(false);
					mPhoneSave.setTextColor(getResources().getColor(R.color.divider_line_color));
				}

			}
		});

		expert_ask_back.setOnClickListener(this);
		imageView.setOnClickListener(this);
		mPhoneSave.setOnClickListener(this);

		if (!TextUtils.isEmpty(phoneValue)) {
			// The watcher is already attached, so this prefill triggers it and Save is disabled
			// because the text equals the original.
			editText.setText(phoneValue);
			editText.setSelection(phoneValue.length());
		}

		// Covers the case where nothing was prefilled, since then the watcher never ran.
		mPhoneSave.setEnabled(false);
		mPhoneSave.setTextColor(getResources().getColor(R.color.divider_line_color));

		// 设置焦点和弹出键盘
		// Runs on the UI thread after a 998 ms delay, so focus and the keyboard arrive after the
		// screen is shown.
		editText.postDelayed(new Runnable() {
			public void run() {
				editText.setFocusableInTouchMode(true);
				editText.requestFocus();
				InputMethodManager inputManager = (InputMethodManager) editText.getContext().getSystemService(
						Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(editText, 0);
			}

		}, 998);

	}

	private void initData() {
		mPersonId = GlobleApplication.getInstance().getPersonId();
		Bundle extras = getIntent().getExtras();
		// Expects the starting intent to carry extras, as PersonalInfoActivity does with the
		// phonevalue key.
		phoneValue = extras.getString("phonevalue");
	}

	@Override
	public void onSuccessed(BaseEntity result, int where) {
		switch (where) {
		case KJManager.REQUEST_PHONENNUMBER_UPDATE:
			if (result != null) {
				// The server's own message is shown as is when it reports the account already
				// exists; the user stays on this screen.
				if (result.getRspInfo().contains("账号已存在")) {
					showMesDialog(result.getRspInfo(), "确定", null, null);
				} else {
					showMesDialog("修改成功，请重新登录！", "重新登录", new CustomDialog.DialogListener() {
						@Override
						public void doClickButton(Button btn, CustomDialog dialog) {
							onRestLogin();
						}
					}, new DialogInterface.OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface dialog) {
							onRestLogin();

						}
					});

				}
			}
			break;
		}
		super.onSuccessed(result, where);
	}

	private CustomDialog mCustomDialog;

	private void showMesDialog(String mess, String btnText, CustomDialog.DialogListener listener,
			DialogInterface.OnDismissListener mDismissListener) {
		// The dialog is built once; its button text and listener come from the first call, and
		// later calls change only the message and the dismiss listener.
		if (mCustomDialog == null) {
			mCustomDialog = new CustomDialog(this);
			mCustomDialog.setModel(0);
			mCustomDialog.setLeftBtnListener(btnText, listener);
		}
		// Replaced on each call, so passing null removes an earlier re-login listener.
		mCustomDialog.setOnDismissListener(mDismissListener);

		mCustomDialog.setMessage(mess);
		mCustomDialog.show();
	}

	@Override
	public void onFailured(BaseEntity result, int where) {
		super.onFailured(result, where);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.expert_ask_back:
			finish();
			break;
		case R.id.phone_update_save:
			String pValue = editText.getText().toString();
			if (TextUtils.isEmpty(pValue)) {
				showMesDialog("请输入手机号码！", "确定", null, null);
			} else {
				// Empty input and an invalid format get separate messages; the request is sent
				// only after both checks pass.
				if (!isMobileNO(pValue)) {
					showMesDialog("手机号不正确，请重新输入！", "确定", null, null);
				} else {
					getUpdatePhoneNumber(pValue);
				}
			}

			break;
		case R.id.phone_update_clear:
			editText.setText("");
			break;
		default:
			break;
		}
	}

	/**
	 * 验证手机格式
	 */
	public static boolean isMobileNO(String mobiles) {
		Pattern p = Pattern.compile("[1]\\d{10}");// "[1]"代表第1位为数字1，"\\d{10}"代表后面是可以是0～9的数字，有10位。
		Matcher m = p.matcher(mobiles);
		// matches() needs the whole string to fit, so "13800138000" passes while "+8613800138000"
		// or a 10-digit number fails.
		return m.matches();
	}

	private void getUpdatePhoneNumber(String phoneNumber) {
		// An empty person id stops the request here and shows a not-logged-in message.
		if (TextUtils.isEmpty(mPersonId)) {
			showMesDialog("您还没有登录！", "确定", null, null);
		} else {
			kjManager.getUpdatePhoneNumber(mPersonId, phoneNumber, true);
		}
	}

	/**
	 * 重新登录
	 */
	private void onRestLogin() {
		finish();
		Intent intent = new Intent(PhoneUpdateActivity.this, LoginActivity.class);
		// NEW_TASK with CLEAR_TASK removes the existing back stack, so Back from the login screen
		// cannot return to the old session.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
	}
}
