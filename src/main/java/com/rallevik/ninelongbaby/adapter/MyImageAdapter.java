/*
 * Shows a list of image URLs as image rows, building and keeping one view per position instead of
 * recycling convertView. getView pads the cache list with nulls up to the requested position. It
 * inflates the row and starts the image load only the first time that position is shown, and
 * afterwards returns the same view. getImageViews exposes that cache.
 */
package com.rallevik.ninelongbaby.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rallevik.ninelongbaby.R;
import com.rallevik.ninelongbaby.utils.ImageLoaderUtils;

import java.util.ArrayList;
import java.util.List;

public class MyImageAdapter extends BaseAdapter{
    private ImageLoader imageLoader;
    private DisplayImageOptions displayImageOptions;
    private LayoutInflater inflater;
	private List<String> items;
	/**
	 * Position-indexed cache of inflated rows; entries stay null for positions never requested.
	 */
	private List xList;
	private ViewHolder holder;
	private Context context;
	
	public MyImageAdapter(Context ctx, List<String> lists) {
		this.context = ctx;
		this.items = lists ;
		inflater = LayoutInflater.from(context);
		imageLoader = ImageLoaderUtils.getImageLoader();
		displayImageOptions = ImageLoaderUtils.getOptions();
		xList = new ArrayList();
	}
	/**
	 * Sets items, inflater, xList, imageLoader and the display options.
	 */
	public MyImageAdapter(Context ctx, List<String> lists,int tag) {
         this.items=lists;
         this.inflater=LayoutInflater.from(ctx);
         imageLoader = ImageLoaderUtils.getImageLoader();
         displayImageOptions = ImageLoaderUtils.getOptions();
         xList = new ArrayList();
     }
	
	
	private class ViewHolder {
		ImageView img_source;
	}
	
	
	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the URL stored at it.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view ;
		holder = new ViewHolder();
		// 每个位置的视图只创建一次，之后从缓存列表中取
		while (xList.size() <= position) {
			xList.add(null);
		}
		if (xList.get(position) == null) {
			view = inflater.inflate(R.layout.activity_community_imageadapter, null);
			holder.img_source = (ImageView)view.findViewById(R.id.img_source);
			xList.set(position, view);
			// The image is loaded only when the row is created; a cached row is returned as is,
			// with no new load.
			imageLoader.displayImage(items.get(position),
					holder.img_source, displayImageOptions);
		} else {
			view = (View) xList.get(position);
		}
		return view;
		
	}

	/**
	 * The returned list is the live cache, null entries included.
	 */
	public List getImageViews() {
		return xList;
	}
	
}
