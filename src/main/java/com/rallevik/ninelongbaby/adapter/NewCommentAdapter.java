/*
 * Lists comments on class-circle posts with an avatar, name, text, time and attached picture, and
 * opens the commented post's detail screen when a row is tapped. getView binds each Review,
 * falling back to fixed drawables or empty text when a field is missing. It also raises the static
 * NewCommentActivity.lastId to the largest numeric review id it has bound. A row tap starts
 * ClassShowDetail, an AsyncTask that fetches the post for the logged-in person and the review's
 * activity id, shows and hides the adapter's single progress dialog around the request, and on
 * success launches ClassShowActivityDetial with the first returned activity.
 */
package com.rallevik.ninelongbaby.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.rallevik.ninelongbaby.GlobleApplication;
import com.rallevik.ninelongbaby.R;
import com.rallevik.ninelongbaby.bean.GetClassActivityResponse;
import com.rallevik.ninelongbaby.bean.LoginResponse;
import com.rallevik.ninelongbaby.bean.Review;
import com.rallevik.ninelongbaby.classshow.ClassShowActivityDetial;
import com.rallevik.ninelongbaby.classshow.NewCommentActivity;
import com.rallevik.ninelongbaby.service.ActivityInfoService;
import com.rallevik.ninelongbaby.utils.CheckNo;
import com.rallevik.ninelongbaby.utils.DateFormateUtil;
import com.rallevik.ninelongbaby.utils.NewToast;
import com.rallevik.ninelongbaby.view.CustomProgressDialog;
import com.rallevik.ninelongbaby.widget.CircleImageView;

import java.util.List;

public class NewCommentAdapter extends BaseAdapter {

	private List<Review> list;
	private Context context;
	protected ImageLoader imageLoader = ImageLoader.getInstance();

	protected DisplayImageOptions options;
	private int mWidth;
	private int mHeight;

	private CustomProgressDialog progressDialog;
	private int tempid;

	public NewCommentAdapter(Activity context, List<Review> list) {
		this.context = context;
		this.list = list;
		// The screen size in pixels is read from the Activity's default display into mWidth and
		// mHeight.
		DisplayMetrics dm = new DisplayMetrics();
		// 取得窗口属性
		context.getWindowManager().getDefaultDisplay().getMetrics(dm);
		mWidth = dm.widthPixels;

		mHeight = dm.heightPixels;

		initImageLoader(context);
		// One dialog is built here and reused by every ClassShowDetail run.
		progressDialog = CustomProgressDialog.createDialog(context);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setMessage("载入中...");
	}

	private void initImageLoader(Context context) {
		StorageUtils.getOwnCacheDirectory(context, "imageloader/Cache");
		 // One placeholder drawable serves for loading, an empty URI and a failure, and the view
		 // is cleared before each load so a recycled row does not show the previous image. Images
		 // are cached in memory and on disk and EXIF orientation is honored. Each image is decoded
		 // scaled to the target size in RGB_565, which uses two bytes per pixel, and fades in over
		 // 300 ms.
		 options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.empty_photo)
		.showImageForEmptyUri(R.drawable.empty_photo)
		.showImageOnFail(R.drawable.empty_photo)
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
	public long getItemId(int index) {

		return index;
	}

	/* 重用ViewHolder，只是把实例化View的代码放在方法里 */
	static class ViewHolder {
		TextView tv_name;// 名字
		TextView tv_content;// 内容
		TextView tv_time;// 时间
		CircleImageView touxiang;
		ImageView img_material;

	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		Review mReview = (Review) list.get(position);

		if (convertView != null) {// 不是第一次显示
			holder = (ViewHolder) convertView.getTag();
		} else {// 第一次显示
			convertView = View.inflate(context,
					R.layout.classshow_comment_item, null);
			holder = new ViewHolder();

			holder.touxiang = (CircleImageView) convertView
					.findViewById(R.id.img_touxiang);

			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);

			holder.tv_content = (TextView) convertView
					.findViewById(R.id.tv_content);

			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);

			holder.img_material = (ImageView) convertView
					.findViewById(R.id.img_material);

