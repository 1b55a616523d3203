/*
 * Loads a fixed web page into a WebView with JavaScript enabled. Page start and finish events
 * inside the view show and hide the base activity's progress dialog. The back image closes the
 * screen.
 */
package com.rallevik.ninelongbaby.setting;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.rallevik.ninelongbaby.GlobleApplication;
import com.rallevik.ninelongbaby.R;
import com.rallevik.ninelongbaby.activity.base.NetWorkActivity;

public class EBActivity extends NetWorkActivity implements View.OnClickListener {

	private WebView mEbwebView;

	private ImageView mBackView;

	/**
	 * Loaded once from init; later navigation happens inside the WebView.
	 */
	private String url="https://shop.example";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.electronic_business_setting);
		super.onCreate(savedInstanceState);
		init();

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private String getPessonId() {
		GlobleApplication application=(GlobleApplication) getApplication();
		return application.getPersonId();
	}

	private String getUserAccount(){
		GlobleApplication application=(GlobleApplication) getApplication();
		return GlobleApplication.getInstance().userName;
	}
	
	private void init() {
		mBackView=(ImageView) findViewById(R.id.eb_setting_back);
		mEbwebView=(WebView) findViewById(R.id.eb_webview);
		mEbwebView.loadUrl(url);
		mEbwebView.setWebViewClient(new WebViewClient(){
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// Runs on every page start, including navigations inside the view; onPageFinished
				// dismisses the dialog.
				showProgressDialog();
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				dismissProgressDialog();
			}
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// The default returns false, so the WebView itself loads each link rather than
				// handing it to another app.
				return super.shouldOverrideUrlLoading(view, url);
			}

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				// 证书错误时取消加载
				super.onReceivedSslError(view, handler, error);
			}
		});
		mEbwebView.getSettings().setJavaScriptEnabled(true);
		mBackView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	/**
	 * No view registers this activity as its click listener; the back image uses the anonymous
	 * listener set in init.
	 */
	@Override
	public void onClick(View v) {
	}
}
