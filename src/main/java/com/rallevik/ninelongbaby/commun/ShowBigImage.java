/*
 * Shows one image full-screen and can save it. onCreate picks the source in order: an existing
 * local file from the uri extra, taken from ImageCache or loaded in the background at 640x960;
 * otherwise a remote path, downloaded on a worker thread to the local image folder with an
 * optional share-secret header, then scaled to the screen and cached; otherwise the default image.
 * photoUrl and localFile, both set in onCreate, decide what the download area does when tapped. A
 * local file is copied with DownloadProcessTask.fileChannelCopy. A remote one is downloaded to the
 * recorder folder on external storage and added to the gallery. Tapping the image closes the
 * screen, and back returns RESULT_OK only after a remote download has shown.
 */
package com.rallevik.ninelongbaby.commun;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.easemob.chat.EMChatConfig;
import com.easemob.chatuidemo.task.LoadLocalBigImgTask;
import com.easemob.chatuidemo.utils.ImageCache;
import com.easemob.chatuidemo.widget.photoview.PhotoView;
import com.easemob.cloud.CloudOperationCallback;
import com.easemob.cloud.HttpFileManager;
import com.easemob.util.ImageUtils;
import com.easemob.util.PathUtil;
import com.rallevik.ninelongbaby.R;
import com.rallevik.ninelongbaby.file.manager.DownloadProcessTask;
import com.rallevik.ninelongbaby.utils.StringUtils;
import com.rallevik.ninelongbaby.view.Dialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Map;

/**
 * 下载显示大图片
 */
public class ShowBigImage extends com.rallevik.ninelongbaby.activity.base.BaseActivity implements View.OnClickListener {

	/**
	 * Created only for remote downloads; the download callbacks update it and dismiss it.
	 */
	private ProgressDialog pd;
	private PhotoView image;
	/**
	 * Replaced in onCreate by the default_image extra, which falls back to default_avatar.
	 */
	private int default_res = R.drawable.default_image;
	private Bitmap bitmap;
	/**
	 * Set only when a downloaded file decodes; onBackPressed reads it.
	 */
	private boolean isDownloaded;
	private ProgressBar loadLocalPb;

	private LinearLayout downloadLayout;

	/**
	 * Set by downloadImage and read by the download callbacks.
	 */
	private String localFilePath;

	/**
	 * True only when the uri points to an existing file; it sends a save tap to saveLocalImage
	 * instead of a download.
	 */
	private boolean localFile;

