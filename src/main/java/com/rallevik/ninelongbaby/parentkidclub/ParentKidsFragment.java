/*
 * Builds a parent-and-child home page with three parts: a 16:9 auto-scrolling banner, up to three
 * question titles, and five content grids of four image tiles each. Background tasks started in
 * onCreate fill all of it; each fetches one channel and, on response code "0000", writes titles,
 * images and click listeners into the views bound by initview, while other codes show the server
 * description as a toast. Tile and header clicks record a channel count and open a detail or
 * channel screen. The members-only section is first gated by checkBBWKUser, which reads the VIP
 * info that onResume requests and onSuccess stores in the application object. The banner scroller
 * is a single-thread scheduled executor that advances currentItem every 5 seconds and hands the
 * page change to the main thread through handler; onStart and onStop restart and stop it.
 */
package com.rallevik.ninelongbaby.parentkidclub;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chatuidemo.video.util.AsyncTask;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.rallevik.ninelongbaby.DredgeVipActivity;
import com.rallevik.ninelongbaby.GlobleApplication;
import com.rallevik.ninelongbaby.R;
import com.rallevik.ninelongbaby.activity.base.NetWorkFragment;
import com.rallevik.ninelongbaby.bean.ContentResponse;
import com.rallevik.ninelongbaby.bean.ParentKidsChannelContentBean;
import com.rallevik.ninelongbaby.bean.QuintessenceListResponse;
import com.rallevik.ninelongbaby.bean.UserVipInfoResp;
import com.rallevik.ninelongbaby.beans.Question;
import com.rallevik.ninelongbaby.commun.EliteAnswers;
import com.rallevik.ninelongbaby.service.GetNewPicBychannelIdService;
import com.rallevik.ninelongbaby.service.MyQuestionService;
import com.rallevik.ninelongbaby.utils.ConnectionUtil;
import com.rallevik.ninelongbaby.utils.NewToast;
import com.rallevik.ninelongbaby.utils.TimeUtils;
import com.rallevik.ninelongbaby.utils.UserTips;
import com.rallevik.ninelongbaby.view.CustomDialog;
import com.viewpagerindicator.CirclePageIndicator;
import com.viewpagerindicator.HackyViewPager;
import com.viewpagerindicator.PageIndicator;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class ParentKidsFragment extends NetWorkFragment implements
		OnClickListener {
	private Intent intent;

	private ContentResponse contentResponse;

	// 话题
	private RelativeLayout expertask;
	private TextView expertask_title1;
	private TextView expertask_title2;
	private TextView expertask_title3;
	// 宝爸宝妈
	private View parentkids_babyFM;
	private ImageView parentkids_babyFM_img1;
	private ImageView parentkids_babyFM_img2;
	private ImageView parentkids_babyFM_img3;
	private ImageView parentkids_babyFM_img4;
	private TextView parentkids_babyFM_title1;
	private TextView parentkids_babyFM_title2;
	private TextView parentkids_babyFM_title3;
	private TextView parentkids_babyFM_title4;
	// vip
	private View parentkids_experience;
	private ImageView parentkids_experience_img1;
	private ImageView parentkids_experience_img2;
	private ImageView parentkids_experience_img3;
	private ImageView parentkids_experience_img4;
	private TextView parentkids_experience_title1;
	private TextView parentkids_experience_title2;
	private TextView parentkids_experience_title3;
	private TextView parentkids_experience_title4;
	// 名刊
	private View parentkids_magz;
	private ImageView parentkids_magz_img1;
	private ImageView parentkids_magz_img2;
	private ImageView parentkids_magz_img3;
	private ImageView parentkids_magz_img4;
	private TextView parentkids_magz_title1;
	private TextView parentkids_magz_title2;
	private TextView parentkids_magz_title3;
	private TextView parentkids_magz_title4;
	// 动画
	private View parentkids_cartoon;
	private ImageView parentkids_cartoon_img1;
	private ImageView parentkids_cartoon_img2;
	private ImageView parentkids_cartoon_img3;
	private ImageView parentkids_cartoon_img4;
	private TextView parentkids_cartoon_title1;
	private TextView parentkids_cartoon_title2;
	private TextView parentkids_cartoon_title3;
	private TextView parentkids_cartoon_title4;
	// 会员专享
	private View parentkids_vip;
	private ImageView parentkids_vip_img1;
	private ImageView parentkids_vip_img2;
	private ImageView parentkids_vip_img3;
	private ImageView parentkids_vip_img4;
	private TextView parentkids_vip_title1;
	private TextView parentkids_vip_title2;
	private TextView parentkids_vip_title3;
	private TextView parentkids_vip_title4;

	/**
	 * Each holds the id of the first item placed in one section: id for FM, id2 for cartoons, id3
	 * for magazines, id4 for member trial and id5 for members-only, written by the matching
	 * section task.
	 */
	String id;
	String id2;
	String id3;
	String id4;
	String id5;

	private HackyViewPager mViewPager;
	private PageIndicator mIndicator;

	/**
	 * Banner image URLs as an array; MyAdapter takes its page count and the URL for each page from
	 * here, so LoadPicTask fills it before attaching the adapter.
	 */
	private String[] imageList;
	/**
	 * Index of the banner page to show next. ScrollTask writes it on the executor thread and
	 * onPageSelected writes it on the main thread, both holding the mViewPager lock; volatile lets
	 * handleMessage read the latest value without the lock.
	 */
	private volatile int currentItem = 0;
	private int tag = 1;

	/**
	 * First created by LoadPicTask after a non-empty banner list arrives, then replaced by onStart
	 * each time onStop has shut it down.
	 */
	private ScheduledExecutorService scheduledExecutorService;

	/**
	 * True between onStart and onStop; LoadPicTask checks it to decide whether to schedule
	 * scrolling at once or leave the new executor shut down so the next onStart replaces it.
	 */
	private boolean isStarted;

	private String personId;

	/**
	 * Channel codes by section index: 0 FM, 1 magazines, 2 cartoons, 3 member trial, 4
	 * members-only. initdata and onClick both index into it, so reordering it changes which
	 * channel each section loads and which one its header opens.
	 */
	private ArrayList<String> label2;

	public ParentKidsChannelContentBean parentKidsChannelTopBarBean;
	private LoadPicTask picTask;
	/**
	 * Same URLs as imageList, kept as a list; ScrollTask uses its size as the wrap-around modulus,
	 * and both are filled in one loop so their sizes agree after the banner loads.
	 */
	private List<String> imagesList;
	private LayoutInflater mInflater;
	private int[] bgColors = new int[4];
	private Resources mRes;

	protected ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Shared display settings for every image on this page: one placeholder while loading, for an
	 * empty URL and on failure, RGB_565 bitmaps and a 300 ms fade-in.
	 */
	private DisplayImageOptions options;

	private UserTips userTips;

	public ArrayList<Content> fmcontentList;// 宝宝FM
	public ArrayList<Content> magzcontentList; // 名刊
	public ArrayList<Content> cartooncontentList; // 动画
	public ArrayList<Content> vipExperiencecontentList; // 会员体验
	public ArrayList<Content> vipcontentList; // 会员专享

	public ParentKidsChannelContentBean parentKidsChannelContentBean;// 宝宝fm
	public ParentKidsChannelContentBean magzChannelContentBean;// 名刊
	public ParentKidsChannelContentBean vipChannelContentBean;// vip会员专享
	public ParentKidsChannelContentBean vipExperienceChannelContentBean;// vip
																		// 体验
	public ParentKidsChannelContentBean cartoonChannelContentBean;// 动画
	private boolean isVip = false;

	private LinearLayout img_linearl_parentkids;

	/**
	 * Phone-state hint dialog, built on first use by showBBwkHintDialg and reused afterwards; only
	 * its title text changes between calls.
	 */
	private Dialog mDialog;

	/**
	 * VIP prompt dialog created in onCreate; showVipDialog rebuilds it only if it is still null.
	 */
	private CustomDialog mVidDialog;

	@Override
	protected int createViewByLayoutId() {
		return R.layout.communi_item_experts;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Built before any task starts, since every onPostExecute that displays an image passes
		// these options to the image loader.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default1_bg)
				.showImageForEmptyUri(R.drawable.default1_bg)
				.showImageOnFail(R.drawable.default1_bg).considerExifParams(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new FadeInBitmapDisplayer(300, true, true, true))
				.build();

		personId = GlobleApplication.getInstance().personId;
		imagesList = new ArrayList<String>();
		// The banner task runs with the fixed channel "2" and, unlike the section tasks, starts
		// before and regardless of the network check in initdata.
		picTask = new LoadPicTask(0);
		picTask.execute("2");

		mInflater = (LayoutInflater) getActivity().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);

		// initview binds the views that each task's onPostExecute writes to, and those callbacks
		// also read options and userTips, so all of these must be set before any task result is
		// delivered.
		initview();
		initdata();

		userTips = new UserTips(getActivity());
		
		mVidDialog = new CustomDialog(getActivity());

	}

	/**
	 * Without a network only a toast is shown and no task starts. label2 is assigned on both
	 * branches.
	 */
	private void initdata() {

		// Rebuilt on every call, before the network check, so onClick finds five codes on both
		// branches once onCreate has run.
		label2 = new ArrayList<String>();
		label2.add("3");
		label2.add("4");
		label2.add("61");
		label2.add("9");
		label2.add("8");

		if (!ConnectionUtil.isNetworkAvailable(getActivity())) {

			NewToast.makeText(getActivity(), R.drawable.cone, "网络异常，稍后重试", 0)
					.show();

		} else {

			// The question task runs on the application's shared executor with argument 1; the
			// five channel tasks below use plain execute.
			loadQuestionTask = new LoadMyQuestionTask();
			loadQuestionTask.executeOnExecutor(
					GlobleApplication.getInstance().es, 1);

			// The start order differs from label2 order: trial (3), members-only (4), FM (0),
			// cartoons (2), magazines (1). Each task writes only its own section's views, so the
			// order affects only when each section appears.
			ParentKidsExperienceAsyncTask parentKidsExperienceAsyncTask = new ParentKidsExperienceAsyncTask();

			// 会员体验
			parentKidsExperienceAsyncTask.execute(label2.get(3));

			ParentKidsVipAsyncTask parentKidsVipAsyncTask = new ParentKidsVipAsyncTask();
			// 会员专享
			parentKidsVipAsyncTask.execute(label2.get(4));

			ParentKidsBabyFmAsyncTask attendanceAsyncTask = new ParentKidsBabyFmAsyncTask();
			// 宝宝FM
			attendanceAsyncTask.execute(label2.get(0));

			ParentKidsCartoonAsyncTask parentKidsCartoonAsyncTask = new ParentKidsCartoonAsyncTask();
			// 动画
			parentKidsCartoonAsyncTask.execute(label2.get(2));
			ParentKidsMagzAsyncTask parentKidsMagzAsyncTask = new ParentKidsMagzAsyncTask();
			// 名刊
			parentKidsMagzAsyncTask.execute(label2.get(1));
		}

	}

	private void initview() {
		// Four page colors are read from resources into bgColors here, once per view setup.
		mRes = getResources();
		bgColors[0] = mRes.getColor(R.color.page1);
		bgColors[1] = mRes.getColor(R.color.page2); 
		bgColors[2] = mRes.getColor(R.color.page3);
		bgColors[3] = mRes.getColor(R.color.page4);

		mViewPager = (HackyViewPager) findViewById(R.id.parentkids_viewPager);
		img_linearl_parentkids = (LinearLayout) findViewById(R.id.img_linearl_parentkids);

		// The real display metrics give the screen width that sizes the banner below.
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay()
				.getMetrics(displayMetrics);
		mWidth = displayMetrics.widthPixels;
		mHeight = displayMetrics.heightPixels;

		// The banner is full width and 9/16 of the screen width tall. For a 1080-pixel screen,
		// 1080 * 9 / 16 = 607 after integer division; dividing first would give 1080 / 16 * 9 =
		// 603, so the multiply comes first.
		LayoutParams lp = new LayoutParams(LayoutParams.FILL_PARENT, mWidth * 9
				/ 16);
		img_linearl_parentkids.setLayoutParams(lp);

		// The whole questions block opens EliteAnswers, while the three title rows get their own
		// listeners later from LoadMyQuestionTask.
		expertask = (RelativeLayout) findViewById(R.id.img_communi_expert);
		expertask.setOnClickListener(this);
		expertask_title1 = (TextView) findViewById(R.id.expertask_title1);
		expertask_title2 = (TextView) findViewById(R.id.expertask_title2);
		expertask_title3 = (TextView) findViewById(R.id.expertask_title3);

		// 会员体验
		parentkids_experience = findViewById(R.id.parentkids_experience_more);
		parentkids_experience_img1 = (ImageView) findViewById(R.id.parentkids_experience_img1);
		parentkids_experience_img1.setScaleType(ScaleType.CENTER_CROP);
		parentkids_experience_img2 = (ImageView) findViewById(R.id.parentkids_experience_img2);
		parentkids_experience_img2.setScaleType(ScaleType.CENTER_CROP);
		parentkids_experience_img3 = (ImageView) findViewById(R.id.parentkids_experience_img3);
		parentkids_experience_img3.setScaleType(ScaleType.CENTER_CROP);
		parentkids_experience_img4 = (ImageView) findViewById(R.id.parentkids_experience_img4);
		parentkids_experience_img4.setScaleType(ScaleType.CENTER_CROP);
		parentkids_experience_title1 = (TextView) findViewById(R.id.parentkids_experience_title1);
		parentkids_experience_title2 = (TextView) findViewById(R.id.parentkids_experience_title2);
		parentkids_experience_title3 = (TextView) findViewById(R.id.parentkids_experience_title3);
		parentkids_experience_title4 = (TextView) findViewById(R.id.parentkids_experience_title4);

		parentkids_experience.setOnClickListener(this);
		// VIP
		parentkids_vip = findViewById(R.id.parentkids_vip_more);
		parentkids_vip.setOnClickListener(this);
		parentkids_vip_img1 = (ImageView) findViewById(R.id.parentkids_vip_img1);
		parentkids_vip_img1.setScaleType(ScaleType.CENTER_CROP);
		parentkids_vip_img2 = (ImageView) findViewById(R.id.parentkids_vip_img2);
		parentkids_vip_img2.setScaleType(ScaleType.CENTER_CROP);
		parentkids_vip_img3 = (ImageView) findViewById(R.id.parentkids_vip_img3);
		parentkids_vip_img3.setScaleType(ScaleType.CENTER_CROP);
		parentkids_vip_img4 = (ImageView) findViewById(R.id.parentkids_vip_img4);
		parentkids_vip_img4.setScaleType(ScaleType.CENTER_CROP);
		parentkids_vip_title1 = (TextView) findViewById(R.id.parentkids_vip_title1);
		parentkids_vip_title2 = (TextView) findViewById(R.id.parentkids_vip_title2);
		parentkids_vip_title3 = (TextView) findViewById(R.id.parentkids_vip_title3);
		parentkids_vip_title4 = (TextView) findViewById(R.id.parentkids_vip_title4);
		// 宝爸宝妈
		parentkids_babyFM = findViewById(R.id.parentkids_babyFM_more);
		parentkids_babyFM.setOnClickListener(this);
		parentkids_babyFM_img1 = (ImageView) findViewById(R.id.parentkids_babyFM_img1);
		parentkids_babyFM_img1.setScaleType(ScaleType.CENTER_CROP);
		parentkids_babyFM_img2 = (ImageView) findViewById(R.id.parentkids_babyFM_img2);
		parentkids_babyFM_img2.setScaleType(ScaleType.CENTER_CROP);
		parentkids_babyFM_img3 = (ImageView) findViewById(R.id.parentkids_babyFM_img3);
		parentkids_babyFM_img3.setScaleType(ScaleType.CENTER_CROP);
		parentkids_babyFM_img4 = (ImageView) findViewById(R.id.parentkids_babyFM_img4);
		parentkids_babyFM_img4.setScaleType(ScaleType.CENTER_CROP);
		parentkids_babyFM_title1 = (TextView) findViewById(R.id.parentkids_babyFM_title1);
		parentkids_babyFM_title2 = (TextView) findViewById(R.id.parentkids_babyFM_title2);
		parentkids_babyFM_title3 = (TextView) findViewById(R.id.parentkids_babyFM_title3);
		parentkids_babyFM_title4 = (TextView) findViewById(R.id.parentkids_babyFM_title4);
		// 动画
		parentkids_cartoon = findViewById(R.id.parentkids_cartoon_more);
		parentkids_cartoon.setOnClickListener(this);
		parentkids_cartoon_img1 = (ImageView) findViewById(R.id.parentkids_cartoon_img1);
		parentkids_cartoon_img1.setScaleType(ScaleType.CENTER_CROP);
		parentkids_cartoon_img2 = (ImageView) findViewById(R.id.parentkids_cartoon_img2);
		parentkids_cartoon_img2.setScaleType(ScaleType.CENTER_CROP);
		parentkids_cartoon_img3 = (ImageView) findViewById(R.id.parentkids_cartoon_img3);
		parentkids_cartoon_img3.setScaleType(ScaleType.CENTER_CROP);
		parentkids_cartoon_img4 = (ImageView) findViewById(R.id.parentkids_cartoon_img4);
		parentkids_cartoon_img4.setScaleType(ScaleType.CENTER_CROP);
		parentkids_cartoon_title1 = (TextView) findViewById(R.id.parentkids_cartoon_title1);
		parentkids_cartoon_title2 = (TextView) findViewById(R.id.parentkids_cartoon_title2);
		parentkids_cartoon_title3 = (TextView) findViewById(R.id.parentkids_cartoon_title3);
		parentkids_cartoon_title4 = (TextView) findViewById(R.id.parentkids_cartoon_title4);
		// 名刊
		parentkids_magz = findViewById(R.id.parentkids_magz_more);
		parentkids_magz.setOnClickListener(this);
		parentkids_magz_img1 = (ImageView) findViewById(R.id.parentkids_magz_img1);
		parentkids_magz_img1.setScaleType(ScaleType.CENTER_CROP);
		parentkids_magz_img2 = (ImageView) findViewById(R.id.parentkids_magz_img2);
		parentkids_magz_img2.setScaleType(ScaleType.CENTER_CROP);
		parentkids_magz_img3 = (ImageView) findViewById(R.id.parentkids_magz_img3);
		parentkids_magz_img3.setScaleType(ScaleType.CENTER_CROP);
		parentkids_magz_img4 = (ImageView) findViewById(R.id.parentkids_magz_img4);
		parentkids_magz_img4.setScaleType(ScaleType.CENTER_CROP);
		parentkids_magz_title1 = (TextView) findViewById(R.id.parentkids_magz_title1);
		parentkids_magz_title2 = (TextView) findViewById(R.id.parentkids_magz_title2);
		parentkids_magz_title3 = (TextView) findViewById(R.id.parentkids_magz_title3);
		parentkids_magz_title4 = (TextView) findViewById(R.id.parentkids_magz_title4);

	}

	private int mWidth; // 屏幕宽度
	private int mHeight; // 屏幕高度
	private LoadMyQuestionTask loadQuestionTask;
	private List<Question> questionList;

	@Override
	public void onStart() {
		// The executor is first created in LoadPicTask once banner images arrive, so this only
		// restarts a scroller that was shut down while the page was stopped. Before the first
		// load, or when the banner list was empty, nothing is scheduled. After a restart the first
		// scroll comes 5 seconds later.
		isStarted = true;
		if (scheduledExecutorService != null
				&& scheduledExecutorService.isShutdown()) {
			scheduledExecutorService = Executors
					.newSingleThreadScheduledExecutor();
			scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 5, 5,
					TimeUnit.SECONDS);
		}
		super.onStart();
	}

	@Override
	public void onStop() {
		// Cleared before shutdown so a banner load that finishes while stopped leaves its executor
		// shut down instead of scrolling.
		isStarted = false;
		if (scheduledExecutorService != null) {
			// By default a scheduled executor runs no more periodic tasks after shutdown, and
			// onStart only restarts because isShutdown() then returns true.
			scheduledExecutorService.shutdown();
		}
		super.onStop();
	}

	@Override
	public void onClick(View v) {
	    
		// Each header records a channel count and opens FoundChannelActivity with a title and a
		// label2 code. The number passed to addChannelCount equals the code at that label2 index,
		// for example 61 with label2.get(2).
		switch (v.getId()) {
		case R.id.img_communi_expert:
			intent = new Intent(getActivity(), EliteAnswers.class);
			startActivity(intent);
			break;
		case R.id.parentkids_babyFM_more:
			GlobleApplication.getInstance().mStatisticUtils.addChannelCount(3);
			intent = new Intent(getActivity(), FoundChannelActivity.class);
			intent.putExtra("title", "亲子时间");
			intent.putExtra("label2", label2.get(0));
			startActivity(intent);
			break;
		case R.id.parentkids_cartoon_more:
			GlobleApplication.getInstance().mStatisticUtils.addChannelCount(61);
			intent = new Intent(getActivity(), FoundChannelActivity.class);
			intent.putExtra("title", "家长学校");
			intent.putExtra("label2", label2.get(2));
			startActivity(intent);
			break;
		case R.id.parentkids_magz_more:
			GlobleApplication.getInstance().mStatisticUtils.addChannelCount(4);
			intent = new Intent(getActivity(), FoundChannelActivity.class);
			intent.putExtra("title", "主题教育");
			intent.putExtra("label2", label2.get(1));
			startActivity(intent);
			break;
		case R.id.parentkids_experience_more:
			GlobleApplication.getInstance().mStatisticUtils.addChannelCount(9);
			intent = new Intent(getActivity(), FoundChannelActivity.class);
			intent.putExtra("title", "会员体验");
			intent.putExtra("label2", label2.get(3));
			startActivity(intent);
			break;
		case R.id.parentkids_vip_more:
			// When checkBBWKUser shows a phone-state dialog instead, nothing is counted or opened.
			// The request code 1000 sends the returned result to onActivityResult, as tile clicks
			// do.
			if (checkBBWKUser()) {
				GlobleApplication.getInstance().mStatisticUtils.addChannelCount(8);
				intent = new Intent(getActivity(), FoundChannelActivity.class);
				intent.putExtra("title", "会员专享");
				intent.putExtra("label2", label2.get(4));
				startActivityForResult(intent, 1000);
			}
			break;
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every return to the page, so the stored VIP info is requested again each time;
		// checkBBWKUser and onActivityResult use whatever was stored last.
		GlobleApplication.getInstance().mStatisticUtils.addChannelCount(2);

		getUserVipInfo();
	}

	/**
	 * 获取会员信息
	 */
	@Override
	public void onSuccess(Object content, int where) {
		// Only REQUEST_USER_VIPINFO is handled; the cast reply replaces the VIP info held by the
		// application object.
		switch (where) {
		case REQUEST_USER_VIPINFO:
			UserVipInfoResp mUserVipInfo = (UserVipInfoResp) content;
			GlobleApplication.getInstance().setUserVipInfoResp(mUserVipInfo);

			break;
		}
	}

	/**
	 * A failed request changes nothing, so the previously stored VIP info, if any, stays in use.
	 */
	@Override
	public void onFailure(String error, Object content, int where) {

	}

	/**
	 * 获取会员信息
	 */
	public static final int REQUEST_USER_VIPINFO = 10;

	public void getUserVipInfo() {
		// Sends service "ZF10002" with the person id as its single parameter; REQUEST_USER_VIPINFO
		// comes back as the where argument that onSuccess switches on, and the class argument is
		// the type onSuccess casts the reply to.
		sendConnection("ZF10002", new String[] { "PersonId" },
				new String[]{GlobleApplication.getInstance().getPersonId()}, REQUEST_USER_VIPINFO,
				false, UserVipInfoResp.class);
	}
	
	public void showVipDialog(String mes,final int vtype,String btnGo) {
		
		if (mVidDialog == null) {
			mVidDialog = new CustomDialog(getActivity());
		}
		// The message, model and both buttons are set again on each call, so a reused dialog never
		// keeps text or actions from an earlier call.
		mVidDialog.setMessage(mes);
		mVidDialog.setModel(2);
		mVidDialog.setLeftBtnListener("我再考虑考虑", null);
		// The left button has no listener; the right one opens DredgeVipActivity with vtype as an
		// int extra under DREDGEORRENEW_Tag.
		mVidDialog.setRightBtnListener(btnGo, new CustomDialog.DialogListener() {

			@Override
			public void doClickButton(Button btn, CustomDialog dialog) {
				Intent intent = new Intent(mContext, DredgeVipActivity.class);
				intent.putExtra("DREDGEORRENEW_Tag", vtype);
				startActivity(intent);
			}
		});
		mVidDialog.show();
	}
	
	public static ParentKidsFragment newInstance() {
		ParentKidsFragment pKidsActivity = new ParentKidsFragment();
		return pKidsActivity;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 1010 is handled, whichever screen started with request code 1000
		// returned it. Other codes fall through to super unchanged.
		if (resultCode == 1010) {
			if (GlobleApplication.getInstance().getUserVipInfoResp() != null) {
				String vtype = GlobleApplication.getInstance().getUserVipInfoResp().getVipType();
				// The hint applies only when the stored VIP type is "8"; a null or empty type
				// skips it.
				if (!TextUtils.isEmpty(vtype) && "8".equals(vtype)) {

					String currtime = TimeUtils.getCurrentTime2();

					String personId = GlobleApplication.getInstance().personId;

					// The marker key is personId followed by getCurrentTime2(). Saving it before
					// showing means the same key shows the dialog once: with marker "A"+T saved, a
					// later return as person A with the same time value shows nothing, while a new
					// time value shows it again.
					String key = personId + currtime;
					
					String showVipDialog = GlobleApplication.sharedPreferences.getString("vip_dialog_kids", "");
					
					if (!showVipDialog.equals(key)) {
						saveViphint();
						// The message is vip_free_hint formatted with the VIP expiry date, and the
						// button opens DredgeVipActivity with type 0.
						showVipDialog(
								String.format(
										getResources().getString(
												R.string.vip_free_hint),
										TimeUtils.formatDate(GlobleApplication.getInstance()
												.getUserVipInfoResp()
												.getExpireDate())), 0, "开通会员");
					}
				}
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 记录 会员体验过期后提示 已经提示过
	 */
	private void saveViphint() {
		// Builds the key exactly as onActivityResult does; if the two were built differently, the
		// stored marker would never match and the dialog would show on every return.
		String personId = GlobleApplication.getInstance().personId;
		SharedPreferences.Editor editor = GlobleApplication.sharedPreferences.edit();
		editor.putString("vip_dialog_kids", personId
				+ TimeUtils.getCurrentTime2());
		// commit writes synchronously, so the marker is saved before onActivityResult goes on to
		// show the dialog.
		editor.commit();
	}
	
	/**
	 * 判断是否 可用
	 */
	public boolean checkBBWKUser() {

		// Returns true when no VIP info is stored yet or its phone state is anything but "2" to
		// "5". For those four it shows showBBwkHintDialg with a matching label and returns false.
		// Example: "3" gives the dialog with the second label and false; "1", null or "" give
		// true.
		if (GlobleApplication.getInstance().getUserVipInfoResp() != null) {
			
			String ptype = GlobleApplication.getInstance().getUserVipInfoResp().getPhoneState();

			if (!TextUtils.isEmpty(ptype)
					&& ("2".equals(ptype)
							|| "3".equals(ptype)
							|| "4".equals(ptype) || "5"
								.equals(ptype))) {

				if ("2".equals(ptype)) {
					showBBwkHintDialg("申请停机");
				} else if ("3".equals(ptype)) {
					showBBwkHintDialg("欠费停机");
				} else if ("4".equals(ptype)) {
					showBBwkHintDialg("预销户");
				} else if ("5".equals(ptype)) {
					showBBwkHintDialg("销户");
				}
				return false;
			}

		}

		return true;

	}

	/**
	 * 对话框
	 * 
	 * @param state
	 */
	public void showBBwkHintDialg(String state) {
		// The dialog, its content view and its three button listeners are built on the first call
		// only; later calls reuse them.
		if (mDialog == null) {
			mDialog = new Dialog(getActivity());
			mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			View view = LayoutInflater.from(getActivity()).inflate(
					R.layout.dialog_bbwk_hint, null);
			TextView title = (TextView) view.findViewById(R.id.title);

			Button call = (Button) view.findViewById(R.id.bbwk_call);
			call.setOnClickListener(mDialogListener);
			Button open = (Button) view.findViewById(R.id.bbwk_opened_vip);
			open.setOnClickListener(mDialogListener);
			Button cancel = (Button) view.findViewById(R.id.bbwk_cancel);
			cancel.setOnClickListener(mDialogListener);
			mDialog.setContentView(view);
		}

		// The title is found through the dialog because the inflated view is its content view;
		// bbwk_hint_2 takes state as its one format argument.
		TextView titleView = (TextView) mDialog.findViewById(R.id.title);
		titleView.setText(String.format(
				getResources().getString(R.string.bbwk_hint_2), state));

		// Not showing an already visible dialog again; the title set above still updates it in
		// place.
		if (!mDialog.isShowing()) {
			mDialog.show();
		}
	}

	/**
	 * dialog 内部按钮
	 */
	private OnClickListener mDialogListener = new OnClickListener() {

		@Override
		public void onClick(View v) {

			// Each button ends in dismiss, cancel included. The call button starts an ACTION_CALL
			// intent, which needs the CALL_PHONE permission, and the VIP button opens
			// DredgeVipActivity with the String extra "0".
			switch (v.getId()) {
			case R.id.bbwk_call:
				Intent intentphone = new Intent(Intent.ACTION_CALL,
						Uri.parse("tel:10010"));
				startActivity(intentphone);
				break;
			case R.id.bbwk_opened_vip:
				Intent intent = new Intent(mContext, DredgeVipActivity.class);
				intent.putExtra("DREDGEORRENEW_Tag", "0");
				startActivity(intent);
				break;
			case R.id.bbwk_cancel:

				break;
			default:
				break;
			}

			mDialog.dismiss();
		}

	};

	/**
	 * Runs every 5 seconds on the executor thread. The executor exists only after at least one
	 * banner image arrived, so imagesList is never empty here and the modulus is never zero. With
	 * 4 images, index 3 wraps to 0.
	 */
	private class ScrollTask implements Runnable {

		public void run() {
			// Shares the mViewPager lock with onPageSelected so a swipe and a timer tick cannot
			// interleave their writes to currentItem.
			synchronized (mViewPager) {
				System.out.println("currentItem: " + currentItem);
				currentItem = (currentItem + 1) % imagesList.size();
				// Only an empty message is sent; the pager itself is changed in handleMessage on
				// the handler's thread.
				handler.obtainMessage().sendToTarget();
			}

		}
	}

	/**
	 * Created with the fragment object, so it is bound to the looper of the thread that built the
	 * fragment; handleMessage ignores the message contents and shows whatever currentItem holds.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			mViewPager.setCurrentItem(currentItem);

		}

	};

	/**
	 * Loads the banner channel once from onCreate, then sets up the pager, its adapter, the page
	 * listener, the indicator and the scroll executor.
	 */
	private class LoadPicTask extends
			AsyncTask<String, Void, ParentKidsChannelContentBean> {
		private int position;

		LoadPicTask(int position) {
			this.position = position;
		}

		@Override
		protected ParentKidsChannelContentBean doInBackground(
				String... baseChannel) {

			// Also stored in the public parentKidsChannelTopBarBean field, so the last banner
			// response stays on the fragment.
			parentKidsChannelTopBarBean = GetNewPicBychannelIdService
					.getHotPicBychannelIdService(baseChannel[0], "", "");
			return parentKidsChannelTopBarBean;
		}

		@Override
		protected void onPostExecute(ParentKidsChannelContentBean result) {
			super.onPostExecute(result);
			// A null result does nothing, and a "0000" response with an empty list does nothing
			// either; only another response code shows the description toast.
			if (result != null) {
				if (result.getRespCode() != null
						&& "0000".equals(result.getRespCode())) {
					ArrayList<Content> pKidsChannel = result.getContentList();
					if (pKidsChannel != null && pKidsChannel.size() != 0) {

						imageList = new String[pKidsChannel.size()];
						for (int i = 0; i < pKidsChannel.size(); i++) {
							imagesList.add(result.getContentList().get(i)
									.getTitleImage());
							imageList[i] = result.getContentList().get(i)
									.getTitleImage();
						}
						// Keeps two pages on each side of the current one built, so short
						// auto-scroll steps do not reload images.
						mViewPager.setOffscreenPageLimit(2);
						mViewPager.setAdapter(new MyAdapter(pKidsChannel));
						mViewPager.setOnPageChangeListener(new MyPageChangeListener());
						// A fresh executor is made for each load; if the fragment is stopped it is
						// shut down at once so that the next onStart, seeing isShutdown(), creates
						// a new one and schedules scrolling.
						scheduledExecutorService = Executors
								.newSingleThreadScheduledExecutor();
						if (isStarted) {
							scheduledExecutorService.scheduleAtFixedRate(
									new ScrollTask(), 5, 5, TimeUnit.SECONDS);
						} else {
							scheduledExecutorService.shutdown();
						}
						// setViewPager needs the pager to have an adapter, which is why it follows
						// setAdapter.
						mIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
						mIndicator.setViewPager(mViewPager);

					}
				} else {

					Toast.makeText(getActivity().getApplicationContext(),
							result.getRespDesc(), Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	/**
	 * Builds one new ImageView per banner page; the page count and URLs come from imageList, and
	 * the content list supplies only the id tag used by the click.
	 */
	public class MyAdapter extends PagerAdapter implements Runnable {
		private ArrayList<Content> mTopChannel = null;

		public MyAdapter(ArrayList<Content> topChannel) {

			if (topChannel == null) {
				mTopChannel = new ArrayList<Content>();
			}
			mTopChannel = topChannel;
		}

		@Override
		public int getCount() {
			return imageList.length;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Pages are identified by the view itself, as instantiateItem returns the ImageView it
			// added.
			return arg0 == (View) arg1;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removing the view undoes the addView in instantiateItem, so only the offscreen
			// limit's worth of pages stay attached.
			container.removeView((View) object);
		}

		public String[] getImageList() {
			return imageList;
		}

		private ImageView imageView;

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {

			imageView = new ImageView(getActivity());
			imageView.setScaleType(ScaleType.CENTER_CROP);
			imageLoader.displayImage(imageList[position], imageView, options);
			container.addView(imageView);
			// With an empty content list the view gets no tag, so the click below finds an empty
			// id and opens nothing.
			if (mTopChannel.size() > 0) {
				Content mContent = mTopChannel.get(position);
				imageView.setTag(mContent.getId());
			}
			imageView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(),
							FmPlayListAndDetial.class);
					// The id is read from the clicked view's tag at click time, so each page opens
					// its own item even though imageView is overwritten by each instantiateItem
					// call.
					String id = (String) v.getTag();
					if (!TextUtils.isEmpty(id)) {
						intent.putExtra("contentId", id);
						startActivity(intent);
					}
				}
			});
			return imageView;

		}

		@Override
		public void run() {

		}

	}

	/**
	 * Keeps only the index and reads questionList when clicked, so it opens the question at that
	 * index in the list present at click time.
	 */
	public class ExpertaskOnClick implements OnClickListener {
		int position;

		ExpertaskOnClick(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(getActivity(), RecommendDetails.class);
			intent.putExtra("questionid", questionList.get(position)
					.getQuestionId());

			startActivity(intent);
		}

	}

	/**
	 * Shared by all five grids: the clicked view's id picks the channel count to record, and
	 * members-only tiles also pass through checkBBWKUser, stopping without opening when it fails.
	 * Any other id leaves the switch and opens the item directly.
	 */
	public class BabyFMOnClick implements OnClickListener {
		boolean isVip;
		String contentId;

		BabyFMOnClick(String contentId, boolean isVip) {
			this.isVip = isVip;
			this.contentId = contentId;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.parentkids_babyFM_img1:
			case R.id.parentkids_babyFM_img2:
			case R.id.parentkids_babyFM_img3:
			case R.id.parentkids_babyFM_img4:
				GlobleApplication.getInstance().mStatisticUtils.addChannelCount(3);
				break;
			case R.id.parentkids_cartoon_img1:
			case R.id.parentkids_cartoon_img2:
			case R.id.parentkids_cartoon_img3:
			case R.id.parentkids_cartoon_img4:
				GlobleApplication.getInstance().mStatisticUtils.addChannelCount(61);
				break;
			case R.id.parentkids_magz_img1:
			case R.id.parentkids_magz_img2:
			case R.id.parentkids_magz_img3:
			case R.id.parentkids_magz_img4:
				GlobleApplication.getInstance().mStatisticUtils.addChannelCount(4);
				break;
			case R.id.parentkids_experience_img1:
			case R.id.parentkids_experience_img2:
			case R.id.parentkids_experience_img3:
			case R.id.parentkids_experience_img4:
				GlobleApplication.getInstance().mStatisticUtils.addChannelCount(9);
				break;
			case R.id.parentkids_vip_img1:
			case R.id.parentkids_vip_img2:
			case R.id.parentkids_vip_img3:
			case R.id.parentkids_vip_img4:
				GlobleApplication.getInstance().mStatisticUtils.addChannelCount(8);
				if(!checkBBWKUser()){
					return;
				}
				break;
			}

			// Every tile opens FmPlayListAndDetial with request code 1000, so its result reaches
			// onActivityResult like the members-only header's.
			Intent intent = new Intent(getActivity(), FmPlayListAndDetial.class);
			intent.putExtra("contentId", contentId);
			intent.putExtra("isvip", isVip);
			startActivityForResult(intent, 1000);
		}

	}

	/**
	 * Loads the question list for the questions block and binds up to three title rows to it.
	 */
	private class LoadMyQuestionTask extends
			AsyncTask<Integer, Void, QuintessenceListResponse> {

		private Integer pageNum;

		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected QuintessenceListResponse doInBackground(Integer... params) {
			pageNum = params[0];

			// Fetches with the fixed argument "3".
			QuintessenceListResponse itemResponse = MyQuestionService
					.getQuintessenceNewListResponse("3");

			MyQuestionService.getQuintessenceNewListResponse("3");

			return itemResponse;
		}

		protected void onPostExecute(QuintessenceListResponse result) {
			super.onPostExecute(result);
			// A null result does nothing; a response code other than "0000" shows the server
			// description.
			if (result != null) {

				if (result.getRespCode() != null
						&& "0000".equals(result.getRespCode())) {

					// Replaces the list that ExpertaskOnClick reads, before any title listener is
					// attached below.
					questionList = result.getQuestionList();
					Log.v("dev log", (questionList == null ? 0 : questionList.size()) + "");

					if (questionList != null && questionList.size() > 0) {

						int i = 0;

						// Index 0 and 1 fill the first two titles and every later question goes to
						// the third, so with five questions the third row shows the fifth title
						// and opens index 4.
						for (Question que : questionList) {
							ExpertaskOnClick expertaskOnClick = new ExpertaskOnClick(
									i);
							if (i == 0) {
								// A null or empty title keeps the row's previous text, but the row
								// still gets a listener for this index.
								if (que.getTitle() != null
										&& !"".equals(que.getTitle())) {
									expertask_title1.setText(que.getTitle());
								}

								expertask_title1.setOnClickListener(expertaskOnClick);
							} else if (i == 1) {
								if (que.getTitle() != null
										&& !"".equals(que.getTitle())) {
									expertask_title2.setText(que.getTitle());
								}
								expertask_title2.setOnClickListener(expertaskOnClick);
							} else {
								if (que.getTitle() != null
										&& !"".equals(que.getTitle())) {
									expertask_title3.setText(que.getTitle());
								}
								expertask_title3.setOnClickListener(expertaskOnClick);
							}
							i++;
						}

					}
				}

				else {

					Toast.makeText(getActivity().getApplicationContext(),
							result.getRespDesc(), Toast.LENGTH_SHORT).show();
				}
			}
		}

	}

	/**
	 * 名刊
	 */
	class ParentKidsMagzAsyncTask extends
			AsyncTask<String, Void, ParentKidsChannelContentBean> {

		@Override
		protected ParentKidsChannelContentBean doInBackground(
				String... baseChannel) {
			// Each section task requests its label2 code with "" and "4" as the other two
			// arguments, and keeps the reply in its own public field.
			magzChannelContentBean = GetNewPicBychannelIdService
					.getPicBychannelIdService2(baseChannel[0], "", "4");
			return magzChannelContentBean;
		}

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected void onPostExecute(ParentKidsChannelContentBean result) {
			// Called first, before any check, so it runs for every result including null. Four
			// section tasks call it; the FM task does not.
			userTips.runStop();
			if (result != null) {
				if (result.getRespCode() != null
						&& result.getRespCode().equals("0000")) {

					if (result.getContentList() != null
							&& result.getContentList().size() != 0) {

						if (result.getContentList() != null
								&& result.getContentList().size() != 0) {

							magzcontentList = result.getContentList();
							int i = 0;
							// Slots are filled in this order: index 0 to slot 1, index 1 to slot
							// 3, index 2 to slot 2, and index 3 and any later item to slot 4, so
							// with six items slot 4 ends showing the sixth.
							for (Content content1 : magzcontentList) {
								// Magazine tiles open their item with isvip false.
								BabyFMOnClick b = new BabyFMOnClick(
										content1.getId(), false);
								if (i == 0) {

									// 第一个
									ImageLoader.getInstance().displayImage(
											content1.getTitleImage(),
											parentkids_magz_img1, options);
									parentkids_magz_title1.setText(content1
											.getTitle());
									parentkids_magz_img1.setOnClickListener(b);

									id3 = content1.getId();

								} else if (i == 2) {

									// 第二个
									ImageLoader.getInstance().displayImage(
											content1.getTitleImage(),
											parentkids_magz_img2, options);
									parentkids_magz_title2.setText(content1
											.getTitle());

									parentkids_magz_img2.setOnClickListener(b);

								} else if (i == 1) {
									// 第三个
									ImageLoader.getInstance().displayImage(
											content1.getTitleImage(),
											parentkids_magz_img3, options);
									parentkids_magz_title3.setText(content1
											.getTitle());
									parentkids_magz_img3.setOnClickListener(b);

								} else {
									// 第四个
									ImageLoader.getInstance().displayImage(
											content1.getTitleImage(),
											parentkids_magz_img4, options);
									parentkids_magz_title4.setText(content1
											.getTitle());
									parentkids_magz_img4.setOnClickListener(b);
								}

								i++;

							}

						}

					}
				} else {

					Toast.makeText(getActivity().getApplicationContext(),
							result.getRespDesc(), Toast.LENGTH_SHORT).show();
				}
			}

		}

	}

	/**
	 * 动画
	 */
	class ParentKidsCartoonAsyncTask extends
			AsyncTask<String, Void, ParentKidsChannelContentBean> {

		@Override
		protected ParentKidsChannelContentBean doInBackground(
				String... baseChannel) {
			cartoonChannelContentBean = GetNewPicBychannelIdService
					.getPicBychannelIdService2(baseChannel[0], "", "4");
			return cartoonChannelContentBean;
		}

		@Override
		protected void onPreExecute() {

		}

		/**
		 * Same flow as the magazine task, using label2 index 2, the cartoon views and
		 * cartoonChannelContentBean.
		 */
		@Override
		protected void onPostExecute(ParentKidsChannelContentBean result) {
			userTips.runStop();
			if (result != null) {
				if (result.getRespCode() != null
						&& "0000".equals(result.getRespCode())) {

					if (result.getContentList() != null
							&& result.getContentList().size() != 0) {

						if (result.getContentList() != null
								&& result.getContentList().size() != 0) {

							cartooncontentList = result.getContentList();
							int i = 0;
							// Same slot order as the magazine grid: index 1 goes to slot 3 and
							// index 2 to slot 2, and every item from index 3 on lands in slot 4.
							for (Content content1 : cartooncontentList) {
								BabyFMOnClick b = new BabyFMOnClick(
										content1.getId(), false);
								if (i == 0) {

									// 第一个
									ImageLoader.getInstance().displayImage(
											content1.getTitleImage(),
											parentkids_cartoon_img1, options);
									parentkids_cartoon_title1.setText(content1
											.getTitle());
									parentkids_cartoon_img1
											.setOnClickListener(b);

									id2 = content1.getId();

								} else if (i == 2) {

									// 第二个
									ImageLoader.getInstance().displayImage(
											content1.getTitleImage(),
											parentkids_cartoon_img2, options);
									parentkids_cartoon_title2.setText(content1
											.getTitle());

									parentkids_cartoon_img2
											.setOnClickListener(b);

								} else if (i == 1) {
									// 第三个
									ImageLoader.getInstance().displayImage(
											content1.getTitleImage(),
											parentkids_cartoon_img3, options);
									parentkids_cartoon_title3.setText(content1
											.getTitle());
									parentkids_cartoon_img3
											.setOnClickListener(b);

								} else {
									// 第四个
									ImageLoader.getInstance().displayImage(
											content1.getTitleImage(),
											parentkids_cartoon_img4, options);
									parentkids_cartoon_title4.setText(content1
											.getTitle());
									parentkids_cartoon_img4
											.setOnClickListener(b);
								}

								i++;

							}

						}

					}
				} else {

					Toast.makeText(getActivity().getApplicationContext(),
							result.getRespDesc(), Toast.LENGTH_SHORT).show();
				}
			}

		}

	}

	/**
	 * 会员体验
	 */
	class ParentKidsExperienceAsyncTask extends
			AsyncTask<String, Void, ParentKidsChannelContentBean> {

		@Override
		protected ParentKidsChannelContentBean doInBackground(
				String... baseChannel) {
			vipExperienceChannelContentBean = GetNewPicBychannelIdService
					.getPicBychannelIdService2(baseChannel[0], "", "4");
			return vipExperienceChannelContentBean;
		}

		@Override
		protected void onPreExecute() {

		}

		/**
		 * Same flow as the magazine task, using label2 index 3 and the member trial views; its
		 * tiles also open with isvip false.
		 */
		@Override
		protected void onPostExecute(ParentKidsChannelContentBean result) {
			userTips.runStop();
			if (result != null) {
				if (result.getRespCode() != null
						&& result.getRespCode().equals("0000")) {

					if (result.getContentList() != null
							&& result.getContentList().size() != 0) {

						if (result.getContentList() != null
								&& result.getContentList().size() != 0) {

							vipExperiencecontentList = result.getContentList();
							int i = 0;
							// Same slot order as the magazine grid; id4 keeps the first item's id.
							for (Content content1 : vipExperiencecontentList) {
								BabyFMOnClick b = new BabyFMOnClick(
										content1.getId(), false);
								if (i == 0) {

									// 第一个
									ImageLoader.getInstance().displayImage(
											content1.getTitleImage(),
											parentkids_experience_img1, options);
									parentkids_experience_title1
											.setText(content1.getTitle());
									parentkids_experience_img1
											.setOnClickListener(b);

									id4 = content1.getId();

								} else if (i == 2) {

									// 第二个
									ImageLoader.getInstance().displayImage(
											content1.getTitleImage(),
											parentkids_experience_img2, options);
									parentkids_experience_title2
											.setText(content1.getTitle());

									parentkids_experience_img2
											.setOnClickListener(b);

								} else if (i == 1) {
									// 第三个
									ImageLoader.getInstance().displayImage(
											content1.getTitleImage(),
											parentkids_experience_img3, options);
									parentkids_experience_title3
											.setText(content1.getTitle());
									parentkids_experience_img3
											.setOnClickListener(b);

								} else {
									// 第四个
									ImageLoader.getInstance().displayImage(
											content1.getTitleImage(),
											parentkids_experience_img4, options);
									parentkids_experience_title4
											.setText(content1.getTitle());
									parentkids_experience_img4
											.setOnClickListener(b);
								}

								i++;

							}

						}
					}
				} else {

					Toast.makeText(getActivity().getApplicationContext(),
							result.getRespDesc(), Toast.LENGTH_SHORT).show();
				}
			}

		}

	}

	/**
	 * vip会员专享
	 */
	class ParentKidsVipAsyncTask extends
			AsyncTask<String, Void, ParentKidsChannelContentBean> {

		@Override
		protected ParentKidsChannelContentBean doInBackground(
				String... baseChannel) {
			vipChannelContentBean = GetNewPicBychannelIdService
					.getPicBychannelIdService2(baseChannel[0], "", "4");
			return vipChannelContentBean;
		}

		@Override
		protected void onPreExecute() {

		}

		/**
		 * Same flow as the magazine task, using label2 index 4 and the members-only views.
		 */
		@Override
		protected void onPostExecute(ParentKidsChannelContentBean result) {
			userTips.runStop();
			if (result != null) {
				if (result.getRespCode() != null
						&& result.getRespCode().equals("0000")) {

					if (result.getContentList() != null
							&& result.getContentList().size() != 0) {

						if (result.getContentList() != null
								&& result.getContentList().size() != 0) {

							vipcontentList = result.getContentList();
							int i = 0;
							for (Content content1 : vipcontentList) {
								// Members-only tiles are the only ones built with isvip true, and
								// BabyFMOnClick also runs checkBBWKUser for their view ids.
								BabyFMOnClick b = new BabyFMOnClick(
										content1.getId(), true);
								if (i == 0) {

									// 第一个
									ImageLoader.getInstance().displayImage(
											content1.getTitleImage(),
											parentkids_vip_img1, options);
									parentkids_vip_title1.setText(content1
											.getTitle());
									parentkids_vip_img1.setOnClickListener(b);
									id5 = content1.getId();

								} else if (i == 2) {

									// 第二个
									ImageLoader.getInstance().displayImage(
											content1.getTitleImage(),
											parentkids_vip_img2, options);
									parentkids_vip_title2.setText(content1
											.getTitle());

									parentkids_vip_img2.setOnClickListener(b);

								} else if (i == 1) {
									// 第三个
									ImageLoader.getInstance().displayImage(
											content1.getTitleImage(),
											parentkids_vip_img3, options);
									parentkids_vip_title3.setText(content1
											.getTitle());
									parentkids_vip_img3.setOnClickListener(b);

								} else {
									// 第四个
									ImageLoader.getInstance().displayImage(
											content1.getTitleImage(),
											parentkids_vip_img4, options);
									parentkids_vip_title4.setText(content1
											.getTitle());
									parentkids_vip_img4.setOnClickListener(b);
								}

								i++;

							}

						}

					}
				} else {

					Toast.makeText(getActivity().getApplicationContext(),
							result.getRespDesc(), Toast.LENGTH_SHORT).show();
				}
			}

		}

	}

	/** 宝宝 */
	class ParentKidsBabyFmAsyncTask extends
			AsyncTask<String, Void, ParentKidsChannelContentBean> {

		@Override
		protected ParentKidsChannelContentBean doInBackground(
				String... baseChannel) {
			parentKidsChannelContentBean = GetNewPicBychannelIdService
					.getPicBychannelIdService2(baseChannel[0], "", "4");
			return parentKidsChannelContentBean;
		}

		@Override
		protected void onPreExecute() {

		}

		/**
		 * Unlike the other four section tasks, this one does not call userTips.runStop.
		 */
		@Override
		protected void onPostExecute(ParentKidsChannelContentBean result) {
			if (result != null) {
				if (result.getRespCode() != null
						&& result.getRespCode().equals("0000")) {

					if (result.getContentList() != null
							&& result.getContentList().size() != 0) {

						if (result.getContentList() != null
								&& result.getContentList().size() != 0) {

							fmcontentList = result.getContentList();
							int i = 0;
							// This grid fills slots in plain order, index 0 to 3, and every item
							// from index 3 on lands in slot 4.
							for (Content content1 : fmcontentList) {
								// Passes the fragment's isVip field as it stands when the result
								// arrives, rather than a fixed value.
								BabyFMOnClick b = new BabyFMOnClick(
										content1.getId(), isVip);
								if (i == 0) {

									// 第一个
									ImageLoader.getInstance().displayImage(
											content1.getTitleImage(),
											parentkids_babyFM_img1, options);
									parentkids_babyFM_title1.setText(content1
											.getTitle());
									parentkids_babyFM_img1
											.setOnClickListener(b);

									id = content1.getId();
								} else if (i == 1) {
									// 第二个
									ImageLoader.getInstance().displayImage(
											content1.getTitleImage(),
											parentkids_babyFM_img2, options);
									parentkids_babyFM_title2.setText(content1
											.getTitle());

									parentkids_babyFM_img2
											.setOnClickListener(b);

								} else if (i == 2) {
									// 第三个
									ImageLoader.getInstance().displayImage(
											content1.getTitleImage(),
											parentkids_babyFM_img3, options);
									parentkids_babyFM_title3.setText(content1
											.getTitle());
									parentkids_babyFM_img3
											.setOnClickListener(b);

								} else {
									// 第四个
									ImageLoader.getInstance().displayImage(
											content1.getTitleImage(),
											parentkids_babyFM_img4, options);
									parentkids_babyFM_title4.setText(content1
											.getTitle());
									parentkids_babyFM_img4
											.setOnClickListener(b);
								}

								i++;

							}

						}

					}
				} else {

					Toast.makeText(getActivity().getApplicationContext(),
							result.getRespDesc(), Toast.LENGTH_SHORT).show();
				}
			}

		}

	}

	/**
	 * Keeps the auto-scroller in step with swipes: after a manual swipe to page 2, the next tick
	 * moves to page 3 instead of continuing from where the timer was.
	 */
	private class MyPageChangeListener implements ViewPager.OnPageChangeListener {

		private int oldPosition = 0;

		/**
		 * This method will be invoked when a new page becomes selected.
		 * position: Position index of the new selected page.
		 */
		public void onPageSelected(int position) {

			// Takes the same lock as ScrollTask so the swipe position and a timer step cannot both
			// write currentItem at once.
			synchronized (mViewPager) {
				currentItem = position;
			}
			oldPosition = position;

		}

		public void onPageScrollStateChanged(int arg0) {

		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

	}

	/**
	 * Left empty; every load for this page starts from onCreate.
	 */
	@Override
	protected void lazyLoad() {

	}

	
}
