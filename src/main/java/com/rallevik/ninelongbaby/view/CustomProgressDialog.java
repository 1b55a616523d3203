/*
 * Builds a modal, untitled progress dialog in code: a rounded, mostly opaque black panel with a
 * spinning ProgressBar above a white text line. createDialog is a plain factory. setMessage
 * returns the dialog, so setting the text and calling show() can be chained in one expression.
 */
package com.rallevik.ninelongbaby.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 转圈加提示文字的进度框
 */
public class CustomProgressDialog extends Dialog {

	/**
	 * The label under the spinner. setMessage writes here, and it stays empty until then.
	 */
	private TextView mMessage;

	public CustomProgressDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Converts dp to pixels. For example, at density 2.0 the 16 dp padding becomes 32 px and
		// the corner radius becomes 16 px.
		float d = context.getResources().getDisplayMetrics().density;
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		int pad = (int) (16 * d);
		layout.setPadding(pad, pad, pad, pad);
		GradientDrawable bg = new GradientDrawable();
		// An alpha of 0xCC gives black at about 80 percent opacity.
		bg.setColor(0xCC000000);
		bg.setCornerRadius(8 * d);
		layout.setBackgroundDrawable(bg);
		layout.addView(new ProgressBar(context));
		mMessage = new TextView(context);
		mMessage.setTextColor(Color.WHITE);
		mMessage.setPadding(0, pad / 2, 0, 0);
		layout.addView(mMessage);
		setContentView(layout);
		// An empty GradientDrawable replaces the default window background, so only the rounded
		// panel shows.
		getWindow().setBackgroundDrawable(new GradientDrawable());
		getWindow().getAttributes().gravity = Gravity.CENTER;
		// Outside taps do not close the dialog. setCancelable is left at the Dialog default, so
		// the back key still can.
		setCanceledOnTouchOutside(false);
	}

	public static CustomProgressDialog createDialog(Context context) {
		return new CustomProgressDialog(context);
	}

	public CustomProgressDialog setMessage(String message) {
		mMessage.setText(message);
		return this;
	}
}
