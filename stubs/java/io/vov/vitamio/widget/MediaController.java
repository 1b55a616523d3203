// Stand-in for Vitamio (a native video player that cannot be had here): only the members this app calls, written from its callers.
package io.vov.vitamio.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/** The platform's MediaController plus a full-screen toggle and a hidden callback. */
public class MediaController extends android.widget.MediaController {

	public interface OnHiddenListener {
		void onHidden();
	}

	public interface OnZoomViewListener {
		void onZoom(boolean isFullScreen);
	}

	private boolean fullScreen;
	private OnHiddenListener hiddenListener;
	private OnZoomViewListener zoomListener;

	public MediaController(Context context) {
		super(context);
	}

	public void setFullScreen(boolean fullScreen) {
		this.fullScreen = fullScreen;
	}

	public void setOnHiddenListener(OnHiddenListener l) {
		hiddenListener = l;
	}

	public void setmZoomListener(OnZoomViewListener l) {
		zoomListener = l;
	}

	@Override
	public void setAnchorView(View view) {
		super.setAnchorView(view);
		// the zoom button sits over the platform's controls; it tells the listener the current mode
		TextView zoom = new TextView(getContext());
		zoom.setText(fullScreen ? "退出全屏" : "全屏");
		zoom.setTextColor(Color.WHITE);
		zoom.setPadding(20, 10, 20, 10);
		zoom.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (zoomListener != null) {
					zoomListener.onZoom(fullScreen);
				}
			}
		});
		addView(zoom, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
	}

	@Override
	public void hide() {
		boolean wasShowing = isShowing();
		super.hide();
		if (wasShowing && hiddenListener != null) {
			hiddenListener.onHidden();
		}
	}
}
