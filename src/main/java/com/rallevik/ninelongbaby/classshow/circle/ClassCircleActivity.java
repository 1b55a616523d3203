/*
 * Hosts a single class-circle list screen. The title and persionId arrive in the intent extras,
 * and one ClassCircleListFragment is placed in the content container with circleType -1 and that
 * persionId. The camera button opens a small dialog whose photo and video entries start
 * SelectPictureActivity or SelectVideoActivity and then close the dialog. Clicks from the injected
 * camera button and from both dialog entries are all handled in onClick.
 */
package com.rallevik.ninelongbaby.classshow.circle;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.rallevik.ninelongbaby.R;
import com.rallevik.ninelongbaby.activity.base.NetWorkActivity;
import com.rallevik.ninelongbaby.config.Constant;
import com.rallevik.ninelongbaby.pictakelist.SelectPictureActivity;
import com.rallevik.ninelongbaby.pictakelist.SelectVideoActivity;

public class ClassCircleActivity extends NetWorkActivity implements OnClickListener {
	@ViewInject(R.id.classcircle_nav)
	ImageView iv_nav;
	@ViewInject(R.id.classcircle_title)
	TextView tv_title;

	/**
	 * Created once in initView; its content is inflated again on every showCameraDialg call.
	 */
	private Dialog mCameraDialog;
	// 标题名称
	private String name = "";
	//宝宝id
	private String persionId ="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, so it already exists when the base class's
		// onCreate runs.
		setContentView(R.layout.classcircle_main);
		super.onCreate(savedInstanceState);
		initView();
		initData();
	}

	private void initData() {
		if(getIntent()!=null && getIntent().getExtras()!=null){
			Bundle mBundle = getIntent().getExtras();
			// Missing extras leave name and persionId as empty strings, while a bundle without
			// these keys sets them to null.
			name = mBundle.getString("name");
			persionId = mBundle.getString("persionId");
		}
		tv_title.setText(name);
		// After the activity is recreated, the fragment manager restores the earlier fragment. A
		// new one is added only when the container is empty, so two lists are never stacked.
		if (getSupportFragmentManager().findFragmentById(R.id.classcircle_content) == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.classcircle_content, getCircleFragment()).commit();
		}
	}

	private void initView() {
		if (mCameraDialog == null) {
			mCameraDialog = new Dialog(mContext, R.style.CustomProgressDialog);
		}
	}

	private ClassCircleListFragment getCircleFragment() {
		ClassCircleListFragment circleFragment = new ClassCircleListFragment();// 新建
		Bundle mBundle = new Bundle();
		// Passes -1 as the circle type rather than one of the CIRCLE_TYPE constants (1 to 4) used
		// by ClassCircleFragment.
		mBundle.putInt("circleType", -1);
		mBundle.putString("persionId", persionId);
		circleFragment.setArguments(mBundle);
		return circleFragment;
	}
	
	

	private void showCameraDialg() {
		Window window = mCameraDialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.gravity = Gravity.CENTER;
		// Width is half of Constant.screenW, for example 540 px on a 1080 px screen; the height
		// wraps the content.
		window.setLayout(Constant.screenW / 2, LinearLayout.LayoutParams.WRAP_CONTENT);
		mCameraDialog.setCancelable(true);
		View dialogview = LayoutInflater.from(mContext).inflate(R.layout.dialog_classcircle_camera, null);
		mCameraDialog.setContentView(dialogview);

		TextView camera_photo = (TextView) dialogview.findViewById(R.id.camera_photo);
		TextView camera_video = (TextView) dialogview.findViewById(R.id.camera_video);
		// Both entries report to this activity, so their clicks go through the same onClick switch
		// as the camera button.
		camera_photo.setOnClickListener(this);
		camera_video.setOnClickListener(this);
		if (mCameraDialog != null && !mCameraDialog.isShowing()) {
			mCameraDialog.show();
		}
	}

	/**
	 * The annotation binds only the camera button; the dialog entries are wired by hand in
	 * showCameraDialg.
	 */
	@OnClick(R.id.classcircle_camera)
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.classcircle_camera:
			showCameraDialg();
			break;
		case R.id.camera_photo:
			Intent photeIntent = new Intent(mContext, SelectPictureActivity.class);
			mContext.startActivity(photeIntent);
			mCameraDialog.dismiss();
			break;
		case R.id.camera_video:
			Intent videoIntent = new Intent(mContext, SelectVideoActivity.class);
			mContext.startActivity(videoIntent);
			mCameraDialog.dismiss();
			break;
		default:
			break;
		}
	}
}
