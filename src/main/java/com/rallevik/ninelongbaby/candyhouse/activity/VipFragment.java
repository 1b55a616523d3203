/*
 * Shows a membership web page inside a tab and links it to native app state. On creation it reads
 * the "webUrl" argument, works out the membership code from application-wide VIP info, and loads
 * the page with student, parent, membership and org values as query parameters. A WebViewClient
 * records each navigated URL and any failed URL; a load error shows an offline layout, and tapping
 * that layout retries the failed URL. Page JavaScript calls the "VipInterface" object to open
 * payment, hide or show the title bar and main tab, or share. When payment returns, the membership
 * code is recomputed and pushed into the page through a JavaScript call.
 */
package com.rallevik.ninelongbaby.candyhouse.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.rallevik.ninelongbaby.DredgeVipActivity;
import com.rallevik.ninelongbaby.GlobleApplication;
import com.rallevik.ninelongbaby.R;
import com.rallevik.ninelongbaby.activity.base.BaseEntity;
import com.rallevik.ninelongbaby.activity.base.NetWorkFragment;
import com.rallevik.ninelongbaby.bean.Student;
import com.rallevik.ninelongbaby.bean.UserVipInfoResp;
import com.rallevik.ninelongbaby.beans.TeacherBean;
import com.rallevik.ninelongbaby.net.kj.KJManager;
import com.rallevik.ninelongbaby.utils.ShareUtil;

public class VipFragment extends NetWorkFragment {

    /**
     * Starts as the "webUrl" argument and is then overwritten by every URL the WebView navigates
     * to, so webLoadUrl appends its query string to whatever page was loaded last.
     */
    private String mUrl = "";
    /**
     * Empty until onReceivedError stores the failing URL; it is only read when the offline layout
     * is tapped.
     */
    private String mFailUrl = "";

    /**
     * Only refreshVip changes this value, and it keeps its previous value when the stored VIP type
     * is missing or not one of the four codes.
     */
    private String isVip = "0";// 0 不是VIP用户 1 是VIP用户 8 VIP过期用户 9 只是老师不是Vip用户

    @ViewInject(R.id.vip_webview)
    private WebView mWebview;

    @ViewInject(R.id.title_tv_title)
    private TextView mTitle;

    @ViewInject(R.id.title_iv_rigth)
    private ImageView mRightIv;

    private LinearLayout mainTabLayout;

    @ViewInject(R.id.no_net_layout)
    private RelativeLayout noNetLayout;

    @ViewInject(R.id.title_bg)
    private RelativeLayout titleBgLayout;

    /**
     * JavaScript interface methods run off the UI thread, so they post their view changes through
     * this handler.
     */
    private Handler mHandler = new Handler();

    private KJManager kjManager;

    private TeacherBean mTeacherBean;

    public static VipFragment newInstance(String webUrl) {
        VipFragment instance = new VipFragment();
        Bundle args = new Bundle();
        args.putString("webUrl", webUrl);
        instance.setArguments(args);
        return instance;

    }

    /**
     * The host may never call this, so the header and footer toggles check mainTabLayout for null.
     */
    public void setMainTabLayout(LinearLayout mainTabLayout) {
        this.mainTabLayout = mainTabLayout;
    }

    @Override
    protected int createViewByLayoutId() {
        return R.layout.fragment_vip;
    }

