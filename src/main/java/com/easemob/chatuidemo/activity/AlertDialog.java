/*
 * Activity used as a confirmation box that reads its message and two flags from the launching
 * intent. Either button finishes it, but only OK sets RESULT_OK, so cancel or back leave the
 * default RESULT_CANCELED for a caller using startActivityForResult.
 */
package com.easemob.chatuidemo.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.rallevik.ninelongbaby.R;

/**
 * 确认框（对话框样式的 Activity）。extras: msg 提示内容，cancel 显示取消按钮，titleIsCancel 不显示标题。
 * 点确定时结果为 RESULT_OK
 */
public class AlertDialog extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alert_dialog);
		((TextView) findViewById(R.id.alert_message)).setText(getIntent().getStringExtra("msg"));
		if (getIntent().getBooleanExtra("titleIsCancel", false)) {
			findViewById(R.id.title).setVisibility(View.GONE);
		}
		View cancel = findViewById(R.id.btn_cancel);
		// Both flags default to false, so with no extras only OK is shown and the title stays
		// visible.
		cancel.setVisibility(getIntent().getBooleanExtra("cancel", false) ? View.VISIBLE : View.GONE);
		cancel.setOnClickListener(this);
		findViewById(R.id.btn_ok).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_ok) {
			setResult(RESULT_OK);
		}
		finish();
	}
}
