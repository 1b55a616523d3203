/*
 * Lists family contact messages. Each row shows the creation date, the message text and an unread
 * marker driven by the read state, and a fresh row is inflated on each call.
 */
package com.rallevik.ninelongbaby.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rallevik.ninelongbaby.R;
import com.rallevik.ninelongbaby.bean.WorkBook;

import java.util.List;

public class FamilyContactAdapter extends BaseAdapter {

	private List<WorkBook> list;
	private Context context;
					

	public FamilyContactAdapter(Context context, List<WorkBook> list) {
		this.context = context;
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
		WorkBook workBook = list.get(position);

		View view = View.inflate(context, R.layout.family_contact_list_item,
				null);
		TextView contant_time = (TextView) view
				.findViewById(R.id.contant_time);
		TextView contant_message = (TextView) view
				.findViewById(R.id.contant_message);
		TextView contant_state = (TextView) view
				.findViewById(R.id.contant_state);
		
		// A null field skips setText and leaves the layout's default text. Rows are never
		// recycled, so no earlier item's text can appear.
		if(workBook.getCreateDate()!=null){
			contant_time.setText(workBook.getCreateDate());
		}
		if(workBook.getLeaveContent()!=null){
			contant_message.setText(workBook.getLeaveContent());
		}
		if(workBook.getReadState()!=null){
			
			// After trimming, "0" shows the marker and "1" hides it; any other value keeps the
			// layout's default visibility.
			if(workBook.getReadState().trim().equals("0")){
				contant_state.setVisibility(view.VISIBLE);
			}else if( workBook.getReadState().trim().equals("1")){
				contant_state.setVisibility(view.GONE);
			}
		}
		return view;
	}
}
