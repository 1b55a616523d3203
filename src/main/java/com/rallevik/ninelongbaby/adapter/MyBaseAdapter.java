/*
 * Base adapter that copies incoming items into its own list. Subclasses draw rows in createView.
 * bindData either replaces or appends and always refreshes the view.
 */
package com.rallevik.ninelongbaby.adapter;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * 列表适配器基类：数据在 list，子类在 createView 中生成每一行
 */
public abstract class MyBaseAdapter<T> extends BaseAdapter {

	protected List<T> list = new ArrayList<T>();

	/**
	 * The context is unused. Null data leaves the list empty.
	 */
	public MyBaseAdapter(Context context, List<T> data) {
		if (data != null) {
			list.addAll(data);
		}
	}

	/**
	 * @param isAppend true 追加到末尾，false 替换全部
	 */
	public void bindData(List<T> data, boolean isAppend) {
		// For example, isAppend false with null data empties the list; isAppend true with null
		// data changes nothing but still refreshes.
		if (!isAppend) {
			list.clear();
		}
		if (data != null) {
			list.addAll(data);
		}
		notifyDataSetChanged();
	}

	public abstract View createView(int position, View convertView, ViewGroup parent);

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public T getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so it changes when rows are replaced.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return createView(position, convertView, parent);
	}
}
