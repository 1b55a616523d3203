/*
 * Builds a centred toast whose view is made in code: a rounded, translucent dark box holding an
 * icon and white text.
 */
package com.rallevik.ninelongbaby.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * 带图标的 Toast
 */
public class NewToast extends Toast {

	public NewToast(Context context) {
		super(context);
	}

	public static Toast makeText(Context context, int iconRes, CharSequence text, int duration) {
		NewToast toast = new NewToast(context);
		// All sizes are dp times density: 12 dp padding, 6 dp corners and a 24 dp square icon.
		float d = context.getResources().getDisplayMetrics().density;
		LinearLayout layout = new LinearLayout(context);
		layout.setGravity(Gravity.CENTER_VERTICAL);
		int pad = (int) (12 * d);
		layout.setPadding(pad, pad, pad, pad);
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(0xCC000000);
		bg.setCornerRadius(6 * d);
		// setBackgroundDrawable is the older form of setBackground.
		layout.setBackgroundDrawable(bg);
		ImageView icon = new ImageView(context);
		icon.setImageResource(iconRes);
		layout.addView(icon, new LinearLayout.LayoutParams((int) (24 * d), (int) (24 * d)));
		TextView tv = new TextView(context);
		tv.setText(text);
		tv.setTextColor(Color.WHITE);
		// Half the padding separates the text from the icon.
		tv.setPadding(pad / 2, 0, 0, 0);
		layout.addView(tv);
		toast.setView(layout);
		toast.setDuration(duration);
		toast.setGravity(Gravity.CENTER, 0, 0);
		// The toast is returned unshown, so callers must call show().
		return toast;
	}
}
