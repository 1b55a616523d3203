/*
 * Lists growing-up tasks by name, with an image fetched in the background for each task that has
 * an archive id and check state "1". getBoundBook runs GrowingUpService.getBoundBook in an
 * AsyncTask. On a "0000" response it stores the result in the shared boundBook and flag fields and
 * loads the result's URL into the row image. Rows with no archive id, or with any other check
 * state, show the no_growingup drawable instead.
 */
package com.rallevik.ninelongbaby.adapter;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rallevik.ninelongbaby.R;
import com.rallevik.ninelongbaby.bean.BoundBook;
import com.rallevik.ninelongbaby.bean.Item;
import com.rallevik.ninelongbaby.service.GrowingUpService;

import java.util.List;

public class GrowingUpListAdapter extends BaseAdapter {

	private List<Item> list;
	private Context context;
	BoundBook boundBook;
	boolean flag;
	public GrowingUpListAdapter(Context context, List<Item> list) {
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		final Item item = list.get(position);
		View view = View.inflate(context, R.layout.growing_up_list_item,
				null);
		ImageView iv_growup = (ImageView) view
				.findViewById(R.id.iv_growup);
		TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
		tv_name.setText(item.getTaskName());
		// The check state is read only when the archive id is non-blank, and in that case it must
		// be non-null.
		if (item.getArchivesId() != null && !item.getArchivesId().trim().equalsIgnoreCase("") 
				&& item.getCheckState().trim().equals("1")) {
			getBoundBook(item.getArchivesId(), iv_growup);
		}else {
			iv_growup.setImageResource(R.drawable.no_growingup);
		}

		return view;
	}

	/**
	 * The public form passes no image view, so a successful lookup only updates boundBook and
	 * flag.
	 */
	public boolean getBoundBook(String archivesId){
		return getBoundBook(archivesId, null);
	}

	private boolean getBoundBook(String archivesId, final ImageView iv_growup){
		// flag and boundBook are shared by every call, so the last successful response wins. The
		// returned flag is read right after the task is queued. On the main thread it is false,
		// because onPostExecute runs on that thread only after this method returns.
		flag = false;
		new AsyncTask<String, Void, BoundBook>(){

			@Override
			protected BoundBook doInBackground(String... params) {
				BoundBook bookTemp = new BoundBook();
				bookTemp = GrowingUpService.getBoundBook(params[0]);
				return bookTemp;
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected void onPostExecute(BoundBook result) {
				// A null result is ignored. Response code "0000" stores and displays the book, and any other
				// code shows the response info as a toast.
				if (result != null) {
					if (result.getRspCode().trim().equals("0000")) {
						flag = true;
						boundBook = result;
						if (iv_growup != null) {
							System.out.println("flag is true");
							ImageLoader.getInstance().displayImage(result.getUrl(), iv_growup);
						}
					}else{
						Toast.makeText(context, result.getRspInfo(), Toast.LENGTH_SHORT).show();
					}
				}
			}

		}.execute(archivesId);
		return flag;
	}
}
