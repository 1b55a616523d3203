/*
 * Shows a thread of health-care entries as list rows. Row 0 is a header built from the
 * HealthCareInfo with up to two attached images, and each later row is one DetailHealthCareInfo.
 * Every row uses the same layout and a view holder stored in the row's tag. A row shows the
 * student name when the teacher id is "0" and the teacher name otherwise, and it formats the
 * creation date through DateFormateUtil.
 */
package com.rallevik.ninelongbaby.adapter;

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
import com.rallevik.ninelongbaby.bean.DetailHealthCareInfo;
import com.rallevik.ninelongbaby.bean.HealthCareFileInfo;
import com.rallevik.ninelongbaby.bean.HealthCareInfo;
import com.rallevik.ninelongbaby.utils.DateFormateUtil;

import java.util.List;

public class DryNurseDetailsAdapter extends BaseAdapter {
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	protected DisplayImageOptions options ;
	private Context context;
	private List<DetailHealthCareInfo> list;
	private HealthCareInfo hci;
	private List<HealthCareFileInfo> lists;
	private int mWidth;
	private int mHeight;
	
	public DryNurseDetailsAdapter(Context context,
			List<DetailHealthCareInfo> list,HealthCareInfo hci,List<HealthCareFileInfo> lists) {
		this.context =context;
		this.list =list;
		this.hci =hci;
		this.lists=lists;
		mWidth = context.getWallpaperDesiredMinimumWidth();
		mHeight = context.getWallpaperDesiredMinimumHeight();
	}

	@Override
	public int getCount() {
		// The extra row is the header: a list of 3 replies gives 4 rows, and positions 1 to 3 map
		// to list indexes 0 to 2.
		return list.size()+1;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// This new holder is filled only for a freshly inflated row; for a recycled view it is
		// replaced by the holder kept in the tag.
		HodlerViod hodler = new HodlerViod();
		View convertView =null;
		if (view ==null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.contentdevelopment_itme, null);
			hodler.name =(TextView) convertView.findViewById(R.id.person_namess);
			hodler.time =(TextView) convertView.findViewById(R.id.mail_time);
			hodler.content =(TextView) convertView.findViewById(R.id.contexts);
			hodler.imag1 =(ImageView) convertView.findViewById(R.id.dry_item_image1);
			hodler.imag2 =(ImageView) convertView.findViewById(R.id.dry_item_image2);
			convertView.setTag(hodler);
		}else {
			convertView =view;
			hodler =(HodlerViod) convertView.getTag();
		}
		if (position ==0) {
			if (hci.getTeacherPersonId().equals("0")) {
				hodler.name.setText(hci.getStuPersonName());
			}else {
				hodler.name.setText(hci.getTeacherPersonName());
			}
			hodler.time.setText(DateFormateUtil.InfoShowdateFormat2(hci.getCreateDate()));
			hodler.content.setText(hci.getContent());
			if (lists !=null && lists.size() >0) {
				imageLoader.displayImage(lists.get(0).getPath(), hodler.imag1, options);
			}
			if (lists !=null && lists.size() >1) {
				imageLoader.displayImage(lists.get(1).getPath(), hodler.imag2, options);
			}
		} else {
			// Offset by one because position 0 is the header.
			DetailHealthCareInfo maillist = list.get(position-1);
			// Pending loads are cancelled and both images cleared so that a recycled header row
			// does not keep its attachment images, or receive them later, while it shows a reply.
			imageLoader.cancelDisplayTask(hodler.imag1);
			imageLoader.cancelDisplayTask(hodler.imag2);
			hodler.imag1.setImageDrawable(null);
			hodler.imag2.setImageDrawable(null);
			if (maillist.getTeacherPersonId().equals("0")) {
				hodler.name.setText(maillist.getStuPersonName());
			}else {
				hodler.name.setText(maillist.getTeacherPersonName());
			}
			
			// Joins the first twenty elements of the empty-string split into the text handed to
			// the formatter. The split must yield at least twenty elements or the indexing throws.
			String[] datas = maillist.getCreateDate().split("");
			String datass = datas[0]+datas[1]+datas[2]+datas[3]+datas[4]+datas[5]+
					datas[6]+datas[7]+datas[8]+datas[9]+datas[10]+datas[11]+
					datas[12]+datas[13]+datas[14]+datas[15]+datas[16]+datas[17]+
					datas[18]+datas[19];
			hodler.time.setText(DateFormateUtil.InfoShowdateFormat2(datass));
			
			
			hodler.content.setText(maillist.getContent());
		}
		return convertView;
	}
	
	/**
	 * Caches a row's views so a recycled row skips the findViewById lookups.
	 */
	class HodlerViod {
		TextView name;
		TextView time;
		TextView content;
		ImageView imag1;
		ImageView imag2;
	}
	
}
