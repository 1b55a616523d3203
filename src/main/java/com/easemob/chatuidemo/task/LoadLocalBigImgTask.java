/*
 * Shows the progress bar, decodes the local image scaled to the given width and height off the
 * main thread, then hides the bar. When decoding succeeds, it caches the bitmap under its path in
 * ImageCache and displays it.
 */
package com.easemob.chatuidemo.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ProgressBar;

import com.easemob.chatuidemo.utils.ImageCache;
import com.easemob.chatuidemo.widget.photoview.PhotoView;
import com.easemob.util.ImageUtils;

/**
 * 在后台按给定宽高解码本地大图，显示并放入缓存
 */
public class LoadLocalBigImgTask extends AsyncTask<Void, Void, Bitmap> {

	private String path;
	private PhotoView photoView;
	private ProgressBar pb;
	private int width;
	private int height;

	public LoadLocalBigImgTask(Context context, String path, PhotoView photoView, ProgressBar pb, int width, int height) {
		this.path = path;
		this.photoView = photoView;
		this.pb = pb;
		this.width = width;
		this.height = height;
	}

	@Override
	protected void onPreExecute() {
		pb.setVisibility(View.VISIBLE);
	}

	@Override
	protected Bitmap doInBackground(Void... params) {
		return ImageUtils.decodeScaleImage(path, width, height);
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		pb.setVisibility(View.GONE);
		// A failed decode leaves the view as it was and caches nothing, so a later load of the
		// same path decodes again.
		if (result != null) {
			ImageCache.getInstance().put(path, result);
			photoView.setImageBitmap(result);
		}
	}
}
