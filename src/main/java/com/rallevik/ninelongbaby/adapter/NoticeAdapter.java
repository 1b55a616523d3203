/*
 * Binds notice Items to list rows, showing a scope label, the title and the creation date.
 * createView inflates the notice layout for a new row, keeps its views in a ViewHolder tag and
 * reuses them for recycled rows. The backing list comes from MyBaseAdapter through the
 * constructor. The constructor also prepares an ImageLoader instance and display options for
 * notice images.
 */
package com.rallevik.ninelongbaby.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.rallevik.ninelongbaby.R;
import com.rallevik.ninelongbaby.newbeans.Item;

import java.util.List;

public class NoticeAdapter extends MyBaseAdapter<Item> {

	private ImageLoader imageLoader;// 图片加载类
	/**
	 * The Activity passed in, used as the context for inflating rows.
	 */
	private Activity activity;
	// 显示图片的配置
	protected DisplayImageOptions options;

	public NoticeAdapter(Activity context, List<Item> list) {
		super(context, list);
		activity = context;
		initImageLoader(context);

	}

	/**
	 * The options use one fallback drawable for loading, an empty URI and a failure, reset the
	 * view before each load, cache in memory and on disk, honor EXIF orientation, decode to the
	 * exact target size in RGB_565 and fade in over 300 ms.
	 */
	private void initImageLoader(Context context) {
		imageLoader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.aio_image_fail_round)
				.showImageForEmptyUri(R.drawable.aio_image_fail_round)
				.showImageOnFail(R.drawable.aio_image_fail_round)
				.resetViewBeforeLoading(true)
				.cacheOnDisc(true)
				.cacheInMemory(true)
				.considerExifParams(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new FadeInBitmapDisplayer(300, true, true, true))
				.build();
	}

	/* 重用ViewHolder，只是把实例化View的代码放在方法里 */
	static class ViewHolder {
		TextView typeTv;// 类型（区 园 班）
		TextView tv_title;// 标题
		TextView tv_time;// 时间
		TextView notice_content;// 内容
		ImageView notice_image;// 图片
		LinearLayout setting_view_basic_item_h_container;
		ProgressBar bar;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View createView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		Item bean = list.get(position);
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = View.inflate(activity, R.layout.notice_item, null);

			holder.typeTv = (TextView) convertView.findViewById(R.id.typeTv);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.notice_content = (TextView) convertView
					.findViewById(R.id.notice_content);
			holder.notice_image = (ImageView) convertView
					.findViewById(R.id.notice_image);
			holder.setting_view_basic_item_h_container = (LinearLayout) convertView
					.findViewById(R.id.setting_view_basic_item_h_container);
			holder.bar = (ProgressBar) convertView.findViewById(R.id.loading);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// type   1 区
			// 2 园
			// 3 班
		if("1".equals(bean.getStype())){
			holder.typeTv.setText("区");
		}else if("2".equals(bean.getStype())){
			holder.typeTv.setText("园");
		}else if("3".equals(bean.getStype())){
			holder.typeTv.setText("班");
		}else {
			// Any other type, including null, clears the label so a recycled row does not keep an
			// earlier one; equals is called on the literal, so a null type simply falls through to
			// here.
			holder.typeTv.setText("");
		}
		// 1.标题
		if (!TextUtils.isEmpty(bean.getTitle())) 
			holder.tv_title.setText(bean.getTitle());
		 else 
			holder.tv_title.setText("");
		
		// 2.时间
		if (!TextUtils.isEmpty(bean.getCreateDate()))
			holder.tv_time.setText(bean.getCreateDate());
		 else 
			  holder.tv_time.setText("");

		// Only the type label, title and time are written here; the content, image, container and
		// progress bar views are looked up but keep whatever the layout or an earlier row left in
		// them.
		return convertView;
	}

}
