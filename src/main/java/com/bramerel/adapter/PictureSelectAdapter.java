/*
 * Backs a grid of local images from one directory. Cell 0 always shows the camera tile and calls
 * the activity's camera method, so the entry at index 0 of mDatas is counted but never drawn.
 * Every other cell shows mDirPath + "/" + its entry and toggles selection on tap. Selections are
 * kept as full paths in imgPathList, capped at maxNum, and each change reports the new count
 * through NumCallBack.
 */
package com.bramerel.adapter;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rallevik.ninelongbaby.R;
import com.rallevik.ninelongbaby.commun.ChooseImageActivity;

/**
 * 本地图片选择网格：第一格是“拍照”，其余格可选中，最多 maxNum 张
 */
public class PictureSelectAdapter extends BaseAdapter {

	/** 选中数量变化时回调 */
	public interface NumCallBack {
		void getNum(int num);
	}

	private ChooseImageActivity activity;
	private Context context;
	private List<String> mDatas;
	private int itemLayoutId;
	private NumCallBack numCallBack;
	private int maxNum;
	private String mDirPath = "";
	/** 选中图片的完整路径 */
	private ArrayList<String> imgPathList = new ArrayList<String>();

	public PictureSelectAdapter(ChooseImageActivity activity, Context context, List<String> mDatas,
			int itemLayoutId, NumCallBack numCallBack, int maxNum) {
		this.activity = activity;
		this.context = context;
		this.mDatas = mDatas;
		this.itemLayoutId = itemLayoutId;
		this.numCallBack = numCallBack;
		this.maxNum = maxNum;
	}

	/** 图片所在目录，与列表中的相对路径以“/”相连 */
	public void bindDirPath(String dirPath) {
		mDirPath = dirPath;
		// The grid is redrawn because getView builds paths from mDirPath; selections made under
		// the previous directory stay in imgPathList.
		notifyDataSetChanged();
	}

	public ArrayList<String> getImgPathList() {
		// Returns the live list, so changes made by the caller also change which cells are drawn
		// as selected.
		return imgPathList;
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled cells arrive with the previous cell's icon, badge, tint and listener, so both
		// branches below reset all four.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(itemLayoutId, parent, false);
		}
		final ImageView image = (ImageView) convertView.findViewById(R.id.id_item_image);
		final ImageView select = (ImageView) convertView.findViewById(R.id.id_item_select);
		// Position 0 ignores mDatas. A pending load on a recycled view is cancelled first, so a
		// late thumbnail cannot replace the camera icon.
		if (position == 0) {
			// 第一格为拍照
			ImageLoader.getInstance().cancelDisplayTask(image);
			image.setImageResource(R.drawable.picture_take_photo);
			select.setVisibility(View.GONE);
			image.setColorFilter(null);
			image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					activity.selectPicFromCamera();
				}
			});
			return convertView;
		}
		// For example, mDirPath "/sdcard/DCIM" with entry "a.jpg" gives "/sdcard/DCIM/a.jpg",
		// which is the key used in imgPathList.
		final String path = mDirPath + "/" + mDatas.get(position);
		ImageLoader.getInstance().displayImage("file://" + path, image);
		select.setVisibility(View.VISIBLE);
		showSelected(image, select, imgPathList.contains(path));
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Deselecting always works. A new pick when the list already holds maxNum paths
				// (say 9 of 9) shows a toast and returns without changing state or calling back.
				if (imgPathList.contains(path)) {
					imgPathList.remove(path);
				} else if (imgPathList.size() >= maxNum) {
					Toast.makeText(context, "最多选择" + maxNum + "张图片", Toast.LENGTH_SHORT).show();
					return;
				} else {
					imgPathList.add(path);
				}
				// Only this cell is redrawn; the adapter is not notified.
				showSelected(image, select, imgPathList.contains(path));
				if (numCallBack != null) {
					numCallBack.getNum(imgPathList.size());
				}
			}
		});
		return convertView;
	}

	private void showSelected(ImageView image, ImageView select, boolean selected) {
		select.setImageResource(selected ? R.drawable.pictures_selected : R.drawable.picture_unselected);
		if (selected) {
			image.setColorFilter(0x77000000);
		} else {
			image.setColorFilter(null);
		}
	}
}
