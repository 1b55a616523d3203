/*
 * Shows one chat image full screen in a zoomable view and, on long press, offers a bottom popup to
 * save or share it. onCreateView reads a ChatImageBean from the arguments and picks one of three
 * sources: a local file (when its uri is set and the file exists), a remote path loaded through
 * BitmapUtils behind a progress dialog, or the default avatar (when the remote path starts with
 * "/"). The source decides the shared state. shareLocalImage is set only for a local file, and
 * imageBitMap only after a remote load completes. showWindows, the save action and the Wechat
 * share methods all read these two fields. Share results return through the PlatformActionListener
 * callbacks, which route a message back to handleMessage for display.
 */
package com.bramerel.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.pritalor.teachergo.widget.pictrue.PhotoView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mob.tools.utils.UIHandler;
import com.share.InfoMessage;
import com.rallevik.ninelongbaby.R;
import com.rallevik.ninelongbaby.beans.ChatImageBean;
import com.rallevik.ninelongbaby.view.CustomProgressDialog;
import com.rallevik.ninelongbaby.view.Dialog;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.apache.commons.lang3.StringUtils;

/**
 * 此页面用于显示图片详情(包括分享)
 */
public class ShowPictureFragment extends Fragment implements View.OnClickListener, PlatformActionListener, Handler.Callback {

