/*
 * Binds a list of WorkFile entries to rows of a contacts accessory list, showing each file's name
 * and a formatted size. getExView inflates the row layout only when no recycled view is given,
 * keeps the looked-up views in a ViewHolder stored as the view's tag, and on recycled rows reads
 * that holder back and only rebinds the text. The list and context are the mList and mContext
 * fields inherited from IBaseAdapter.
 */
package com.rallevik.ninelongbaby.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallevik.ninelongbaby.R;
import com.rallevik.ninelongbaby.activity.base.IBaseAdapter;
import com.rallevik.ninelongbaby.bean.WorkFile;
import com.rallevik.ninelongbaby.utils.CommonUtils;

public class HomeContactsAccessoryAdapter extends IBaseAdapter<WorkFile> {
	
	public HomeContactsAccessoryAdapter(Context context) {
		this.mContext =context;
	}
	
	
	
	   /**
	    * Caches a row's views so recycled rows skip the findViewById lookups; picIv is looked up
	    * but not written by getExView.
	    */
	   class ViewHolder{
		public ImageView picIv;//图片
		public TextView nameTv;//名字
		public TextView sizeTv;//大小
	}

	@Override
	protected View getExView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView=LayoutInflater.from(mContext).inflate(R.layout.home_contacts_accessory_itme, null);
			viewHolder = new ViewHolder();
			viewHolder.picIv = (ImageView) convertView.findViewById(R.id.homecontact_pic_iv);
			viewHolder.nameTv = (TextView) convertView.findViewById(R.id.homecontact_name_tv);
			viewHolder.sizeTv = (TextView) convertView.findViewById(R.id.homecontact_zise_tv);
			// The tag is the only link from a recycled row back to its holder, so the else branch
			// below depends on it being set here.
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final WorkFile file=mList.get(position);
		viewHolder.nameTv.setText(file.getFileName());
		
		// The size string is read as a byte count with Long.valueOf and formatted by CommonUtils.
		// A null or empty size clears the size text.
		if (!TextUtils.isEmpty(file.getFileSize())) {
			viewHolder.sizeTv.setText(CommonUtils.formetFileSize(Long.valueOf(file.getFileSize())));
		} else {
			viewHolder.sizeTv.setText("");
		}
		
		return convertView;
	}

}