	/**
	 * Left empty when neither source is present, and a save tap then only shows a toast.
	 */
	private String photoUrl = "";

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_show_big_image1);
		super.onCreate(savedInstanceState);
		downloadLayout = (LinearLayout) findViewById(R.id.downloadLayout);
		image = (PhotoView) findViewById(R.id.image);
		loadLocalPb = (ProgressBar) findViewById(R.id.pb_load_local);
		default_res = getIntent().getIntExtra("default_image",
				R.drawable.default_avatar);
		Uri uri = getIntent().getParcelableExtra("uri");
		String remotepath = getIntent().getExtras().getString("remotepath");
		String secret = getIntent().getExtras().getString("secret");
		System.err.println("show big image uri:" + uri + " remotepath:"
				+ remotepath);
		downloadLayout.setOnClickListener(this);

		// 本地存在，直接显示本地的图片
		if (uri != null && new File(uri.getPath()).exists()) {
			photoUrl = uri.getPath();
			localFile = true;
			System.err
					.println("showbigimage file exists. directly show it");
			DisplayMetrics metrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metrics);
			// The cache is keyed by file path, the same key the remote download uses when it
			// stores its decoded bitmap.
			bitmap = ImageCache.getInstance().get(uri.getPath());
			if (bitmap == null) {
				LoadLocalBigImgTask task = new LoadLocalBigImgTask(
						ShowBigImage.this, uri.getPath(), image, loadLocalPb,
						640, 960);
				// From API 11 on, execute() runs tasks one at a time, so the thread pool lets this
				// load run alongside other tasks.
				if (Build.VERSION.SDK_INT > 10) {
					task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
							new Void[0]);
				} else {
					task.execute();
				}

			} else {
				image.setImageBitmap(bitmap);
			}
		} else if (remotepath != null) { // 去服务器下载图片
			photoUrl = remotepath;
			System.err.println("download remote image");
			Map<String, String> maps = new HashMap<String, String>();
			// The share-secret header is added only when a secret was passed.
			if (!TextUtils.isEmpty(secret)) {
				maps.put("share-secret", secret);
			}
			downloadImage(remotepath,maps);
		} else {
			image.setImageResource(default_res);
		}

		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * 根据线上地址获取本地文件路径
	 * 
	 * @param remoteUrl
	 * @return 本地文件路径
	 */
	public String getLocalFilePath(String remoteUrl) {
		String localPath;
		// Only the last path segment is kept, so "a/b/c.jpg" becomes the image folder plus
		// "/c.jpg"; a name without a slash is used whole.
		if (remoteUrl.contains("/")) {
			localPath = PathUtil.getInstance().getImagePath()
					.getAbsolutePath()
					+ "/"
					+ remoteUrl.substring(remoteUrl.lastIndexOf("/") + 1);
		} else {
			localPath = PathUtil.getInstance().getImagePath()
					.getAbsolutePath() + "/" + remoteUrl;
		}
		return localPath;
	}

	/**
	 * 下载图片
	 * 
	 * @param remoteFilePath
	 */
	private void downloadImage(final String remoteFilePath,final Map<String, String> headers) {
		String message = getResources().getString(R.string.Download_the_pictures);
		pd = new ProgressDialog(this);
		pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pd.setCanceledOnTouchOutside(false);
		pd.setMessage(message);
		pd.show();

		// Stored in the field so the callbacks below can reach the target file.
		localFilePath = getLocalFilePath(remoteFilePath);
		final HttpFileManager httpFileMgr = new HttpFileManager(this,
				EMChatConfig.getInstance().getStorageUrl());
		final CloudOperationCallback callback = new CloudOperationCallback() {

			public void onSuccess(String resultMsg) {

				// The download runs on a worker thread, so the view and dialog updates are posted
				// to the UI thread.
				runOnUiThread(new Runnable() {
					public void run() {
						DisplayMetrics metrics = new DisplayMetrics();
						getWindowManager().getDefaultDisplay().getMetrics(
								metrics);
						int screenWidth = metrics.widthPixels;
						int screenHeight = metrics.heightPixels;
						// The file is decoded scaled to the screen size; a null result shows the
						// default image and leaves isDownloaded false.
						bitmap = ImageUtils.decodeScaleImage(
								localFilePath, screenWidth,
								screenHeight);
						if (bitmap == null) {
							image.setImageResource(default_res);
						} else {
							image.setImageBitmap(bitmap);
							ImageCache.getInstance().put(localFilePath,
									bitmap);
							isDownloaded = true;
						}
						if (pd != null) {
							pd.dismiss();
						}
					}
				});

			}

			public void onError(String msg) {
				Log.e("###", "offline file transfer error:" + msg);
				// A partly written file is removed so it is not left at the local path after a
				// failed transfer.
				File file = new File(localFilePath);
				if (file.exists() && file.isFile())
					file.delete();
				runOnUiThread(new Runnable() {
					public void run() {
						pd.dismiss();
						image.setImageResource(default_res);
					}
				});

			}

			public void onProgress(int progress) {
				Log.d("ease", "Progress: " + progress);
				final String str2 = getResources().getString(
						R.string.Download_the_pictures_new);
				final int percent = progress;
				runOnUiThread(new Runnable() {
					public void run() {
						// The message is the text plus the percent, for example the text followed
						// by "40%" when progress is 40.
						pd.setMessage(str2 + percent + "%");
					}
				});
			}
		};

		// The transfer runs on a plain thread so onCreate returns and the progress dialog stays
		// responsive.
		new Thread(new Runnable() {

			@Override
			public void run() {
				httpFileMgr.downloadFile(remoteFilePath, localFilePath,
						headers, callback);
			}
		}).start();

	}

	public void onBackPressed() {
		// RESULT_OK tells the caller that a remote image was downloaded and shown.
		if (isDownloaded)
			setResult(RESULT_OK);
		finish();
	}

	/**
	 * 返回存储录音文件的路径
	 * 
	 * @return
	 */
	private String getAudioFolderPath() {
		String result = null;
		try {
			// The folder is the external storage root plus RecorderFilePath, and it is created if
			// missing; any exception makes the method return null.
			result = Environment.getExternalStorageDirectory()
					.getAbsolutePath() + DownloadProcessTask.RecorderFilePath;
			File folder = new File(result);

			if (!folder.exists()) {
				folder.mkdirs();
			}
		} catch (Exception e) {
			result = null;
		}
		return result;
	}

	/**
	 * 下载图片
	 * 
	 * @param fileUrl
	 */
	private void downloadPhotoFile(String fileUrl) {
		final String fileName = StringUtils.getFileNameWithExtension(fileUrl);
		File filefile = new File(getAudioFolderPath(), fileName);
		// A file with the same name in the folder counts as already downloaded, so only the
		// completion dialog is shown.
		if (filefile.exists()) {
			Dialog.showSelectDialog(ShowBigImage.this, "下载完成，文件已下载到"
					+ DownloadProcessTask.RecorderFilePath + fileName,
					new Dialog.DialogClickListener() {

						@Override
						public void confirm() {
						}

						@Override
						public void cancel() {
						}
					}, "确定");
		} else if (!Environment.getExternalStorageState()
				.equals(Environment.MEDIA_MOUNTED)) {
			Toast.makeText(getApplicationContext(), "SDCard不存在或者写保护",
					Toast.LENGTH_LONG).show();
			return;
		} else {
			Toast.makeText(getApplicationContext(), "开始下载文件！", Toast.LENGTH_SHORT)
					.show();
			DownloadProcessTask mTask = new DownloadProcessTask(fileUrl,
					new DownloadProcessTask.FileOperateEventListener() {

						@Override
						public void onFileUploadProcess(int percent) {
						}

						@Override
						public void onFileUploadFinished(String fileId) {
						}

						@Override
						public void onSendMessageSuccess() {
						}

						@Override
						public void onSendMessageError(String error) {
							Toast.makeText(getApplicationContext(), error,
									Toast.LENGTH_SHORT).show();
						}

						@Override
						public void onFileDownloadFinish(String filePath) {
							// A finished download is added to the gallery before the completion
							// dialog is shown.
							saveImageToGallery(filePath);
							Dialog.showSelectDialog(ShowBigImage.this,
									"下载完成，文件已下载到"
											+ DownloadProcessTask.RecorderFilePath
											+ fileName,
									new Dialog.DialogClickListener() {

										@Override
										public void confirm() {
										}

										@Override
										public void cancel() {
										}
									}, "确定");
						}
					});
			mTask.execute();
		}
	}

	/**
	 * 将图片保存到相册里面
	 * 
	 * @param imageFilePath
	 */
	public void saveImageToGallery(String imageFilePath) {
		// A non-empty path that does not decode to a drawable stops here; an empty path skips this
		// check.
		if (!TextUtils.isEmpty(imageFilePath)) {
			Drawable drawable = Drawable.createFromPath(imageFilePath);
			if (null == drawable) {
				return;
			}
		}
		String fileName = StringUtils.getFileNameWithExtension(imageFilePath);
		try {
			// MediaStore gets its own copy, titled with the file name; FileNotFoundException is
			// only printed.
			MediaStore.Images.Media.insertImage(getContentResolver(),
					imageFilePath, fileName, null);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		// The scan broadcast asks the media scanner to index the file at this path.
		sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
				.parse("file://" + imageFilePath)));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.downloadLayout:
			if (!TextUtils.isEmpty(photoUrl)) {
				if(localFile){
					saveLocalImage();
				}else{
					downloadPhotoFile(photoUrl);
				}
			} else {
				Toast.makeText(getApplicationContext(), "抱歉，图片地址为空！",
						Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Local images are not fetched: the task's fileChannelCopy is called directly on this thread
	 * instead of execute(), and the result is not added to the gallery.
	 */
	private void saveLocalImage() {
		final String fileName = StringUtils.getFileNameWithExtension(photoUrl);
		DownloadProcessTask mTask = new DownloadProcessTask(photoUrl,
				new DownloadProcessTask.FileOperateEventListener() {

					@Override
					public void onFileUploadProcess(int percent) {
					}

					@Override
					public void onFileUploadFinished(String fileId) {
					}

					@Override
					public void onSendMessageSuccess() {
					}

					@Override
					public void onSendMessageError(String error) {
						Toast.makeText(getApplicationContext(), error,
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onFileDownloadFinish(String filePath) {
						// The dialog names the destination as RecorderFilePath plus the file name,
						// the same wording as the remote download.
						Dialog.showSelectDialog(ShowBigImage.this, "下载完成，文件已下载到"
								+ DownloadProcessTask.RecorderFilePath
								+ fileName, new Dialog.DialogClickListener() {

							@Override
							public void confirm() {
							}

							@Override
							public void cancel() {
							}
						}, "确定");
					}
				});
		mTask.fileChannelCopy();
	}

}
