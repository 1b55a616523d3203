/*
 * Lets the user pick one local video, or record a new one, and passes it to the sending screen. A
 * background thread reads the external video table of MediaStore, newest first, and keeps only
 * files that exist and are not empty. It then posts to mHandler, which fills the grid adapter on
 * the main thread and re-marks the video passed in as "selectVideo". The adapter puts a
 * placeholder camera tile at position 0, and getList hides it, so every selection helper sees only
 * real videos. Finishing, a preview result or a recording result all end in clickOnFinish.
 */
package com.rallevik.ninelongbaby.pictakelist;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore.Video.Media;
import android.provider.MediaStore.Video.VideoColumns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.rallevik.ninelongbaby.R;
import com.rallevik.ninelongbaby.activity.base.BaseActivity;
import com.rallevik.ninelongbaby.activity.base.IBaseAdapter;
import com.rallevik.ninelongbaby.config.Constant;
import com.rallevik.ninelongbaby.excitingmoment.SendVideoActivity;
import com.rallevik.ninelongbaby.takepic.NativeImageLoader;
import com.rallevik.ninelongbaby.takepic.PicTake;
import com.rallevik.ninelongbaby.utils.ImageUtils;
import com.rallevik.ninelongbaby.utils.ToastUtil;
import com.rallevik.ninelongbaby.vedioview.RecorderVideoActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 此Activity是选择视频的页面
 * 
 */
