/*
 * Plays one video full screen with the Vitamio VideoView and hands playback back to
 * VideoDetailActivity on exit. onCreate reads the video path, start position, URL list and three
 * ids from the Intent, resolves the path through RequestManager.serverUrl and seeks to the passed
 * position. onInfo pauses playback while the player buffers and shows the spinner, rate views and
 * top bar, then restarts playback when buffering ends. Every exit route (back key, back icon, zoom
 * control) goes through exitVideoBufferActivity, which starts the detail screen with the current
 * position under the same extra keys.
 */
package com.rallevik.ninelongbaby.commun;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rallevik.ninelongbaby.R;
import com.rallevik.ninelongbaby.activity.base.BaseActivity;
import com.rallevik.ninelongbaby.net.RequestManager;

import io.vov.vitamio.LibsChecker;
import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.MediaPlayer.OnBufferingUpdateListener;
import io.vov.vitamio.MediaPlayer.OnInfoListener;
import io.vov.vitamio.MediaPlayer.OnPreparedListener;
import io.vov.vitamio.widget.MediaController;
import io.vov.vitamio.widget.MediaController.OnZoomViewListener;
import io.vov.vitamio.widget.VideoView;

import java.util.ArrayList;

public class VideoBufferActivity extends BaseActivity implements OnInfoListener,OnBufferingUpdateListener {

	private VideoView mVideoView;
	private TextView downloadRateView, loadRateView,cwTitleTv;
	private ProgressBar pb;
	private RelativeLayout topLayout;
	private ImageView backIv;
	private MediaController mediaController;
	
	/**
	 * These ids are not used for playback; they are kept only so exitVideoBufferActivity can pass
	 * them back unchanged.
	 */
	private String orgId;
	private String albumId;
	private String pictureId;
	
	private Uri uri;
	private long currentPos;
	private String path;
	private ArrayList<String> urlList;
	
	@Override
	public void onCreate(final Bundle icicle) {
		super.onCreate(icicle);
		// 全屏显示
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    // When the Vitamio libraries are not ready, checkVitamioLibs returns false and onCreate
	    // stops before any view is bound.
	    if (!LibsChecker.checkVitamioLibs(this))
	        return;
	    setContentView(R.layout.videobuffer);
	    getWindow().setBackgroundDrawable(null);
	    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		mVideoView = (VideoView) findViewById(R.id.buffer);
		
		pb = (ProgressBar) findViewById(R.id.probar);
		
		topLayout=(RelativeLayout)findViewById(R.id.top_layout);
		backIv=(ImageView)findViewById(R.id.backIv);
		downloadRateView = (TextView) findViewById(R.id.download_rate);
		loadRateView = (TextView) findViewById(R.id.load_rate);
		cwTitleTv=(TextView)findViewById(R.id.cwTitleTv);
		
		backIv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				exitVideoBufferActivity();
			}
		});
		
		orgId=getIntent().getStringExtra("OrgId");
		albumId=getIntent().getStringExtra("AlbumId");
		pictureId=getIntent().getStringExtra("PictureId");
		// The list is never read here; it is forwarded as received so the detail screen gets it
		// back.
		urlList=(ArrayList<String>)getIntent().getSerializableExtra("urlList");
		currentPos=getIntent().getLongExtra("currentPos", 0);
		path=getIntent().getStringExtra("path");

		// With no path, the screen only shows a toast, and the player and controller are never set
		// up.
		if (TextUtils.isEmpty(path)) {
			 Toast.makeText(this.getApplicationContext(),"发生错误，无法找到该视频路径！", Toast.LENGTH_LONG).show();
			 return;
		}
	    uri = Uri.parse(RequestManager.serverUrl(path));
	    mVideoView.setVideoURI(uri);
	    mediaController=new MediaController(VideoBufferActivity.this);
	    mediaController.setFullScreen(true);
	    // Hiding the controller also hides the top bar; onTouchEvent shows the bar again whenever
	    // the controller is showing.
	    mediaController.setOnHiddenListener(new MediaController.OnHiddenListener() {
			
			@Override
			public void onHidden() {
				topLayout.setVisibility(View.GONE);
			}
		});
	    
	    // The controller is set full screen here, so the handler acts only when isFullScreen is
	    // true, and it then leaves for the detail screen.
	    mediaController.setmZoomListener(new OnZoomViewListener() {
			
			@Override
			public void onZoom(boolean isFullScreen) {
				if(isFullScreen){
					exitVideoBufferActivity();
				}
			}
		});
	    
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
	    
	    // A position of 0 (also the default when the extra is missing) starts from the beginning;
	    // only a positive value seeks.
	    if(currentPos>0){
	    	mVideoView.seekTo(currentPos);
	    }
	}

	
	@SuppressLint("InflateParams")
	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		switch (what) {
		case MediaPlayer.MEDIA_INFO_BUFFERING_START:
			// The views are shown only when the video was playing, so a buffering start while
			// paused leaves them hidden.
			if (mVideoView.isPlaying()) {
				mVideoView.pause();
				pb.setVisibility(View.VISIBLE);
				downloadRateView.setText("");
				loadRateView.setText("");
				downloadRateView.setVisibility(View.VISIBLE);
				loadRateView.setVisibility(View.VISIBLE);
				
				topLayout.setVisibility(View.VISIBLE);
			}
			break;
	 
		case MediaPlayer.MEDIA_INFO_BUFFERING_END:
			// Buffering end always calls start, even if playback was paused when buffering began.
			mVideoView.start();
			pb.setVisibility(View.GONE);
			downloadRateView.setVisibility(View.GONE);
			loadRateView.setVisibility(View.GONE);
			topLayout.setVisibility(View.GONE);
			break;
	 
		case MediaPlayer.MEDIA_INFO_DOWNLOAD_RATE_CHANGED:
			// The rate arrives in extra; for example, 320 is shown as "320kb/s  ".
			downloadRateView.setText(extra + "kb/s" + "  ");
			break;
		}
		return true;
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		// The percent is shown as is; for example, 45 becomes "45%".
		loadRateView.setText(percent + "%");
	}
	
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event){
		// On each touch the top bar follows the controller's visibility, and default touch
		// handling still runs.
		if(mediaController.isShowing()){
			topLayout.setVisibility(View.VISIBLE);
		}else{
			topLayout.setVisibility(View.GONE);
		}
		
		return super.onTouchEvent(event);
	}
	
	/**
	 * Pauses first so the position read next is stable, then starts the detail screen with that
	 * position and finishes this one, so only one player remains.
	 */
	private void exitVideoBufferActivity(){
		if(mVideoView.isPlaying()){
			mVideoView.pause();
		}
		long currentPos=mVideoView.getCurrentPosition();
		Intent intent=new Intent(getApplicationContext(),VideoDetailActivity.class);
		intent.putExtra("path", path);
		intent.putExtra("currentPos", currentPos);
		intent.putExtra("urlList", urlList);
		intent.putExtra("OrgId", orgId);
		intent.putExtra("AlbumId", albumId);
		intent.putExtra("PictureId", pictureId);
		startActivity(intent);
		finish();
	}
	
	@Override
	public void onBackPressed(){
		// The back key takes the same handoff path instead of just closing the screen.
		exitVideoBufferActivity();
	}
}
