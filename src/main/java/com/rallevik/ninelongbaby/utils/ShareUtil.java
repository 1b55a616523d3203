/*
 * Shows a list dialog of four share targets, plus a save entry when a save listener is given. The
 * chosen entry goes to the matching ShareUtils method with one shared title, description and
 * image. Every public method ends in show, which builds the text and picks the image once before
 * the dialog opens.
 */
package com.rallevik.ninelongbaby.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

/**
 * 弹出分享面板（微信好友、朋友圈、QQ、新浪微博），选中后经 ShareUtils 分享
 */
public class ShareUtil {

	/** 班级圈动态的分享页（正式服务器），后接动态 id */
	public static String shareUrlonlin = "http://203.0.113.33/share/activity.html?model.activityId=";
	/** 班级圈动态的分享页（其他服务器），后接动态 id */
	public static String shareUrl = "http://203.0.113.1/share/activity.html?model.activityId=";

	private static final String[] PLATFORMS = { "微信好友", "微信朋友圈", "QQ", "新浪微博" };

	public static void showShare(Context context, String title, String text, String imageUrl, String url) {
		showShare(context, title, text, imageUrl, url, "");
	}

	public static void showShare(Context context, String title, String text, String imageUrl, String url, String imagePath) {
		show(context, null, title, text, imageUrl, url, imagePath, null);
	}

	/** 分享面板，多一项"保存到手机"（调用 saveListener） */
	public static void showShareView(Activity activity, View parent, String title, String text, String imageUrl,
			String url, String imagePath, View.OnClickListener saveListener) {
		show(activity, parent, title, text, imageUrl, url, imagePath, saveListener);
	}

	private static void show(Context context, final View parent, final String title, String text, String imageUrl,
			String url, String imagePath, final View.OnClickListener saveListener) {
		// The description is the text followed by a space and the URL, with either part dropped
		// when absent: text "hi" and url "u" give "hi u".
		final String desc = (text == null ? "" : text) + (url == null || url.length() == 0 ? "" : " " + url);
		// A non-empty local image path wins over the image URL.
		final String image = imagePath != null && imagePath.length() > 0 ? imagePath : imageUrl;
		// The listener is created as an argument to the ShareUtils constructor. This one-element
		// array lets it reach the finished instance and forward each callback to that instance's
		// method of the same name.
		final ShareUtils[] holder = new ShareUtils[1];
		holder[0] = new ShareUtils(context, new PlatformActionListener() {
			@Override
			public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
				holder[0].onComplete(platform, action, res);
			}

			@Override
			public void onError(Platform platform, int action, Throwable t) {
				holder[0].onError(platform, action, t);
			}

			@Override
			public void onCancel(Platform platform, int action) {
				holder[0].onCancel(platform, action);
			}
		});
		String[] items = PLATFORMS;
		if (saveListener != null) {
			items = new String[] { PLATFORMS[0], PLATFORMS[1], PLATFORMS[2], PLATFORMS[3], "保存到手机" };
		}
		new AlertDialog.Builder(context).setTitle("分享到").setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				ShareUtils share = holder[0];
				switch (which) {
				case 0:
					share.share_WxFriend(title, desc, image);
					break;
				case 1:
					share.share_CircleFriend(title, desc, image);
					break;
				case 2:
					share.share_QQFriend(title, desc, image);
					break;
				case 3:
					share.share_SinaWeibo(title, desc, image);
					break;
				// Without a save listener only indices 0 to 3 exist, so this branch, which calls
				// saveListener, is reached only when it is non-null.
				default:
					saveListener.onClick(parent);
					break;
				}
			}
		}).setNegativeButton("取消", null).show();
	}
}
