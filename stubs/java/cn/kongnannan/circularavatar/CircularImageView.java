// Stand-in for the circularavatar library (cn.kongnannan): only the members this app calls, written from its callers.
package cn.kongnannan.circularavatar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A group avatar: up to five bitmaps, each cut to a circle. One fills the view; more are set
 * around the centre on a ring.
 */
public class CircularImageView extends View {

	private final List<Bitmap> bitmaps = new ArrayList<Bitmap>();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Matrix matrix = new Matrix();

	public CircularImageView(Context context) {
		super(context);
	}

	public CircularImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImageBitmaps(List<Bitmap> list) {
		bitmaps.clear();
		for (Bitmap b : list) {
			if (b != null && bitmaps.size() < 5) {
				bitmaps.add(b);
			}
		}
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int n = bitmaps.size();
		float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom());
		if (n == 0 || size <= 0) {
			return;
		}
		float cx = getPaddingLeft() + size / 2, cy = getPaddingTop() + size / 2;
		// radius of each small circle and of the ring they sit on
		double sin = Math.sin(Math.PI / n);
		float r = n == 1 ? size / 2 : (float) (size / 2 * sin / (1 + sin));
		float ring = n == 1 ? 0 : size / 2 - r;
		for (int i = 0; i < n; i++) {
			double a = -Math.PI / 2 + 2 * Math.PI * i / n;
			float x = cx + ring * (float) Math.cos(a), y = cy + ring * (float) Math.sin(a);
			Bitmap b = bitmaps.get(i);
			BitmapShader shader = new BitmapShader(b, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
			float scale = 2 * r / Math.min(b.getWidth(), b.getHeight());
			matrix.setScale(scale, scale);
			matrix.postTranslate(x - b.getWidth() * scale / 2, y - b.getHeight() * scale / 2);
			shader.setLocalMatrix(matrix);
			paint.setShader(shader);
			canvas.drawCircle(x, y, r, paint);
		}
	}
}