	/**
	 * Filled by ViewUtils.inject in onCreateView, so it is null before that call.
	 */
	@ViewInject(R.id.show_pictrue_img)
	private PhotoView photoView;
	/**
	 * Set only by the remote load callback. Save prefers it over shareLocalImage, and the Wechat
	 * shares pass it as image data.
	 */
	private Bitmap imageBitMap;
	private PopupWindow popupWindow;
	/**
	 * Second popup, holding the share targets; only the chat_cacel_share click dismisses it.
	 */
	PopupWindow sharePopuwindow;
	private View shareWeixin;
	private View shareFriends;
	private View shareSina;
	private View shareQQ;
	private String share_title;
	private String share_text;
	private String share_image;
	private String share_url;
	/**
	 * Reused for every platform's dev info; each share method that fills it clears it first.
	 */
	private HashMap<String, Object> map;
	private View cacelShare;
	private BitmapUtils bmUtils;
	/**
	 * Uri string of the local file, set only when that file exists. When it is empty and
	 * imageBitMap is null, showWindows refuses to open either popup.
	 */
	private String shareLocalImage;
	/**
	 * Created in onCreateView and shown when a remote load starts. It is set to null after the
	 * first successful dismiss, so any later showProgressDialog call does nothing.
	 */
	private CustomProgressDialog progressDialog;
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 0) {
				Toast.makeText(getActivity(), "图片已保存到" + msg.obj.toString() + "文件夹下", Toast.LENGTH_SHORT).show();
			}
		};
	};

	@Override
	@SuppressLint("NewApi")
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_show_picture, container, false);
		ViewUtils.inject(this, view);
		bmUtils = new BitmapUtils(getActivity());
		// RGB_565 uses two bytes per pixel instead of four for ARGB_8888, so a 1000x1000 image
		// takes about 2 MB instead of 4 MB, at the cost of alpha.
		bmUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
		// 从arguments中获得图片url
		ChatImageBean cib = (ChatImageBean) getArguments().getSerializable("pic_url");
		progressDialog = CustomProgressDialog.createDialog(getActivity());
		progressDialog.setMessage("正在加载...");
		// picUrl must be non-null when the bean has no uri, because the branch below calls
		// startsWith on it.
		String picUrl = cib.getRemotepath();
		if (!StringUtils.isEmpty(cib.getUri())) {
			// 如果缓存在本地，则从本地加载
			Uri uri = Uri.parse(cib.getUri());
			if (uri != null) {
				// The uri string is used directly as a file path, so the stored uri must be a
				// plain path for the exists check to pass.
				File f = new File(uri.toString());
				if (f.exists()) {
					ExifInterface exif;
					try {
						exif = new ExifInterface(uri.toString());
						// Only ORIENTATION_ROTATE_90 is corrected, by rotating the view itself.
						// Other orientations, and the -1 default for a missing tag, leave the view
						// unrotated.
						int id = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
						if (id == ExifInterface.ORIENTATION_ROTATE_90) {
							photoView.setRotation(90);
						}
					} catch (IOException e) {
						// A failed EXIF read only skips the rotation; the image is still displayed
						// below.
						e.printStackTrace();
					}
					bmUtils.display(photoView, uri.toString());
					// The long-click listener is attached only here and in onLoadCompleted, so a
					// failed remote load or the default avatar gets no popup.
					photoView.setOnLongClickListener(longClickListener);// 长按事件
					shareLocalImage = cib.getUri();// 向微信分享
				}
			}
		} else if (!picUrl.startsWith("/")) {
			// 如果缓存在服务器上则从服务器上加载
			bmUtils.display(photoView, picUrl, new BitmapLoadCallBack<View>() {

				// Remote branch: onLoadStarted shows the dialog, and onLoadCompleted stores the
				// bitmap so that it can be saved and shared.
				@Override
				public void onLoadStarted(View container, String uri, BitmapDisplayConfig config) {
					showProgressDialog();
				}

				@Override
				public void onLoadCompleted(View container, String uri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
					dismissProgressDialoged();
					photoView.setImageBitmap(bitmap);
					// For a remote image this field is what lets showWindows open the popup, since
					// shareLocalImage stays null here.
					imageBitMap = bitmap;
					photoView.setOnLongClickListener(longClickListener);
				}

				@Override
				public void onLoadFailed(View view, String uri, Drawable drawable) {
					progressDialog.dismiss();
				}
			});
		} else {
			// 以"/"开头的远程路径，显示默认头像
			Resources r = getResources(); 
			Uri uri = Uri.parse("android.resource://" + r.getResourcePackageName(R.drawable.default_avatar) + "/" + r.getResourceTypeName(R.drawable.default_avatar) + "/" + r.getResourceEntryName(R.drawable.default_avatar)); 
			bmUtils.display(photoView, uri.getPath());
			// Neither shareLocalImage nor imageBitMap is set and no long-click listener is
			// attached, so the default avatar cannot be saved or shared.
			photoView.setImageResource(R.drawable.default_avatar);
		}
		// Runs for every source branch and creates map, which the share methods require to be
		// non-null.
		initData();// 初始化分享数据
		return view;
	}

	/**
	 * Dismisses only while the dialog is showing and the activity is not finishing, then drops the
	 * reference.
	 */
	private void dismissProgressDialoged() {
		if (progressDialog != null && progressDialog.isShowing()) {
			if (!getActivity().isFinishing()) {
				progressDialog.dismiss();
				progressDialog = null;
			}
		}
	}

	/**
	 * The isShowing check keeps a repeated onLoadStarted from showing the dialog twice.
	 */
	private void showProgressDialog() {
		if (progressDialog != null && !progressDialog.isShowing()) {
			if (!getActivity().isFinishing()) {
				progressDialog.show();
			}
		}
	}

	/**
	 * Each long press inflates a fresh operate_photo layout and a new PopupWindow, replacing the
	 * previous popupWindow reference. All four buttons route to the fragment's onClick.
	 */
	View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
		private Button tv_cancle;
		private Button tv_jump;
		private Button tv_save;
		private Button tv_share;

		@Override
		public boolean onLongClick(View v) {
			View windowLayout = View.inflate(getActivity(), R.layout.operate_photo, null);
			windowLayout.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.fade_ins));
			LinearLayout ll_popup = (LinearLayout) windowLayout.findViewById(R.id.ll_popup);
			ll_popup.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.push_bottom_in_2));
			windowLayout.findViewById(R.id.linear_baby_space).setVisibility(View.GONE);
			initItem(windowLayout);
			// This is the listener's own initListener for the four popup buttons, not the
			// fragment's initListener for the share window.
			initListener();
			popupWindow = new PopupWindow(windowLayout);
			showWindows(windowLayout, popupWindow);
			// Returning true marks the long press as consumed.
			return true;
		}

		private void initItem(View windowLayout) {
			tv_share = (Button) windowLayout.findViewById(R.id.tv_share);
			tv_jump = (Button) windowLayout.findViewById(R.id.tv_jump);
			tv_save = (Button) windowLayout.findViewById(R.id.tv_save);
			tv_cancle = (Button) windowLayout.findViewById(R.id.tv_cancle);
		}

		private void initListener() {
			tv_cancle.setOnClickListener(ShowPictureFragment.this);
			tv_jump.setOnClickListener(ShowPictureFragment.this);
			tv_save.setOnClickListener(ShowPictureFragment.this);
			tv_share.setOnClickListener(ShowPictureFragment.this);
		}
	};

	/**
	 * Both popups are shown through this method, so the share popup is suppressed too when neither
	 * a local file nor a loaded bitmap exists.
	 */
	private void showWindows(View v, PopupWindow widow) {
		if (TextUtils.isEmpty(shareLocalImage) && imageBitMap == null) {
			// 如果shareLocalImage没有值，说明该张照片无法保存
			return;
		}
		v.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.window_in));
		widow.setHeight(LayoutParams.WRAP_CONTENT);
		widow.setWidth(LayoutParams.MATCH_PARENT);
		widow.setContentView(v);
		// PopupWindow needs a non-null background for outside touches to dismiss it on older
		// platform versions.
		widow.setBackgroundDrawable(new BitmapDrawable());
		widow.setFocusable(true);
		widow.setOutsideTouchable(true);
		// Anchored to the activity's decor view at the bottom edge, so the popup spans the screen
		// width regardless of the fragment layout.
		widow.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
		widow.update();
	}

	private void windowDismiss() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.setFocusable(false);
			popupWindow.dismiss();
		}
	}

	/**
	 * One handler serves the long-press popup, the share popup and the download layout, dispatched
	 * by view id.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.downloadLayout:
			downloadPhotoFile(getActivity(), shareLocalImage);
			break;
		case R.id.tv_share:
			windowDismiss();
			// Order matters here: initShareWindowItem must fill the share view fields before the
			// fragment's initListener attaches to them, otherwise the first share would throw on
			// null views.
			View shareLayout = View.inflate(getActivity(), R.layout.window_share, null);
			sharePopuwindow = new PopupWindow(shareLayout);
			showWindows(shareLayout, sharePopuwindow);
			initShareWindowItem(shareLayout);
			initListener();
			break;
		case R.id.tv_cancle:
			windowDismiss();
			break;
		case R.id.tv_save:
			// Save prefers the loaded bitmap, which is re-encoded as JPEG, and falls back to
			// copying the local file. If neither exists, nothing happens.
			if (imageBitMap != null) {
				downloadPhotoFromBitMap(getActivity(), imageBitMap);
			} else if (shareLocalImage != null && !shareLocalImage.equals("")) {
				downloadPhotoFile(getActivity(), shareLocalImage);
			}
			break;
		case R.id.weixin:
			share_WxFriend();
			Toast.makeText(getActivity(), "微信", Toast.LENGTH_SHORT).show();
			break;
		case R.id.friends:
			share_CircleFriend();
			Toast.makeText(getActivity(), "朋友圈", Toast.LENGTH_SHORT).show();
			break;
		case R.id.sina:
			share_SinaWeibo();
			Toast.makeText(getActivity(), "sina微博", Toast.LENGTH_SHORT).show();
			break;
		case R.id.qq:
			share_Qzone();
			Toast.makeText(getActivity(), "QQ空间", Toast.LENGTH_SHORT).show();
			break;
		case R.id.chat_cacel_share:
			if (sharePopuwindow != null && sharePopuwindow.isShowing()) {
				sharePopuwindow.setFocusable(false);
				sharePopuwindow.dismiss();
			}
			break;
		default:
			break;
		}
	}

	private void initListener() {
		shareFriends.setOnClickListener(this);
		shareWeixin.setOnClickListener(this);
		shareSina.setOnClickListener(this);
		shareQQ.setOnClickListener(this);
		cacelShare.setOnClickListener(this);
	}

	private void initShareWindowItem(View shareLayout) {
		shareWeixin = shareLayout.findViewById(R.id.weixin);
		shareFriends = shareLayout.findViewById(R.id.friends);
		shareSina = shareLayout.findViewById(R.id.sina);
		shareQQ = shareLayout.findViewById(R.id.qq);
		cacelShare = shareLayout.findViewById(R.id.chat_cacel_share);

	}

	/**
	 * 保存已加载的bitmap到Download文件夹下
	 */
	private void downloadPhotoFromBitMap(Context context, Bitmap img) {
		// The file is named by the current time in milliseconds, in a Download folder on external
		// storage when mounted, and in the app cache dir otherwise.
		String picName = String.valueOf(System.currentTimeMillis());
		String fileName = "/Download/" + picName + ".jpg";
		String path = "";
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			path = Environment.getExternalStorageDirectory().toString() + fileName;
		} else {
			path = getActivity().getCacheDir().toString() + fileName;
		}
		try {
			BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(path));
			// The image is JPEG at quality 80. The stream is flushed and closed before the success
			// dialog, so the file is complete when reported.
			img.compress(Bitmap.CompressFormat.JPEG, 80, bos);
			bos.flush();
			bos.close();
			// The dialog shows only the relative name, not the storage root it was written under.
			Dialog.showSelectDialog(getActivity(), "文件已保存到" + fileName, new Dialog.DialogClickListener() {
				@Override
				public void confirm() {
				}

				@Override
				public void cancel() {
				}
			}, "确定");
			// 通知系统相册刷新
			context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + path)));
		} catch (Exception e) {
			// Any failure lands here, including FileOutputStream throwing because the Download
			// folder does not exist, and shows the failure dialog instead of the success one.
			e.printStackTrace();
			Dialog.showSelectDialog(getActivity(), "图片保存失败", new Dialog.DialogClickListener() {
				@Override
				public void confirm() {
				}

				@Override
				public void cancel() {
				}
			}, "确定");
		}
	}

	/**
	 * 从文件中下载图片 到Download文件夹下
	 */
	private void downloadPhotoFile(final Context context, final String photoUrl) {
		// photoUrl is the local uri string, treated as a plain file path.
		File oldfile = new File(photoUrl);
		String picName = String.valueOf(System.currentTimeMillis());
		String path = "";
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			// The copy gets a .png name whatever the source format, since the bytes are copied
			// unchanged.
			path = Environment.getExternalStorageDirectory().toString() + "/Download/" + picName + ".png";
		} else {
			path = getActivity().getCacheDir().toString() + "/DownLoad/" + picName + ".png";
		}
		// The success dialog appears only when the copy succeeded; a failed copy shows the failure dialog.
		boolean s = copyFile(oldfile.getPath(), path);
		if (s == true) {
			Dialog.showSelectDialog(getActivity(), "文件已保存到Download/" + picName + ".png", new Dialog.DialogClickListener() {
				@Override
				public void confirm() {
				}

				@Override
				public void cancel() {
				}
			}, "确定");
			// 通知系统相册刷新
			context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + path)));
		} else {
			Dialog.showSelectDialog(getActivity(), "图片保存失败", new Dialog.DialogClickListener() {
				@Override
				public void confirm() {
				}

				@Override
				public void cancel() {
				}
			}, "确定");
		}
	}

	/**
	 * Copies the file byte for byte and returns false when the source is missing or any stream
	 * call throws, true otherwise. On success it sends its own media scan broadcast. The finally
	 * block closes both streams again, which covers the exception path.
	 */
	private boolean copyFile(String oldPath, String newPath) {
		boolean isok = true;
		InputStream inStream = null;
		FileOutputStream fs = null;
		try {
			int bytesum = 0;
			int byteread = 0;
			File oldfile = new File(oldPath);
			if (oldfile.exists()) { // 文件存在时
				inStream = new FileInputStream(oldPath); // 读入原文件

				fs = new FileOutputStream(newPath);

				byte[] buffer = new byte[1024];

				// read returns -1 only at end of file; a 2500-byte file is copied as 1024, 1024
				// and 452 bytes.
				while ((byteread = inStream.read(buffer)) != -1) {

					bytesum += byteread; // 字节数 文件大小

					fs.write(buffer, 0, byteread);
				}
				fs.flush();
				fs.close();
				inStream.close();
				// 通知系统相册刷新
				getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + newPath)));
			} else {
				isok = false;
			}
		} catch (Exception e) {
			isok = false;
		} finally {
			try {
				if (fs != null) {
					fs.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				if (inStream != null) {
					inStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return isok;
	}

	// ----------------分享功能------------
	private void initData() {
		// 在使用分享之前初始化SDK
		ShareSDK.initSDK(getActivity(), "YOUR_SHARESDK_APP_KEY");
		// share_title, share_text and share_image are fixed values. The Wechat shares send the
		// viewed picture instead of share_image.
		share_title = "互动宝宝";
		share_text = "赞下吧";
		share_image = "http://www.cctime.com/upLoadFile/2012/1/18/2012118101653355.jpg";
		share_url = "http://farm4.staticflickr.com/3236/3119841479_1c1a250963.jpg";
		// One map serves all platforms, so keys put for one platform stay in it for the next unless it is cleared.
		map = new HashMap<String, Object>();
	}

	/**
	 * 朋友圈
	 */
	private void share_CircleFriend() {
		Platform circle = ShareSDK.getPlatform(getActivity(), WechatMoments.NAME);
		// isValid returning false shows the install prompt, and nothing is shared.
		if (circle.isValid() == false) {
			InfoMessage.showMessage(getActivity(), "分享失败，请先安装微信");
		} else {
			// The map is cleared first so that keys from an earlier platform's dev info are not
			// carried into this one.
			map.clear();
			map.put("AppId", "YOUR_WECHAT_APP_ID");
			map.put("AppSecret", "YOUR_WECHAT_APP_SECRET");
			map.put("Enable", "true");
			map.put("BypassApproval", "fasle");
			ShareSDK.setPlatformDevInfo(WechatMoments.NAME, map);
			WechatMoments.ShareParams sp = new WechatMoments.ShareParams();

			sp.setShareType(Platform.SHARE_IMAGE);
			// Both path and bitmap are set: for a local file only the path is non-null, and for a
			// remote image only the bitmap.
			sp.setImagePath(shareLocalImage);
			sp.setImageData(imageBitMap);
			// The listener must be set before share so that the outcome callbacks reach this
			// fragment.
			circle.setPlatformActionListener(this); // 设置分享事件回调
			circle.share(sp);
		}
	}

	/**
	 * 微信好友
	 */
	private void share_WxFriend() {
		Platform circle = ShareSDK.getPlatform(getActivity(), Wechat.NAME);
		if (circle.isValid() == false) {
			InfoMessage.showMessage(getActivity(), "分享失败，请先安装微信");
		} else {
			map.clear();
			map.put("AppId", "YOUR_WECHAT_APP_ID");
			map.put("Enable", "true");
			map.put("BypassApproval", "false");
			ShareSDK.setPlatformDevInfo(Wechat.NAME, map);
			Wechat.ShareParams sp = new Wechat.ShareParams();

			sp.setShareType(Platform.SHARE_IMAGE);
			// Unlike the Moments share, the friend share also sends share_text.
			sp.setText(share_text);
			sp.setImagePath(shareLocalImage);
			sp.setImageData(imageBitMap);
			circle.setPlatformActionListener(this); // 设置分享事件回调
			circle.share(sp);
		}
	}

	/**
	 * QQ空间
	 */
	private void share_Qzone() {
	}

	/**
	 * QQ好友
	 */
	private void share_QQFriend() {
		// Unlike the Wechat shares, this one sends the fixed share_image path rather than the
		// picture on screen.
		Platform circle = ShareSDK.getPlatform(getActivity(), QQ.NAME);
		if (circle.isValid() == false) {
			InfoMessage.showMessage(getActivity(), "分享失败，请先安装QQ");
		} else {
			map.clear();
			map.put("AppId", "YOUR_QQ_APP_ID");
			map.put("AppKey", "YOUR_QQ_APP_KEY");
			map.put("Enable", "true");
			ShareSDK.setPlatformDevInfo(QQ.NAME, map);
			QQ.ShareParams sp = new QQ.ShareParams();

			sp.setShareType(Platform.SHARE_IMAGE);
			sp.setTitle(share_title);
			sp.setText(share_text);
			sp.setImagePath(share_image);
			circle.setPlatformActionListener(this); // 设置分享事件回调
			circle.share(sp);
		}
	}

	/**
	 * 新浪微博
	 */
	private void share_SinaWeibo() {
		// This share sends the fixed share_text and share_image URL rather than the viewed
		// picture, and skips the isValid check used by the other platforms.
		map.clear();
		map.put("AppKey", "YOUR_WEIBO_APP_KEY");
		map.put("AppSecret", "YOUR_WEIBO_APP_SECRET");
		map.put("RedirectUrl", "http://sns.whalecloud.com/sina2/callback");
		map.put("ShareByAppClient", "true");
		map.put("Enable", "true");
		ShareSDK.setPlatformDevInfo(SinaWeibo.NAME, map);
		SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();

		sp.setShareType(Platform.SHARE_IMAGE);
		sp.setText(share_text);
		sp.setImageUrl(share_image);
		Platform weibo = ShareSDK.getPlatform(getActivity(), SinaWeibo.NAME);
		weibo.setPlatformActionListener(this); // 设置分享事件回调

		weibo.share(sp);
	}

	@Override
	public void onCancel(Platform palt, int action) {
		// Each SDK callback encodes the outcome in arg1 (1 complete, 2 error, 3 cancel) and the
		// action in arg2, then hands the message to UIHandler with this fragment as callback, so
		// it returns to handleMessage.
		Message msg = new Message();
		msg.arg1 = 3;
		msg.arg2 = action;
		msg.obj = palt;
		UIHandler.sendMessage(msg, this);
	}

	@Override
	public void onComplete(Platform palt, int action, HashMap<String, Object> arg2) {
		Message msg = new Message();
		msg.arg1 = 1;
		msg.arg2 = action;
		msg.obj = palt;
		UIHandler.sendMessage(msg, this);
	}

	@Override
	public void onError(Platform palt, int action, Throwable t) {
		t.printStackTrace();
		// msg.obj is left unset here; handleMessage reads only arg1 and arg2.
		Message msg = new Message();
		msg.arg1 = 2;
		msg.arg2 = action;
		UIHandler.sendMessage(msg, this);
	}

	@Override
	public boolean handleMessage(Message msg) {
		// arg1 values 1 to 3 replace the action label with a fixed outcome text. Any other arg1
		// value shows the label from actionToString instead.
		String text = actionToString(msg.arg2);
		switch (msg.arg1) {
		case 1: {
			// 成功
			text = "分享成功";
		}
			break;
		case 2: {
			// 失败
			text = "分享失败";
		}
			break;
		case 3: {
			// 取消
			text = "分享已取消";
		}
			break;
		}
		InfoMessage.showMessage(getActivity(), text);
		return false;
	}

	/**
	 * Maps an action code to the name of its Platform constant; for example, ACTION_TIMELINE gives
	 * "ACTION_TIMELINE". Code 9 gives "ACTION_SHARE", and unlisted codes give "UNKNOWN".
	 */
	public static String actionToString(int action) {
		switch (action) {
		case 9: {
			return "ACTION_SHARE";
		}
		case Platform.ACTION_AUTHORIZING: {
			return "ACTION_AUTHORIZING";
		}
		case Platform.ACTION_GETTING_FRIEND_LIST: {
			return "ACTION_GETTING_FRIEND_LIST";
		}
		case Platform.ACTION_FOLLOWING_USER: {
			return "ACTION_FOLLOWING_USER";
		}
		case Platform.ACTION_SENDING_DIRECT_MESSAGE: {
			return "ACTION_SENDING_DIRECT_MESSAGE";
		}
		case Platform.ACTION_TIMELINE: {
			return "ACTION_TIMELINE";
		}
		case Platform.ACTION_USER_INFOR: {
			return "ACTION_USER_INFOR";
		}
		}
		return "UNKNOWN";
	}

}
