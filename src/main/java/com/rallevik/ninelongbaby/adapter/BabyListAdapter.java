/*
 * Shows one row per student, each with an avatar, a name and a marker. Each getView call inflates
 * a new row. When the student has a non-blank person id, getPersonInfo starts a background
 * AsyncTask that fetches that person's details and fills the row's views once the result arrives
 * on the UI thread. The marker is shown on the row whose fetched person id matches the personid
 * given to the constructor.
 */
package com.rallevik.ninelongbaby.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.rallevik.ninelongbaby.R;
import com.rallevik.ninelongbaby.bean.GetPersonResponse;
import com.rallevik.ninelongbaby.bean.Person;
import com.rallevik.ninelongbaby.bean.Student;
import com.rallevik.ninelongbaby.service.PersonInfoService;
import com.rallevik.ninelongbaby.widget.CircleImageView;

import java.util.List;

public class BabyListAdapter extends BaseAdapter {
	private Context context;
	private List<Student> list;
	private String personid;
	 private int mWidth; // 屏幕的宽度  
	 private int mHeight; // 屏幕的高度  
	 protected DisplayImageOptions options;
	 Person person;
	public BabyListAdapter(Activity context, List<Student> list,String personid) {
		this.context = context;
		this.list = list;
		this.personid=personid;
		DisplayMetrics dm = new DisplayMetrics();  
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);  
        mWidth = dm.widthPixels;  
        mHeight = dm.heightPixels;  
        // Image options shared by every row: the same placeholder shows while loading, for an
        // empty URI and on failure. Loaded bitmaps are cached in memory and on disc, decoded as
        // RGB_565 and faded in over 300 ms.
        options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.ic_yuantx)
		.showImageForEmptyUri(R.drawable.ic_yuantx)
		.showImageOnFail(R.drawable.ic_yuantx)
		.resetViewBeforeLoading(true)
		.cacheOnDisc(true)
		.cacheInMemory(true)
		.considerExifParams(true)
		.imageScaleType(ImageScaleType.EXACTLY)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.displayer(new FadeInBitmapDisplayer(300, true, true, true))
		.build();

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
		Student student=list.get(position);
		// convertView is not reused, so each call builds a fresh row whose views are handed to the
		// lookup below.
		View view=View.inflate(context, R.layout.baby_select_item, null);
		CircleImageView touxiang=(CircleImageView) view.findViewById(R.id.img_touxiang);
		TextView tv_name=(TextView) view.findViewById(R.id.tv_name);
		ImageView img_n1=(ImageView) view.findViewById(R.id.img_n1);
		if(student.getStuPersonId()!=null&&!student.getStuPersonId().trim().equals("")){
			getPersonInfo(student.getStuPersonId(), touxiang,tv_name,img_n1);
		}
		return view;
	}
	boolean flag;
	public boolean getPersonInfo(String stuPersonId,final CircleImageView touxiang,final TextView tv_name, final ImageView img_n1) {
		flag=false;
		new AsyncTask<String, Integer, GetPersonResponse>() {
			
			@Override
			protected GetPersonResponse doInBackground(String... params) {
				GetPersonResponse getPersonResponse= new GetPersonResponse();
				getPersonResponse = PersonInfoService.getPersonInfo("", params[0]);
				return getPersonResponse;
			}
			
			@Override
			protected void onPreExecute() {

			}
			
			@Override
			protected void onPostExecute(GetPersonResponse result) {
				// A null response does nothing; a code of "0000" fills the row, and any other code
				// shows the server's RspInfo in a short toast.
				if (result != null) {
					Log.i("RspCode", result.getRspCode());
					if (result.getRspCode().equals("0000")) {
						flag=true;
						person = result.getPerson();
						ImageLoader.getInstance().displayImage(person.getPicture(), touxiang, options);
						tv_name.setText(person.getName());
						// Trimmed before comparing, so surrounding spaces in the fetched id don't
						// hide the marker.
						if(person.getPersonId().trim().equals(personid)){
							img_n1.setVisibility(View.VISIBLE);
						}
					} else {
						Toast.makeText(context, result.getRspInfo(), 0).show();
					}
				}
			}
		}.execute(stuPersonId);
		return flag;
	}
}
