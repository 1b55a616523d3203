// Stand-in for Vitamio (a native video player that cannot be had here): only the members this app calls, written from its callers.
package io.vov.vitamio.widget;

import android.content.Context;
import android.util.AttributeSet;

import io.vov.vitamio.MediaPlayer;

/**
 * The platform's VideoView with Vitamio's listener types. Subtitles (timed text) and video
 * layouts are not supported: those calls are accepted and change nothing.
 */
public class VideoView extends android.widget.VideoView {

	private final MediaPlayer player = new MediaPlayer();
	private MediaPlayer.OnPreparedListener preparedListener;
	private MediaPlayer.OnInfoListener infoListener;
	private MediaPlayer.OnBufferingUpdateListener bufferingListener;

	public VideoView(Context context) {
		this(context, null);
	}

	public VideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		super.setOnPreparedListener(new android.media.MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(android.media.MediaPlayer mp) {
				mp.setOnBufferingUpdateListener(new android.media.MediaPlayer.OnBufferingUpdateListener() {
					@Override
					public void onBufferingUpdate(android.media.MediaPlayer mp, int percent) {
						if (bufferingListener != null) {
							bufferingListener.onBufferingUpdate(player, percent);
						}
					}
				});
				if (preparedListener != null) {
					preparedListener.onPrepared(player);
				}
			}
		});
		super.setOnInfoListener(new android.media.MediaPlayer.OnInfoListener() {
			@Override
			public boolean onInfo(android.media.MediaPlayer mp, int what, int extra) {
				return infoListener != null && infoListener.onInfo(player, what, extra);
			}
		});
	}

	public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
		preparedListener = l;
	}

	public void setOnInfoListener(MediaPlayer.OnInfoListener l) {
		infoListener = l;
	}

	public void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener l) {
		bufferingListener = l;
	}

	public void seekTo(long msec) {
		super.seekTo((int) msec);
	}

	public void setOnTimedTextListener(MediaPlayer.OnTimedTextListener l) {
	}

	public void addTimedTextSource(String path) {
	}

	public void setTimedTextShown(boolean shown) {
	}

	public void setVideoLayout(int layout, float aspectRatio) {
	}
}
