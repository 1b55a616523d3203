/*
 * Lists Content items as magazine-style rows with a praise count, title, view count, release time,
 * abstract text and a title image loaded by Universal Image Loader. The list grows through
 * addListItem, which appends and refreshes, and is emptied by clear. setData instead replaces the
 * held list without refreshing. The constructor builds the DisplayImageOptions once, and every
 * getView call reuses them.
 */
package com.rallevik.ninelongbaby.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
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

public class ParentKIdsMagAdapter extends BaseAdapter{
	private LayoutInflater mLayoutInflater;
	private ArrayList<Content> array;
	private Context context;
	private ImageLoader mImageLoader;
	private int mWidth;
	private int mHeight;
	private DisplayImageOptions options;
	public ParentKIdsMagAdapter(Context context) {
		// With a null context the constructor does nothing, leaving the inflater and image loader
		// null, so views must not then be requested. Otherwise the context must be an Activity,
		// because it is cast to one to reach the window manager.
		if(context!=null){
		this.context = context;
		DisplayMetrics displayMetrics = new DisplayMetrics();
		((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		mWidth = displayMetrics.widthPixels;
		mHeight = displayMetrics.heightPixels;
		mLayoutInflater=LayoutInflater.from(context);
		mImageLoader = ImageLoader.getInstance();
		initImageLoader(mImageLoader);
		}
	}
	
	public void clear() {
		// clear and addListItem both create the list lazily, so either may be the first call, and
		// both notify so the list view redraws.
		if (array == null) {
			array = new ArrayList<Content>();
		}
		array.clear();
		notifyDataSetChanged();
	}

	public void addListItem(ArrayList<Content> marray) {
		if (array == null) {
			array = new ArrayList<Content>();
		}
		if (marray != null) {
			// Appends in place to the held list. For example, two pages of 10 items give 20 rows.
			// A null argument adds nothing but still triggers a notify.
			array.addAll(marray);
		}
		notifyDataSetChanged();
	}
	public void initImageLoader(ImageLoader mcImageLoader) {
		// Loading, empty URI and failure all show default9_bg. Images are cached in memory and on
		// disk, scaled to fit the target exactly and decoded as ARGB_4444, half the bytes per
		// pixel of ARGB_8888. Each view is reset before loading, so a recycled row does not keep
		// the previous row's picture in the meantime.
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
		// Stores the caller's list by reference, so later clear or addListItem calls change that
		// same list.
		this.array = array;
		
	}
	
	@Override
	public int getCount() {
		// Before any list is set, the adapter reports zero rows instead of failing.
		return array==null?0:array.size();
	}

	@Override
	public Object getItem(int position) {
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
			viewHolder.mailbox_item_commentCount=(TextView)convertView.findViewById(R.id.content_parentkids_magz);
			viewHolder.parentkids_magz_img=(ImageView)convertView.findViewById(R.id.img_parentkid_magz_item);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		Content  bean = array.get(position);
		
			// Holder fields are filled by the binding below, not by their names:
			// mailbox_item_theme gets the praise count, mailbox_item_who the view count and
			// mailbox_item_commentCount the abstract.
			viewHolder.mailbox_item_theme.setText(bean.getPraiseNum());
			viewHolder.mailbox_item_descr.setText(bean.getTitle());
			viewHolder.mailbox_item_who.setText(bean.getViewNum());
			viewHolder.mailbox_item_time.setText(bean.getReleaseTime());
			viewHolder.mailbox_item_commentCount.setText(bean.getAbstractContent());
			// The image loads asynchronously into the row's ImageView with the shared options, and
			// a null or empty URL shows the placeholder.
			mImageLoader.displayImage(bean.getTitleImage(),viewHolder.parentkids_magz_img, options);
		
		return convertView;
	}

	
	static class ViewHolder{
		TextView mailbox_item_theme;
		TextView mailbox_item_descr;
		TextView mailbox_item_who;
		TextView mailbox_item_time;
		TextView mailbox_item_commentCount;
		ImageView parentkids_magz_img;
		 
	}

}
