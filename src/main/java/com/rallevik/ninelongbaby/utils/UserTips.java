/*
 * Shows and hides a loading dialog for one Activity. Each public method posts its work to that
 * Activity's UI thread, so it may be called from any thread. runSuccess creates and shows the
 * dialog; runError and runStop both dismiss it.
 */
package com.rallevik.ninelongbaby.utils;

import android.app.Activity;
import android.app.Dialog;

public class UserTips {
	private Activity activity;

	public UserTips(Activity activitys) {
		this.activity = activitys;
	}

	private Dialog mProgressDialog;

	private void startProgressDialog() {
		mProgressDialog = Utils.createLoadingDialog(activity);
		mProgressDialog.show();
	}

	private void stopProgressDialog() {
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
			// Clearing the reference makes a second stop call do nothing, and lets the next start
			// build a fresh dialog.
			mProgressDialog = null;
		}
	}

	public void runError() {
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				stopProgressDialog();

			}
		});
	}

	public void runSuccess() {
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				startProgressDialog();
			}
		});
	}

	public void runStop() {
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				stopProgressDialog();
			}
		});
	}
}
