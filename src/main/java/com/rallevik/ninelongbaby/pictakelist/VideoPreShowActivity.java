package com.rallevik.ninelongbaby.pictakelist;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.rallevik.ninelongbaby.R;
import com.rallevik.ninelongbaby.activity.base.BaseActivity;
import com.rallevik.ninelongbaby.config.Constant;
import com.rallevik.ninelongbaby.takepic.NativeImageLoader;
import com.rallevik.ninelongbaby.takepic.PicTake;

/**
 * 该Activity是预览视频的Activity
 * 
 */
public class VideoPreShowActivity extends BaseActivity implements View.OnClickListener{

	@ViewInject(R.id.titleLayout)
	private RelativeLayout titleLayout;
	private PicTake videoBean;
	@ViewInject(R.id.video_center)
	private ImageView vedioFace;
	private ImageView video_upper;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		videoBean = (PicTake) getIntent().getSerializableExtra("bean");
		setContentView(R.layout.activity_video_pre);
		setTitleText(false, "播放");
		setTitleLeftIcon(true, R.drawable.back_btn);
		// A fully transparent title background lets the preview show through behind the title bar.
		titleLayout.setBackgroundColor(Color.parseColor("#00000000"));

		video_upper=(ImageView) findViewById(R.id.video_upper);
		bandingListener();
		
		// The generic video icon shows first. The loader is then asked for a thumbnail up to the
		// full screen width in both directions.
		vedioFace.setImageResource(R.drawable.file_icon_video);
		NativeImageLoader.getInstance().loadVideoImage(videoBean.getPath(),
				vedioFace, Constant.screenW, Constant.screenW);
	}

	@OnClick(R.id.doBack)
	@Override
	public void doBack(View view) {
		finish();
	}

	
	//添加播放监听
	public void bandingListener(){
		// Must run after setContentView and the findViewById above, or video_upper is still null.
		video_upper.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.video_upper:
			
			Intent intentv = new Intent();
			intentv.setAction("android.intent.action.VIEW");
			// The stored file path is parsed as the intent's data Uri.
			Uri data = Uri.parse(videoBean.getPath());
			intentv.setDataAndType(data, "video/*");
			intentv.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intentv);
			
			break;
		}
	}
}
