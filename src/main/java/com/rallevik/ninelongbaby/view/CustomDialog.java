/*
 * Message dialog built in code: a rounded white panel with a message text and a row of one or two
 * equally weighted buttons. Callers set the message and each button's text and listener, and
 * setModel decides whether the right button shows; the constructor starts with only the left one.
 * Each button dismisses the dialog first, then calls its listener with the button and this dialog,
 * and a button with no listener simply closes it.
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
 * 提示框：一段文字，下面一个（model 0）或两个（model 2）按钮。
 * 点按钮先关闭对话框，再回调该按钮的监听（可为 null）。
 */
public class CustomDialog extends Dialog {

	public interface DialogListener {
		void doClickButton(Button btn, CustomDialog dialog);
	}

	private TextView mMessage;
	private Button mLeftBtn, mRightBtn;
	/**
	 * Kept in fields so setLeftBtnListener and setRightBtnListener can replace them after the
	 * click handlers are wired in the constructor.
	 */
	private DialogListener mLeftListener, mRightListener;

	public CustomDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		float d = context.getResources().getDisplayMetrics().density;
		int pad = (int) (16 * d);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(Color.WHITE);
		bg.setCornerRadius(8 * d);
		// Radius and sizes scale with density: at density 2 the radius is 16 px, the padding 32 px
		// and the minimum width 520 px.
		layout.setBackgroundDrawable(bg);
		layout.setMinimumWidth((int) (260 * d));
		mMessage = new TextView(context);
		mMessage.setTextColor(0xFF333333);
		mMessage.setTextSize(16);
		mMessage.setGravity(Gravity.CENTER);
		mMessage.setPadding(pad, pad * 2, pad, pad * 2);
		layout.addView(mMessage);
		LinearLayout buttons = new LinearLayout(context);
		buttons.setPadding(pad / 2, 0, pad / 2, pad / 2);
		mLeftBtn = newButton(context, 0xFFFF7FAF);
		mRightBtn = newButton(context, 0xFFB0B0B0);
		// Zero width with weight 1 splits the row evenly; when the right button is gone the left
		// one takes the whole row.
		buttons.addView(mLeftBtn, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		buttons.addView(mRightBtn, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		layout.addView(buttons);
		setContentView(layout);
		// An empty GradientDrawable replaces the default window background so only the rounded
		// panel is drawn.
		getWindow().setBackgroundDrawable(new GradientDrawable());
		mLeftBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				if (mLeftListener != null) {
					mLeftListener.doClickButton(mLeftBtn, CustomDialog.this);
				}
			}
		});
		mRightBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				if (mRightListener != null) {
					mRightListener.doClickButton(mRightBtn, CustomDialog.this);
				}
			}
		});
		setModel(0);
	}

	private static Button newButton(Context context, int color) {
		Button b = new Button(context);
		b.setTextColor(Color.WHITE);
		b.setBackgroundColor(color);
		return b;
	}

	/** 0：只有左边一个按钮；2：左右两个按钮 */
	public void setModel(int model) {
		// Any value other than 2 hides the right button, not only 0.
		mRightBtn.setVisibility(model == 2 ? View.VISIBLE : View.GONE);
	}

	public void setMessage(String message) {
		mMessage.setText(message);
	}

	public void setLeftBtnListener(String text, DialogListener listener) {
		mLeftBtn.setText(text);
		mLeftListener = listener;
	}

	public void setRightBtnListener(String text, DialogListener listener) {
		mRightBtn.setText(text);
		mRightListener = listener;
	}

	public void setLeftBtnColor(int color) {
		// Changes only the text color; the background color set in newButton stays.
		mLeftBtn.setTextColor(color);
	}

	public void setRightBtnColor(int color) {
		mRightBtn.setTextColor(color);
	}
}
