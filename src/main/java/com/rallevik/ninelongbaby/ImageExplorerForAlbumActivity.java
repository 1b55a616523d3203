/*
 * Shows a swipeable gallery of album pictures passed in by intent, with a like count, a like
 * button, saving to the device gallery and social sharing for the picture on screen. onCreate
 * reads the picture list and start index, builds the pager and asks KJManager for the first
 * picture's detail and like state. Each page change then resets pictureId, pictureUrl and the
 * disk-cached file path, and requests again. Replies come back to onSuccessed keyed by request
 * code. The layout rows, the long-press menu buttons and the share buttons all route into the
 * single onClick switch, and ShareSDK results reach handleMessage through UIHandler.
 */
package com.rallevik.ninelongbaby;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.mob.tools.utils.UIHandler;
import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.photoview.PhotoView;
import com.share.InfoMessage;
import com.rallevik.ninelongbaby.activity.base.BaseEntity;
import com.rallevik.ninelongbaby.activity.base.NetWorkActivity;
import com.rallevik.ninelongbaby.bean.LoginResponse;
import com.rallevik.ninelongbaby.net.kj.KJManager;
import com.rallevik.ninelongbaby.newbeans.PhotoResponse;
import com.rallevik.ninelongbaby.newbeans.PictureDetail;
import com.rallevik.ninelongbaby.newbeans.PictureInfo;
import com.rallevik.ninelongbaby.newbeans.ZanResponse;
import com.rallevik.ninelongbaby.newbeans.ZanStateResponse;
import com.rallevik.ninelongbaby.utils.StringUtils;
import com.rallevik.ninelongbaby.utils.ToastUtil;
import com.rallevik.ninelongbaby.view.Dialog;
import com.viewpagerindicator.CirclePageIndicator;
import com.viewpagerindicator.HackyViewPager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

public class ImageExplorerForAlbumActivity extends NetWorkActivity implements View.OnClickListener, PlatformActionListener, Handler.Callback {

	/**
	 * Replaced in onCreate by the list from the intent; the adapter sizes itself from it and the
	 * page listener indexes it by page position.
	 */
	private ArrayList<PictureInfo> pictureInfos;
	private String pictureUrl;
	private int tag;

	@ViewInject(R.id.zanLayout)
	private LinearLayout zanLayout;

	@ViewInject(R.id.downloadLayout)
	private LinearLayout downloadLayout;

	@ViewInject(R.id.zanIv)
	private ImageView zanIv;

	@ViewInject(R.id.zanNumTv)
	private TextView zanNumTv;

	@ViewInject(R.id.speciesNameTv)
	private TextView speciesNameTv;

	/**
	 * Taken from the image loader; it maps a picture URL to the file that loader cached on disk.
	 */
	private DiskCache discCache;
	/**
	 * Local path of the cached file for the current picture; used by saving and by both WeChat
	 * shares.
	 */
	private String shareLocalImage;

	private PhotoView imageView;

	private LayoutInflater mInflater;

	@ViewInject(R.id.pager)
	private HackyViewPager pager;
	@ViewInject(R.id.indicator)
	private CirclePageIndicator mIndicator;

