/*
 * Static helper that shows a non-cancelable AlertDialog with a caller-labelled confirm button and
 * a fixed cancel button. Each button dismisses the dialog and then calls the matching
 * DialogClickListener method. The short overload passes a null title, so no title is set.
 */
package com.rallevik.ninelongbaby.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 确认/取消选择框
 */
public class Dialog {

	public interface DialogClickListener {
		void confirm();

		void cancel();
	}

	public static void showSelectDialog(Context context, String message, DialogClickListener listener, String confirmText) {
		showSelectDialog(context, null, message, listener, confirmText);
	}

	/**
	 * The listener must be non-null, because both button handlers call it right after dismissing.
	 */
	public static void showSelectDialog(Context context, String title, String message, final DialogClickListener listener,
			String confirmText) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		if (title != null) {
			builder.setTitle(title);
		}
		// Because setCancelable is false, the back key cannot close the dialog, which leaves the
		// two buttons as the user's way out.
		builder.setMessage(message).setCancelable(false)
				.setPositiveButton(confirmText, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						listener.confirm();
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						listener.cancel();
					}
				}).show();
	}
}