    @JavascriptInterface
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isInit = true;
        initView();
        initWebSet();
    }

    private void initView() {
        setTitleText(true, "会员");
        setTitleRigthIcon(true, R.drawable.diamond_img);
        kjManager = new KJManager(this);
        Bundle bundle = getArguments();
        // If there are no arguments, mUrl stays empty and the query string is appended to an empty
        // base.
        if (bundle != null) mUrl = bundle.getString("webUrl");
        refreshWebUrl();
    }


    private void getTeacherInfo() {
        // A request is made only when a student is logged in; otherwise this does nothing.
        if (GlobleApplication.getInstance().student != null) {
            String stuPersonId = GlobleApplication.getInstance().student.getStuPersonId();
            kjManager.getTeacherInfo("", stuPersonId, false);
        }
    }

    @JavascriptInterface
    @SuppressLint("NewApi")
    private void initWebSet() {
        WebSettings webSettings = mWebview.getSettings();
        webSettings.setUseWideViewPort(true); //自适应屏幕
        webSettings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //设置支持JavaScript脚本
        webSettings.setJavaScriptEnabled(true);
        //设置支持js window.open
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //设置支持缩放
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        // 支持应用的缓存
        webSettings.setAppCacheEnabled(true);
        // Pages are always fetched from the network rather than the cache, so membership data
        // shown in the page reflects the latest server state.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true); //启用数据库
        // The web database and app cache live in private app directories obtained from the
        // application context.
        String dir = this.getActivity().getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath(); //设置数据库路径
        webSettings.setDatabasePath(dir);
        String cacheDirPath = this.getActivity().getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath();
        webSettings.setAppCachePath(cacheDirPath);

        //设置可以访问文件
        webSettings.setAllowFileAccess(true);

        //Web视图
        WebViewClient mWebViewClient = new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load the URL itself; recording it keeps mUrl on
                // the current page.
                mUrl = url;
                return false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // The failing URL is saved for the retry tap, and about:blank replaces the broken
                // page under the offline layout.
                mFailUrl = failingUrl;
                mWebview.loadUrl("about:blank");
                noNetLayout.setVisibility(View.VISIBLE);
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        };

        mWebview.setWebViewClient(mWebViewClient);

        mWebview.setWebChromeClient(new WebChromeClient());

        mWebview.addJavascriptInterface(new VipInterface(getActivity()), "VipInterface");

    }

    @Override
    public void onDestroyView() {
        // The WebView is cleared before the view is destroyed; any exception is swallowed so
        // super.onDestroyView still runs.
        try {
            if (mWebview != null) {
                mWebview.loadUrl("");
            }
        } catch (Exception e) {

        }
        super.onDestroyView();
    }


    @OnClick({R.id.title_iv_rigth, R.id.no_net_layout})
    private void onClickView(View view) {
        switch (view.getId()) {
            case R.id.title_iv_rigth:
                Intent vipCenter = new Intent(getActivity(), VipCentreActivity.class);
                startActivity(vipCenter);
                break;
            case R.id.no_net_layout:
                // This retries the saved URL and hides the overlay; if the load fails again,
                // onReceivedError shows the overlay again.
                mWebview.loadUrl(mFailUrl);
                noNetLayout.setVisibility(View.GONE);
                break;
        }
    }

    private void webLoadUrl(String mUrl, String stuPersionId, String parPersionId, String vip, String orgId) {
        String mUrl1 = mUrl + "?model.stuPersionId=" + stuPersionId + "&model.parPersionId=" + parPersionId + "&model.vip=" + vip + "&model.orgId=" + orgId + "&model.osType=" + "Android";
        mWebview.loadUrl(mUrl1);
    }


    private void refreshWebUrl() {
        // refreshVip runs first so the URL carries the current membership code; with no logged-in
        // student, nothing is loaded.
        refreshVip();
        Student student = GlobleApplication.getInstance().student;
        if (student != null) {
            String stuPersionId = student.getStuPersonId();
            String orgId = GlobleApplication.getInstance().student.getOrgId();
            webLoadUrl(mUrl, stuPersionId, ParentId, isVip, orgId);
        }
    }

    private void refreshVip() {
        UserVipInfoResp userVipInfoResp = GlobleApplication.getInstance().getUserVipInfoResp();
        // Only the four known codes are copied; for example, vipType "5" leaves isVip as it was.
        if (userVipInfoResp != null && !TextUtils.isEmpty(userVipInfoResp.getVipType())) {
            String viptype = userVipInfoResp.getVipType();
            if ("0".equals(viptype)) {
                isVip = "0";
            } else if ("1".equals(viptype)) {
                isVip = "1";
            } else if ("8".equals(viptype)) {
                isVip = "8";
            } else if ("9".equals(viptype)) {
                isVip = "9";
            }
        }
    }

    @Override
    public void onSuccessed(BaseEntity data, int where) {
        switch (where) {
            // The data is cast to TeacherBean and the page is reloaded with the teacher id in the
            // parent parameter slot. No other code is handled before super is called.
            case 20004:
                mTeacherBean = (TeacherBean) data;
                webLoadUrl(mUrl, mTeacherBean.getStuId(), mTeacherBean.getTeacherId(), isVip, mTeacherBean.getOrgId());
                break;
        }
        super.onSuccessed(data, where);
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void onFailured(BaseEntity data, int where) {
        switch (where) {
        }
        super.onFailured(data, where);
    }

    public class VipInterface {

        Context context;

        public VipInterface(Context c) {
            context = c;
        }

        @JavascriptInterface
        public void vipPay() {
            Intent vipPay = new Intent(context, DredgeVipActivity.class);
            // Request code 1000 starts payment, but onActivityResult refreshes the membership
            // state for any request or result code.
            startActivityForResult(vipPay, 1000);
        }

        @JavascriptInterface
        public void showHeaderFootGone() {
            // View changes must happen on the UI thread, so the hide is posted rather than done on
            // the JavaScript bridge thread.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mainTabLayout != null) mainTabLayout.setVisibility(View.GONE);
                    titleBgLayout.setVisibility(View.GONE);
                }
            });
        }

        @JavascriptInterface
        public void showHeaderFootVisible() {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mainTabLayout != null) mainTabLayout.setVisibility(View.VISIBLE);
                    titleBgLayout.setVisibility(View.VISIBLE);
                }
            });
        }

        @JavascriptInterface
        public void onShare(final String linkurl, final String iconurl, final String title) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // A fixed app label is passed first, followed by the page-supplied title, icon
                    // URL and link.
                    ShareUtil.showShare(getActivity(), "互动宝宝",
                            title,
                            iconurl, linkurl);
                }
            });
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The membership state is refreshed before the base class handles the result.
        refreshVipstate();
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void refreshVipstate() {
        if (mWebview != null) {
            refreshVip();
            // The code is inserted unquoted, so isVip "1" becomes
            // javascript:refreshMememberStatus(1), which the loaded page must define.
            mWebview.loadUrl("javascript:refreshMememberStatus(" + isVip + ")");
        }
    }
}
