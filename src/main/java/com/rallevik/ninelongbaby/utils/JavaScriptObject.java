/*
 * Bridge object exposed to a WebView page: only the methods marked @JavascriptInterface can be
 * called from page script. fun1FromAndroid starts a file download into /Download, and fun2 shows a
 * Toast.
 */
package com.rallevik.ninelongbaby.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.webkit.JavascriptInterface;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.rallevik.ninelongbaby.R;

/**
 * html页面js调用的类
 * 
 */
public class JavaScriptObject {

	Context mContxt;// Activity
	private LayoutInflater mInflater;// 用于填充视图

	/**
	 * c must be an Activity, or the cast throws ClassCastException.
	 */
	public JavaScriptObject(Context c) {
		mContxt = c;
		Activity activity = (Activity) mContxt;
		mInflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	/**
	 * str is the URL passed in by the page. The file is saved under /Download, named after the
	 * last URL segment.
	 */
	@JavascriptInterface
	public void fun1FromAndroid(String str) {
		/*
		 * 参数str是html页面传过来的参数
		 */
		new FileDownUtils(str, mContxt);

	}

	@JavascriptInterface
	public void fun2(String str) {
		Toast.makeText(mContxt, "调用fun2:" + str, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Sets up the popup at full width and content height with an entrance animation, and makes it
	 * focusable and dismissible by an outside touch. It does not show the window; the caller must
	 * do that.
	 */
	private void showWindows(View v, PopupWindow window) {
		v.startAnimation(AnimationUtils.loadAnimation(mContxt,
				R.anim.window_in));
		window.setHeight(LayoutParams.WRAP_CONTENT);
		window.setWidth(LayoutParams.MATCH_PARENT);
		window.setContentView(v);
		window.setBackgroundDrawable(new BitmapDrawable());
		window.setFocusable(true);
		window.setOutsideTouchable(true);
		window.update();

	}

	private void windowDismiss() {

	}

}
