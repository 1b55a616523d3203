/*
 * Shows the candy house rules as a web page, or a bundled image when no rules URL is known.
 * initWebSet configures the WebView and keeps followed links inside it, with a progress dialog
 * shown while each page loads. It then takes the rules URL from the logged-in user's server entry
 * whose environment matches the current server. webLoadUrl appends fixed query parameters before
 * loading.
 */
package com.rallevik.ninelongbaby.candyhouse.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.rallevik.ninelongbaby.GlobleApplication;
import com.rallevik.ninelongbaby.R;
import com.rallevik.ninelongbaby.activity.base.NetWorkActivity;
import com.rallevik.ninelongbaby.bean.LoginResponse;

import java.util.ArrayList;

public class CandyRuleActivity extends NetWorkActivity {

	@ViewInject(R.id.rule_webview)
	private WebView mWebView;
	@ViewInject(R.id.rule_img)
	private ImageView mDefautIv;
	
	private String url;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_candy_rule);
		initView();
		initWebSet();
	}

	private void initView() {
		setTitleText(true, "糖果屋规则");
		setTitleLeftIcon(true, R.drawable.back_btn);
	}
	
	private void webLoadUrl(String webUrl){
		// Appends the parameters with a leading '?', so a base URL X becomes
		// X?role=4&isIpad=false.
		String urlWeb = webUrl+"?role=4"+"&isIpad=false";
		LogUtils.i("CandyRuleActivity_webUrl : "+urlWeb);
		mWebView.loadUrl(urlWeb);
	}
	
	@OnClick({R.id.title_iv_left})
	private void onClickView(View view){
		switch (view.getId()) {
		case R.id.title_iv_left:
			this.finish();
			break;
		}
	}

	@SuppressLint("NewApi")
	private void initWebSet() {
		//使WebView支持JavaScripts
		WebSettings webSettings = mWebView.getSettings();
		//缩放至屏幕的大小，不是页面HTML里写的是多大就是多大
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		
		webSettings.setJavaScriptEnabled(true);
		//设置初始页面的显示大小
		webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
		
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setDisplayZoomControls(false);

		webSettings.setAppCacheEnabled(true);
		// Pages are fetched from the network on every load rather than from the cache.
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings.setDomStorageEnabled(true);
		webSettings.setDatabaseEnabled(true);

		// The WebView's database and app cache live in app-private directories under the
		// application context.
		String dbPath = this.getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
		webSettings.setDatabasePath(dbPath);
		String appCacheDir = this.getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath();
		webSettings.setAppCachePath(appCacheDir);

		webSettings.setAllowFileAccess(true);
		//设置WebViewClient，保证在打开新链接的时候仍然显示在我们的WebView中，而不是打开系统默认的浏览器
		WebViewClient mWebViewClient = new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true after loading here keeps every navigation inside this WebView.
				mWebView.loadUrl(url);
				return true;
			}

			/**
			 * 页面开始加载
			 */
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// Each page start shows the dialog and each page finish dismisses it, so redirects
				// pair one show with one dismiss per page.
				showProgressDialog();
				super.onPageStarted(view, url, favicon);
			}

			/**
			 * 页面加载完毕
			 */
			@Override
			public void onPageFinished(WebView view, String url) {
				dismissProgressDialog();
				super.onPageFinished(view, url);
			}
		};
		mWebView.setWebViewClient(mWebViewClient);

		LoginResponse.IPPortInfo bean = null;
		if (GlobleApplication.getInstance().user != null) {
			ArrayList<LoginResponse.IPPortInfo> list = GlobleApplication.getInstance().user.getIPPortList();
			String whereServer = GlobleApplication.getInstance().getWhereServer();
			if (list != null && list.size() > 0) {
				// The loop does not stop at a match, so when several entries share the environment
				// name the last one wins. The comparison ignores case.
				for (int i = 0; i < list.size(); i++) {
					if (whereServer.equalsIgnoreCase(list.get(i).getEnvironment()))
						bean = list.get(i);
				}
			}
			// As a side effect, the global IP and port are switched to this entry only when its
			// discovery URL is set.
			if(bean!=null&&!TextUtils.isEmpty(bean.getURL_Discovery())){
				GlobleApplication.getInstance().setIPPort(bean.getIPPort());
			}
		}
		// bean stays null when no user is logged in or no entry matches, which leaves url unset
		// and leads to the fallback image.
		if (bean != null && !TextUtils.isEmpty(bean.getURL_CandyHouseRule())) {
			url = bean.getURL_CandyHouseRule();
		}
		
		if(TextUtils.isEmpty(url)){
			mWebView.setVisibility(View.GONE);
			mDefautIv.setVisibility(View.VISIBLE);
			mDefautIv.setImageResource(R.drawable.candy_rule_bg);
		}else{
			webLoadUrl(url);
		}
	}
}
