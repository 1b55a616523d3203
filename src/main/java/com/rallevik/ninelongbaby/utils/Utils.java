/*
 * Creates the loading dialog: a CustomProgressDialog with a loading message that the user cannot
 * cancel.
 */
package com.rallevik.ninelongbaby.utils;

import android.app.Activity;
import android.app.Dialog;

import com.rallevik.ninelongbaby.view.CustomProgressDialog;

/**
 * 通用对话框
 */
public class Utils {

	/** "加载中..." 的进度框，不可取消 */
	public static Dialog createLoadingDialog(Activity activity) {
		CustomProgressDialog dialog = CustomProgressDialog.createDialog(activity);
		dialog.setMessage("加载中...");
		dialog.setCancelable(false);
		return dialog;
	}
}
