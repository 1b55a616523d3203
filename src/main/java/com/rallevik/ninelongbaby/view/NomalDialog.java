/*
 * An untitled dialog built in code, with centred message text above a row of confirm and cancel
 * buttons. Cancel always dismisses. Confirm dismisses only when no NomalDialogListener is set;
 * otherwise it passes the button and the dialog to the listener, which then decides whether to
 * dismiss. Callers set the text, cancel visibility and listener through the setters.
 */
package com.rallevik.ninelongbaby.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 普通提示框：内容文字，"确定"与可隐藏的"取消"
 */
public class NomalDialog extends Dialog {

	public interface NomalDialogListener {
		/**
		 * Receives the confirm button and this dialog. Dismissing, if wanted, is left to the
		 * implementer.
		 */
		void doConfirmButton(Button btn, NomalDialog dialog);
	}

	private TextView mContent;
	private Button mConfirm, mCancel;
	/**
	 * Read at click time, so a listener set after show() still takes effect.
	 */
	private NomalDialogListener mListener;

	public NomalDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		float d = context.getResources().getDisplayMetrics().density;
		int pad = (int) (16 * d);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setMinimumWidth((int) (260 * d));
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(Color.WHITE);
		bg.setCornerRadius(8 * d);
		layout.setBackgroundDrawable(bg);
		mContent = new TextView(context);
		mContent.setTextColor(0xFF333333);
		mContent.setTextSize(16);
		mContent.setGravity(Gravity.CENTER);
		mContent.setPadding(pad, pad * 2, pad, pad * 2);
		layout.addView(mContent);
		LinearLayout buttons = new LinearLayout(context);
		buttons.setPadding(pad / 2, 0, pad / 2, pad / 2);
		mConfirm = new Button(context);
		mConfirm.setText("确定");
		mCancel = new Button(context);
		mCancel.setText("取消");
		// Equal weights split the row between the two buttons.
		buttons.addView(mConfirm, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		buttons.addView(mCancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		layout.addView(buttons);
		setContentView(layout);
		getWindow().setBackgroundDrawable(new GradientDrawable());
		mConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// When a listener is present, the dialog stays open unless the listener calls
				// dismiss.
				if (mListener != null) {
					mListener.doConfirmButton(mConfirm, NomalDialog.this);
				} else {
					dismiss();
				}
			}
		});
		mCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	public void setContentText(String text) {
		mContent.setText(text);
	}

	public void setCancelVisible(boolean visible) {
		// GONE, unlike INVISIBLE, removes cancel from the layout, so the weighted confirm button
		// widens to the full row.
		mCancel.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public void setBtnConfirmListener(NomalDialogListener listener) {
		mListener = listener;
	}
}
