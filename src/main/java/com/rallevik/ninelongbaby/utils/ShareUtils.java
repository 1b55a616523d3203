/*
 * Shares a title, text and optional image to one social platform through ShareSDK, and shows the
 * user a short toast about the outcome. Each public share_ method picks a platform constant and,
 * for the client-based platforms, an app name for messages, then delegates to share. share checks
 * the platform, builds ShareParams and hands the caller's listener to the platform before sharing.
 * The SDK is initialised in the constructor, so an instance must exist before any share call, and
 * onComplete, onError and onCancel only show a toast.
 */
package com.rallevik.ninelongbaby.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

/**
 * 分享问题/内容到各平台（标题、描述、图片或媒体地址），结果回调给 listener，
 * listener 再把回调转回本类的 onComplete/onError/onCancel 提示用户。
 */
public class ShareUtils {

	private final Context mContext;
	private final PlatformActionListener mListener;
	/**
	 * Bound to the main looper so toast can be called from any thread, including whichever one the
	 * share callbacks arrive on.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	public ShareUtils(Context context, PlatformActionListener listener) {
		mContext = context;
		mListener = listener;
		ShareSDK.initSDK(context);
	}

	public void share_WxFriend(String title, String desc) {
		// An empty path means a text-only share, because share skips the image branch for empty
		// paths.
		share_WxFriend(title, desc, "");
	}

	public void share_WxFriend(String title, String desc, String path) {
		share(Wechat.NAME, "微信", title, desc, path);
	}

	public void share_CircleFriend(String title, String desc) {
		share_CircleFriend(title, desc, "");
	}

	public void share_CircleFriend(String title, String desc, String path) {
		share(WechatMoments.NAME, "微信", title, desc, path);
	}

	/** QQ 空间经由 QQ 客户端分享 */
	public void share_Qzone(String title, String desc) {
		share(QQ.NAME, "QQ", title, desc, "");
	}

	public void share_QQFriend(String title, String desc, String path) {
		share(QQ.NAME, "QQ", title, desc, path);
	}

	public void share_SinaWeibo(String title, String desc, String path) {
		share(SinaWeibo.NAME, null, title, desc, path);
	}

	/** appName 非空时要求装有该客户端 */
	private void share(String platformName, String appName, String title, String desc, String path) {
		Platform platform = ShareSDK.getPlatform(mContext, platformName);
		// A missing platform always fails. The installed-client check via isValid applies only
		// when appName is given, so SinaWeibo.NAME, which passes null, skips it and its message
		// falls back to the generic word for client.
		if (platform == null || (appName != null && !platform.isValid())) {
			toast("分享失败，请先安装" + (appName == null ? "客户端" : appName));
			return;
		}
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setTitle(title);
		sp.setText(desc);
		// Path choice: null or empty leaves a plain text share; a value starting with http (this
		// includes https) is sent as an image URL; anything else is taken as a local image file
		// path.
		if (!TextUtils.isEmpty(path)) {
			sp.setShareType(Platform.SHARE_IMAGE);
			if (path.startsWith("http")) {
				sp.setImageUrl(path);
			} else {
				sp.setImagePath(path);
			}
		}
		// Set on every share so results reach the listener supplied by the caller rather than this
		// class.
		platform.setPlatformActionListener(mListener);
		platform.share(sp);
	}

	public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
		toast("分享成功");
	}

	public void onError(Platform platform, int action, Throwable t) {
		toast("分享失败");
	}

	public void onCancel(Platform platform, int action) {
		toast("取消分享");
	}

	private void toast(final String text) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(mContext, text, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
