/*
 * Shows a grid of pictures. Each cell holds one ImageView, reused through a ViewHolder in the
 * view's tag, and is filled by the shared Universal Image Loader instance. The display options are
 * built once in the constructor. Pictures with no URL get a fixed failure drawable and skip the
 * loader.
 */
package com.rallevik.ninelongbaby.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.rallevik.ninelongbaby.R;
import com.rallevik.ninelongbaby.newbeans.PictureInfo;

import java.util.List;

public class SchollAblumListAdapter extends MyBaseAdapter<PictureInfo> {
	private LayoutInflater mLayoutInflater;
	private ImageLoader imageLoader;
	
	public SchollAblumListAdapter(Activity activity, List<PictureInfo> data) {
		super(activity, data);
		
		mLayoutInflater = LayoutInflater.from(activity);
		// Must run before any createView call, since binding uses both imageLoader and options.
		initImageLoader(activity);
	}
	protected DisplayImageOptions options;// DisplayImageOptions是用于设置图片显示的类
	private void initImageLoader(Context context) {
		imageLoader = ImageLoader.getInstance();// 获取图片加载实例
		// One placeholder drawable serves loading, an empty URI and a failed load. Images are
		// cached in memory and on disk, scaled exactly to the view, follow EXIF orientation, and
		// decode as RGB_565.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.temp_album2) // resource or
															// drawable
				.showImageForEmptyUri(R.drawable.temp_album2) // resource or
																// drawable
				.showImageOnFail(R.drawable.temp_album2) // resource or
															// drawable
				.cacheOnDisc(true).cacheInMemory(true)
				.considerExifParams(true).imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new SimpleBitmapDisplayer())
				.build(); // 构建完成
	}
	
	@Override
	public View createView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			// This inflates a different grid cell layout from the album grid, and it holds only
			// the picture view.
			convertView = mLayoutInflater.inflate(R.layout.schoolalbum_grid_item1, null);
			holder = new ViewHolder();
			holder.photoIv = (ImageView) convertView.findViewById(R.id.photoIv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}
		String imagePath = list.get(position).getUrl();
		// A null or empty URL sets the failure image directly, which also replaces whatever a
		// recycled cell showed. Otherwise the loader shows the placeholder until its load
		// completes.
		if(!TextUtils.isEmpty(imagePath)) {
			imageLoader.displayImage(list.get(position).getUrl(),
				holder.photoIv, options);	
		} else {
			holder.photoIv.setImageResource(R.drawable.aio_image_fail_round);
		}
		
		return convertView;
	}

	/**
	 * Caches the single picture view of one cell.
	 */
	private class ViewHolder {
		ImageView photoIv;
	}
	
}
