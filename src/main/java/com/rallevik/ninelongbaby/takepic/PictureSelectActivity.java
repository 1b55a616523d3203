/*
 * Lets the user pick up to nine local JPEG or PNG images, or take a new photo, and returns them to
 * the caller as a PicTake list plus a standard-or-original quality flag. searchPicFiles queries
 * MediaStore on a worker thread, newest first, then builds PictureSelectAdapter on the UI thread
 * with a camera tile placed at index 0. Tapping grid cells toggles each PicTake's select flag, and
 * the popup window sets isOriginal. Send returns the selection directly, while view and camera
 * both go through PicTakeLookActivity, whose result is forwarded as this activity's own result in
 * onActivityResult.
 */
package com.rallevik.ninelongbaby.takepic;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.util.PathUtil;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.rallevik.ninelongbaby.R;
import com.rallevik.ninelongbaby.activity.base.BaseActivity;
import com.rallevik.ninelongbaby.activity.base.IBaseAdapter;
import com.rallevik.ninelongbaby.config.Constant;
import com.rallevik.ninelongbaby.utils.CommonUtils;
import com.rallevik.ninelongbaby.utils.ImageUtils;
import com.rallevik.ninelongbaby.utils.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 *选择图片列表
 */
public class PictureSelectActivity extends BaseActivity implements
		OnClickListener {

	/**
	 * Request codes that route onActivityResult: a camera result opens the preview, and a preview
	 * result finishes this activity with the preview's list.
	 */
	public static final int REQUESTCODE_CAMMERA = 7;
	public static final int REQUESTCODE_LOCAL = 8;
	public static final int REQUESTCODE_LOOKVIEW = 9;

	/**
	 * Extra keys shared by the intents sent to PicTakeLookActivity and the result intent returned
	 * to the caller, so both sides must use the same strings.
	 */
	public static String ORIGINAL = "isOriginal";
	public static String PIC_LIST_KEY = "list";

	@ViewInject(R.id.id_gridView)
	private GridView mGirdView;

	@ViewInject(R.id.id_choose_biao)
	private TextView mChooseText_biao;

	/**
	 * Quality chooser shown from the bottom bar; while it is visible the window alpha is lowered
	 * through layoutParams.
	 */
	private PopupWindow mPopView;

	// 设置屏幕透明度使用
	private WindowManager.LayoutParams layoutParams;

	/**
	 * Starts false, so standard quality is reported unless the user picks 原图 in the popup.
	 */
	private boolean isOriginal;

	private PictureSelectAdapter picAdapter;

	@ViewInject(R.id.id_bottom_ly)
	private RelativeLayout mBottomLy;

	@ViewInject(R.id.select_has_seleted)
	private TextView numTxt;

	/**
	 * Pre-selection supplied through setTakePicSelect; it is only read when the scan finishes, so
	 * a list set after the grid is built does not mark anything.
	 */
	private List<PicTake> selectPicList;
	private ProgressDialog progressDialog;

	/**
	 * Returns false so the touch still reaches the popup's views after hiding is triggered.
	 */
	private OnTouchListener hideTouchListener = new OnTouchListener() {
		@Override
		// 使PopupWindow消失
		public boolean onTouch(View v, MotionEvent event) {
			hidePopwindow();
			return false;
		}
	};

	private OnKeyListener hidePopListener = new OnKeyListener() {
		@Override
		// 使PopupWindow消失
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			// Checking ACTION_DOWN keeps one back press from hiding twice, since the key up event
			// is also delivered.
			if (event.getAction() == KeyEvent.ACTION_DOWN
					&& keyCode == KeyEvent.KEYCODE_BACK) {
				hidePopwindow();
			}
			return false;
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_pictureselect);

		setTitleText(true, "选择图片");
		setTitleLeftIcon(true, R.drawable.back_btn);

		// Restores the pending camera file path, so a result arriving after the activity was
		// recreated can still find the captured photo.
		if (savedInstanceState != null) {
			String cameraPath = savedInstanceState.getString("cameraFile");
			if (cameraPath != null) {
				cameraFile = new File(cameraPath);
			}
		}

		initPopWindow();
		searchPicFiles();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (cameraFile != null) {
			outState.putString("cameraFile", cameraFile.getAbsolutePath());
		}
	}

	/**
	 * Builds a new list in grid order, newest first, from the adapter's select flags. Callers
	 * check picAdapter for null first, because it is only set after the scan completes.
	 */
	public List<PicTake> getSelectTakePics() {
		List<PicTake> selectPicList = new ArrayList<PicTake>();
		for (PicTake bean : picAdapter.getList()) {
			if (bean.isSelect()) {
				selectPicList.add(bean);
			}
		}
		return selectPicList;
	}

	public void setTakePicSelect(List<PicTake> selectPicList) {
		this.selectPicList = selectPicList;
	}

	private void initPopWindow() {
		// Keeps the window attributes so the same object can be dimmed to 0.5 when the popup opens
		// and restored to 1.0 in hidePopwindow.
		layoutParams = getWindow().getAttributes();

		// 初始化popwindow布局
		View viewShare = LayoutInflater.from(this).inflate(
				R.layout.change_head_photo, null);

		// Full width and wrap-content height; outside-touchable and focusable let outside taps and
		// the back key reach the popup.
		mPopView = new PopupWindow(viewShare, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		mPopView.setAnimationStyle(R.style.MyPopwindow_anim_style);
		mPopView.update();
		mPopView.setOutsideTouchable(true);
		mPopView.setFocusable(true);
		viewShare.findViewById(R.id.choose_image_biaoqing)
				.setOnClickListener(this);
		viewShare.findViewById(R.id.choose_image_yuantu).setOnClickListener(
				this);
		viewShare.findViewById(R.id.cancle_button).setOnClickListener(this);

		viewShare.findViewById(R.id.relativeLayout_pop).setOnKeyListener(
				hidePopListener);
		viewShare.findViewById(R.id.lineare_layout).setOnTouchListener(
				hideTouchListener);
	}

	/**
	 * 使popupwindow隐藏
	 */
	private void hidePopwindow() {
		// Alpha is restored only when the popup was actually showing, so calling this repeatedly
		// is harmless.
		if (null != mPopView && mPopView.isShowing()) {
			mPopView.dismiss();
			layoutParams.alpha = 1.0f;
			getWindow().setAttributes(layoutParams);
		}
	}

	/**
	 * 查找所有本地图片文件
	 */
	private void searchPicFiles() {

		// 开始扫描图片文件
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			// Without mounted storage no adapter is created, so view and send later fall into
			// their nothing-selected toasts.
			Toast.makeText(this, "暂无外部存储", Toast.LENGTH_SHORT).show();
		} else {
			showProgressDialog("正在加载");

			// The query and the file checks run off the UI thread; every view and adapter change
			// is posted back through runOnUiThread.
			new Thread(new Runnable() {
				@Override
				public void run() {
					Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
					ContentResolver mContentResolver = mContext
							.getContentResolver();

					// 只查询jpeg和png图片
					Cursor mCursor = mContentResolver.query(mImageUri, null,
							MediaStore.Images.Media.MIME_TYPE + "=? or "
									+ MediaStore.Images.Media.MIME_TYPE + "=?",
							new String[] { "image/jpeg", "image/png" },
							MediaStore.Images.Media.DATE_ADDED + " desc");

					final List<PicTake> takePicList = new ArrayList<PicTake>();

					while (mCursor.moveToNext()) {

						// 获取图片路径
						String path = mCursor.getString(mCursor
								.getColumnIndex(MediaStore.Images.Media.DATA));
						// MediaStore DATE_ADDED holds seconds since the epoch, not milliseconds.
						long vedioTimes = mCursor.getLong(mCursor
								.getColumnIndex(MediaStore.Images.Media.DATE_ADDED));

						File vedioFile = new File(path);
						// Skips rows whose file is gone or empty, for example an image deleted
						// while its MediaStore entry remains.
						if (vedioFile.exists() && vedioFile.length() > 0) {
							PicTake picTake = new PicTake();
							picTake.setPicPath(path);
							picTake.setCreateTimeLong(vedioTimes);
							takePicList.add(picTake);
						}
					}
					mCursor.close();

					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							dismissProgressDialogM();

							picAdapter = new PictureSelectAdapter(
									PictureSelectActivity.this);

							// Inserts an empty PicTake with a null path as the camera tile; the
							// adapter treats position 0 as that tile, and the null path is why the
							// matching below checks for null.
							takePicList.add(0, new PicTake());

							picAdapter.setData(takePicList);
							// For each preselected item, the first grid entry with the same path
							// is marked, then the inner loop stops. Paths not found in the scan
							// are dropped silently.
							if (selectPicList != null) {
								for (PicTake selectBean : selectPicList) {
									for (PicTake bean : picAdapter.getList()) {
										if (bean.getPicPath() != null && bean.getPicPath().equals(
												selectBean.getPicPath())) {
											bean.setSelect(true);
											break;
										}
									}
								}
							}

							mGirdView.setAdapter(picAdapter);
						}
					});
				}

			}).start();

		}
	}

	private void showProgressDialog(String message) {
		// A new dialog is created only when none is showing, so repeated calls do not stack
		// dialogs.
		if (progressDialog == null || !progressDialog.isShowing()) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage(message);
			progressDialog.show();
		}
	}

	private void dismissProgressDialogM() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	@OnClick({ R.id.id_choose_dir, R.id.id_choose_biao, R.id.left_layout,
			R.id.send })
	public void doClickButton(View v) {
		switch (v.getId()) {
		case R.id.id_choose_dir:// 查看
			// getSelectCount is private to the inner adapter class but still reachable here
			// because it is a member of this outer class.
			if (picAdapter != null && picAdapter.getSelectCount() > 0) {
				Intent intent = new Intent(getApplicationContext(),
						PicTakeLookActivity.class);
				intent.putExtra(PIC_LIST_KEY,
						(ArrayList<PicTake>) getSelectTakePics());
				intent.putExtra(ORIGINAL, isOriginal);
				startActivityForResult(intent, REQUESTCODE_LOOKVIEW);
			} else {
				Toast.makeText(this, "您还没选择照片", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.id_choose_biao:// 选择上传标清图还是原图

			// The window is dimmed before the popup is shown at the bottom, centred over
			// mBottomLy.
			layoutParams.alpha = 0.5f;
			getWindow().setAttributes(layoutParams);
			mPopView.showAtLocation(mBottomLy, Gravity.BOTTOM
					| Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		case R.id.send:// 发送
			// Returns the selection directly without a preview; the caller receives it under
			// PIC_LIST_KEY and the quality flag under ORIGINAL.
			if (picAdapter != null && picAdapter.getSelectCount() > 0) {
				Intent dataIntent = new Intent();
				dataIntent.putExtra(ORIGINAL, isOriginal);
				dataIntent.putExtra(PIC_LIST_KEY,
						(ArrayList<PicTake>) getSelectTakePics());
				setResult(RESULT_OK, dataIntent);
				finish();
			} else {
				Toast.makeText(getApplicationContext(), "您还没有选择图片", Toast.LENGTH_SHORT)
						.show();
			}
			break;
		case R.id.left_layout:// 返回
			finish();
			break;

		default:
			break;
		}

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.choose_image_biaoqing:// 上传标清图
			isOriginal = false;
			mChooseText_biao.setText("标清");
			hidePopwindow();
			break;

		case R.id.choose_image_yuantu:// 上传原图
			isOriginal = true;
			mChooseText_biao.setText("原图");
			hidePopwindow();

			break;
		case R.id.cancle_button:// 取消
			hidePopwindow();
			break;
		}

	}

	public class PictureSelectAdapter extends IBaseAdapter<PicTake> {

		private Activity context;

		private LayoutInflater mInflater;

		private int itemHeight;

		private ImageSize imageSize;
		private DisplayImageOptions displayOption;

		public PictureSelectAdapter(Activity context) {
			this.context = context;
			mInflater = LayoutInflater.from(context);
			// Three columns with a 20px margin: for screenW 1080 the cell is (1080-20)/3 = 353px
			// high, and images are decoded at 333x333.
			itemHeight = (Constant.screenW - 20) / 3;

			imageSize = new ImageSize(itemHeight - 20, itemHeight - 20);
			displayOption = ImageUtils
					.getDisplayImageOptions(R.drawable.friends_sends_pictures_no);
		}

		private int getSelectCount() {
			int count = 0;
			for (PicTake bean : mList) {
				if (bean.isSelect()) {
					count++;
				}
			}
			return count;
		}

		@Override
		protected View getExView(final int position, View convertView,
				ViewGroup parent) {
			final PicTake bean = mList.get(position);
			final ViewHolder holder;

			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.photo_grid_item, null);
				holder.iv_photo = (ImageView) convertView
						.findViewById(R.id.picTakePic);
				holder.checkBox = (ImageView) convertView
						.findViewById(R.id.picButton);
				convertView.setTag(holder);

				holder.iv_photo.getLayoutParams().height = itemHeight;

			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// 第一项为拍照入口，不显示选择框
			if (position == 0) {
				holder.checkBox.setVisibility(View.GONE);
			} else {
				holder.checkBox.setVisibility(View.VISIBLE);
			}

			holder.iv_photo.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (position == 0) {
						selectPicFromCamera();
					} else {
						// More than 8 selected means 9 already chosen, so only a new pick is
						// refused; deselecting still works when the limit is reached.
						if (!bean.isSelect() && getSelectCount() > 8) {
							ToastUtil.show(context, "最多添加9张图片");
						} else {

							if (bean.isSelect()) {
								holder.checkBox
										.setImageResource(R.drawable.friends_sends_pictures_select_icon_unselected);
								holder.iv_photo.setColorFilter(null);
								bean.setSelect(false);
							} else {
								holder.checkBox
										.setImageResource(R.drawable.friends_sends_pictures_select_icon_selected);
								// The semi-transparent black filter darkens selected thumbnails,
								// and the same filter is applied again when a recycled cell is
								// bound.
								holder.iv_photo.setColorFilter(Color
										.parseColor("#90000000"));
								bean.setSelect(true);
							}
							numTxt.setText("(" + getSelectCount() + "/9)");
						}

					}
				}
			});
			// Cells are recycled, so the checkbox icon and filter are reset from the bean on every
			// bind instead of relying on earlier clicks.
			if (bean.isSelect()) {
				holder.checkBox
						.setImageResource(R.drawable.friends_sends_pictures_select_icon_selected);
				holder.iv_photo.setColorFilter(Color.parseColor("#90000000"));
			} else {
				holder.checkBox
						.setImageResource(R.drawable.friends_sends_pictures_select_icon_unselected);
				holder.iv_photo.setColorFilter(null);
			}

			// The camera tile's tag is null. If a load finishes after its view has been rebound to
			// position 0, the listener puts the camera icon back.
			holder.iv_photo.setTag(bean.getPicPath());

			if (position == 0) {
				holder.iv_photo.setImageResource(R.drawable.xiangji);
			} else {
				ImageLoader.getInstance().displayImage(
						"file://" + bean.getPicPath(),
						new ImageViewAware(holder.iv_photo), displayOption,
						imageSize, new SimpleImageLoadingListener() {
							@Override
							public void onLoadingComplete(String imageUri,
									View view, Bitmap loadedImage) {
								if (holder.iv_photo.getTag() == null) {
									holder.iv_photo
											.setImageResource(R.drawable.xiangji);
								}
							}
						}, null);

			}

			return convertView;
		}

		class ViewHolder {
			ImageView checkBox;
			ImageView iv_photo;
		}

	}

	// 拍照图片保存的文件
	private File cameraFile;

	// 从相机获取图片
	public void selectPicFromCamera() {

		if (!CommonUtils.isExitsSdcard()) {
			String st = getResources().getString(
					R.string.sd_card_does_not_exist);
			Toast.makeText(getApplicationContext(), st, Toast.LENGTH_SHORT)
					.show();
			return;
		}

		// A timestamped name gives each capture its own file. EXTRA_OUTPUT makes the camera write
		// the full image there, so the result intent's data is not used.
		cameraFile = new File(PathUtil.getInstance().getImagePath(),
				"uploadImg" + System.currentTimeMillis() + ".jpg");
		cameraFile.getParentFile().mkdirs();
		startActivityForResult(
				new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(
						MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile)),
				REQUESTCODE_CAMMERA);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUESTCODE_CAMMERA:// 发送照片
			if (resultCode == RESULT_OK) {

				// The captured photo is not added to the grid; it goes to the preview alone,
				// marked with type CAMMER.
				ArrayList<PicTake> picTakeList = new ArrayList<PicTake>();
				PicTake picTake = new PicTake();
				picTake.setPicPath(cameraFile.getAbsolutePath());
				picTake.setType(PicTake.CAMMER);
				picTakeList.add(picTake);

				Intent intent = new Intent(getApplicationContext(),
						PicTakeLookActivity.class);
				intent.putExtra(PIC_LIST_KEY, picTakeList);
				intent.putExtra(ORIGINAL, isOriginal);
				startActivityForResult(intent, REQUESTCODE_LOOKVIEW);
			}

			break;

		case REQUESTCODE_LOOKVIEW:// 查看
			if (resultCode == RESULT_OK) {

				// The preview's list and flag are forwarded unchanged, and the flag falls back to
				// the current isOriginal if the preview sent none.
				ArrayList<PicTake> sendList = (ArrayList<PicTake>) data
						.getSerializableExtra(PIC_LIST_KEY);

				Intent dataIntent = new Intent();
				dataIntent.putExtra(PIC_LIST_KEY, sendList);
				dataIntent.putExtra(ORIGINAL,
						data.getBooleanExtra(ORIGINAL, isOriginal));

				setResult(RESULT_OK, dataIntent);
				finish();
			}
			break;

		default:
			break;
		}

	}

}
