/*
 * Shows Content items in the same magazine row layout as ParentKIdsMagAdapter, in a display mode
 * fixed at construction by two flags. When isVip is set, the VIP tag shows and the time is
 * blanked. Otherwise isUnVip shows the brand name in the pinpai color, and with both flags false
 * the release time is shown. Because the flags never change after construction, every row of one
 * adapter takes the same branch. Data arrives through setData, addListItem and clear, and images
 * load through Universal Image Loader.
 */
package com.rallevik.ninelongbaby.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.rallevik.ninelongbaby.R;
import com.rallevik.ninelongbaby.parentkidclub.Content;

import java.util.ArrayList;

public class ParentKIdsVipAdapter extends BaseAdapter{
	private LayoutInflater mLayoutInflater;
	private ArrayList<Content> array;
	private Context context;
	private ImageLoader mImageLoader;
	private int mWidth;
	private int mHeight;
	private DisplayImageOptions options;
	private boolean isVip;
	private boolean isUnVip;
	/**
	 * The context must be a non-null Activity: it is cast to reach the window manager and later
	 * resolves the brand color.
	 */
	public ParentKIdsVipAdapter(Context context,boolean isvip,boolean isUnVip) {
		this.context=context;
		isVip=isvip;
		this.isUnVip=isUnVip;
		DisplayMetrics displayMetrics = new DisplayMetrics();
		((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		mWidth = displayMetrics.widthPixels;
		mHeight = displayMetrics.heightPixels;
		mLayoutInflater=LayoutInflater.from(context);
		mImageLoader = ImageLoader.getInstance();
		initImageLoader(mImageLoader);
	}
	public void clear() {
		if (array == null) {
			array = new ArrayList<Content>();
		}
		array.clear();
		// The list is created first if needed, so clearing before any data is set still works, and
		// then the list view is notified.
		notifyDataSetChanged();
	}

	public void addListItem(ArrayList<Content> marray) {
		if (array == null) {
			array = new ArrayList<Content>();
		}
		// A null argument adds nothing, but the list view is still notified.
		if (marray != null) {
			array.addAll(marray);
		}
		notifyDataSetChanged();
	}
	public void initImageLoader(ImageLoader mcImageLoader) {
		// Uses the same options as the magazine adapter: one placeholder for loading, empty URI
		// and failure, memory and disk caching, exact scaling, ARGB_4444 decoding and a reset of
		// the recycled view before each load.
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.default9_bg)
		.showImageForEmptyUri(R.drawable.default9_bg)
		.showImageOnFail(R.drawable.default9_bg)
		.resetViewBeforeLoading(true).cacheOnDisk(true)
		.cacheInMemory(true).considerExifParams(true)
		.imageScaleType(ImageScaleType.EXACTLY)
		.bitmapConfig(Bitmap.Config.ARGB_4444).build();

	}

	public void setData(ArrayList<Content> array) {
		// Replaces the list by reference and, unlike clear and addListItem, does not notify the
		// list view.
		this.array = array;
	}
	
	@Override
	public int getCount() {
		return array==null?0:array.size();
	}

	@Override
	public Content getItem(int position) {
		// The narrowed return type lets callers get a Content without a cast.
		return array.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.parentkids_mag_item, null);
			convertView.setTag(viewHolder);
			viewHolder.mailbox_item_theme=(TextView)convertView.findViewById(R.id.zan_parentkids_magz);
			viewHolder.mailbox_item_descr=(TextView)convertView.findViewById(R.id.title_parentkid_magz_item);
			viewHolder.mailbox_item_who=(TextView)convertView.findViewById(R.id.times_parentkids_magz);
			viewHolder.mailbox_item_time=(TextView)convertView.findViewById(R.id.time_parentkid_magz_item);
			viewHolder.brand_item_time=(TextView)convertView.findViewById(R.id.brand_parentkid_magz_item);
			viewHolder.mailbox_item_commentCount=(TextView)convertView.findViewById(R.id.content_parentkids_magz);
			viewHolder.parentkids_magz_img=(ImageView)convertView.findViewById(R.id.img_parentkid_magz_item);
			viewHolder.mag_vip_tag=(TextView)convertView.findViewById(R.id.mag_vip_tag);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		Content  bean = array.get(position);
		
			viewHolder.mailbox_item_theme.setText(bean.getPraiseNum());
			viewHolder.mailbox_item_descr.setText(bean.getTitle());
			viewHolder.mailbox_item_who.setText(bean.getViewNum());
			// isVip takes precedence: when it is true, isUnVip is never consulted and the brand
			// view is left as inflated.
			if(isVip){
				viewHolder.mag_vip_tag.setVisibility(View.VISIBLE);
				viewHolder.mailbox_item_time.setText("");
			}else{
				// In this mode only the brand view is written and the time view stays untouched.
				// For example, a brand "X" shows as "X" in pinpai color, while a null or empty
				// brand clears the text.
				if (isUnVip) {
					if(!TextUtils.isEmpty(bean.getBrandName())){
					viewHolder.brand_item_time.setText(bean.getBrandName());
					viewHolder.brand_item_time.setTextColor(context.getResources().getColor(R.color.pinpai));
					}else{
					viewHolder.brand_item_time.setText("");
					}
				}else{
					viewHolder.mailbox_item_time.setText(bean.getReleaseTime());
				}
				// Both non-VIP modes hide the VIP tag.
				viewHolder.mag_vip_tag.setVisibility(View.GONE);
			}
			
			viewHolder.mailbox_item_commentCount.setText(bean.getAbstractContent());
			// The title image loads asynchronously with the shared options, and a missing URL
			// shows the placeholder.
			mImageLoader.displayImage(bean.getTitleImage(),viewHolder.parentkids_magz_img, options);
		
		return convertView;
	}

	
	static class ViewHolder{
		TextView mailbox_item_theme;
		TextView mailbox_item_descr;
		TextView mailbox_item_who;
		TextView mailbox_item_time;
		TextView brand_item_time;
		TextView mailbox_item_commentCount;
		ImageView parentkids_magz_img;
		TextView mag_vip_tag; 
	}

}
