/*
 * Search results drawn with the magazine row layout: title image, title, abstract, like count,
 * view count and release time. Rows reuse a ViewHolder, and every field is rewritten on each call.
 * Images go through the shared loader with one placeholder for every missing or failed case.
 */
package com.rallevik.ninelongbaby.adapter;

import java.util.List;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rallevik.ninelongbaby.R;
import com.rallevik.ninelongbaby.bean.Content;

/**
 * 搜索结果列表：与杂志列表同样的行（标题图、标题、摘要、赞数、阅读数、发布时间）
 */
public class SearchResultAdapter extends BaseAdapter {
	private List<Content> list;
	private LayoutInflater mLayoutInflater;
	/**
	 * The same placeholder covers loading, empty URL and load failure. A recycled row therefore
	 * shows it instead of the previous image until the new one arrives. Results are cached in
	 * memory and on disk.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.default9_bg)
			.showImageForEmptyUri(R.drawable.default9_bg)
			.showImageOnFail(R.drawable.default9_bg)
			.cacheInMemory(true).cacheOnDisk(true).build();

	public SearchResultAdapter(List<Content> list, Context context) {
		this.list = list;
		// Only the inflater is kept from the context.
		mLayoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.parentkids_mag_item, null);
			holder = new ViewHolder();
			holder.zan = (TextView) convertView.findViewById(R.id.zan_parentkids_magz);
			holder.title = (TextView) convertView.findViewById(R.id.title_parentkid_magz_item);
			holder.times = (TextView) convertView.findViewById(R.id.times_parentkids_magz);
			holder.time = (TextView) convertView.findViewById(R.id.time_parentkid_magz_item);
			holder.content = (TextView) convertView.findViewById(R.id.content_parentkids_magz);
			holder.img = (ImageView) convertView.findViewById(R.id.img_parentkid_magz_item);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Content bean = list.get(position);
		// Every holder field is set below, so a recycled row carries nothing over from its last
		// item.
		holder.zan.setText(bean.getPraiseNum());
		holder.title.setText(bean.getTitle());
		holder.times.setText(bean.getViewNum());
		holder.time.setText(bean.getReleaseTime());
		holder.content.setText(bean.getAbstractContent());
		// Because options are passed, a null or empty title image still shows the placeholder
		// rather than leaving the old picture.
		ImageLoader.getInstance().displayImage(bean.getTitleImage(), holder.img, options);
		return convertView;
	}

	/**
	 * Static, so a holder keeps no reference to the adapter.
	 */
	static class ViewHolder {
		TextView zan;
		TextView title;
		TextView times;
		TextView time;
		TextView content;
		ImageView img;
	}
}
