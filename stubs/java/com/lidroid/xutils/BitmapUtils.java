// Stand-in for the xUtils 2 library: only the members this app calls, written from its callers.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/** Loads images through Universal Image Loader (memory and disk cache). */
public class BitmapUtils {

	private final Context context;
	private Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;

	public BitmapUtils(Context context) {
		this.context = context.getApplicationContext();
	}

	public void configDefaultBitmapConfig(Bitmap.Config config) {
		bitmapConfig = config;
	}

	/** Shows the image at uri (a URL or a file path) in the container. */
	public <T extends View> void display(T container, String uri) {
		display(container, uri, null);
	}

	/**
	 * Each call starts a load of its own and none is ever cancelled, so a container reused in a
	 * list can receive an earlier uri's bitmap after a later one. xUtils itself ties the load task
	 * to the container and cancels the old task when the container is displayed again.
	 */
	public <T extends View> void display(final T container, final String uri, BitmapLoadCallBack<T> callBack) {
		ImageLoader loader = ImageLoader.getInstance();
		if (!loader.isInited()) {
			loader.init(ImageLoaderConfiguration.createDefault(context));
		}
		final BitmapLoadCallBack<T> cb = callBack != null ? callBack : new BitmapLoadCallBack<T>() {
			@Override
			public void onLoadCompleted(T container, String uri, Bitmap bitmap, BitmapDisplayConfig config,
					BitmapLoadFrom from) {
				if (container instanceof ImageView) {
					((ImageView) container).setImageBitmap(bitmap);
				} else {
					container.setBackgroundDrawable(new BitmapDrawable(container.getResources(), bitmap));
				}
			}

			@Override
			public void onLoadFailed(T container, String uri, Drawable drawable) {
			}
		};
		final BitmapDisplayConfig config = new BitmapDisplayConfig();
		final BitmapLoadFrom[] from = { BitmapLoadFrom.URI };
		DisplayImageOptions options = new DisplayImageOptions.Builder().bitmapConfig(bitmapConfig)
				.cacheInMemory(true).cacheOnDisk(true).displayer(new BitmapDisplayer() {
					@Override
					public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
						from[0] = loadedFrom == LoadedFrom.MEMORY_CACHE ? BitmapLoadFrom.MEMORY_CACHE
								: loadedFrom == LoadedFrom.DISC_CACHE ? BitmapLoadFrom.DISK_CACHE : BitmapLoadFrom.URI;
					}
				}).build();
		String loadUri = uri != null && uri.startsWith("/") ? "file://" + uri : uri;
		loader.loadImage(loadUri, options, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				cb.onLoadStarted(container, uri, config);
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				cb.onLoadCompleted(container, uri, loadedImage, config, from[0]);
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				cb.onLoadFailed(container, uri, null);
			}
		});
	}
}
