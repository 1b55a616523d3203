/*
 * Plays a video in a normal, non-full-screen layout with buttons to go full screen, download the
 * file and send a like. The video is the first entry of the urlList extra, resolved through
 * RequestManager.serverUrl, and playback resumes 500 ms after start if a position was passed in.
 * Going full screen, from the screen button or the controller's zoom callback, pauses the video
 * and starts VideoBufferActivity with the current position and the same extras, then finishes. A
 * like runs LoadZanTask on the application's shared executor and, when the response code is
 * "0000", marks the icon as selected and adds one to the shown count.
 */
package com.rallevik.ninelongbaby.commun;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.rallevik.ninelongbaby.GlobleApplication;
import com.rallevik.ninelongbaby.R;
import com.rallevik.ninelongbaby.activity.base.BaseActivity;
import com.rallevik.ninelongbaby.bean.LoginResponse;
import com.rallevik.ninelongbaby.file.manager.DownloadProcessTask;
import com.rallevik.ninelongbaby.net.RequestManager;
import com.rallevik.ninelongbaby.newbeans.ZanResponse;
import com.rallevik.ninelongbaby.service.ZanService;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.MediaPlayer.OnBufferingUpdateListener;
import io.vov.vitamio.MediaPlayer.OnInfoListener;
import io.vov.vitamio.MediaPlayer.OnPreparedListener;
import io.vov.vitamio.widget.MediaController;
import io.vov.vitamio.widget.MediaController.OnZoomViewListener;
import io.vov.vitamio.widget.VideoView;

import java.util.ArrayList;

public class VideoDetailActivity extends BaseActivity implements OnInfoListener,OnBufferingUpdateListener,OnClickListener{
	private VideoView mVideoView;
	private TextView downloadRateView, loadRateView;
	private ProgressBar pb;
	private MediaController mediaController;
	
	private LinearLayout zanLayout;
	private ImageView zanIv;
	private TextView zanNumTv;
	private LinearLayout downloadLayout,screenLayout,bottomLayout;
	
	/**
	 * Position to resume from, read from the Intent; 0 means start at the beginning.
	 */
	private long currentPos;
	private String path;
	private ArrayList<String> urlList;
	private Uri uri;
	/**
	 * The first URL from urlList; it stays null when the list is empty, which blocks playback,
	 * full screen and download.
	 */
	private String videoUrl;
	
//	参数
	private String orgId;
	private String albumId;
	private String pictureId;
	/**
	 * These default to empty, so without a logged-in user the like condition in onClick fails and
	 * no request is sent.
	 */
	private String personId="";
	private String personType="";
	
