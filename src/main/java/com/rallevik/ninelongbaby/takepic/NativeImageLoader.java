/*
 * load first checks the cache under path plus target size. On a miss it queues a decode task and
 * submits one pool runnable, which takes a single task from the shared queue in the FIFO or LIFO
 * order chosen at construction. A decoded bitmap is cached from the worker thread, then posted to
 * the main looper for the tag check. The first getInstance call fixes thread count and order for
 * the whole process.
 */
package com.rallevik.ninelongbaby.takepic;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.LruCache;
import android.widget.ImageView;

import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 本地图片、视频缩略图的异步加载：按目标尺寸解码，内存缓存，
 * 加载完成时 ImageView 的 tag 仍是该路径才显示（列表复用）
 */
public class NativeImageLoader {

	/** 任务队列的取出顺序 */
	public enum Type {
		FIFO, LIFO
	}

	private static NativeImageLoader instance;

	private final LruCache<String, Bitmap> mCache;
	private final LinkedList<Runnable> mTasks = new LinkedList<Runnable>();
	private final ExecutorService mPool;
	private final Type mType;
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	private NativeImageLoader(int threadCount, Type type) {
		mType = type;
		mPool = Executors.newFixedThreadPool(threadCount);
		// Cache capacity is one eighth of the heap limit in bytes, and each bitmap is weighed as
		// row bytes times height; with a 64 MB limit, about 8 MB of bitmaps stay cached.
		mCache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return value.getRowBytes() * value.getHeight();
			}
		};
	}

	public static NativeImageLoader getInstance() {
		return getInstance(1, Type.LIFO);
	}

	/**
	 * The arguments only matter on the first call; later calls return the existing instance
	 * unchanged.
	 */
	public static synchronized NativeImageLoader getInstance(int threadCount, Type type) {
		if (instance == null) {
			instance = new NativeImageLoader(threadCount, type);
		}
		return instance;
	}

	public void loadImage(String path, ImageView imageView, int width, int height) {
		load(path, imageView, width, height, false);
	}

	public void loadVideoImage(String path, ImageView imageView, int width, int height) {
		load(path, imageView, width, height, true);
	}

	/** 清空缓存和未开始的任务 */
	public void onDestory() {
		synchronized (mTasks) {
			mTasks.clear();
		}
		mCache.evictAll();
	}

	private void load(final String path, final ImageView imageView, final int width, final int height,
			final boolean video) {
		// A null path returns before the tag is set, so the view keeps its previous image and tag.
		if (path == null) {
			return;
		}
		imageView.setTag(path);
		final String key = path + "#" + width + "x" + height;
		Bitmap cached = mCache.get(key);
		if (cached != null) {
			imageView.setImageBitmap(cached);
			return;
		}
		synchronized (mTasks) {
			mTasks.add(new Runnable() {
				@Override
				public void run() {
					final Bitmap bitmap = video ? decodeVideo(path, width, height) : decodeImage(path, width, height);
					if (bitmap == null) {
						return;
					}
					mCache.put(key, bitmap);
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							if (path.equals(imageView.getTag())) {
								imageView.setImageBitmap(bitmap);
							}
						}
					});
				}
			});
		}
		mPool.execute(new Runnable() {
			@Override
			public void run() {
				Runnable task;
				synchronized (mTasks) {
					// Each load adds one task and submits one runnable, so each runnable runs at
					// most one task, which need not be the one queued alongside it. Under LIFO the
					// newest request is decoded first.
					task = mType == Type.LIFO ? mTasks.pollLast() : mTasks.pollFirst();
				}
				if (task != null) {
					task.run();
				}
			}
		});
	}

	private static Bitmap decodeImage(String path, int width, int height) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		int sample = 1;
		// The sample size doubles while halving again still meets both targets. A 4000x3000 file
		// for 500x500 stops at 4 and decodes to 1000x750; a zero or negative target keeps the full
		// size.
		while (width > 0 && height > 0 && opts.outWidth / (sample * 2) >= width
				&& opts.outHeight / (sample * 2) >= height) {
			sample *= 2;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, opts);
	}

	private static Bitmap decodeVideo(String path, int width, int height) {
		Bitmap frame = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
		if (frame == null || width <= 0 || height <= 0) {
			return frame;
		}
		return ThumbnailUtils.extractThumbnail(frame, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
	}
}
