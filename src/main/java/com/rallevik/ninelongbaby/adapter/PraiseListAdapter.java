/*
 * Shows the users who liked a post: avatar, name and class, from the list passed in. Rows are
 * reused, but their views are looked up again on every call.
 */
package com.rallevik.ninelongbaby.adapter;

import java.util.List;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rallevik.ninelongbaby.R;
import com.rallevik.ninelongbaby.base.Item;
import com.rallevik.ninelongbaby.widget.CircleImageView;

/**
 * 点赞人列表适配器：头像、姓名、班级
 */
public class PraiseListAdapter extends BaseAdapter {
	private Context context;
	private List<Item> list;
	/**
	 * Shared loader instance with its default display options.
	 */
	private ImageLoader imageLoader = ImageLoader.getInstance();

	public PraiseListAdapter(Context context, List<Item> list) {
		this.context = context;
		// Stored without copying. A null list makes getCount throw.
		this.list = list;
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
		// Reuses a recycled row when given one; only inflates when there is none.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.classshow_praise_item, null);
		}
		CircleImageView touxiang = (CircleImageView) convertView.findViewById(R.id.img_touxiang);
		TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
		TextView tv_class = (TextView) convertView.findViewById(R.id.tv_class);
		Item item = list.get(position);
		// A null picture URL shows the built-in avatar instead. Setting the image on both branches
		// keeps a recycled row from showing the previous person's avatar.
		if (item.getPicture() != null) {
			imageLoader.displayImage(item.getPicture(), touxiang);
		} else {
			touxiang.setImageResource(R.drawable.ic_yuantx);
		}
		tv_name.setText(item.getPersonName());
		tv_class.setText(item.getClassName());
		return convertView;
	}
}