			convertView.setTag(holder);
		}

		// Only numeric ids count: with ids "7", "x" and "12" bound in that order, lastId ends at
		// 12 if it started lower, and "x" is skipped before parseInt could throw; lastId is never
		// lowered.
		if (mReview.getReviewId() != null
				&& CheckNo.isNumeric(mReview.getReviewId())) {
			if (Integer.parseInt(mReview.getReviewId()) > NewCommentActivity.lastId) {
				NewCommentActivity.lastId = Integer.parseInt(mReview
						.getReviewId());
			}
		}
		// 1.头像

		if (mReview.getPicture() != null && !mReview.getPicture().equals("")) {
			// A null or empty picture URL shows a fixed avatar drawable instead of calling the
			// loader.
			imageLoader.displayImage(mReview.getPicture(), holder.touxiang,
					options);

		} else {
			holder.touxiang.setImageResource(R.drawable.ic_yuantx);
		}

		// 2.用户名
		if (mReview.getName() != null) {
			holder.tv_name.setText(mReview.getName());

		} else {
			// Text fields are cleared explicitly when null, so a recycled row does not keep
			// another review's values.
			holder.tv_name.setText("");
		}

		// 3.内容
		if (mReview.getContent() != null) {
			holder.tv_content.setText(mReview.getContent());
		} else {
			holder.tv_content.setText("");
		}

		// 4.时间
		if (mReview.getCreateDate() != null) {
			holder.tv_time.setText(DateFormateUtil
					.InfoClassShowdateFormat(mReview.getCreateDate()));
		} else {
			holder.tv_time.setText("");
		}

		// 5.图片
		if (mReview.getMaterial() != null
				&& mReview.getMaterial().getContent() != null) {

			// The picture only needs a non-null URL; an empty string still goes to the loader,
			// which shows the empty-URI placeholder from options.
			imageLoader.displayImage(mReview.getMaterial().getContent(),
					holder.img_material, options);
		} else {
			holder.img_material.setImageResource(R.drawable.aa);

		}

		// 整个item的点击事件
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				LoginResponse userInfo = GlobleApplication.getInstance().user;
				// The review is read again at click time, using the position captured at bind
				// time.
				Review mReview = (Review) list.get(position);
				ClassShowDetail classShowDetail = new ClassShowDetail();
				// The arguments are the person id, the fixed value "2" and the activity id, in the
				// order doInBackground reads them; userInfo comes from the application singleton
				// at click time.
				classShowDetail.execute(userInfo.getPersonId(), "2",
						mReview.getActivityId());
			}
		});

		return convertView;
	}

	/**
	 * 看班级圈详情
	 */
	public class ClassShowDetail extends
			AsyncTask<String, String, GetClassActivityResponse> {
		@Override
		protected GetClassActivityResponse doInBackground(String... params) {
			// Runs on a background thread; a null result is handled as a failure in onPostExecute.
			GetClassActivityResponse schoolActivityResponse = ActivityInfoService
					.getActivityInfo(params[0], params[1], params[2]);
			return schoolActivityResponse;
		}

		@Override
		protected void onPreExecute() {
			progressDialog.show();
		}

		@Override
		protected void onPostExecute(GetClassActivityResponse result) {
			progressDialog.dismiss();
			if (result != null) {
				if ("0000".equals(result.getRspCode())) {
					// On "0000" the first entry of the activity list is passed to the detail
					// screen under the "activity" key; the fully qualified name avoids the clash
					// with the imported android.app.Activity.
					com.rallevik.ninelongbaby.bean.Activity a = (com.rallevik.ninelongbaby.bean.Activity) result
							.getActivityList().get(0);
					Intent intent = new Intent(context,
							ClassShowActivityDetial.class);
					intent.putExtra("activity", a);
					context.startActivity(intent);
				} else {
					// Any other response code gets the same failure toast as a null result.
					NewToast.makeText(context, R.drawable.cone, "读取失败", 0).show();
				}
			} else {
				NewToast.makeText(context, R.drawable.cone, "读取失败", 0).show();
			}
		}
	}
}
