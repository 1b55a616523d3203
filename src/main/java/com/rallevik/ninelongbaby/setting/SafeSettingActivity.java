/*
 * Offers a back button and a change-password action. The action opens a dialog that checks its
 * three fields in order; when every check passes, the dialog is dismissed and the old and new
 * passwords are sent through KJManager. The server reply returns through onSuccessed under
 * REQUEST_UPDATE_PASSWORD, which shows a toast and closes the screen when a result object is
 * present.
 */
package com.rallevik.ninelongbaby.setting;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.rallevik.ninelongbaby.GlobleApplication;
import com.rallevik.ninelongbaby.R;
import com.rallevik.ninelongbaby.activity.base.BaseEntity;
import com.rallevik.ninelongbaby.activity.base.NetWorkActivity;
import com.rallevik.ninelongbaby.bean.PsdChangeBean;
import com.rallevik.ninelongbaby.net.kj.KJManager;
import com.rallevik.ninelongbaby.utils.ToastUtil;

public class SafeSettingActivity extends NetWorkActivity implements
		View.OnClickListener {

	@ViewInject(R.id.bt_change_psd)
	private Button change_psd;// 修改密码

	@ViewInject(R.id.safe_setting_back)
	private ImageView safe_setting_back;// 返回
	private KJManager kjManager;
	/**
	 * Dialog views are bound again each time the dialog is built; changePwd reads them after the
	 * dialog has been dismissed.
	 */
	private EditText current_psd;
	private EditText new_psd;
	private EditText new_psd_again;
	private TextView edit_different;//用于填写数据错误的提示

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.safe_setting);
		kjManager = new KJManager(this);
		safe_setting_back.setOnClickListener(this);
		change_psd.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.safe_setting_back:
			finish();
			break;

		case R.id.bt_change_psd:
			showChangepsdDialogue();
			break;
		}
	}

	private void showChangepsdDialogue() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		final AlertDialog dialog = builder.create();
		View view = View.inflate(this, R.layout.change_password, null);

		// Zero spacing lets the inflated layout fill the dialog.
		dialog.setView(view, 0, 0, 0, 0);
		TextView username = (TextView) view.findViewById(R.id.edit_username);
		edit_different = (TextView)view.findViewById(R.id.edit_different);
		username.setText(GlobleApplication.getInstance().userName);
		current_psd = (EditText) view
				.findViewById(R.id.edit_current_password);
		new_psd = (EditText) view
				.findViewById(R.id.edit_new_password);
		new_psd_again = (EditText) view
				.findViewById(R.id.edit_new_password_again);
		Button bt_ok = (Button) view.findViewById(R.id.bt_ok);
		Button bt_cancle = (Button) view.findViewById(R.id.bt_cancle);
		bt_cancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		bt_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// The first failing check wins; its message appears in edit_different and the
				// dialog stays open.
				if(current_psd.getText().toString().trim().equals("")){
					edit_different.setText("原密码不能为空");
					edit_different.setVisibility(View.VISIBLE);
				}else if(new_psd.getText().toString().trim().equals("")){
					edit_different.setText("请输入新密码");
					edit_different.setVisibility(View.VISIBLE);
				}else if(new_psd_again.getText().toString().trim().equals("")){
					edit_different.setText("请再次输入新密码");
					edit_different.setVisibility(View.VISIBLE);
				}else if(!new_psd.getText().toString().equals(new_psd_again.getText().toString())){
					// Compares untrimmed text, so trailing spaces make the two entries differ,
					// while changePwd sends the trimmed new value.
					edit_different.setText("密码输入不一致，请重新输入");
					edit_different.setVisibility(View.VISIBLE);
				}else if(TextUtils.isEmpty(current_psd.getText().toString()
								.trim())
						|| TextUtils.isEmpty(new_psd_again.getText()
								.toString().trim()))
				{
					Toast.makeText(SafeSettingActivity.this, R.string.Password_cannot_be_empty, Toast.LENGTH_SHORT).show();
				}
				else {
					// Dismisses before sending, so the result is reported by toast rather than in
					// the dialog.
					dialog.dismiss();
					changePwd();
				}
			}
		});
		dialog.show();
	}

	/**
	 * 修改密码
	 */
	private void changePwd() {
		// Both passwords are trimmed; the person id comes from the application instance.
		String oldpsd = current_psd.getText().toString().trim();
		String newpsd = new_psd.getText().toString().trim();
		kjManager.changePwd(GlobleApplication.getInstance().getPersonId(), newpsd,
				oldpsd, true);
	}

	@Override
	public void onSuccessed(BaseEntity result, int where) {

		switch (where) {
		case KJManager.REQUEST_UPDATE_PASSWORD:
			PsdChangeBean pwdChangeBean = (PsdChangeBean) result;
			// Any non-null bean counts as success here; failures go to onFailured, which only
			// defers to the base class.
			if (pwdChangeBean != null) {
				ToastUtil.show(mContext, "修改密码成功");
				finish();
			}
			break;
		}
		super.onSuccessed(result, where);
	}

	@Override
	public void onFailured(BaseEntity result, int where) {
		super.onFailured(result, where);
	}

}