	/**
	 * Holds the pending like task; onClick cancels it before starting another, and onPostExecute
	 * clears it.
	 */
	private LoadZanTask zanTask;
	
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.video_detail_layout);
		getWindow().setBackgroundDrawable(null);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		zanIv=(ImageView)findViewById(R.id.zanIv);
		zanNumTv=(TextView)findViewById(R.id.zanNumTv);
		
		screenLayout=(LinearLayout)findViewById(R.id.screenLayout);
		zanLayout=(LinearLayout)findViewById(R.id.zanLayout);
		downloadLayout=(LinearLayout)findViewById(R.id.downloadLayout);
		bottomLayout=(LinearLayout)findViewById(R.id.bottomLayout);
		zanLayout.setOnClickListener(this);
		downloadLayout.setOnClickListener(this);
		screenLayout.setOnClickListener(this);
		
		mVideoView = (VideoView) findViewById(R.id.buffer);
		pb = (ProgressBar) findViewById(R.id.probar);
		downloadRateView = (TextView) findViewById(R.id.download_rate);
		loadRateView = (TextView) findViewById(R.id.load_rate);
		
		// The user comes from the application singleton; a null user leaves personId and
		// personType empty.
		LoginResponse user=GlobleApplication.getInstance().user;
		if(user!=null){
			personId=user.getPersonId();
			personType=user.getStype();
		}
		
		orgId=getIntent().getStringExtra("OrgId");
		albumId=getIntent().getStringExtra("AlbumId");
		pictureId=getIntent().getStringExtra("PictureId");
		urlList=(ArrayList<String>)getIntent().getSerializableExtra("urlList");
		currentPos=getIntent().getLongExtra("currentPos", 0);
		path=getIntent().getStringExtra("path");
		
		// A missing list is replaced by an empty one, so the size check below cannot fail on null
		// and a list is always forwarded.
		if(urlList==null){
			urlList=new ArrayList<>();
		}
		
		if(urlList.size()>0){
			videoUrl=urlList.get(0);
		}
		
		// The path extra from the Intent is replaced by the first list entry, so only urlList
		// decides what plays.
		path=videoUrl;
		
		if (TextUtils.isEmpty(path)) {
			 Toast.makeText(this.getApplicationContext(),"发生错误，无法找到该视频路径！", Toast.LENGTH_LONG).show();
			 return;
		}
	    uri = Uri.parse(RequestManager.serverUrl(path));
		
		    mVideoView.setVideoURI(uri);
		    mediaController=new MediaController(VideoDetailActivity.this);
		    // The controller starts in non-full-screen mode; the zoom handler below acts only when
		    // isFullScreen is false.
		    mediaController.setFullScreen(false);
		    
		    mediaController.setmZoomListener(new OnZoomViewListener() {
				
				@Override
				public void onZoom(boolean isFullScreen) {
					// This is the same handoff as the screen button in onClick; it is skipped when
					// there is no video URL.
					if(!isFullScreen&&!TextUtils.isEmpty(videoUrl)){
							if(mVideoView.isPlaying()){
								mVideoView.pause();
							}
							long currentPos=mVideoView.getCurrentPosition();
							Intent intent=new Intent(getApplicationContext(),VideoBufferActivity.class);
							intent.putExtra("path", videoUrl);
							intent.putExtra("currentPos", currentPos);
							intent.putExtra("urlList", urlList);
							intent.putExtra("OrgId", orgId);
							intent.putExtra("AlbumId", albumId);
							intent.putExtra("PictureId", pictureId);
							startActivity(intent);
							finish();
					}
				}
			});
		    
		    mediaController.setVerticalScrollBarEnabled(true);
		    
			mVideoView.setMediaController(mediaController);
		    mVideoView.requestFocus();
		    
		    mVideoView.setOnInfoListener(this);
		    mVideoView.setOnBufferingUpdateListener(this);
		    mVideoView.setOnPreparedListener(new OnPreparedListener() {
		
		      @Override
		      public void onPrepared(MediaPlayer mediaPlayer)
		      {
		        mediaPlayer.setPlaybackSpeed(1.0f);
		      }
		    });
	    
	    // Unlike VideoBufferActivity, which seeks at once, the seek here is posted to a Handler on
	    // the main thread and runs 500 ms later.
	    if(currentPos>0){
	    	new Handler().postDelayed(new Runnable() {
				
				@Override
				public void run() {
					mVideoView.seekTo(currentPos);
				}
			}, 500);
	    }
	}


	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		switch (what) {
		// This mirrors VideoBufferActivity.onInfo, except that this screen has no top bar to
		// toggle.
		case MediaPlayer.MEDIA_INFO_BUFFERING_START:
			if (mVideoView.isPlaying()) {
				mVideoView.pause();
				pb.setVisibility(View.VISIBLE);
				downloadRateView.setText("");
				loadRateView.setText("");
				downloadRateView.setVisibility(View.VISIBLE);
				loadRateView.setVisibility(View.VISIBLE);
			}
			break;
	 
		case MediaPlayer.MEDIA_INFO_BUFFERING_END:
			mVideoView.start();
			pb.setVisibility(View.GONE);
			downloadRateView.setVisibility(View.GONE);
			loadRateView.setVisibility(View.GONE);
			break;
	 
		case MediaPlayer.MEDIA_INFO_DOWNLOAD_RATE_CHANGED:
			downloadRateView.setText(extra + "kb/s" + "  ");
			break;
		}
		// Returning true tells the player the event was handled.
		return true;
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		loadRateView.setText(percent + "%");
	}
	
	/**
	 * Unlike the full-screen screen, this exit only pauses and finishes; it starts no other
	 * activity.
	 */
	private void exitVideoBufferActivity(){
		if(mVideoView.isPlaying()){
			mVideoView.pause();
		}
		finish();
	}
	
	@Override
	public void onBackPressed(){
		exitVideoBufferActivity();
	}
	
	/**
	 * The public signature with a View parameter lets a layout bind this method as a click
	 * handler.
	 */
	public void back(View v){
		exitVideoBufferActivity();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The bottom bar is shown and focused on every resume, not only on first creation.
		bottomLayout.setVisibility(View.VISIBLE);
		bottomLayout.setFocusable(true);
		bottomLayout.setFocusableInTouchMode(true);
		bottomLayout.requestLayout();
		bottomLayout.requestFocus();
	}


	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.screenLayout:
