/*
 * Shows a swipeable full-screen gallery of the image URLs passed in the launching intent, opening
 * at a given index and keeping an "index/total" counter in step with the pager. Pages load through
 * the shared Universal Image Loader singleton with disk caching. A long press on a picture records
 * its cached file path and opens a bottom popup menu. Its save and share buttons first pass a
 * membership check against the application's global user info: members copy the cached file into
 * storage or open the share sheet, and others get a prompt leading to the membership screen.
 */
package com.rallevik.ninelongbaby;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.mob.tools.utils.UIHandler;
import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.photoview.PhotoView;
import com.share.InfoMessage;
import com.rallevik.ninelongbaby.activity.base.BaseActivity;
import com.rallevik.ninelongbaby.bean.UserVipInfoResp;
import com.rallevik.ninelongbaby.utils.ShareUtil;
import com.rallevik.ninelongbaby.view.CustomDialog;
import com.viewpagerindicator.HackyViewPager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Acts as its own touch, click, handler and share-result listener, so every button in the popups
 * reaches onClick and is told apart by view id.
 */
public class ImageExplorerForDetialActivity extends BaseActivity implements
		View.OnTouchListener, View.OnClickListener, Handler.Callback, PlatformActionListener {
	private LayoutInflater mInflater;
	private Resources mRes;
	private HashMap<String, Object> map;
	private ImageView backIv;
	/**
	 * Four page background colours, used only in mode 3, where instantiateItem indexes them by
	 * page position.
	 */
	private int[] bgColors = new int[4];
	private PhotoView imageView;
	private int mWidth, mHeight;
	private int imagePosition;
	private String speciesName;
	/**
	 * URLs shown by the pager, one page each. After onCreate it is never null: a missing extra
	 * becomes an empty list, which shows no pages and a counter of "1/0".
	 */
	private ArrayList<String> imageList;
	private TextView speciesNameTv, textView;
	private ImageView imve;
	/**
	 * Display mode from the "tag" extra, default 0. Mode 1 is the only one that starts an image
	 * load, and mode 3 the only one with coloured backgrounds; other values give black pages.
	 */
	private int tag;
	private Bitmap bt;
	private DisplayImageOptions options;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private ProgressDialog dialog;
	private LinearLayout babySpace;
	/**
	 * Created on the first non-member click and reused afterwards; its message and buttons are set
	 * again on every use.
	 */
	private CustomDialog vDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, otherwise Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		setContentView(R.layout.imageexplorer_main4);

		mRes = getResources();

		// 当前只要四个颜色，所以只取4种
		bgColors[0] = mRes.getColor(R.color.page1);
		bgColors[1] = mRes.getColor(R.color.page2);
		bgColors[2] = mRes.getColor(R.color.page3);
		bgColors[3] = mRes.getColor(R.color.page4);

		// Sets up ShareSDK and the default share texts before any share button can be pressed.
		initData();

		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(
				displayMetrics);

		mWidth = displayMetrics.widthPixels;
		mHeight = displayMetrics.heightPixels;

		// Must run before the adapter is set, because instantiateItem passes the options built
		// here to displayImage.
		initImageLoader(ImageExplorerForDetialActivity.this);

		imageList = (ArrayList<String>) getIntent().getSerializableExtra(
				"imageList");
		// Without a "viewPosition" extra the first picture is shown.
		imagePosition = getIntent().getIntExtra(
				"viewPosition", 0);

		if (imageList == null) {
			imageList = new ArrayList<String>();
		}
		tag = getIntent().getIntExtra("tag", 0);

		backIv = (ImageView) findViewById(R.id.backIv);
		backIv.setOnTouchListener(this);

		speciesNameTv = (TextView) findViewById(R.id.speciesNameTv);

		if (TextUtils.isEmpty(speciesName)) {
			speciesNameTv.setText("");
		} else {
			speciesNameTv.setText(speciesName);
		}

		final HackyViewPager pager = (HackyViewPager) findViewById(R.id.pager);

		// Keeps two pages alive on each side of the current one, so up to five pages exist at
		// once.
		pager.setOffscreenPageLimit(2);
		pager.setAdapter(new ImageAdapter());

		textView = (TextView) findViewById(R.id.number_position);
		// Starts at "1/…" whatever the start index is; the jump at the end of onCreate lets the
		// listener correct it.
		textView.setText("1/" + imageList.size());

		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int i) {
			}

			@Override
			public void onPageSelected(int i) {
				// Converts the zero-based index to a one-based label: selecting index 2 of 5 URLs
				// shows "3/5".
				textView.setText((i + 1) + "/" + imageList.size());
			}

			@Override
			public void onPageScrolled(int i, float v, int i2) {
			}
		});

		// The listener is registered first so this jump can update the counter, and false skips
		// the scroll animation so the requested picture shows directly.
		pager.setCurrentItem(imagePosition, false);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to the foreground, so share_title and share_text go back to their
		// defaults until setShareTitle runs again.
		initData();
	}

	private class ImageAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return imageList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object obj) {
			return view == ((View) obj);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Inflated without a parent; the view is added to the pager by hand before being
			// returned.
			View v = mInflater.inflate(R.layout.flipper_item, null);

			if (tag == 3) {
				// Position 0 takes the page1 colour and position 3 takes page4.
				v.setBackgroundColor(bgColors[position]);
			} else {
				v.setBackgroundColor(Color.BLACK);
			}

			// Holds whichever page was built last, which is not always the visible page, because
			// neighbouring pages are built ahead of time.
			imageView = (PhotoView) v.findViewById(R.id.img);
			// The URL stored as the tag is read back on long press to find the image's disk-cache
			// file.
			imageView.setTag(imageList.get(position));
			imageView.setOnLongClickListener(longClickListener);
			if (tag == 1) {
				imageLoader.displayImage(imageList.get(position), imageView,
						options, new SimpleImageLoadingListener() {
							@Override
							public void onLoadingStarted(String imageUri,
									View view) {
							}

							@Override
							public void onLoadingFailed(String imageUri,
									View view, FailReason failReason) {
								switch (failReason.getType()) {
								}
							}

							@Override
							public void onLoadingComplete(String imageUri,
									View view, Bitmap loadedImage) {
							}
						});

			}
			((ViewPager) container).addView(v, 0);
			// The page view is also the adapter's key object, which is why isViewFromObject
			// compares by identity.
			return v;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

	}

	/**
	 * Caps the disk cache at 50*1024*1024 = 52,428,800 bytes and runs five loader threads, one
	 * step below normal priority, taking tasks in FIFO order.
	 */
	public void initImageLoader(Context context) {
		// This configuration tuning is custom. You can tune every option, you
		// may tune some of them,
		// or you can create default configuration by
		// ImageLoaderConfiguration.createDefault(this);
		// method.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context)
				.threadPriority(Thread.NORM_PRIORITY - 1)
				.threadPoolSize(5)
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.discCacheSize(50 * 1024 * 1024)
				.tasksProcessingOrder(QueueProcessingType.FIFO)
				.writeDebugLogs() // Remove for release app
				.build();
		// Initialize ImageLoader with configuration.
		ImageLoader.getInstance().init(config);
		// Memory caching is off, but disk caching is needed because long-press save and share read
		// the cached file. RGB_565 uses 2 bytes per pixel, so a 1080x1920 picture takes about 4.1
		// MB instead of 8.3 MB.
		options = new DisplayImageOptions.Builder()
				.resetViewBeforeLoading(true).cacheOnDisc(true)
				.cacheInMemory(false).imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	private PopupWindow popupWindow;
	private PopupWindow sharePopuwindow;
	private View shareWeixin;
	private View shareFriends;
	private View shareSina;
	private View shareQQFriends;
	private View concelShare;

	/**
	 * Every page's PhotoView shares this listener. Each long press inflates a new menu layout and
	 * puts a new PopupWindow in popupWindow.
	 */
	View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
		private Button tv_share;
		private Button tv_jump;
		private Button tv_save;
		private Button tv_cancle;

		public boolean onLongClick(View v) {
			View windowLayout = View.inflate(
					ImageExplorerForDetialActivity.this,
					R.layout.operate_photo, null);

			DiskCache dca = imageLoader.getDiskCache();

			// Finds the cached file for the URL in the view tag. Its path becomes shareLocalpath,
			// the source for both saving and sharing.
			File f = dca.get(v.getTag().toString());

			shareLocalpath = f.getPath();
			share_image = v.getTag().toString();

			windowLayout.startAnimation(AnimationUtils.loadAnimation(
					ImageExplorerForDetialActivity.this, R.anim.fade_ins));

			LinearLayout ll_popup = (LinearLayout) windowLayout
					.findViewById(R.id.ll_popup);
			ll_popup.startAnimation(AnimationUtils.loadAnimation(
					ImageExplorerForDetialActivity.this, R.anim.push_bottom_in_2));

			babySpace = (LinearLayout) windowLayout
					.findViewById(R.id.linear_baby_space);
			babySpace.setVisibility(View.GONE);
			
			// A tap on the menu's background layout goes to onClick, which closes the popup.
			windowLayout.findViewById(R.id.operate_photo_layout).setOnClickListener(ImageExplorerForDetialActivity.this);
			babySpace.setVisibility(View.GONE);
			
			initItem(windowLayout);
			// Only the share, save and cancel buttons get a listener, and all of them go to the
			// activity's onClick.
			initListener();
			popupWindow = new PopupWindow(windowLayout);

			showWindows(windowLayout, popupWindow);
			return true;
		}

		private void initItem(View v) {
			tv_share = (Button) v.findViewById(R.id.tv_share);
			tv_jump = (Button) v.findViewById(R.id.tv_jump);
			tv_save = (Button) v.findViewById(R.id.tv_save);
			tv_cancle = (Button) v.findViewById(R.id.tv_cancle);
		};

		private void initListener() {
			tv_cancle.setOnClickListener(ImageExplorerForDetialActivity.this);
			tv_save.setOnClickListener(ImageExplorerForDetialActivity.this);
			tv_share.setOnClickListener(ImageExplorerForDetialActivity.this);
		}
	};

	// 长按图片时从底部弹出的操作菜单
	@SuppressWarnings("deprecation")
	private void showWindows(View v, PopupWindow window) {
		// Shows the menu at full width and content height, anchored to the bottom of the decor
		// view.
		v.startAnimation(AnimationUtils.loadAnimation(
				ImageExplorerForDetialActivity.this, R.anim.window_in));
		window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		window.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		window.setContentView(v);
		// A background drawable together with outside-touchable lets a tap outside the menu close
		// it.
		window.setBackgroundDrawable(new BitmapDrawable());
		window.setFocusable(true);
		window.setOutsideTouchable(true);
		window.showAtLocation(this.getWindow().getDecorView(), Gravity.BOTTOM,
				0, 0);
		window.update();
	}

	private void windowDismiss() {
		// Does nothing when no menu exists or it is already hidden; focus is cleared before
		// dismissing.
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.setFocusable(false);
			popupWindow.dismiss();
		}
	}

	private int width;

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int id = v.getId();
		// Only a press-down on the back image finishes the activity, and returning false leaves
		// the touch unconsumed.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			switch (id) {
			case R.id.backIv:
				finish();
				break;
			default:

				break;
			}
		}
		return false;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Finishes on the back key's down event, so the key never reaches the default handling.
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			finish();
			return false;
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_share:// 分享
			// Members get the share sheet. setShareTitle runs first so that share_text can name
			// the student.
			if (checkIsVip()) {
				windowDismiss();
				setShareTitle();
				ShareUtil.showShare(this, share_title, share_text, "",
						"http://www.sample-site.example/", shareLocalpath);
			} else {
				if (vDialog == null) {
					vDialog = new CustomDialog(this);
				}
				vDialog.setModel(2);
				vDialog.setMessage("亲，开通会员就能分享班级圈哦！");
				vDialog.setLeftBtnListener("立即开通", new CustomDialog.DialogListener() {

					@Override
					public void doClickButton(Button btn, CustomDialog dialog) {
						Intent intent = new Intent(
								ImageExplorerForDetialActivity.this,
								DredgeVipActivity.class);
						startActivity(intent);
					}
				});
				vDialog.setRightBtnListener("取消", null);
				vDialog.show();
			}
			break;
		case R.id.tv_cancle:
			windowDismiss();
			break;
		case R.id.operate_photo_layout:
			windowDismiss();
			break;
		case R.id.tv_save:
			// Same membership gate as sharing, but it copies the cached file into storage and
			// shows a different prompt to non-members.
			if (checkIsVip()) {
				 downloadPhotoFile(shareLocalpath);
			} else {
				if (vDialog == null) {
					vDialog = new CustomDialog(this);
				}
				vDialog.setModel(2);
				vDialog.setMessage("亲，开通会员就能保存照片哦！");
				vDialog.setLeftBtnListener("立即开通", new CustomDialog.DialogListener() {

					@Override
					public void doClickButton(Button btn, CustomDialog dialog) {
						Intent intent = new Intent(
								ImageExplorerForDetialActivity.this,
								DredgeVipActivity.class);
						startActivity(intent);
					}
				});
				vDialog.setRightBtnListener("取消", null);
				vDialog.show();
			}
			break;
		case R.id.weixin:
			share_WxFriend();
			Toast.makeText(this, "微信", Toast.LENGTH_SHORT).show();
			break;
		case R.id.friends:
			share_CircleFriend();
			Toast.makeText(this, "朋友圈", Toast.LENGTH_SHORT).show();
			break;
		case R.id.sina:
			share_SinaWeibo();
			Toast.makeText(this, "sina微博", Toast.LENGTH_SHORT).show();
			break;
		case R.id.qq:
			share_Qzone();
			Toast.makeText(this, "QQ空间", Toast.LENGTH_SHORT).show();
			break;
		case R.id.window_share_detail_layout:
			cancelShare();
			break;
		case R.id.qq_friends:
			share_QQFriend();
			Toast.makeText(this, "QQ好友", Toast.LENGTH_SHORT).show();;
			break;
		case R.id.cancel_share:
			cancelShare();
			break;
		default:
			break;
		}
	}

	private void cancelShare() {
		if (sharePopuwindow != null && sharePopuwindow.isShowing()) {
			sharePopuwindow.setFocusable(false);
			sharePopuwindow.dismiss();
		}
	}

	/**
	 * Returns false when there is no active network, otherwise whether that network is available.
	 */
	private boolean isNetworkConnected() {
		ConnectivityManager connectivityManager = (ConnectivityManager) this
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		if (networkInfo != null) {
			return networkInfo.isAvailable();
		}
		return false;
	}

	private void initListener() {
		shareFriends.setOnClickListener(this);
		shareWeixin.setOnClickListener(this);
		shareSina.setOnClickListener(this);
		shareQQFriends.setOnClickListener(this);
		concelShare.setOnClickListener(this);
	}

	private void initShareWindowItem(View shareLayout) {
		shareWeixin = shareLayout.findViewById(R.id.weixin);
		shareFriends = shareLayout.findViewById(R.id.friends);
		shareSina = shareLayout.findViewById(R.id.sina);
		shareQQFriends = shareLayout.findViewById(R.id.qq_friends);
		concelShare = shareLayout.findViewById(R.id.cancel_share);
	}

	private void share_QQFriend() {
	}

	private void share_SinaWeibo() {
	}

	private void share_Qzone() {
	}

	private void share_WxFriend() {
	}

	private void share_CircleFriend() {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * =========================分享相关===============================
	 * */

	private String share_title;
	private String share_text;
	private String share_image;
	private String shareLocalpath;

	/**
	 * Result codes travel in arg1 (1 complete, 2 error, 3 cancel), the action code in arg2 and the
	 * platform in obj, all routed to handleMessage through UIHandler.
	 */
	@Override
	public void onComplete(Platform plat, int action,
			HashMap<String, Object> res) {
		Message msg = new Message();
		msg.arg1 = 1;
		msg.arg2 = action;
		msg.obj = plat;
		UIHandler.sendMessage(msg, this);
	}

	@Override
	public void onCancel(Platform palt, int action) {
		Message msg = new Message();
		msg.arg1 = 3;
		msg.arg2 = action;
		msg.obj = palt;
		UIHandler.sendMessage(msg, this);
	}

	@Override
	public void onError(Platform palt, int action, Throwable t) {
		t.printStackTrace();
		Message msg = new Message();
		// Unlike the other two callbacks, an error sends no platform in obj.
		msg.arg1 = 2;
		msg.arg2 = action;
		UIHandler.sendMessage(msg, this);
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Only a completed share shows a message; cancel and error pass through silently, and
		// returning false marks the message as not consumed.
		actionToString(msg.arg2);
		switch (msg.arg1) {
		case 1: {
			String text = "分享成功";
			InfoMessage.showMessage(this, text);
		}
			break;
		}
		return false;
	}

	/**
	 * Maps ShareSDK action codes to names; any other code, such as 3 or 4, gives "UNKNOWN".
	 */
	public static String actionToString(int action) {
		switch (action) {
		case 1:
			return "ACTION_AUTHORIZING";
		case 2:
			return "ACTION_GETTING_FRIEND_LIST";
		case 6:
			return "ACTION_FOLLOWING_USER";
		case 8:
			return "ACTION_USER_INFOR";
		case 9:
			return "ACTION_SHARE";
		case 5:
			return "ACTION_SENDING_DIRECT_MESSAGE";
		case 7:
			return "ACTION_TIMELINE";
		}
		return "UNKNOWN";
	}

	private void initData() {
		// Called from both onCreate and onResume, so the SDK is initialised again on every resume.
		ShareSDK.initSDK(this, "YOUR_SHARESDK_APP_KEY");
		share_title = "互动宝宝";
		share_text = "赞下吧";

		map = new HashMap<String, Object>();
	}

	/**
	 * Names the copy after the current time in milliseconds. With mounted external storage it
	 * writes one copy to Download and a second to DCIM/Camera; otherwise it writes only one, into
	 * the app cache directory.
	 */
	private void downloadPhotoFile(String photoUrl) {
		File oldfile = new File(photoUrl);
		// 保存文件
		String picName = String.valueOf(System.currentTimeMillis());
		// 有SD卡时另存一份到相册目录
		String path2 = null;
		String path = null;
		// 如果有SD卡就保存在SD卡中
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			path = Environment.getExternalStorageDirectory().toString()
					+ "/Download/" + picName + ".png";
			path2 = Environment.getExternalStorageDirectory().toString()
					+ "/DCIM/Camera/" + picName + ".png";
		} else {
			path = getCacheDir().toString() + "/DownLoad/" + picName + ".png";
		}
		File photoFolder = new File(path);
		// Creates any missing parent folders so the FileOutputStream in copyFile can open the
		// target.
		if (!photoFolder.getParentFile().exists()) {
			photoFolder.getParentFile().mkdirs();
		}
		if(path2 != null){
			File photoFolder2 = new File(path2);
			if (!photoFolder2.getParentFile().exists()) {
				photoFolder2.getParentFile().mkdirs();
			}
		}
		boolean s = copyFile(oldfile.getPath(), path);
		// The result of the second copy is ignored; the toast and closing the menu depend only on
		// the first.
		copyFile(oldfile.getPath(), path2);
		if (s) {
			Toast toast = Toast.makeText(this, "图片保存成功！", Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			windowDismiss();
		}
	}

	/**
	 * Copies the file in 1024-byte chunks, then broadcasts a media scan so the gallery lists the
	 * new file. Returns false when the source does not exist or any step throws.
	 */
	public boolean copyFile(String oldPath, String newPath) {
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
				while ((byteread = inStream.read(buffer)) != -1) {
					bytesum += byteread; // 字节数 文件大小
					fs.write(buffer, 0, byteread);
				}
				fs.flush();
				fs.close();
				inStream.close();
				// 这句话就立即在图库中生成了一张新的图片
				sendBroadcast(new Intent(
						Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
								.parse("file://" + newPath)));
			} else {
				isok = false;
			}
		} catch (Exception e) {
			isok = false;
		} finally {
			// Closes both streams again in case an exception came before the normal close; closing
			// an already-closed stream has no effect.
			try { if (inStream != null) inStream.close(); } catch (Exception e) {}
			try { if (fs != null) fs.close(); } catch (Exception e) {}
		}
		return isok;
	}

	/**
	 * True only when the global VIP info exists and its type is exactly "1", "8" or "9"; missing
	 * info, an empty type or any other value gives false.
	 */
	public boolean checkIsVip() {
		UserVipInfoResp userVip = GlobleApplication.getInstance()
				.getUserVipInfoResp();
		if (null != userVip) {
			String vtype = userVip.getVipType();
			if (!TextUtils.isEmpty(vtype)) {
				if ("1".equals(vtype) || "8".equals(vtype) || "9".equals(vtype)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * When the student and their name are known, the name is inserted into the share text, giving
	 * "Hi,互动宝宝分享<name>照片啦！快来看看吧！"; otherwise the text has no name.
	 */
	public void setShareTitle() {
		share_title = "互动宝宝";
		if (GlobleApplication.getInstance().student != null
				&& GlobleApplication.getInstance().student.getStuName() != null) {
			share_text = "Hi,互动宝宝分享"
					+ GlobleApplication.getInstance().student.getStuName()
					+ "照片啦！快来看看吧！";
		} else {
			share_text = "Hi,互动宝宝分享照片啦！快来看看吧！";
		}
	}

}
