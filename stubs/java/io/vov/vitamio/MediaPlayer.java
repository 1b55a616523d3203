// Stand-in for Vitamio (a native video player that cannot be had here): only the members this app calls, written from its callers.
package io.vov.vitamio;

/** The player handed to the listeners of io.vov.vitamio.widget.VideoView. */
public class MediaPlayer {

	public static final int MEDIA_INFO_BUFFERING_START = 701;
	public static final int MEDIA_INFO_BUFFERING_END = 702;
	public static final int MEDIA_INFO_DOWNLOAD_RATE_CHANGED = 901;

	public interface OnPreparedListener {
		void onPrepared(MediaPlayer mp);
	}

	public interface OnInfoListener {
		boolean onInfo(MediaPlayer mp, int what, int extra);
	}

	public interface OnBufferingUpdateListener {
		void onBufferingUpdate(MediaPlayer mp, int percent);
	}

	public interface OnTimedTextListener {
		void onTimedText(String text);

		void onTimedTextUpdate(byte[] pixels, int width, int height);
	}

	/** Playback runs at normal speed only; the app asks for nothing else (1.0). */
	public void setPlaybackSpeed(float speed) {
	}
}
