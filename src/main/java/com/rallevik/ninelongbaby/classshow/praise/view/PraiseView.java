/*
 * Like icon that draws its own shapes rather than loading images: a filled pink circle when
 * checked and a grey ring when not, with checkChange adding a shrink-in animation to the toggle.
 */
package com.rallevik.ninelongbaby.classshow.praise.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

/**
 * 点赞图标：已赞为实心粉色，未赞为灰色圆圈；checkChange 切换并带缩放动画
 */
public class PraiseView extends ImageView {

	private boolean mChecked;

	public PraiseView(Context context) {
		this(context, null);
	}

	public PraiseView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Calls setChecked so the view has a drawable from the moment it is constructed.
		setChecked(false);
	}

	public boolean isChecked() {
		return mChecked;
	}

	public void setChecked(boolean checked) {
		mChecked = checked;
		GradientDrawable d = new GradientDrawable();
		d.setShape(GradientDrawable.OVAL);
		// Two density-independent pixels, for example 6 px on a density-3 screen.
		int stroke = (int) (2 * getResources().getDisplayMetrics().density);
		if (checked) {
			d.setColor(0xFFFFA2CE);
		} else {
			d.setColor(0x00000000);
			d.setStroke(stroke, 0xFFA4A4A4);
		}
		setImageDrawable(d);
	}

	/** 不带动画设为已赞 */
	public void defalutCheck() {
		setChecked(true);
	}

	/** 切换赞/未赞 */
	public void checkChange() {
		setChecked(!mChecked);
		// Starts at 1.4 times normal size and shrinks to normal around the centre over 300 ms.
		ScaleAnimation anim = new ScaleAnimation(1.4f, 1f, 1.4f, 1f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
				ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
		anim.setDuration(300);
		startAnimation(anim);
	}
}
