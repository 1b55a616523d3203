/*
 * Builds a title-less dialog in code, holding a DatePicker and one button. The constructor sets
 * the picker from the current text, caps it at now and, when an arrow is given, adds a dismiss
 * listener that rotates it. addPickerListener must then be called to label the button and give it
 * its action. On click the chosen day is formatted twice and handed to the listener after the
 * dialog closes.
 */
package com.rallevik.ninelongbaby.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.rallevik.ninelongbaby.commun.HomeContectsDetailActivity.PickerClickListener;
import com.rallevik.ninelongbaby.utils.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 选日期的对话框：从 current（yyyy年MM月dd日）所示的日期打开，不晚于今天。
 * 确定时回调 显示用（yyyy年MM月dd日）与查询用（yyyy-MM-dd）两种写法；
 * 关闭时把 arrow 转回原位。
 */
public class CustomDatePickerDialog extends Dialog {

	private final DatePicker mPicker;
	private final Button mOk;

	public CustomDatePickerDialog(Context context, String current, final ImageView arrow) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		mPicker = new DatePicker(context);
		Calendar c = Calendar.getInstance();
		try {
			// Parsing uses the display pattern; if current is null or in another form the
			// exception is swallowed and the calendar keeps today.
			c.setTime(new SimpleDateFormat(StringUtils.DAY_PATTERN, Locale.CHINA).parse(current));
		} catch (Exception e) {
			// 用今天
		}
		// Month is zero-based for both Calendar and DatePicker, so it is passed straight through;
		// no change listener is needed.
		mPicker.init(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), null);
		// Days after today cannot be picked.
		mPicker.setMaxDate(System.currentTimeMillis());
		layout.addView(mPicker);
		mOk = new Button(context);
		layout.addView(mOk);
		setContentView(layout);
		if (arrow != null) {
			setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					// Rotates from -180 to 0 degrees about the arrow's centre, undoing a half
					// turn; setFillAfter keeps the final angle after the 300 ms animation ends.
					RotateAnimation anim = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
							RotateAnimation.RELATIVE_TO_SELF, 0.5f);
					anim.setInterpolator(new LinearInterpolator());
					anim.setDuration(300);
					anim.setFillAfter(true);
					arrow.startAnimation(anim);
				}
			});
		}
	}

	public void addPickerListener(String text, final PickerClickListener listener) {
		mOk.setText(text);
		mOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Calendar c = Calendar.getInstance();
				// Calendar.getInstance keeps the current time of day and only the date fields are
				// replaced; the formats below drop the time anyway.
				c.set(mPicker.getYear(), mPicker.getMonth(), mPicker.getDayOfMonth());
				Date d = c.getTime();
				// Dismissed first, so the listener can open another dialog without this one on
				// screen; the third argument is always 0.
				dismiss();
				if (listener != null) {
					listener.doPickClick(new SimpleDateFormat(StringUtils.DAY_PATTERN, Locale.CHINA).format(d),
							new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(d), 0);
				}
			}
		});
	}
}