//			全屏显示
			if(!TextUtils.isEmpty(videoUrl)){
				if(mVideoView.isPlaying()){
					mVideoView.pause();
				}
				long currentPos=mVideoView.getCurrentPosition();
				Intent intent=new Intent(getApplicationContext(),VideoBufferActivity.class);
				intent.putExtra("path", videoUrl);
				intent.putExtra("currentPos", currentPos);
				intent.putExtra("urlList", urlList);
				intent.putExtra("OrgId", orgId);
				intent.putExtra("AlbumId", albumId);
				intent.putExtra("PictureId", pictureId);
				startActivity(intent);
				finish();
			}
			break;
		case R.id.downloadLayout:
//			下载文件
			if(!TextUtils.isEmpty(videoUrl)){
				downloadPhotoFile(videoUrl);
		      }else{
				 Toast.makeText(getApplicationContext(), "抱歉，视频地址为空！", Toast.LENGTH_SHORT).show();
		      }
			break;
		case R.id.zanLayout:
//		   点赞
		  if(!TextUtils.isEmpty(orgId)&&!TextUtils.isEmpty(albumId)&&
					!TextUtils.isEmpty(pictureId)&&!TextUtils.isEmpty(personId)
					&&!TextUtils.isEmpty(personType)){
				// A task that has not been cancelled is cancelled with interruption allowed before
				// a new one replaces it, so at most one like request is tracked.
				if(zanTask!=null&&!zanTask.isCancelled()){
					zanTask.cancel(true);
					zanTask=null;
		        }
				
				zanTask=new LoadZanTask();
				// The task runs on the application's shared executor es instead of AsyncTask's
				// default executor.
				zanTask.executeOnExecutor(GlobleApplication.getInstance().es);
		     }
			break;
		}
	}
	
	/**
	 * Only the error and finish callbacks give feedback, each as a toast; the progress and upload
	 * callbacks do nothing.
	 */
	private void downloadPhotoFile(String photoUrl){
		 Toast.makeText(getApplicationContext(), "开始下载文件！", Toast.LENGTH_SHORT).show();
		 new DownloadProcessTask(photoUrl, new DownloadProcessTask.FileOperateEventListener() {
			
				@Override
				public void onSendMessageSuccess() {}
				
				@Override
				public void onSendMessageError(String errorMessage) {
					 Toast.makeText(getApplicationContext(), errorMessage, Toast.LENGTH_SHORT).show();
				}
				
				@Override
				public void onFileUploadProcess(int process) {}
				
				@Override
				public void onFileUploadFinished(String result) {
					
				}
				
				@Override
				public void onFileDownloadFinish(String filePath) {
					Toast.makeText(getApplicationContext(), "下载完成，文件已下载到"+filePath, Toast.LENGTH_SHORT).show();
				}
			}).execute();
	 }
	
//	点赞异步任务
	private class LoadZanTask extends AsyncTask<Void, Void, ZanResponse>{

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected ZanResponse doInBackground(Void... params) {
				// This runs off the UI thread, so it uses the ids captured in onCreate and does
				// not touch any views.
				ZanResponse result=ZanService.getZan(orgId,albumId,pictureId,personId,personType);
				return result;
			}

			@Override
			protected void onPostExecute(ZanResponse result) {
				super.onPostExecute(result);
				if(result!=null){
					// Only the code "0000" counts as success. The count text is parsed and
					// incremented, so "12" becomes "13"; empty or non-numeric text is left as it
					// was.
					if(result.getRespCode()!=null&&"0000".equals(result.getRespCode())){
						zanIv.setImageResource(R.drawable.resourse_parise_selected);
						String zanNum=zanNumTv.getText().toString();
						if(!TextUtils.isEmpty(zanNum)){
							try {
								int num=Integer.parseInt(zanNum);
								zanNumTv.setText((num+1)+"");
							} catch (NumberFormatException e) {
								e.printStackTrace();
							}
						}
						Toast.makeText(getApplicationContext(), "点赞成功！", Toast.LENGTH_SHORT).show();
					}else{
						Toast.makeText(getApplicationContext(), "点赞失败！", Toast.LENGTH_SHORT).show();
					}
				}
				
				// The field is cleared in every outcome, including a null result, so the next tap
				// has no task to cancel.
				zanTask=null;
			}
	    }
}
