/*
 * Shows albums in a grid. Each cell gets the album name, its creation date, a picture count and a
 * cover image loaded through the shared Universal Image Loader instance. The constructor builds
 * the display options once. createView overrides the MyBaseAdapter hook, reuses cells through a
 * ViewHolder in each view's tag, and reads albums from the inherited list.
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
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.rallevik.ninelongbaby.R;
import com.rallevik.ninelongbaby.newbeans.AlbumInfo;
import com.rallevik.ninelongbaby.utils.DateFormateUtil;

import java.util.List;

public class SchollAblumAdapter extends MyBaseAdapter<AlbumInfo> {
	private LayoutInflater mLayoutInflater;
	private ImageLoader imageLoader;
	
	public SchollAblumAdapter(Activity activity, List<AlbumInfo> data) {
		super(activity, data);
		
		mLayoutInflater = LayoutInflater.from(activity);
		// Must run in the constructor, because createView uses imageLoader and options on every
		// bind.
		initImageLoader(activity);
	}
	protected DisplayImageOptions options;// DisplayImageOptions是用于设置图片显示的类
	/**
	 * The same placeholder drawable covers loading, an empty URI and a failed load, so a cell
	 * always shows an image. Bitmaps are cached in memory and on disk, scaled exactly to the
	 * target view, follow EXIF orientation, and decode as RGB_565, which uses two bytes per pixel
	 * and no alpha.
	 */
	private void initImageLoader(Context context) {
		imageLoader = ImageLoader.getInstance();// 获取图片加载实例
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
			// Inflation and the four view lookups run only for a new cell; recycled cells reuse
			// the holder from their tag.
			convertView = mLayoutInflater.inflate(R.layout.schoolalbum_grid_item, null);
			holder = new ViewHolder();
			holder.photoIv = (ImageView) convertView.findViewById(R.id.photoIv);
			holder.albumNameTv = (TextView) convertView.findViewById(R.id.albumNameTv);
			holder.dateTv = (TextView) convertView.findViewById(R.id.dateTv);
			holder.numTv = (TextView) convertView.findViewById(R.id.numTv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}
		holder.albumNameTv.setText(list.get(position).getName());
		// The date text is set on every path, including a parse failure, so a recycled cell never
		// shows an older album's date.
		if(!TextUtils.isEmpty(list.get(position).getCreateDate())) {
			try {
				// The stored date string is converted to milliseconds and then reformatted as
				// year-month-day hour:minute. Any exception from either step falls through to an
				// empty date.
				holder.dateTv.setText(DateFormateUtil.dateFormatFromMs(DateFormateUtil.dateFormatFromStringToLong(list.get(position).getCreateDate()), "yyyy-MM-dd HH:mm"));	
			} catch (Exception e) {
				e.printStackTrace();
				holder.dateTv.setText("");
			}
		} else {
			holder.dateTv.setText("");
		}
		// The picture count is shown with a unit suffix, for example 12 followed by that suffix.
		holder.numTv.setText(list.get(position).getPictureSize() + "张");
		// This runs on every bind, including recycled cells, so the loader takes over this
		// ImageView for the new URL. A null or empty URL shows the placeholder.
		imageLoader.displayImage(list.get(position).getThreadBoundUrl(),
				holder.photoIv, options);
		
		return convertView;
	}

	/**
	 * Caches the cover image and three text views of one cell.
	 */
	private class ViewHolder {
		ImageView photoIv;
		TextView albumNameTv;
		TextView dateTv;
		TextView numTv;
	}
	
}
