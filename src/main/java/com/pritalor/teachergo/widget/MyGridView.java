package com.pritalor.teachergo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Grid that reports touches landing on no item to an optional listener.
 */
public class MyGridView extends GridViewForScrollView {

	private OnTouchInvalidPositionListener mTouchInvalidPosListener;

	public MyGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyGridView(Context context) {
		super(context);
	}
	 /**
     * A callback to be invoked when the user touches an empty position in this GridView.
     *
     */
    public interface OnTouchInvalidPositionListener {
        /**
         * Callback method to be invoked when the the user touches an empty position
         * in this GridView.
         *
         * @param motionEvent The masked action of the touch event.
         *
         * @return True if the event was handled and should not be sent to any
         *              other handlers.
         */
        boolean onTouchInvalidPosition(int motionEvent);
    }
    
    /**
     * Register a  callback to be invoked when the user touches an empty position
     * in this GridView.
     *
     * @param listener The callback that will run.
     */
    public void setOnTouchInvalidPositionListener(OnTouchInvalidPositionListener listener) {
        mTouchInvalidPosListener = listener;
        
    }
    
    /**
     * @see android.view.View#onTouchEvent(MotionEvent)
     *
     * In this method a check is made for the position the user has touched.
     * If the position has no item in it an attached {@link OnTouchInvalidPositionListener} is
     * notified.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean retValue;
        // With no listener registered, touches are handled exactly as by the parent grid.
        if (mTouchInvalidPosListener == null) {
            retValue = super.onTouchEvent(event);
        }
        else {
            if (!isEnabled()) {
                // A disabled view that is clickable still consumes the touch
                // events, it just doesn't respond to them.
                retValue = isClickable() || isLongClickable();
            } else {
	            final int motionPosition = pointToPosition((int)event.getX(), (int)event.getY());
	            // pointToPosition gives -1 when no item lies under the touch, for example in the
	            // gap after the last cell.
	            if (motionPosition == -1) {
	                // The parent still receives the event so the grid keeps its own touch state.
	                // Only the listener's result decides whether the event counts as consumed.
	                super.onTouchEvent(event);
	                // The listener gets only the masked action, such as down or up, and not the
	                // coordinates.
	                retValue = mTouchInvalidPosListener.onTouchInvalidPosition(
	                        event.getActionMasked());
	            } else {
	                retValue = super.onTouchEvent(event);
	            }
	        }
        }
        
        return retValue;
    }

}
