/*
 * Keeps its own list and copies callers' items into it, so changes to a passed-in list show only
 * after another setData or add call. Every mutator ends with notifyDataSetChanged.
 */
package com.rallevik.ninelongbaby.activity.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器基类：数据在 mList，子类在 getExView 中生成每一行
 */
public abstract class IBaseAdapter<T> extends BaseAdapter {

	/**
	 * Not assigned in this class.
	 */
	protected Context mContext;

	protected List<T> mList = new ArrayList<T>();

	protected abstract View getExView(int position, View convertView, ViewGroup parent);

	/**
	 * A null list simply empties the adapter.
	 */
	public void setData(List<T> list) {
		mList.clear();
		if (list != null) {
			mList.addAll(list);
		}
		notifyDataSetChanged();
	}

	public void addDataList(List<T> list) {
		if (list != null) {
			mList.addAll(list);
		}
		notifyDataSetChanged();
	}

	/**
	 * Same as addDataList.
	 */
	public void appendData(List<T> list) {
		addDataList(list);
	}

	/** 加到列表最前面 */
	public void appendToTop(T item) {
		if (item != null) {
			// The new item becomes row 0. The list overload keeps the given order ahead of the
			// existing rows.
			mList.add(0, item);
		}
		notifyDataSetChanged();
	}

	public void appendToTop(List<T> list) {
		if (list != null) {
			mList.addAll(0, list);
		}
		notifyDataSetChanged();
	}

	public void clear() {
		mList.clear();
		notifyDataSetChanged();
	}

	/**
	 * Returns the live list, so a caller editing it must call notifyDataSetChanged itself.
	 */
	public List<T> getList() {
		return mList;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public T getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so ids shift when items are inserted at the top.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return getExView(position, convertView, parent);
	}
}
