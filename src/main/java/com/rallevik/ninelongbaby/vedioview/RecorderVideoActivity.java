/*
 * Records a video from the camera into a DCIM file and returns it to the calling screen. The
 * camera is opened when the preview surface is created and freed when the surface is destroyed or
 * the activity pauses. A non-null mRecorder is the sign that recording is underway, and onClick
 * toggles on it. A finished recording is registered with MediaStore and its content Uri is put in
 * the result under the extra key uri; a failed, too short or interrupted recording has its file
 * deleted.
 */
package com.rallevik.ninelongbaby.vedioview;

import android.content.ContentValues;
import android.content.Intent;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore.Video.Media;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;

import com.rallevik.ninelongbaby.R;
import com.rallevik.ninelongbaby.activity.base.BaseActivity;
import com.rallevik.ninelongbaby.utils.CommonUtils;
import com.rallevik.ninelongbaby.utils.ToastUtil;

import java.io.File;

/**
 * 用摄像头录制视频：点按钮开始，再点停止；录好的视频登记到媒体库，
 * 以其 content Uri（"uri"）作为结果返回
 */
public class RecorderVideoActivity extends BaseActivity implements SurfaceHolder.Callback, View.OnClickListener {

	private SurfaceView mSurfaceView;
	private Button mRecordBtn;
	private Camera mCamera;
	private MediaRecorder mRecorder;
	private File mVideoFile;
	/**
	 * Elapsed-realtime start in milliseconds, used for the duration stored with the video.
	 */
	private long mStartTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recorder_activity);
		mSurfaceView = (SurfaceView) findViewById(R.id.recorder_surface);
		mRecordBtn = (Button) findViewById(R.id.recorder_start);
		mSurfaceView.getHolder().addCallback(this);
		mRecordBtn.setOnClickListener(this);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			mCamera = Camera.open();
			// Preview runs on the surface before any recording, and the same holder's surface is
			// later handed to MediaRecorder.
			mCamera.setPreviewDisplay(holder);
			mCamera.startPreview();
		} catch (Exception e) {
			ToastUtil.show(this, "打开摄像头失败");
			// Without a camera the screen is closed, since recording cannot proceed.
			finish();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// The recorder goes first, because releasing it locks the camera again, which must then
		// still be open.
		releaseRecorder();
		releaseCamera();
	}

	@Override
	protected void onPause() {
		super.onPause();
		boolean recording = mRecorder != null;
		releaseRecorder();
		if (recording) {
			// A recording cut short by pausing is discarded rather than saved, and the button
			// label is reset.
			mVideoFile.delete();
			mRecordBtn.setText("录制");
		}
		releaseCamera();
	}

	@Override
	public void onClick(View v) {
		if (mRecorder == null) {
			startRecording();
		} else {
			stopRecording();
		}
	}

	private void startRecording() {
		// Checked before anything else, so no file is set up without external storage.
		if (!CommonUtils.isExitsSdcard()) {
			ToastUtil.show(this, getString(R.string.sd_card_does_not_exist));
			return;
		}
		if (mCamera == null) {
			ToastUtil.show(this, "打开摄像头失败");
			return;
		}
		// The name is VID_ plus the current milliseconds, so successive recordings get distinct
		// names.
		mVideoFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
				"VID_" + System.currentTimeMillis() + ".mp4");
		// Creates the DCIM folder if it is absent so the recorder can open its output file.
		mVideoFile.getParentFile().mkdirs();
		try {
			// MediaRecorder can only use the camera after this process unlocks it; releaseRecorder
			// locks it again.
			mCamera.unlock();
			mRecorder = new MediaRecorder();
			mRecorder.setCamera(mCamera);
			// MediaRecorder requires this order: sources, then output format, then encoders and
			// output file, then prepare and start; reordering throws IllegalStateException.
			mRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
			mRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
			mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
			mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
			mRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
			mRecorder.setOutputFile(mVideoFile.getAbsolutePath());
			mRecorder.setPreviewDisplay(mSurfaceView.getHolder().getSurface());
			mRecorder.prepare();
			mRecorder.start();
			mStartTime = SystemClock.elapsedRealtime();
			mRecordBtn.setText("停止");
		} catch (Exception e) {
			// A failure at any step releases the partial recorder and locks the camera again,
			// leaving the screen ready for another attempt.
			releaseRecorder();
			ToastUtil.show(this, "录制失败");
		}
	}

	private void stopRecording() {
		long duration = SystemClock.elapsedRealtime() - mStartTime;
		boolean ok = true;
		try {
			// A failed stop leaves no usable video, so the file is deleted below instead of
			// registered.
			mRecorder.stop();
		} catch (RuntimeException e) {
			// 录制时间太短时没有有效数据
			ok = false;
		}
		releaseRecorder();
		mRecordBtn.setText("录制");
		if (!ok) {
			mVideoFile.delete();
			ToastUtil.show(this, "录制时间太短");
			return;
		}
		ContentValues values = new ContentValues();
		values.put(Media.DATA, mVideoFile.getAbsolutePath());
		values.put(Media.TITLE, mVideoFile.getName());
		values.put(Media.MIME_TYPE, "video/mp4");
		// Duration is the wall time between start and stop in milliseconds; DATE_ADDED is in
		// seconds, hence the division by 1000.
		values.put(Media.DURATION, duration);
		values.put(Media.SIZE, mVideoFile.length());
		values.put(Media.DATE_ADDED, System.currentTimeMillis() / 1000);
		Uri uri = getContentResolver().insert(Media.EXTERNAL_CONTENT_URI, values);
		// The extra key uri is where the calling screen reads the result.
		setResult(RESULT_OK, new Intent().putExtra("uri", uri));
		finish();
	}

	private void releaseRecorder() {
		if (mRecorder != null) {
			// reset before release puts the recorder back in its idle state; the camera is locked
			// again only if it is still open.
			mRecorder.reset();
			mRecorder.release();
			mRecorder = null;
			if (mCamera != null) {
				mCamera.lock();
			}
		}
	}

	private void releaseCamera() {
		if (mCamera != null) {
			mCamera.stopPreview();
			mCamera.release();
			mCamera = null;
		}
	}
}