	private String orgId;
	private String albumId;
	private String pictureId;
	/**
	 * Kept empty when no user is logged in, so the like click guard in onClick returns without
	 * sending a request.
	 */
	private String personId = "";
	private String personType = "";
	/**
	 * Whether the current user has liked the current picture; set from like-state replies and
	 * flipped by each successful like reply.
	 */
	private boolean zanState = false;
	private File file;
	private KJManager kjManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Fetched before the pager is built because ImageAdapter inflates every page with it.
		mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		setContentView(R.layout.imageexplorer_main3);
		kjManager = new KJManager(this);
		zanLayout.setOnClickListener(this);
		downloadLayout.setOnClickListener(this);
		// Must run before any share, since it initialises ShareSDK and creates the map that every
		// share method clears and fills.
		initData();
		LoginResponse loginResponse = GlobleApplication.getInstance().user;
		if (loginResponse != null) {
			personId = loginResponse.getPersonId();
			personType = loginResponse.getStype();
		}
		// This empty list is overwritten a few lines below by the intent extra.
		pictureInfos = new ArrayList<PictureInfo>();
		orgId = getIntent().getStringExtra("OrgId");
		albumId = getIntent().getStringExtra("AlbumId");
		pictureId = getIntent().getStringExtra("PictureId");
		pictureInfos = (ArrayList<PictureInfo>) getIntent().getSerializableExtra("PictureInfoList");
		// Start index, default 0; it picks both the first pictureUrl and the indicator's first
		// page. For example, pointnumber 2 in a list of five opens on the third picture with its
		// URL.
		int pointnumber = getIntent().getIntExtra("pointnumber", 0);
		// A value of 0 shows the share row in the long-press menu; any other value hides it.
		mShareTag = getIntent().getIntExtra("shareTag", 0);
		if (pictureInfos != null && pictureInfos.size() > 0) {
			pictureUrl = pictureInfos.get(pointnumber).getUrl();
		}
		// Disk caching here is what lets discCache.get find a local file later for saving and
		// sharing. RGB_565 stores 2 bytes per pixel instead of the 4 used by ARGB_8888.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.temp_album2)
				.showImageForEmptyUri(R.drawable.temp_album2).showImageOnFail(R.drawable.temp_album2).cacheOnDisc(true)
				.cacheInMemory(true).considerExifParams(true).imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).displayer(new SimpleBitmapDisplayer()).build();
		tag = getIntent().getIntExtra("tag", 0);
		discCache = imageLoader.getDiscCache();
		// Keeps two pages alive on each side of the current one, so up to five page views exist at
		// once.
		pager.setOffscreenPageLimit(2);
		pager.setAdapter(new ImageAdapter());
		// Page changes are listened for on the indicator, which holds the pager's change listener
		// and forwards events to the one set on it.
		mIndicator.setViewPager(pager);
		mIndicator.setCurrentItem(pointnumber);

		mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int pointNum) {
				// Every selection re-derives the id, the URL, the cached file and the share image
				// from the list entry, then asks for that picture's detail and like state.
				pictureId = pictureInfos.get(pointNum).getPictureId();
				pictureUrl = pictureInfos.get(pointNum).getUrl();
				file = discCache.get(pictureUrl);
				shareLocalImage = file.getPath();
				share_image = pictureUrl;
				getPictureDetail();
				getZanState();
			}
		});
		// The first load needs all three ids; pictureId here comes from the intent, while
		// pictureUrl comes from the list at pointnumber.
		if (!TextUtils.isEmpty(orgId) && !TextUtils.isEmpty(albumId) && !TextUtils.isEmpty(pictureId)) {
			getPictureDetail();
			file = discCache.get(pictureUrl);
			shareLocalImage = file.getPath();
			share_image = pictureUrl;
		}

		// Like state only needs the picture id, so it is requested even when the org or album id
		// is missing.
		if (!TextUtils.isEmpty(pictureId)) {
			getZanState();
		}
	}

	/**
	 * Each of these three wrappers sends a KJManager request whose reply arrives in onSuccessed
	 * under the matching request code.
	 */
	private void getZanState() {
		kjManager.getZanState(pictureId, personId, personType, true);
	}

	private void getPictureDetail() {
		kjManager.getPictureDetail(orgId, albumId, pictureId, true);
	}

	private void getZan() {
		kjManager.getZan(orgId, albumId, pictureId, personId, personType, true);
	}

	@Override
	public void onSuccessed(BaseEntity result, int where) {
		// One callback serves all three requests; the request code decides which response type
		// result is cast to.
		switch (where) {
		case KJManager.REQUEST_SCHOOL_ALBUM_PICTURE_DETAIL:
			PhotoResponse photoResponse = (PhotoResponse) result;
			if (photoResponse != null) {
				if (photoResponse.getPictureDetail() != null) {
					PictureDetail pictureDetail = photoResponse.getPictureDetail();
					// An empty like count from the server is shown as 0.
					if (!TextUtils.isEmpty(pictureDetail.getClickLikeTimes())) {
						zanNumTv.setText(pictureDetail.getClickLikeTimes());
					} else {
						zanNumTv.setText("0");
					}
					speciesNameTv.setText(pictureDetail.getName());
				}
			}
			break;
		case KJManager.REQUEST_SCHOOL_ALBUM_PICTURE_ZAN_STATE:
			ZanStateResponse zsResponse = (ZanStateResponse) result;
			if (zsResponse != null) {
				// "1" marks the picture as liked and "0" as not liked; any other value leaves the
				// icon and zanState as they were.
				if ("1".equals(zsResponse.getHasPraise())) {
					zanState = true;
					zanIv.setImageResource(R.drawable.resourse_parise_selected);
				} else if ("0".equals(zsResponse.getHasPraise())) {
					zanState = false;
					zanIv.setImageResource(R.drawable.resourse_parise);
				}
				// A non-empty praise count here replaces the count shown by the detail reply, so
				// whichever reply arrives last sets the text.
				if (!TextUtils.isEmpty(zsResponse.getPraiseNum())) {
					zanNumTv.setText(zsResponse.getPraiseNum());
				}
			}
			break;
		case KJManager.REQUEST_SCHOOL_ALBUM_PICTURE_ZAN:
			// The displayed count is adjusted locally by one instead of being fetched again. For
			// example, text 7 with zanState false becomes 8 with the selected icon; text 0 with
			// zanState true stays 0. Text that fails to parse is left unchanged.
			ZanResponse zResponse = (ZanResponse) result;
			String zanNum = zanNumTv.getText().toString();
			if (zResponse != null) {
				if (zanState) {
					zanIv.setImageResource(R.drawable.resourse_parise);
					zanState = false;
					if (!TextUtils.isEmpty(zanNum)) {
						try {
							int num = Integer.parseInt(zanNum);
							if (num > 0) {
								zanNumTv.setText((num - 1) + "");
							} else {
								zanNumTv.setText("0");
							}
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}
					}
					ToastUtil.show(mContext, "取消点赞成功！");
				} else {
					zanIv.setImageResource(R.drawable.resourse_parise_selected);
					zanState = true;
					if (!TextUtils.isEmpty(zanNum)) {
						try {
							int num = Integer.parseInt(zanNum);
							zanNumTv.setText((num + 1) + "");
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}
					}
					ToastUtil.show(mContext, "点赞成功！");
				}
			} else {
				if (zanState) {
					ToastUtil.show(mContext, "取消点赞失败！");
				} else {
					ToastUtil.show(mContext, "点赞失败！");
				}
			}
			break;
		default:
			break;
		}
		// Base handling runs after the UI has been updated for the request.
		super.onSuccessed(result, where);
	}


	@Override
	public void onFailured(BaseEntity result, int where) {
		super.onFailured(result, where);
	}

	/**
	 * Holds only the long-press menu; windowDismiss closes this one and not the share popup.
	 */
	private PopupWindow popupWindow;

	/**
	 * Shared by every page's PhotoView; each long press inflates and shows a fresh menu and
	 * replaces popupWindow.
	 */
	View.OnLongClickListener longClickListener = new View.OnLongClickListener() {

		private Button tv_save;
		private Button tv_jump;
		private Button tv_share;
		private Button tv_cancle;
	
		@Override
		public boolean onLongClick(View v) {
			View windowLayout = View.inflate(ImageExplorerForAlbumActivity.this, R.layout.operate_photo, null);
			windowLayout
					.startAnimation(AnimationUtils.loadAnimation(ImageExplorerForAlbumActivity.this, R.anim.fade_ins));
			LinearLayout ll_popup = (LinearLayout) windowLayout.findViewById(R.id.ll_popup);
			LinearLayout linear_baby_space = (LinearLayout) windowLayout.findViewById(R.id.linear_baby_space);
			// The baby-space row of this shared menu layout is always hidden here.
			linear_baby_space.setVisibility(View.GONE);
			ll_popup.startAnimation(AnimationUtils.loadAnimation(ImageExplorerForAlbumActivity.this,
					R.anim.push_bottom_in_2));
			// Passes mShareTag from the intent, not the tag field.
			initItem(windowLayout,mShareTag);
			initListener();
			popupWindow = new PopupWindow(windowLayout);
			showWindows(windowLayout, popupWindow);
			return true;
		}

		// Shows the share row when tag is 0, then keeps the four buttons so initListener can wire
		// them.
		private void initItem(View windowLayout,int tag) {
			LinearLayout operate_share_layout = (LinearLayout) windowLayout
					.findViewById(R.id.operate_share_layout);
			if(tag ==0){
				operate_share_layout.setVisibility(View.VISIBLE);
			}else{
				operate_share_layout.setVisibility(View.GONE);
			}
			tv_share = (Button) windowLayout.findViewById(R.id.tv_share);
			tv_jump = (Button) windowLayout.findViewById(R.id.tv_jump);
			tv_save = (Button) windowLayout.findViewById(R.id.tv_save);
			tv_cancle = (Button) windowLayout.findViewById(R.id.tv_cancle);
		}

		// Sends the menu buttons to the activity's onClick; this is separate from the activity's
		// own initListener, which wires the share targets.
		private void initListener() {
			tv_cancle.setOnClickListener(ImageExplorerForAlbumActivity.this);
			tv_jump.setOnClickListener(ImageExplorerForAlbumActivity.this);
			tv_save.setOnClickListener(ImageExplorerForAlbumActivity.this);
			tv_share.setOnClickListener(ImageExplorerForAlbumActivity.this);
		}
	};

	/**
	 * The empty BitmapDrawable background together with focusable and outside-touchable lets a
	 * touch outside the popup or the back key dismiss it. The popup spans the full width at the
	 * bottom of the decor view.
	 */
	private void showWindows(View v, PopupWindow window) {
		v.startAnimation(AnimationUtils.loadAnimation(this, R.anim.window_in));
		window.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
		window.setWidth(LinearLayout.LayoutParams.FILL_PARENT);
		window.setContentView(v);
		window.setBackgroundDrawable(new BitmapDrawable());
		window.setFocusable(true);
		window.setOutsideTouchable(true);
		window.showAtLocation(ImageExplorerForAlbumActivity.this.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
		window.update();
	}

	private void windowDismiss() {
		// Does nothing when no menu was ever opened or it is already closed.
		if (popupWindow != null&&popupWindow.isShowing()) {
			popupWindow.setFocusable(false);
			popupWindow.dismiss();
		}
	}

	/**
	 * Each page is a fresh flipper_item view whose PhotoView loads the list entry's URL. The
	 * imageView field ends up holding whichever page was instantiated last.
	 */
	private class ImageAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return pictureInfos.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// The page view itself is the key object returned by instantiateItem, so identity
			// comparison is enough.
			return view == ((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {

			View v = mInflater.inflate(R.layout.flipper_item, null);
			imageView = (PhotoView) v.findViewById(R.id.img);
			imageView.setOnLongClickListener(longClickListener);
			imageLoader.displayImage(pictureInfos.get(position).getUrl(), imageView, options);
			((ViewPager) container).addView(v, 0);
			return v;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}
	}

	@Override
	public void onClick(View v) {
		// Dispatches by view id for the layout rows, the menu buttons and the share buttons alike.
		switch (v.getId()) {
		case R.id.downloadLayout:
			// The save uses the cached file path, so it works only after a cached file has been
			// looked up for the current picture.
			downloadPhotoFile(shareLocalImage,pictureUrl);
			break;
		case R.id.tv_share:
			// The share popup is not kept in a field, so windowDismiss cannot close it later.
			windowDismiss();
			View shareLayout = View.inflate(this, R.layout.window_share, null);
			PopupWindow sharePopuwindow = new PopupWindow(shareLayout);
			showWindows(shareLayout, sharePopuwindow);
			// Must come before initListener, which uses the share view fields these lookups fill.
			initShareWindowItem(shareLayout);
			initListener();
			break;
		case R.id.zanLayout:
			// Requires the picture's three ids and a logged-in user; with any of them empty the
			// click is ignored.
			if (TextUtils.isEmpty(orgId) || TextUtils.isEmpty(albumId) || TextUtils.isEmpty(pictureId) || TextUtils.isEmpty(personId) || TextUtils.isEmpty(personType)) {
				return;
			}
			// A request is sent only while the picture is not liked yet.
			if (!zanState) {
				getZan();
			}
			break;
		case R.id.tv_cancle:
			windowDismiss();
			break;
		case R.id.tv_save:
			downloadPhotoFile(shareLocalImage,pictureUrl);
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
		default:
			break;
		}
	}

	/**
	 * 下载文件
	 */
	private void downloadPhotoFile(String photoUrl,String pictureUrl) {
		// Despite its name, photoUrl is the local path of the cached file and pictureUrl only
		// supplies the file extension.
		if (TextUtils.isEmpty(photoUrl)) {
			ToastUtil.show(mContext, "文件不存在,无法下载!");
			return;
		}
		File oldfile = new File(photoUrl);
		if(!oldfile.exists()){
			ToastUtil.show(mContext, "文件不存在,无法下载!");
			return;
		}
		// The new name is the current millisecond clock followed by whatever
		// StringUtils.getFileExtension returns for the picture URL.
		String currentTimeMil = String.valueOf(System.currentTimeMillis());
		String picName = currentTimeMil + StringUtils.getFileExtension(pictureUrl);
		String path;
		// Uses external storage when it is mounted and the app cache directory otherwise, with the
		// same /DCIM/Camera subpath in both cases.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			path = Environment.getExternalStorageDirectory().toString() + "/DCIM/Camera/" + picName;
		} else {
			path = getCacheDir().toString() + "/DCIM/Camera/" + picName;
		}
		// Creates the target folder and its parents if needed; the copy that follows fails if they
		// are still missing.
		new File(path).getParentFile().mkdirs();
		boolean s = copyFile(oldfile.getPath(), path);
		// Only success is reported; a failed copy shows nothing.
		if (s) {
			// The dialog only acknowledges the save, so both callbacks are empty.
			Dialog.showSelectDialog(this, "文件已保存到:/DCIM/Camera/" + picName + "和相册中", new Dialog.DialogClickListener() {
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
	 * 复制单个文件
	 * 
	 * @param oldPath
	 *            String 原文件路径
	 * @param newPath
	 *            String 复制后路径
	 * @return boolean
	 */
	private boolean copyFile(String oldPath, String newPath) {
		// Returns false when the source is missing or any exception is thrown. The nested finally
		// blocks close the output before the input, even when the copy fails. Data moves in
		// 1024-byte chunks.
		boolean isok = true;
		try {
			int byteread = 0;
			File oldfile = new File(oldPath);
			if (oldfile.exists()) { // 文件存在时
				InputStream inStream = new FileInputStream(oldPath); // 读入原文件
				try {
					FileOutputStream fs = new FileOutputStream(newPath);
					try {
						byte[] buffer = new byte[1024];
						while ((byteread = inStream.read(buffer)) != -1) {
							fs.write(buffer, 0, byteread);
						}
						fs.flush();
					} finally {
						fs.close();
					}
				} finally {
					inStream.close();
				}
				// Runs only after a full copy and asks the media scanner to index the new file so
				// it appears in the device gallery.
				Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
				Uri uri = Uri.parse("file://" + newPath);
				scanIntent.setData(uri);
				this.sendBroadcast(scanIntent);
			} else {
				isok = false;
			}
		} catch (Exception e) {
			isok = false;
		}
		return isok;
	}

	/**
	 * Wires the four share targets to onClick; the fields are set by initShareWindowItem, which
	 * has to run first.
	 */
	private void initListener() {
		shareFriends.setOnClickListener(this);
		shareWeixin.setOnClickListener(this);
		shareSina.setOnClickListener(this);
		shareQQ.setOnClickListener(this);
	}

	/**
	 * Replaced each time a share popup opens, so they point to the latest popup's views.
	 */
	private View shareWeixin;
	private View shareFriends;
	private View shareSina;
	private View shareQQ;

	private void initShareWindowItem(View shareLayout) {
		shareWeixin = shareLayout.findViewById(R.id.weixin);
		shareFriends = shareLayout.findViewById(R.id.friends);
		shareSina = shareLayout.findViewById(R.id.sina);
		shareQQ = shareLayout.findViewById(R.id.qq);
	}

	/**
	 * Starts with the default from initData and becomes the current picture's URL on the first
	 * load and on each page change; QQ and Weibo share this URL while WeChat shares
	 * shareLocalImage.
	 */
	private String share_image;
	private String share_title;
	private String share_text;
	private String share_url;

	private void share_CircleFriend() {
		Platform circle = ShareSDK.getPlatform(this, WechatMoments.NAME);
		// When the platform is not valid, a message is shown and the shared map is left untouched.
		if (!circle.isValid()) {
			InfoMessage.showMessage(this, "分享失败，请先安装微信");
			return;
		}
		// map is shared by all platforms, so each share clears the keys put by the last one.
		map.clear();
		map.put("AppId", "YOUR_WECHAT_APP_ID");
		map.put("AppSecret", "YOUR_WECHAT_APP_SECRET");
		map.put("Enable", "true");
		map.put("BypassApproval", "fasle");
		
		// Registers the keys for this platform just before sharing, because map holds the previous
		// share's keys until cleared.
		ShareSDK.setPlatformDevInfo(WechatMoments.NAME, map);
		WechatMoments.ShareParams sp = new WechatMoments.ShareParams();
		sp.setShareType(Platform.SHARE_IMAGE);
		sp.setImagePath(shareLocalImage);
		circle.setPlatformActionListener(this); // 设置分享事件回调
		circle.share(sp);
	}

	private void share_WxFriend() {
		Platform circle = ShareSDK.getPlatform(this, Wechat.NAME);
		if (!circle.isValid()) {
			InfoMessage.showMessage(this, "分享失败，请先安装微信");
			return;
		}
		map.clear();
		map.put("AppId", "YOUR_WECHAT_APP_ID");
		map.put("Enable", "true");
		map.put("BypassApproval", "false");
		ShareSDK.setPlatformDevInfo(Wechat.NAME, map);
		Wechat.ShareParams sp = new Wechat.ShareParams();
		sp.setShareType(Platform.SHARE_IMAGE);
		// Also sets share_text alongside the local image path, which the Moments share does not
		// set.
		sp.setText(share_text);
		sp.setImagePath(shareLocalImage);
		circle.setPlatformActionListener(this); // 设置分享事件回调
		// 执行图文分享
		circle.share(sp);
	}

	private void share_Qzone() {

	}

	/**
	 * Shares to QQ by the image URL in share_image, with the title and text from initData.
	 */
	private void share_QQFriend() {
		Platform circle = ShareSDK.getPlatform(this, QQ.NAME);
		if (!circle.isValid()) {
			InfoMessage.showMessage(this, "分享失败，请先安装QQ");
			return;
		}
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
		// 执行图文分享
		circle.share(sp);
	}

	private void share_SinaWeibo() {
		// Unlike the WeChat shares, there is no isValid check; the image is sent by URL and
		// ShareByAppClient is turned on.
		map.clear();
		map.put("AppKey", "YOUR_SINA_APP_KEY");
		map.put("AppSecret", "YOUR_SINA_APP_SECRET");
		map.put("RedirectUrl", "http://sns.whalecloud.com/sina2/callback");
		map.put("ShareByAppClient", "true");
		map.put("Enable", "true");
		ShareSDK.setPlatformDevInfo(SinaWeibo.NAME, map);
		SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
		sp.setShareType(Platform.SHARE_IMAGE);
		sp.setText(share_text);
		sp.setImageUrl(share_image);
		Platform weibo = ShareSDK.getPlatform(this, SinaWeibo.NAME);
		weibo.setPlatformActionListener(this); 
		weibo.share(sp);
	}

	

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Share callbacks pack a result code in arg1 (1 complete, 2 error, 3 cancel) and the action in
	 * arg2, then post through UIHandler so handleMessage shows the result.
	 */
	@Override
	public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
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
		// 失败的回调
		Message msg = new Message();
		msg.arg1 = 2;
		msg.arg2 = action;
		UIHandler.sendMessage(msg, this);
	}

	@Override
	public boolean handleMessage(Message msg) {
		// The action's name is computed but not used; only result code 1 shows a message, so
		// cancel and error show nothing.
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
	 * Maps ShareSDK action constants to their names and returns UNKNOWN for any other value.
	 */
	public static String actionToString(int action) {
		switch (action) {
		case Platform.ACTION_AUTHORIZING:
			return "ACTION_AUTHORIZING";
		case Platform.ACTION_GETTING_FRIEND_LIST:
			return "ACTION_GETTING_FRIEND_LIST";
		case Platform.ACTION_FOLLOWING_USER:
			return "ACTION_FOLLOWING_USER";
		case Platform.ACTION_SENDING_DIRECT_MESSAGE:
			return "ACTION_SENDING_DIRECT_MESSAGE";
		case Platform.ACTION_SHARE:
			return "ACTION_SHARE";
		case Platform.ACTION_TIMELINE:
			return "ACTION_TIMELINE";
		case Platform.ACTION_USER_INFOR:
			return "ACTION_USER_INFOR";
		}
		return "UNKNOWN";
	}

	/**
	 * Created in initData and reused by every share, each of which clears it first.
	 */
	private HashMap<String, Object> map;
	private int mShareTag;

	/**
	 * Initialises ShareSDK with the app key before any platform lookup, then sets the default
	 * share title, text and image and creates the shared map.
	 */
	private void initData() {
		ShareSDK.initSDK(this, "YOUR_SHARESDK_APP_KEY");
		share_title = "互动宝宝";
		share_text = "赞下吧";
		share_image = "http://www.cctime.com/upLoadFile/2012/1/18/2012118101653355.jpg";
		share_url = "http://farm4.staticflickr.com/3236/3119841479_1c1a250963.jpg";
		map = new HashMap<String, Object>();
	}
}