public class SelectVideoActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	/** 查看按钮请求 */
	public static final int REQUEST_CODE_LOOKVIEW = 2;
	/** 录制视频请求 */
	public static final int REQUEST_CODE_VEDIOCAMERA = 3;

	private DisplayImageOptions displayOption;
	/**
	 * Video chosen earlier, from the intent; matched by path once the list has loaded.
	 */
	private PicTake currentVideo;

	@ViewInject(R.id.doFinish)
	private LinearLayout finishBtn;
	@ViewInject(R.id.pictakeGv)
	private GridView pictakeGv;

	private PicTakeAdapter adapter;

	/**
	 * Written by the loader thread and read only in mHandler, after that thread has finished
	 * filling it.
	 */
	private List<PicTake> takeVedioList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		currentVideo = (PicTake) getIntent().getSerializableExtra("selectVideo");
		setContentView(R.layout.video_take_activity);
		displayOption = ImageUtils
				.getDisplayImageOptions(R.drawable.file_icon_video);
		setTitleText(true, "选择视频");
		setTitleLeftIcon(true, R.drawable.back_btn);

		setTitleRightText(true, "完成");

		showIProgressDialog();
		loadViedos();
		// The adapter is created after the loader thread starts. The thread's message is handled
		// on the main thread only after onCreate returns, so adapter is already set when the
		// handler uses it.
		adapter = new PicTakeAdapter();
		pictakeGv.setAdapter(adapter);
	}
	
	/**
	 * Marks only the first entry whose path equals the incoming video's path. Nothing is marked
	 * when no video was passed in or none matches.
	 */
	private void setTakeVideoSelect() {
		if(currentVideo != null) {
			for(PicTake bean : adapter.getList()) {
				if(bean.getPath().equals(currentVideo.getPath())) {
					bean.setSelect(true);
					break;
				}
			}
		}
	}
	/**
	 * Returns the first selected real video, or null. The selection click handler stops a second
	 * pick, so at most one is expected.
	 */
	public PicTake getSelectList() {
		for (PicTake bean : adapter.getList()) {
			if (bean.isSelect()) {
				return bean;
			}
		}
		return null;
	}

	/**
	 * Counts selected real videos, skipping the camera tile. The grid uses this count to allow
	 * only one selection.
	 */
	public int getSelectPic() {
		int i = 0;
		for (PicTake bean : adapter.getList()) {
			if (bean.isSelect()) {
				i++;
			}
		}
		return i;
	}

	private void loadViedos() {
		showIProgressDialog();
		new Thread(new Runnable() {
			@Override
			public void run() {
				Uri mVedioUri = Media.EXTERNAL_CONTENT_URI;
				ContentResolver mContentResolver = mContext
						.getContentResolver();
				// The sort "date_added desc" puts the newest videos first in the grid.
				Cursor mCursor = mContentResolver.query(mVedioUri, null, null,
						null, "date_added desc");

				takeVedioList = new ArrayList<PicTake>();

				while (mCursor.moveToNext()) {
					PicTake takePic = new PicTake();
					// 获取视频的路径
					String vedioPath = mCursor.getString(mCursor
							.getColumnIndex(Media.DATA));
					// 获取视频的创建时间
					long vedioTimes = mCursor.getLong(mCursor
							.getColumnIndex(Media.DATE_ADDED));

					// 首先检索该行，获得该媒体数据的表的索引
					int title = mCursor
							.getColumnIndexOrThrow(Media.TITLE);
					// 通过标题检索实际值
					String titleValue = mCursor.getString(title);
					
					// getColumnIndexOrThrow throws if the column is missing, while getColumnIndex
					// for DATA and DATE_ADDED returns -1 in that case.
					int duraindex = mCursor.getColumnIndexOrThrow(Media.DURATION);
					int duration = mCursor.getInt(duraindex);
					
					int sizeIndex = mCursor.getColumnIndexOrThrow(VideoColumns.SIZE);
					long size = mCursor.getLong(sizeIndex);
					
					File vedioFile = new File(vedioPath);
					// Rows whose file is gone from disk or has zero length are dropped, so the
					// grid shows only playable entries.
					if (vedioFile.exists() && vedioFile.length() > 0) {
						takePic.setPath(vedioPath);
						takePic.setCreateTimeLong(vedioTimes);
						takePic.setName(titleValue);
						takePic.setDuration(duration);
						takePic.setSize((int) size);
						takeVedioList.add(takePic);
					}
				}
				mCursor.close();
				// The empty message only signals that loading is done; the data travels through
				// takeVedioList.
				Message message = mHandler.obtainMessage();
				message.sendToTarget();
			}
		}).start();
	}

	/**
	 * Created while the activity is constructed, so it is bound to the main looper and its handler
	 * can touch views.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			adapter.setData(takeVedioList);
			setTakeVideoSelect();
			dismissIProgressDialog();
		};
	};

	public static boolean isExitsSdcard() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	/** 返回按钮 */
	@OnClick(R.id.doBack)
	@Override
	public void doBack(View view) {
		finish();
	}

	/** 录制视频 */
	private void selectVideoFromCamera() {
		Intent reIntent = new Intent(mContext, RecorderVideoActivity.class);
		startActivityForResult(reIntent, REQUEST_CODE_VEDIOCAMERA);
	}

	/**
	 * 设置控件的选择和未选择状态
	 * 
	 * @param select
	 *            true 为设置为选中 false 为设置为未选中
	 * @param button
	 *            勾选的控件
	 * @param img
	 *            显示图片的控件
	 */
	private void setButtonSelect(boolean select, ImageView button, ImageView img) {
		// A selected tile gets the checked box and a semi-transparent dark tint over its
		// thumbnail. Passing null removes the tint.
		if (select) {
			button.setImageResource(R.drawable.list_checkbox_check);
			img.setColorFilter(Color.parseColor("#77000000"));
		} else {
			button.setImageResource(R.drawable.list_checkbox_uncheck);
			img.setColorFilter(null);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long rowID) {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		NativeImageLoader.getInstance().onDestory();
	}

	/** 点击完成按钮 */
	@OnClick(R.id.doFinish)
	public void doFinish(View view) {
		if (getSelectPic() == 0)
			ToastUtil.show(this, "你还没有选择视频");
		else {

			PicTake bean = getSelectList();
			// Durations are in milliseconds, so the limit is 60000. For example, a 75000 ms clip
			// is refused with a toast, and a 45000 ms clip goes on to clickOnFinish.
			if (bean != null && bean.getDuration() > 60*1000) {
				ToastUtil.show(this, "视频时长应在60s以内");
			} else {
				clickOnFinish(getSelectList());
			}
			
		}
	}

	public void clickOnFinish(PicTake bean) {
		Intent intent;
		Intent dataIntent;
		// With no SendVideoActivity instance, it opens one with the video. Otherwise it returns
		// the video as this activity's result to the caller. Either way this screen then finishes.
		if (SendVideoActivity.getInstance() == null) {
			intent = new Intent(this, SendVideoActivity.class);
			intent.putExtra("picTake", bean);
			startActivity(intent);
		} else {
			dataIntent = new Intent();
			dataIntent.putExtra("picTake", bean);
			setResult(RESULT_OK, dataIntent);
		}
		finish();
	}

	/** 查看按钮 */
	@OnClick(R.id.titleLook)
	public void titleLook(View view) {
		PicTake select = getSelectList();
		if (select == null) {
			Toast.makeText(mContext, "您还没有选择视频", 2000).show();
		} else {
			Intent intent = new Intent(mContext, VideoPreShowActivity.class);
			intent.putExtra("bean", select);
			startActivityForResult(intent, REQUEST_CODE_LOOKVIEW);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// 从视频预览返回
			case REQUEST_CODE_LOOKVIEW:
				// The preview screen is expected to send the chosen video back under "bean" with
				// RESULT_OK.
				PicTake bean = (PicTake) data.getSerializableExtra("bean");
				clickOnFinish(bean);
				break;
			case REQUEST_CODE_VEDIOCAMERA:
				// The recorder returns a content Uri, and its path and duration are read from
				// MediaStore.
				Uri uri = data.getParcelableExtra("uri");
				
				int duration = 0;
				String filePath = null;
				
				String[] projects = new String[]{Media.DATA, Media.DURATION};
				Cursor cursor = getContentResolver().query(uri, projects, null, null, null);
				// If the Uri matches no row, the path stays null and the duration stays 0. That
				// video is still passed to clickOnFinish, without the 60 s check.
				if(cursor.moveToFirst()) {
					filePath = cursor.getString(cursor.getColumnIndexOrThrow(Media.DATA));
					duration =  cursor.getInt(cursor.getColumnIndexOrThrow(Media.DURATION));
				}
				if(cursor != null) {
					cursor.close();
				}
				PicTake videoTake = new PicTake();
				videoTake.setPath(filePath);
				videoTake.setDuration(duration);
				clickOnFinish(videoTake);
				break;
			}
		}
	}

	public String getCurrentTime() {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		return format.format(new Date());
	}

	/** 显示本地视频的适配器 */
	private class PicTakeAdapter extends IBaseAdapter<PicTake> {

		private int itemHeight;
		private ImageSize imageSize;
		{
			int verticalSpacing = (int) getResources().getDimension(
					R.dimen.verticalSpacing);
			// Fits four columns with three gaps into the screen width. For example, a 1080 px
			// screen with 12 px spacing gives (1080 - 36) / 4 = 261 px.
			itemHeight = (Constant.screenW - verticalSpacing * 3) / 4;
			imageSize = new ImageSize(itemHeight / 2, itemHeight / 2);
		}

		@Override
		public void setData(List<PicTake> list) {
			// A null list leaves the grid unchanged. Otherwise the contents are replaced, and the
			// camera placeholder is put back at index 0 each time.
			if (list != null) {
				mList.clear();
				mList.addAll(list);
				addFirstItem();
				notifyDataSetChanged();
			}
		}

		@Override
		public List<PicTake> getList() {
			List<PicTake> selectList = new ArrayList<PicTake>();
			// Starts at 1 to leave out the camera placeholder. The list it returns is a new list,
			// but it holds the same PicTake objects, so changing their selection changes the grid.
			for (int i = 1; i < mList.size(); i++) {
				selectList.add(mList.get(i));
			}
			return selectList;
		}

		private void addFirstItem() {
			PicTake add = new PicTake();
			mList.add(0, add);
		}

		@Override
		protected View getExView(int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {

				convertView = LayoutInflater.from(SelectVideoActivity.this).inflate(R.layout.video_grid_item, null);
				holder = new ViewHolder();
				ViewUtils.inject(holder, convertView);
				convertView.setTag(holder);
				// The height is set only when the view is inflated. A recycled view keeps the
				// height it was given at first.
				holder.picTakePic.getLayoutParams().height = itemHeight;
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			final PicTake bean = mList.get(position);
			holder.picTakePic.setTag(bean.getPath());

			// Position 0 is always the camera tile: no checkbox, no play mark, and a tap opens the
			// recorder.
			if (position == 0) {
				holder.picTakePic.setImageResource(R.drawable.video_camera_icon);
				holder.picButton.setVisibility(View.GONE);
				holder.playVideoTag.setVisibility(View.GONE);
			} else {
				holder.picButton.setVisibility(View.VISIBLE);

				holder.playVideoTag.setVisibility(View.VISIBLE);
				// The generic video icon is shown before the loader call, so a recycled tile does
				// not keep the previous video's image. The thumbnail is requested at a third of
				// the tile height, for example 261 / 3 = 87 px.
				holder.picTakePic.setImageResource(R.drawable.file_icon_video);
				NativeImageLoader.getInstance().loadVideoImage(bean.getPath(),
						holder.picTakePic, itemHeight / 3, itemHeight / 3);
			}
			setButtonSelect(bean.isSelect(), holder.picButton, holder.picTakePic);

			final ViewHolder finalHolder = holder;
			holder.picButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Tapping a checked tile clears it. Tapping an unchecked tile while another is
					// selected only shows a toast, so at most one video stays selected.
					if (bean.isSelect()) {
						setButtonSelect(false, finalHolder.picButton, finalHolder.picTakePic);
						bean.setSelect(false);
					} else if (getSelectPic() >= 1) {
						ToastUtil.show(SelectVideoActivity.this, "最多选择1个视频");
					} else {
						bean.setSelect(true);
						setButtonSelect(true, finalHolder.picButton, finalHolder.picTakePic);
					}
				}
			});
			holder.picTakePic.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Tapping a thumbnail, not the checkbox, opens the preview for that video. Its
					// result comes back through REQUEST_CODE_LOOKVIEW.
					if (position == 0) {

						selectVideoFromCamera();
					} else {

						Intent intent = new Intent(SelectVideoActivity.this,
								VideoPreShowActivity.class);
						intent.putExtra("bean", bean);
						startActivityForResult(intent,
								REQUEST_CODE_LOOKVIEW);
					}
				}
			});
			return convertView;
		}

		class ViewHolder {
			@ViewInject(R.id.picTakePic)
			ImageView picTakePic;
			@ViewInject(R.id.playVideoTag)
			ImageView playVideoTag;
			@ViewInject(R.id.picButton)
			ImageView picButton;
		}
	}
}
