/*
 * Lets the user pick local JPEG or PNG images, or take a new photo, and returns the choice to the
 * caller. onCreate builds the quality popup and calls getImages, which queries the media store on
 * a worker thread, fills mImgs and posts to mHandler. The handler then runs data2View on the main
 * thread, which sorts the paths, puts the camera entry first and attaches the
 * PictureSelectAdapter. Sending or previewing reads the adapter's selected path list, and
 * onActivityResult chains the camera capture, the photo preview and the selection preview into one
 * final result.
 */
package com.rallevik.ninelongbaby.commun;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chatuidemo.utils.EaseCommonUtils;
import com.easemob.util.PathUtil;
import com.bramerel.adapter.PictureSelectAdapter;
import com.bramerel.adapter.PictureSelectAdapter.NumCallBack;
import com.rallevik.ninelongbaby.GlobleApplication;
import com.rallevik.ninelongbaby.R;
import com.rallevik.ninelongbaby.activity.base.BaseActivity;
import com.rallevik.ninelongbaby.utils.ToastUtil;
import com.rallevik.ninelongbaby.view.CustomProgressDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;

/**
 * TODO 本地所有相册展示，拍照功能在此类中实现
 *
 */
public class ChooseImageActivity extends BaseActivity implements OnClickListener {

	/**
	 * 存储文件夹中的图片数量
	 */
	private int mPicsSize;
	/** 图片数量最多的文件夹 */
	private File mImgDir;
	/** 所有的图片 */
	private List<String> mImgs;

	private GridView mGirdView;
	private PictureSelectAdapter mAdapter;
	/** 扫描用的辅助集合，扫描完成后置空 */
	private HashSet<String> mDirPaths = new HashSet<String>();

	PopupWindow popupWindow;

	private int mScreenHeight;

	private CustomProgressDialog progressDialog;

	private RelativeLayout mBottomLy;

	private TextView numTxt;
	
	/** 是否发送原图的键 */
	public static String ORIGINAL = "isOriginal";
	
	public static String PIC_LIST_KEY = "list";
	
	/**
	 * Static, so the chosen quality outlives this screen and carries into the next instance until
	 * a popup choice changes it; it goes out with every gallery result from this class.
	 */
	public static boolean isOriginal = false;
	
	private Button send;
	private TextView tvCenter;

	/**
	 * 本地所有图片
	 */
	private List<String> allList;
	
	View parent;
	
	/**
	 * 拍照保存的文件，也是最终要返回的路径
	 */
	private File cameraFile;

