/*
 * Opens a detail page for the ItemId and ItemType taken from the launch intent in a WebView. The
 * page base is chosen by matching the configured service URL and is then passed through
 * RequestManager.serverUrl. A background thread first sends an HTTP HEAD request for the page and
 * posts the status code to a main-thread Handler. Unless the status is 404, that Handler sets up
 * the WebView with JavaScript, exposes a JavaScriptObject as "myObj" and loads the page. Links
 * stay inside the WebView, and the "myObj" bridge is kept only for pages on the same scheme, host
 * and port as the base.
 */
package com.rallevik.ninelongbaby.commun;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.lidroid.xutils.util.LogUtils;
import com.rallevik.ninelongbaby.GlobleApplication;
import com.rallevik.ninelongbaby.R;
import com.rallevik.ninelongbaby.activity.base.BaseActivity;
import com.rallevik.ninelongbaby.net.RequestManager;
import com.rallevik.ninelongbaby.utils.JavaScriptObject;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.impl.client.DefaultHttpClient;

@SuppressLint("SetJavaScriptEnabled")
public class BigEventDetailsActivity extends BaseActivity {
	private String ItemType;
	// 传递过来的id
	private String ItemId;

	private WebView big_event_webview;
	private ImageView bigecendetails_tails_back;

	private Handler handler;

	private int code;
	/**
	 * Base detail URL ending in the ItemId query parameter. onCreate may replace it before any
	 * request is built.
	 */
	private String url = "http://203.0.113.10:7005/frontApp/nlAction!queryKJDetail.action?model.ItemId=";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_big_event_details);
		if (GlobleApplication.getInstance().url.contains("http://203.0.113.20:7005/Service")) {
			url = "http://203.0.113.20:7005/frontApp/nlAction!queryKJDetail.action?model.ItemId=";
		} else if (GlobleApplication.getInstance().url.contains("http://203.0.113.10:7005/Service")) {
			url = "http://203.0.113.10:7005/frontApp/nlAction!queryKJDetail.action?model.ItemId=";
		} else if (GlobleApplication.getInstance().url.contains("http://203.0.113.30:7005/Service")) {
			url = "http://203.0.113.30:7005/frontApp/nlAction!queryKJDetail.action?model.ItemId=";
		}
		// init runs before the Handler and thread are set up, because the thread builds its URL
		// from ItemId and ItemType read there.
		url = RequestManager.serverUrl(url);
		// 初始化
		init();
		// The Handler is created on the main thread, so handleMessage runs where WebView calls are
		// allowed. It must also exist before the thread below starts and posts to it.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				code = (Integer) msg.obj;
				// getRespStatus returns -1 when the HEAD request fails. Since -1 is not 404, the
				// page is still loaded in that case.
				if (code != 404) {
					big_event_webview.getSettings().setDefaultTextEncodingName(
							"utf-8");
					big_event_webview.getSettings().setJavaScriptEnabled(true);
					big_event_webview.setBackgroundColor(Color.argb(0, 0, 0, 0));
					final JavaScriptObject jsObject = new JavaScriptObject(BigEventDetailsActivity.this);
					big_event_webview.addJavascriptInterface(jsObject, "myObj");
					String webUrl = url + ItemId + "&model.ItemType="
							+ ItemType;
					LogUtils.i("BigEventDetailsActivity_webUrl : " + webUrl);
					big_event_webview
							.loadUrl(webUrl);
					Log.i("xmlmsg", url + ItemId + "&model.ItemType="
							+ ItemType);
					big_event_webview.setWebViewClient(new WebViewClient() {
						// 重写此方法表明点击网页里面的链接还是在当前的webview里跳转，不跳到浏览器那边
						@Override
						public boolean shouldOverrideUrlLoading(
								WebView view, String url) {
							// The bridge is added again for same-origin links and removed for
							// others, so pages from a different host cannot call "myObj".
							if (isDetailOrigin(url)) {
								view.addJavascriptInterface(jsObject, "myObj");
							} else {
								view.removeJavascriptInterface("myObj");
							}
							view.loadUrl(url);
							// Returning true means the WebView handles the link itself instead of
							// an external browser.
							return true;
						}

					});
				}
			}

		};
		// The HEAD request runs off the main thread because it blocks on the network.
		new Thread() {
			public void run() {
				code = getRespStatus(url + ItemId + "&model.ItemType="
						+ ItemType);
				Message msg = handler.obtainMessage();
				msg.obj = code;
				handler.sendMessage(msg);
			}

		}.start();

	}

	private void init() {
		Intent intent = this.getIntent();
		ItemType = intent.getStringExtra("ItemType");
		ItemId = intent.getStringExtra("ItemId");

		big_event_webview = (WebView) findViewById(R.id.big_event_webview);
		bigecendetails_tails_back = (ImageView) findViewById(R.id.bigecendetails_tails_back);

		bigecendetails_tails_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Loading an empty URL clears the page before the activity closes.
				big_event_webview.loadUrl("");
				BigEventDetailsActivity.this.finish();
				BigEventDetailsActivity.this.onBackPressed();
			}
		});
	}

	/**
	 * Compares each part separately. Android's Uri returns -1 for a port that is not written, so
	 * two URLs without an explicit port match, while an explicit default port does not match an
	 * implied one.
	 */
	private boolean isDetailOrigin(String link) {
		if (link == null) {
			return false;
		}
		Uri base = Uri.parse(url);
		Uri target = Uri.parse(link);
		return base.getHost() != null
				&& base.getHost().equalsIgnoreCase(target.getHost())
				&& base.getScheme() != null
				&& base.getScheme().equalsIgnoreCase(target.getScheme())
				&& base.getPort() == target.getPort();
	}

	private int getRespStatus(String url) {
		HttpHead request = null;

		HttpClient client = null;

		int statusCode = -1;

		try {

			request = new HttpHead(url);

			client = new DefaultHttpClient();

			HttpResponse response = client.execute(request);

			statusCode = response.getStatusLine().getStatusCode();

		} catch (IOException e) {
		} finally {
			if (client != null) {
				// Shuts down the client's connection manager on both the success and the failure
				// path.
				client.getConnectionManager().shutdown();
			}
		}

		return statusCode;

	}
	//拦截返回键
		public boolean dispatchKeyEvent(KeyEvent event) {
	 
		   // Back-key presses are handled like the back button and return false without reaching
		   // super. Back-key releases and all other keys go to super.
		   if (event.getAction() == KeyEvent.ACTION_DOWN) {
		    switch (event.getKeyCode()) {
		    case KeyEvent.KEYCODE_BACK:
				big_event_webview.loadUrl("");
				BigEventDetailsActivity.this.finish();
				BigEventDetailsActivity.this.onBackPressed();
			return false;

		    default:
		     break;
		    }
		   }
		   return super.dispatchKeyEvent(event);
		  }
}
