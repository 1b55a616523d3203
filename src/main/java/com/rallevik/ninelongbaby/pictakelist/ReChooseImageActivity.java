/*
 * Shows picked pictures full screen in a swipeable pager, lets the user delete the current one,
 * and returns what is left to the caller. onCreate reads the "bean" list and the "index" start
 * page from the launching Intent, gives the inner adapter its own copy of the list, and keeps the
 * title as "current/total". Going back, finishing or deleting the last picture puts a list under
 * "bean" in a RESULT_OK Intent. Bitmaps are looked up in the image loader's memory cache by file
 * URI and size, and recycled when pages or the screen go away.
 */
package com.rallevik.ninelongbaby.pictakelist;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.photoview.PhotoView;
import com.rallevik.ninelongbaby.R;
import com.rallevik.ninelongbaby.activity.base.BaseActivity;
import com.rallevik.ninelongbaby.config.Constant;
import com.rallevik.ninelongbaby.takepic.PicTake;
import com.rallevik.ninelongbaby.utils.ImageUtils;
import com.rallevik.ninelongbaby.widget.JazzyViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 选择大图最后产生的Activity
 */
public class ReChooseImageActivity extends BaseActivity {
	/**
	 * Built once in onCreate with R.drawable.pictures_no as its image argument, and passed to
	 * every page load.
	 */
	private DisplayImageOptions options;
	/**
	 * Start page from the "index" extra; 0 when the extra is absent.
	 */
	private int currentIndex;
	/**
	 * The list as received; the adapter works on its own copy, so after deletes the result is
	 * taken from the adapter.
	 */
	private List<PicTake> images;
	private BigPicAdapter adapter;

	@ViewInject(R.id.jazzyViewPager)
	private JazzyViewPager vp;
	@ViewInject(R.id.titleLayout)
	private View titleLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_play_image);

		options = ImageUtils.getDisplayImageOptions(R.drawable.pictures_no);

		images = (ArrayList<PicTake>) getIntent().getSerializableExtra("bean");
		currentIndex = getIntent().getIntExtra("index", 0);

		if (images != null) {
			adapter = new BigPicAdapter(images);
			vp.setAdapter(adapter);
			vp.setPageMargin(40);
			// The title is 1-based: starting at index 2 of 5 pictures shows "3/5".
			vp.setCurrentItem(currentIndex);
		}
		setTitleText(
				true,
				String.valueOf(vp.getCurrentItem() + 1) + "/"
						+ adapter.getCount());
		vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				// Rebuilt on each page change so the title follows swipes.
				setTitleText(true, String
						.valueOf(vp.getCurrentItem() + 1)
						+ "/"
						+ adapter.getCount());
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});

		setTitleRigthIcon(true, R.drawable.classcircle_delete_icon);
		setTitleLeftIcon(true, R.drawable.back_btn);
	}

	/**
	 * 点击删除时触发
	 */
	@OnClick(R.id.iv_delete)
	public void onDeleteImge(View v) {
		int currentPosition = vp.getCurrentItem();
		// Deletes only when the pager position lies inside the adapter's list.
		if (adapter.getCount() > currentPosition) {
			// Deleting the last picture returns an empty list and closes the screen instead of
			// leaving an empty pager.
			if (adapter.getCount() == 1) {
				images.clear();
				Intent intent = new Intent();
				intent.putExtra("bean", (ArrayList<PicTake>) images);
				setResult(Activity.RESULT_OK, intent);
				finish();
				this.finish();
			} else {
				adapter.deleteByIndex(currentPosition);
				// Recomputed after deleteByIndex because that call moves the pager; deleting the
				// third of three pictures lands on the second and shows "2/2".
				setTitleText(
						true,
						String.valueOf(vp.getCurrentItem() + 1) + "/"
								+ adapter.getCount());
			}
		} else {
			Toast.makeText(this, "没有可删除的图片", 2000).show();
		}
	}

	@Override
	public void onBackPressed() {
		// The back key returns the adapter's current list with RESULT_OK rather than cancelling.
		handlerBack();
	}

	/**
	 * 执行返回
	 */
	public void handlerBack() {
		Intent intent = new Intent();
		intent.putExtra("bean", (ArrayList<PicTake>) adapter.getData());
		this.setResult(Activity.RESULT_OK, intent);
		finish();
	}

	/**
	 * 完成
	 */
	@OnClick(R.id.finish_btn)
	public void onFinish(View v) {
		handlerBack();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Recycles the cached bitmap of every picture still in the adapter.
		adapter.destoryAllImage();
	}

	/**
	 * @description 预览大图适配器
	 * 
	 */
	private class BigPicAdapter extends PagerAdapter {
		/**
		 * A private copy, so deletions leave the list passed in unchanged.
		 */
		private List<PicTake> images = new ArrayList<PicTake>();
		private ImageSize imageSize;

		public BigPicAdapter(List<PicTake> images) {
			if (images != null) {
				// A square of screen width; loading and cache-key building must use this same size
				// or lookups miss.
				imageSize = new ImageSize(Constant.screenW, Constant.screenW);
				this.images.clear();
				this.images.addAll(images);
			}
		}

		public List<PicTake> getData() {
			return images;
		}

		@Override
		public int getCount() {
			return images.size();
		}

		public void destoryAllImage() {
			for (PicTake bean : images) {
				// Same URI form and size as instantiateItem, so the key matches the cached entry.
				String key = MemoryCacheUtils.generateKey(
						"file://" + bean.getPicPath(), imageSize);
				Bitmap bitmap = ImageLoader.getInstance().getMemoryCache()
						.get(key);
				if (bitmap != null) {
					if (!bitmap.isRecycled()) {
						bitmap.recycle();
					}
				}
			}
		}

		public void deleteByIndex(int position) {
			PicTake bean = images.get(position);
			bean.setSelect(false);
			destoryImgByUrl(images.remove(position).getPicPath());
			int index = position > 0 ? position - 1 : 0;
			// Setting the adapter again makes the pager rebuild its pages from the shortened list;
			// the page before the removed one becomes current, or page 0 when the first was
			// removed.
			vp.setAdapter(this);
			vp.setCurrentItem(index);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			RelativeLayout rootLayout = new RelativeLayout(
					ReChooseImageActivity.this);
			final PhotoView photoView = new PhotoView(ReChooseImageActivity.this);
			RelativeLayout.LayoutParams phoneParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT,
					RelativeLayout.LayoutParams.FILL_PARENT);
			photoView.setLayoutParams(phoneParams);
			rootLayout.addView(photoView);
			PicTake bean = images.get(position);
			// Loaded at imageSize so the cached bitmap can later be found and recycled.
			ImageLoader.getInstance().displayImage("file://" + bean.getPicPath(),
					new ImageViewAware(photoView), options, imageSize,
					null, null);

			container.addView(rootLayout, RelativeLayout.LayoutParams.FILL_PARENT,
					RelativeLayout.LayoutParams.FILL_PARENT);
			return rootLayout;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// After a delete the pager may destroy a position past the end of the list, so the
			// lookup is skipped there.
			if (position < images.size()) {
				PicTake bean = images.get(position);
				destoryImgByUrl(bean.getPicPath());
			}
			container.removeView((View) object);
		}

		private void destoryImgByUrl(String url) {
			String key = MemoryCacheUtils
					.generateKey("file://" + url, imageSize);
			Bitmap bitmap = ImageLoader.getInstance().getMemoryCache().get(key);
			if (bitmap != null) {
				if (!bitmap.isRecycled()) {
					bitmap.recycle();
				}
			}
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page object is its own root layout.
			return view == object;
		}

	}
}
