/*
 * Shows a content detail page in a WebView and can gate it behind a VIP check. onCreate picks a
 * base URL from the first letter of the stored username, then posts an H5_RESPONSE message whose
 * handler loads that URL with contentId, the first student's id and appType 3. When the screen was
 * opened with isvip, getUserVipInfo uses the cached VIP info or requests it through ZFManager. A
 * response with where 30003 reaches onSuccessed, which reloads the page for VIP types "1", "8" and
 * "9" and otherwise opens DredgeVipActivity for a result. A result of 10001 marks the payment as
 * done and checks VIP status again, while any other result closes the screen. Back navigation sets
 * result 1010 when isVip is set.
 */
package com.rallevik.ninelongbaby.parentkidclub;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.rallevik.ninelongbaby.DredgeVipActivity;
import com.rallevik.ninelongbaby.GlobleApplication;
import com.rallevik.ninelongbaby.R;
import com.rallevik.ninelongbaby.activity.base.BaseEntity;
import com.rallevik.ninelongbaby.activity.base.NetWorkActivity;
import com.rallevik.ninelongbaby.bean.LoginResponse;
import com.rallevik.ninelongbaby.bean.Student;
import com.rallevik.ninelongbaby.bean.UserVipInfoResp;
import com.rallevik.ninelongbaby.net.RequestManager;
import com.rallevik.ninelongbaby.net.zf.ZFManager;
import com.rallevik.ninelongbaby.utils.JavaScriptObject;
import com.rallevik.ninelongbaby.utils.ToastUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class FmPlayListAndDetial extends NetWorkActivity{
	 private ImageView bigecendetails_tails_back;
	 @ViewInject(R.id.fmplaylist_and_detialwebview)
	private WebView big_event_webview;
	 private ZFManager zfManager;
	 private String userId = "";
	 private String contentId = "";
	 private boolean isVip = false;
	 /**
	  * Base query URLs ending in the contentId parameter; onCreate picks one and the handler
	  * appends the contentId and user parameters.
	  */
	 private String Turl = "http://203.0.113.8:7005/frontApp/nlAction!queryContentDetail.action?model.contentId=";
	 private String kurl = "http://203.0.113.67:7005/frontApp/nlAction!queryContentDetail.action?model.contentId=";
	 private String surl = "http://203.0.113.33:7005/frontApp/nlAction!queryContentDetail.action?model.contentId=";
	 private String url = "";
	 public final static int H5_RESPONSE = 0x01;
	 private Handler handler;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fm_play_list_detial);
		 zfManager = new ZFManager(this);
		init();
		SharedPreferences sp1 = this.getSharedPreferences("preImageHeadUrl",0);  
        String username=sp1.getString("username", "");
        // An empty username falls back to "d", so substring(0, 1) always has a character to take.
        if(TextUtils.isEmpty(username)){
        	username = "d";
        }
        // the first letter of the user name selects the server
        String firstLetter = username.substring(0, 1);
        // Compared case-insensitively: "Tom" gives "t" and selects Turl, "dan" selects kurl, any
        // other first letter selects surl.
        if(firstLetter.toLowerCase().equals("d")){
        	url = kurl;
        }else if(firstLetter.toLowerCase().equals("t")){
        	url = Turl;
        }else{
        	url = surl;
        }
        // The adjusted URL is also the base that isServerUrl compares links against.
        url = RequestManager.serverUrl(url);
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case H5_RESPONSE:
					try{
					if(big_event_webview != null){
						Log.i("xmlmsg",url+contentId+"&model.userId="+userId+"/big_event_webview="+big_event_webview);
						// For contentId "42" and userId "7" this loads url +
						// "42&model.userId=7&model.appType=3".
						String webUrl=url+contentId+"&model.userId="+userId+"&model.appType=3";
						big_event_webview.loadUrl(webUrl);
					}
					}catch(Exception e){}
					break;
				}
			};
		};
		// The load is queued on the main thread's message queue rather than run inline, and
		// onSuccessed reuses the same message to reload after a VIP check.
		Message msg =  handler.obtainMessage();
		msg.what = H5_RESPONSE;
		handler.sendMessage(msg);
		// The VIP check runs only when the caller passed isvip=true.
		if(isVip)
			getUserVipInfo();
	}
	/**
	 * Set once a purchase returns 10001, so the following VIP response doesn't trigger a second
	 * page load.
	 */
	private boolean isPaySucc = false;
	private void init(){
		LoginResponse lr =  GlobleApplication.getInstance().user;
		// userId stays "" when there is no logged-in user or no student.
		if(lr!= null&&lr.getStudentList()!=null&&lr.getStudentList().size()>0){
			Student student = lr.getStudentList().get(0);
			userId = student.getStuPersonId();
		}
		Intent intent = getIntent();
		contentId = intent.getStringExtra("contentId");
		isVip = intent.getBooleanExtra("isvip", false);
		
		// Relies on big_event_webview already being set when init runs, since it is never assigned
		// in this class.
		WebSettings wv_settings = big_event_webview.getSettings();
		wv_settings.setDefaultTextEncodingName("utf-8");
		wv_settings.setJavaScriptEnabled(true);
		big_event_webview.setHorizontalScrollBarEnabled(false);
		wv_settings.setJavaScriptCanOpenWindowsAutomatically(true);
		big_event_webview.requestFocusFromTouch();
		big_event_webview.setBackgroundColor(Color.argb(0, 0, 0, 0));
		// 注册java对象 供js调用
		big_event_webview.addJavascriptInterface(new JavaScriptObject(FmPlayListAndDetial.this), "myObj");
		
		big_event_webview.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedSslError(WebView view,
					SslErrorHandler handler, SslError error) {
				// 证书有误时取消加载
				super.onReceivedSslError(view, handler, error);
			}
			
			// A progress dialog covers each page load and is dismissed in onPageFinished.
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				showProgressDialog();
			}

			public void onPageFinished(WebView view, String url) {
				dismissProgressDialog();
			}

			// Links with the same scheme, host and port as url stay in this WebView, and any other
			// link is handed to the system with ACTION_VIEW. Returning true keeps the WebView from
			// loading the link itself, and a link that no app can open is only logged.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				 if (isServerUrl(url)) {
					 view.loadUrl(url);
				 } else {
					 try {
						 startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					 } catch (Exception e) {
						 Log.i("shouldOverrideUrlLoading", e.toString());
					 }
				 }
				 return true;
			}
		});

		big_event_webview.setWebChromeClient(new WebChromeClient());

		bigecendetails_tails_back = (ImageView) findViewById(R.id.fmplaylist_and_detial_back);
		bigecendetails_tails_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				big_event_webview.loadUrl("");
				// Sets the result before finishing so the caller receives 1010 when isVip is set.
				setResultVip();
				FmPlayListAndDetial.this.finish();
				FmPlayListAndDetial.this.onBackPressed();
			}
		});
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(big_event_webview != null){
			big_event_webview.removeAllViews();  
			big_event_webview.destroy();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 10001 means the VIP purchase succeeded; any other result, including backing out of the
		// purchase screen, closes this screen.
		if(resultCode == 10001){
			//当前购买vip成功
			isPaySucc = true;
			getUserVipInfo();
		}else{
				finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onSuccessed(BaseEntity result, int where) {
		switch (where) {
		case 30003:
			// VIP types "1", "8" and "9" count as VIP; any other type, or an empty one, opens the
			// purchase dialog with request code 1000.
			UserVipInfoResp mUserVipInfoResp = (UserVipInfoResp)result;
			String viptype = mUserVipInfoResp.getVipType();
			if(!TextUtils.isEmpty(viptype)&&(("1".equals(viptype))||("8".equals(viptype))||("9").equals(viptype))){
				// After a purchase the page was already queued once in onCreate, so it is not
				// reloaded here.
				if(isPaySucc==false) {
					Message msg =  handler.obtainMessage();
					msg.what = H5_RESPONSE;
					handler.sendMessage(msg);
				}
				break;
			}else{
				Intent mIntent = new Intent(this,DredgeVipActivity.class);
				mIntent.putExtra("DialogStyle", true);
				mIntent.putExtra("contentId", contentId);
				startActivityForResult(mIntent, 1000);
			}
			
			break;
		}
		
		super.onSuccess(result, where);
	}

	@Override
	public void onFailured(BaseEntity result, int where) {
		ToastUtil.show(this, "加载失败...");
		super.onFailured(result, where);
	}

	/**
	 * Cached VIP info is used when present; otherwise a request goes out whose answer arrives in
	 * onSuccessed.
	 */
	public void getUserVipInfo(){
		UserVipInfoResp mVipInfo = GlobleApplication.getInstance().getUserVipInfoResp();
		if(mVipInfo == null){
			// 如果还没有初始化请求会员接口
			String mPersonId = GlobleApplication.getInstance().personId;
			zfManager.getUserVipInfo(mPersonId, true);
		}else{
			getVipState(mVipInfo);
		}
	}
	/**
	 * Uses the same VIP types as onSuccessed, but a VIP user only has the progress dialog
	 * dismissed, since the page was already queued in onCreate.
	 */
	private void getVipState(UserVipInfoResp mVipInfo) {
		String viptype = mVipInfo.getVipType();
		if(!TextUtils.isEmpty(viptype)&&(("1".equals(viptype))||("8".equals(viptype))||("9").equals(viptype))){
			dismissProgressDialog();
			return;
		}else{
			Intent mIntent = new Intent(this,DredgeVipActivity.class);
			mIntent.putExtra("DialogStyle", true);
			mIntent.putExtra("contentId", contentId);
			startActivityForResult(mIntent, 1000);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key sets the result before the default handling closes the screen.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			setResultVip();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// pauseTimers pauses JavaScript timers for every WebView in the process, so onResume must
		// call resumeTimers.
		big_event_webview.pauseTimers();
		// When the activity is closing, the page is blanked and the layout replaced so the WebView
		// is detached before onDestroy destroys it.
		if (isFinishing()) {
            big_event_webview.loadUrl("about:blank");
            setContentView(new FrameLayout(this));
        }
		// Calls WebView's onPause or onResume through reflection; if the method can't be found or
		// invoked, the problem is only logged.
		doMethod("onPause");
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		big_event_webview.resumeTimers();
		doMethod("onResume");
	}
	
	/**
	 * 反射方式调用WebView方法
	 * @param method 方法名
	 */
	private void doMethod(String method) {
		if (big_event_webview != null) {
		    try {
		        Method m = WebView.class.getMethod(method);
		        m.invoke(big_event_webview, (Object[]) null);
		    } 
		    catch (NoSuchMethodException e){
		        Log.i("No such method: " + method, e.toString());
		    } 
		    catch (IllegalAccessException e){
		        Log.i("Illegal Access: " + method, e.toString());
		    }
		    catch (InvocationTargetException e){
		        Log.d("Invocation Target Exception: " + method, e.toString());
		    }
		}
	}
	private boolean isServerUrl(String target) {
		if (TextUtils.isEmpty(target) || TextUtils.isEmpty(url)) {
			return false;
		}
		Uri base = Uri.parse(url);
		Uri uri = Uri.parse(target);
		return base.getScheme() != null && base.getScheme().equalsIgnoreCase(uri.getScheme())
				&& base.getHost() != null && base.getHost().equalsIgnoreCase(uri.getHost())
				&& base.getPort() == uri.getPort();
	}
	/**
	 * Result 1010 is set only when the screen was opened with isvip.
	 */
	private void setResultVip(){
		if(isVip){
			setResult(1010);
		}
		
	}
}
