/*
 * Dialog-based confirmation box with an optional title and cancel button. Either button dismisses
 * it and then tells AlertDialogUser whether OK was tapped, passing back the bundle given at
 * construction.
 */
package com.easemob.easeui.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.rallevik.ninelongbaby.R;

/**
 * 确认框：结果（确定/取消）连同 bundle 交给 AlertDialogUser
 */
public class EaseAlertDialog extends Dialog implements View.OnClickListener {

	public interface AlertDialogUser {
		void onResult(boolean confirmed, Bundle bundle);
	}

	private String title;
	private String msg;
	private Bundle bundle;
	private AlertDialogUser user;
	private boolean showCancel;

	public EaseAlertDialog(Context context, String title, String msg, Bundle bundle, AlertDialogUser user,
			boolean showCancel) {
		super(context);
		this.title = title;
		this.msg = msg;
		this.bundle = bundle;
		this.user = user;
		this.showCancel = showCancel;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because window features can only be requested before
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.alert_dialog);
		// With a null title, the layout's own title text stays.
		if (title != null) {
			((TextView) findViewById(R.id.title)).setText(title);
		}
		((TextView) findViewById(R.id.alert_message)).setText(msg);
		View cancel = findViewById(R.id.btn_cancel);
		cancel.setVisibility(showCancel ? View.VISIBLE : View.GONE);
		cancel.setOnClickListener(this);
		findViewById(R.id.btn_ok).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		dismiss();
		// Reports after dismissing. Closing by back or an outside touch skips onClick, so onResult
		// is not called.
		if (user != null) {
			user.onResult(v.getId() == R.id.btn_ok, bundle);
		}
	}
}
