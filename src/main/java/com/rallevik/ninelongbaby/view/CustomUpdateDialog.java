/*
 * Shows a new-version prompt built in code. The title comes from the version string, the body from
 * the remark, and below them are one or two buttons. The force flag is derived once from
 * UpdateType and decides both whether the "later" button is attached and whether the dialog can be
 * cancelled. "Update now" starts UpdateService with the URL in the "downurl" extra and shows a
 * toast; the dialog itself downloads nothing.
 */
package com.rallevik.ninelongbaby.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rallevik.ninelongbaby.newbeans.VersionUpdateResponse;
import com.rallevik.ninelongbaby.versionupdate.dialog.UpdateService;

/**
 * 新版本提示框：版本号、更新内容；"立即更新"交给 UpdateService 下载，
 * UpdateType 为 "1"（强制更新）时没有"以后再说"，也不能取消。
 */
public class CustomUpdateDialog extends Dialog {

	public CustomUpdateDialog(final Context context, final VersionUpdateResponse version) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Only the exact string "1" means forced. Null or any other value gives an optional
		// update, and calling equals on the literal cannot throw on null.
		final boolean force = "1".equals(version.getUpdateType());
		float d = context.getResources().getDisplayMetrics().density;
		int pad = (int) (16 * d);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(pad, pad, pad, pad);
		layout.setMinimumWidth((int) (280 * d));
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(Color.WHITE);
		bg.setCornerRadius(8 * d);
		layout.setBackgroundDrawable(bg);
		TextView title = new TextView(context);
		title.setTextSize(18);
		title.setTextColor(0xFF333333);
		// A null version or remark is shown as empty text rather than the word "null".
		title.setText("发现新版本 " + (version.getVersion() == null ? "" : version.getVersion()));
		layout.addView(title);
		TextView remark = new TextView(context);
		remark.setTextColor(0xFF666666);
		remark.setPadding(0, pad, 0, pad);
		remark.setText(version.getRemark() == null ? "" : version.getRemark());
		layout.addView(remark);
		LinearLayout buttons = new LinearLayout(context);
		Button later = new Button(context);
		later.setText("以后再说");
		Button update = new Button(context);
		update.setText("立即更新");
		// The later button is created in both modes but attached only when the update is optional,
		// so in forced mode its listener can never fire.
		if (!force) {
			// Zero width with weight 1 splits the row evenly. In forced mode the update button
			// alone takes the full width.
			buttons.addView(later, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		}
		buttons.addView(update, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		layout.addView(buttons);
		setContentView(layout);
		getWindow().setBackgroundDrawable(new GradientDrawable());
		// In forced mode neither the back key nor an outside tap can close the dialog.
		setCancelable(!force);
		later.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		update.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// In forced mode the dialog stays up after the tap, so the user cannot get past
				// it. Each further tap starts the service again.
				if (!force) {
					dismiss();
				}
				Intent intent = new Intent(context, UpdateService.class);
				intent.putExtra("downurl", version.getUrl());
				context.startService(intent);
				Toast.makeText(context, "正在下载最新版本！", Toast.LENGTH_SHORT).show();
			}
		});
	}
}
