// Stand-in for the PhotoView library (com.photoview): only the members this app calls, written from its callers.
package com.photoview;

import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * Gives an ImageView taps, long press, double-tap zoom and pinch zoom (1x to 3x, by scaling the
 * view about the touch point). A tap on the picture goes to the OnPhotoTapListener with x, y as
 * fractions of the picture, any tap to the OnViewTapListener with view coordinates.
 */
public class PhotoViewAttacher implements View.OnTouchListener {

	public interface OnPhotoTapListener {
		void onPhotoTap(View view, float x, float y);
	}

	public interface OnViewTapListener {
		void onViewTap(View view, float x, float y);
	}

	private static final float MAX_SCALE = 3f;

	private ImageView imageView;
	private OnPhotoTapListener photoTapListener;
	private OnViewTapListener viewTapListener;
	private final GestureDetector gestures;
	private final ScaleGestureDetector scaleGestures;

	public PhotoViewAttacher(ImageView imageView) {
		this.imageView = imageView;
		imageView.setOnTouchListener(this);
		gestures = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				tapped(e.getX(), e.getY());
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				zoomTo(getScale() > 1f ? 1f : 2f, e.getX(), e.getY());
				return true;
			}

			@Override
			public void onLongPress(MotionEvent e) {
				PhotoViewAttacher.this.imageView.performLongClick();
			}
		});
		scaleGestures = new ScaleGestureDetector(imageView.getContext(),
				new ScaleGestureDetector.SimpleOnScaleGestureListener() {
					@Override
					public boolean onScale(ScaleGestureDetector d) {
						zoomTo(getScale() * d.getScaleFactor(), d.getFocusX(), d.getFocusY());
						return true;
					}
				});
	}

	public void setOnPhotoTapListener(OnPhotoTapListener listener) {
		photoTapListener = listener;
	}

	public void setOnViewTapListener(OnViewTapListener listener) {
		viewTapListener = listener;
	}

	public void setOnLongClickListener(View.OnLongClickListener listener) {
		imageView.setOnLongClickListener(listener);
	}

	/** Call after the drawable changed: back to the unzoomed picture. */
	public void update() {
		zoomTo(1f, 0, 0);
	}

	public void cleanup() {
		imageView.setOnTouchListener(null);
		photoTapListener = null;
		viewTapListener = null;
	}

	private float getScale() {
		return imageView.getScaleX();
	}

	private void zoomTo(float scale, float px, float py) {
		scale = Math.max(1f, Math.min(MAX_SCALE, scale));
		if (scale > 1f) {
			imageView.setPivotX(px);
			imageView.setPivotY(py);
		}
		imageView.setScaleX(scale);
		imageView.setScaleY(scale);
	}

	private void tapped(float x, float y) {
		if (photoTapListener != null) {
			RectF r = displayRect();
			if (r != null && r.contains(x, y)) {
				photoTapListener.onPhotoTap(imageView, (x - r.left) / r.width(), (y - r.top) / r.height());
			}
		}
		if (viewTapListener != null) {
			viewTapListener.onViewTap(imageView, x, y);
		}
	}

	private RectF displayRect() {
		Drawable d = imageView.getDrawable();
		if (d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
			return null;
		}
		RectF r = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		imageView.getImageMatrix().mapRect(r);
		r.offset(imageView.getPaddingLeft(), imageView.getPaddingTop());
		return r;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		scaleGestures.onTouchEvent(event);
		gestures.onTouchEvent(event);
		return true;
	}
}