	int totalCount = 0;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choose_image);
		View inflate = getLayoutInflater().inflate(R.layout.choose_image_pop, null);
		popupWindow = new PopupWindow(inflate, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		popupWindow.setFocusable(true);
		// A background drawable is set because, on older platform versions, a PopupWindow only
		// closes on an outside touch or back press when it has one.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());

		numTxt = (TextView) findViewById(R.id.img_send);
		
		parent = findViewById(R.id.choose_image_main);
		
		mGirdView = (GridView) findViewById(R.id.choose_image_gv);
		
		tvCenter = (TextView) findViewById(R.id.tv_center);
		
		// Restores the path written by onSaveInstanceState, so that the request-18 and SEND_CAMERA
		// branches can still read cameraFile if the activity was recreated while the camera app
		// was in front.
		if (savedInstanceState != null) {
			String cameraPath = savedInstanceState.getString("cameraFile");
			if (cameraPath != null) {
				cameraFile = new File(cameraPath);
			}
		}

		getImages();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (cameraFile != null) {
			outState.putString("cameraFile", cameraFile.getAbsolutePath());
		}
	}

	/**
	 * 从底部弹出选择窗口
	 */
	public void openPopWindow(View view) {
		popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}

	@Override
	public void onClick(View v) {
		// Each id is tested in turn rather than with else-if. The three popup ids set the quality
		// flag, label the title and close the popup.
		if (v.getId() == R.id.choose_image_cancel) {
			popupWindow.dismiss();
		}
		if (v.getId() == R.id.choose_image_biaoqing) {
			isOriginal = false;
			tvCenter.setText("标清");
			popupWindow.dismiss();
		}
		if (v.getId() == R.id.choose_image_yuantu) {
			isOriginal = true;
			tvCenter.setText("原图");
			popupWindow.dismiss();
		}
	
		if (v.getId() == R.id.img_send) {
			// A result is only returned for a non-empty selection. mAdapter stays null when
			// getImages found no mounted storage or data2View found no images, and then a toast is
			// shown instead.
			if (mAdapter != null && mAdapter.getImgPathList() != null
					&& mAdapter.getImgPathList().size() > 0) {
				Intent intent = new Intent();
				intent.putExtra(PIC_LIST_KEY, mAdapter.getImgPathList());
				intent.putExtra(ORIGINAL,isOriginal);
				setResult(RESULT_OK, intent);
				finish();
			} else {
				ToastUtil.show(ChooseImageActivity.this, "您还没选择照片");
			}
		}

		if (v.getId() == R.id.choose_image_yulan) {
			if (mAdapter != null && mAdapter.getImgPathList() != null
					&& mAdapter.getImgPathList().size() > 0) {
				Intent intent = new Intent(getApplicationContext(),ChooseTakePicImageActivity.class);
				intent.putExtra(PIC_LIST_KEY, mAdapter.getImgPathList());
				intent.putExtra(ORIGINAL,isOriginal);
				// When the preview ends with RESULT_OK, the YU_LAN_PIC branch of onActivityResult
				// returns this same selection.
				startActivityForResult(intent, YU_LAN_PIC);
			} else {
				ToastUtil.show(ChooseImageActivity.this, "您还没选择照片");
			}
		}
	}

	public void back(View view) {
		setResult(RESULT_CANCELED);
		finish();
	}

	/**
	 * 拍照获取图片
	 */
	public static final int TAKE_PHOTO = 11;
	
	/**
	 * 发送图片
	 */
	public static final int SEND_PIC = 22;
	
	/**
	 * 展示所选的图片
	 */
	public static final int YU_LAN_PIC = 33;
	
	/**
	 * 保存拍照后的图片
	 */
	public static final int SEND_CAMERA = 99;
	
	/**
	 * 拍照获取图片
	 */
	public void selectPicFromCamera() {
		if (!EaseCommonUtils.isExitsSdcard()) {
			String st = getResources().getString(
					R.string.sd_card_does_not_exist);
			Toast.makeText(getApplicationContext(), st, Toast.LENGTH_SHORT)
					.show();
			return;
		}

		// The file name is the user name plus the current time in milliseconds plus .jpg. It is
		// stored in a field because the later result handlers need the path.
		cameraFile = new File(PathUtil.getInstance().getImagePath(), GlobleApplication.getInstance()
				.getUserName() + System.currentTimeMillis() + ".jpg");
		// Creates the image directory first, so the camera app can write to the output URI.
		cameraFile.getParentFile().mkdirs();
		// 相机的请求码为 18
		startActivityForResult(
				new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(
						MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile)),
				18);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 18) {
			// A cancelled capture returns to the grid.
			if(resultCode == RESULT_CANCELED){
				return;
			}else{
				//查看照片
				Intent intent = new Intent(getApplicationContext(),ChooseTakePicImageActivity.class);
				// Shows the captured photo for confirmation. This relies on cameraFile having been
				// set in selectPicFromCamera or restored in onCreate.
				intent.putExtra(ChooseTakePicImageActivity.IMG_URL_KEY, cameraFile.getAbsolutePath());
				startActivityForResult(intent, SEND_CAMERA);
			}
			
			
		}

		// 拍照并发送
		if (requestCode == SEND_CAMERA) {

			if (resultCode == RESULT_OK) {
				Intent intent = new Intent();
				intent.putExtra("path", cameraFile.getAbsolutePath());
				intent.putExtra(ORIGINAL, data.getBooleanExtra(ORIGINAL,false));
				// 拍照结果的返回码为 18
				setResult(18, intent);
				finish();
			}
		}
		
		
		if(requestCode == YU_LAN_PIC){
			if(resultCode == RESULT_OK){
				Intent intent = new Intent();
				// Ignores the extras sent back by the preview. It returns the adapter's current
				// list with this class's own isOriginal flag.
				intent.putExtra(PIC_LIST_KEY, mAdapter.getImgPathList());
				intent.putExtra(ORIGINAL,isOriginal);
				setResult(RESULT_OK, intent);
				finish();
			}
		}
	       
	}
	/**
	 * Created as a field while the activity is being built on the main thread, so handleMessage
	 * runs there. The message code is not checked; any message closes the dialog and binds the
	 * data.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {

			progressDialog.dismiss();
			data2View();

		};
	};

	private void getImages() {
		// Without mounted external storage the dialog and scan are skipped, so mAdapter is never
		// created.
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			Toast.makeText(this, "暂无外部存储", Toast.LENGTH_SHORT).show();
			return;
		}
	
		progressDialog = CustomProgressDialog.createDialog(this);
		progressDialog.setMessage("正在加载...");
		progressDialog.show();

		// The worker thread appends to this list. data2View reads it only after the handler
		// message arrives, which comes once the cursor has been fully read.
		mImgs = new ArrayList<String>();

		new Thread(new Runnable() {
			@Override
			public void run() {
				Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
				ContentResolver mContentResolver = ChooseImageActivity.this
						.getContentResolver();

				// 只查询jpeg和png的图片
				Cursor mCursor = mContentResolver.query(mImageUri, null,
						MediaStore.Images.Media.MIME_TYPE + "=? or "
								+ MediaStore.Images.Media.MIME_TYPE + "=?",
						new String[] { "image/jpeg", "image/png" },
						MediaStore.Images.Media.DATE_MODIFIED);

				while (mCursor.moveToNext()) {
					// 获取图片的路径
					String path = mCursor.getString(mCursor
							.getColumnIndex(MediaStore.Images.Media.DATA));
					// Drops the first character of each DATA path, so a value such as /a/b.jpg is
					// stored as a/b.jpg.
					mImgs.add(path.substring(1));

				}
				mCursor.close();

				// 扫描完成，辅助的HashSet也就可以释放内存了
				mDirPaths = null;
				mHandler.sendEmptyMessage(0x110);

			}
		}).start();

	}

	/**
	 * 为View绑定数据
	 */
	private void data2View() {

		// An empty scan leaves mAdapter null, which makes the send and preview buttons show their
		// toast.
		if (mImgs.size() < 1) {
			Toast.makeText(getApplicationContext(), "擦，一张图片没扫描到",
					Toast.LENGTH_SHORT).show();
			return;
		}

			// 按修改时间排序，并在头部加入拍照项
			sortList(mImgs, "");
			// The literal "拍照" is inserted after sorting, so it stays at index 0 ahead of the
			// newest image.
			mImgs.add(0, "拍照");

		allList = new ArrayList<String>();
		allList.addAll(mImgs);

		mAdapter = new PictureSelectAdapter(this, getApplicationContext(),
				mImgs, R.layout.picture_select_grid_item, numCallBack,
				maxNum);
		// The empty string here matches the empty dirPath used for sorting, since the list holds
		// whole paths and not names inside one folder.
		mAdapter.bindDirPath("");

		mGirdView.setAdapter(mAdapter);

	}

	
	/**
	 * 以相反的顺序加入集合
	 */
	private List<String> sortList(List<String> list) {

		// Builds a reversed copy by inserting each element at index 0, then puts "拍照" in front;
		// for example [a, b, c] becomes [拍照, c, b, a].
		List<String> list2 = new ArrayList<String>();
		for (int i = 0; i < list.size(); i++) {
			list2.add(0, list.get(i));

		}
		list2.add(0, "拍照");
		return list2;
	}
	
	
	/**
	 * 以文件修改日期排序，集合头部就是最新的
	 */
	private void sortList(List<String> mImgs,final String dirPath) {

		Collections.sort(mImgs, new Comparator<String>() {

			@Override
			public int compare(String lhs, String rhs) {

				// Each entry is joined to dirPath and checked for its file modification time on
				// every comparison.
				File files = new File(dirPath + lhs);
				File filess = new File(dirPath + rhs);
				long lastModifiedFiles = files.lastModified();
				long lastModifiedFiless = filess.lastModified();
				// Newest first: if lhs was modified at 2000 and rhs at 1000, n is 1000, so the
				// result is -1 and lhs is placed before rhs.
				long n = lastModifiedFiles - lastModifiedFiless;
				if (n > 0)
					return -1;
				else if (n == 0)
					return 0;
				else
					return 1;

			}
		});

	}

	/**
	 * 最多可选的图片数量
	 */
	private int maxNum = 9;
	private NumCallBack numCallBack = new NumCallBack() {

		@Override
		public void getNum(int num) {
			// Called by the adapter with the current selection count; for example 3 shows
			// "发送(3/9)".
			numTxt.setText("发送(" + num + "/" + maxNum + ")");

		}
	};

}
