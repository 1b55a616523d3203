/*
 * Plays one downloaded voice clip per click and animates a speaker icon while it plays. The static
 * isPlaying and currentPlayListener are shared by every instance, so a click first stops the clip
 * playing anywhere, and a click on the clip that is playing only stops it. playVoice sets the
 * shared state only after MediaPlayer starts. stopPlayVoice, which also runs when a clip ends,
 * releases the player, resets the icon and clears the shared state.
 */
package com.rallevik.ninelongbaby.utils;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.rallevik.ninelongbaby.newbeans.AudioBean;

/**
 * 点击播放/停止一段语音；同一时刻只播一段（isPlaying、currentPlayListener 为全局状态）。
 * 语音下载完成（状态 SUCCESS）才能播放。
 */
public class VoicePlayClickListener implements View.OnClickListener {

	public static boolean isPlaying = false;
	public static VoicePlayClickListener currentPlayListener = null;

	private final AudioBean mAudio;
	private final ImageView mVoiceIv;
	private final Activity mActivity;
	private MediaPlayer mPlayer;

	public VoicePlayClickListener(AudioBean audio, ImageView voiceIv, Activity activity) {
		mAudio = audio;
		mVoiceIv = voiceIv;
		mActivity = activity;
	}

	@Override
	public void onClick(View v) {
		if (isPlaying) {
			// Taken before stopping, because stopPlayVoice clears currentPlayListener.
			boolean self = currentPlayListener == this;
			if (currentPlayListener != null) {
				currentPlayListener.stopPlayVoice();
			}
			if (self) {
				// A second click on the playing clip works as a stop toggle.
				return;
			}
		}
		// Any status other than INPROGRESS and SUCCESS is reported as a failed download.
		if (mAudio.getStauts() == AudioBean.Status.INPROGRESS) {
			Toast.makeText(mActivity, "语音正在下载，请稍后", Toast.LENGTH_SHORT).show();
		} else if (mAudio.getStauts() == AudioBean.Status.SUCCESS) {
			playVoice(mAudio.getmSendVoicePath());
		} else {
			Toast.makeText(mActivity, "语音下载失败", Toast.LENGTH_SHORT).show();
		}
	}

	private void playVoice(String path) {
		mPlayer = new MediaPlayer();
		try {
			mPlayer.setDataSource(path);
			// prepare is synchronous, so start can follow at once; the completion listener sends a
			// natural end through stopPlayVoice.
			mPlayer.prepare();
			mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					stopPlayVoice();
				}
			});
			mPlayer.start();
		} catch (Exception e) {
			// On any setup or start failure the player is released and the shared playing state is
			// left as it was.
			mPlayer.release();
			mPlayer = null;
			Toast.makeText(mActivity, "语音播放失败", Toast.LENGTH_SHORT).show();
			return;
		}
		isPlaying = true;
		currentPlayListener = this;
		mVoiceIv.setSelected(true);
		Drawable d = mVoiceIv.getDrawable();
		if (d instanceof AnimationDrawable) {
			((AnimationDrawable) d).start();
		}
	}

	public void stopPlayVoice() {
		if (mPlayer != null) {
			try {
				// stop can throw if the player never reached a started state; release still runs
				// afterwards.
				mPlayer.stop();
			} catch (IllegalStateException e) {
				// 已停止
			}
			mPlayer.release();
			mPlayer = null;
		}
		// Stopping the frame animation and returning to frame 0 puts the icon back to its idle
		// look.
		Drawable d = mVoiceIv.getDrawable();
		if (d instanceof AnimationDrawable) {
			((AnimationDrawable) d).stop();
			((AnimationDrawable) d).selectDrawable(0);
		}
		mVoiceIv.setSelected(false);
		isPlaying = false;
		currentPlayListener = null;
	}
}
