/*
 * Builds a parent-and-child content home screen: an auto-rotating banner pager, an expert question
 * strip with three titles, and five four-slot content sections, each filled by its own background
 * task from a channel label in label2. onCreate starts the banner load and binds views in
 * initview. initdata then launches the question and section tasks when the network is up, and each
 * task's onPostExecute writes images, titles and click handlers into fixed slots. onResume
 * requests the user's VIP info through sendConnection, and onSuccess passes it to initVipData,
 * which shows expiry reminders guarded by SharedPreferences keys so the same person is not
 * reminded repeatedly. The banner scheduler runs between onStart and onStop and shares currentItem
 * with the page listener under a lock on the pager.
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
import android.support.v4.view.ViewPager.OnPageChangeListener;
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
import com.rallevik.ninelongbaby.activity.base.NetWorkActivity;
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

/**
 * Extends NetWorkActivity for sendConnection and its onSuccess/onFailure callbacks, and is itself
 * the click listener for the expert strip and the five section "more" entries.
 */
public class ParentKidsActivity extends NetWorkActivity implements OnClickListener {
	/**
	 * Raw response of the parent-kid time section, written by ParentKidsBabyFmAsyncTask on its
	 * background thread; the four beans below are written the same way by their own section tasks.
	 */
	public ParentKidsChannelContentBean parentKidsChannelContentBean;
	public ParentKidsChannelContentBean cartoonChannelContentBean;
	public ParentKidsChannelContentBean magzChannelContentBean;
	public ParentKidsChannelContentBean vipChannelContentBean;
	public ParentKidsChannelContentBean vipExperienceChannelContentBean;
	/**
	 * Content lists kept from each section's last successful response: cartoon for label "61", fm
	 * for "3", magz for "4", vip for "8", vipExperience for "9".
	 */
	public ArrayList<Content> cartooncontentList;
	public ArrayList<Content> fmcontentList;
	public ArrayList<Content> magzcontentList;
	public ArrayList<Content> vipcontentList;
	public ArrayList<Content> vipExperiencecontentList;
	/**
	 * Shared Universal Image Loader singleton, used with options for every banner and section
	 * image.
	 */
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Built in onCreate: shows default1_bg while loading, for empty URIs and on failure, decodes
	 * as RGB_565 with EXACTLY scaling and fades images in over 300 ms.
	 */
	private DisplayImageOptions options;
	private HackyViewPager parentKidsViewPager;
	/**
	 * Banner response stored by LoadPicTask's doInBackground as well as being returned to
	 * onPostExecute.
	 */
	public ParentKidsChannelContentBean parentKidsChannelTopBarBean;
	private PageIndicator mIndicator;
	private ContentResponse contentResponse;
	/**
	 * Banner image URLs as an array, which gives the adapter its page count and sources;
	 * imagesList below holds the same URLs as a list whose size is the modulus for auto-scroll.
	 */
	private String[] imageList;
	private List<String> imagesList;
	/**
	 * Page the auto-scroll moves on from; read and written under a lock on parentKidsViewPager by
	 * both the scheduler thread and the page listener.
	 */
	private int currentItem = 0;// 记录当期的位置
	private int tag = 1;
	private RelativeLayout expertask;
	private LoadMyQuestionTask loadQuestionTask;
	/**
	 * Questions from the last successful LoadMyQuestionTask; ExpertaskOnClick indexes into it when
	 * a title is tapped.
	 */
	private List<Question> questionList;
	/**
	 * Copy of the app-wide person id taken once in onCreate; the VIP methods below read it fresh
	 * from GlobleApplication instead.
	 */
	private String personId;
	private TextView expertask_title1;
	private TextView expertask_title2;
	private TextView expertask_title3;
	private Intent intent;
	private View parentkids_experience;
	private TextView parentkids_experience_title1;
	private TextView parentkids_experience_title2;
	private TextView parentkids_experience_title3;
	private TextView parentkids_experience_title4;
	private ImageView parentkids_experience_img1;
	private ImageView parentkids_experience_img2;
	private ImageView parentkids_experience_img3;
	private ImageView parentkids_experience_img4;
	private View parentkids_vip;
	private TextView parentkids_vip_title1;
	private TextView parentkids_vip_title2;
	private TextView parentkids_vip_title3;
	private TextView parentkids_vip_title4;
	private ImageView parentkids_vip_img1;
	private ImageView parentkids_vip_img2;
	private ImageView parentkids_vip_img3;
	private ImageView parentkids_vip_img4;
	private View parentkids_magz;
	private TextView parentkids_magz_title1;
	private TextView parentkids_magz_title2;
	private TextView parentkids_magz_title3;
	private TextView parentkids_magz_title4;
	private ImageView parentkids_magz_img1;
	private ImageView parentkids_magz_img2;
	private ImageView parentkids_magz_img3;
	private ImageView parentkids_magz_img4;
	private View parentkids_cartoon;
	private TextView parentkids_cartoon_title1;
	private TextView parentkids_cartoon_title2;
	private TextView parentkids_cartoon_title3;
	private TextView parentkids_cartoon_title4;
	private ImageView parentkids_cartoon_img1;
	private ImageView parentkids_cartoon_img2;
	private ImageView parentkids_cartoon_img3;
	private ImageView parentkids_cartoon_img4;
	private View parentkids_babyFM;
	private TextView parentkids_babyFM_title1;
	private TextView parentkids_babyFM_title2;
	private TextView parentkids_babyFM_title3;
	private TextView parentkids_babyFM_title4;
	private ImageView parentkids_babyFM_img1;
	private ImageView parentkids_babyFM_img2;
	private ImageView parentkids_babyFM_img3;
	private ImageView parentkids_babyFM_img4;
	private LinearLayout img_linearl_parentkids;
	/**
	 * Screen width and height in pixels, read once in initview; the width sets the banner height.
	 */
	private int mWidth;
	private int mHeight;
	/**
	 * Channel labels by section index: 0 babyFM "3", 1 magz "4", 2 cartoon "61", 3 experience "9",
	 * 4 vip "8". The same numbers are passed to addChannelCount for each section.
	 */
	private ArrayList<String> label2;
	/**
	 * First content id of each section, set when slot 1 is filled: id babyFM, id2 cartoon, id3
	 * magz, id4 experience, id5 vip.
	 */
	String id;
	String id2;
	String id3;
	String id4;
	String id5;
	private LayoutInflater mInflater;
	private Resources mRes;
	/**
	 * Filled in initview from the page1 to page4 color resources.
	 */
	private int[] bgColors = new int[4];
	/**
	 * Flag passed to the babyFM item click handlers as their isvip value; initially false.
	 */
	private boolean isVip = false;
	/**
	 * Single-thread scheduler for banner auto-scroll. LoadPicTask creates it, onStop shuts it
	 * down, and onStart replaces it only when one exists and is already shut down.
	 */
	private ScheduledExecutorService scheduledExecutorService;
	/**
	 * True between onStart and onStop; LoadPicTask reads it to decide whether to start scrolling
	 * at once.
	 */
	private boolean isStarted;
    /**
     * Phone-state hint dialog, built lazily on the first showBBwkHintDialg call and reused
     * afterwards.
     */
    private Dialog mDialog;
	/**
	 * Sets up image options, starts the banner load, binds views and starts the section loads. The
	 * banner task's onPostExecute uses the pager found by initview, and most section tasks call
	 * userTips.runStop in theirs, so both the views and userTips must be in place before those
	 * results are applied.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.communi_item_experts);
		// 使用DisplayImageOption.Builder()创建DisplayImageOptions
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default1_bg) // 设置图片下载期间显示的图片
				.showImageForEmptyUri(R.drawable.default1_bg) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.default1_bg) // 设置图片加载或解码过程中发生错误显示的图片
				.considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565) // 设置图片的解码类型
				.displayer(new FadeInBitmapDisplayer(300, true, true, true))
				.build();

		personId = GlobleApplication.getInstance().personId;
		imagesList = new ArrayList<String>();
		// The "2" passed to execute becomes params[0], the channel id requested in doInBackground.
		picTask = new LoadPicTask(0);
		picTask.execute("2");

		// Kept for inflating views.
		mInflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		initview();
		// Must follow initview, because the tasks it starts write into the views that initview
		// looks up.
		initdata();
		userTips = new UserTips(ParentKidsActivity.this);
		mVidDialog=new CustomDialog(this);
	}

	/**
	 * Defines the five section labels. If the network is available, it starts the expert question
	 * task on the application's shared executor and the five section tasks on the default
	 * executor. The section tasks may finish in any order; each writes only its own slots, content
	 * list and bean field.
	 */
	private void initdata() {
		label2 = new ArrayList<String>();
		label2.add("3");
		label2.add("4");
		label2.add("61");
		label2.add("9");
		label2.add("8");
		// Offline, only a toast is shown. No section or question task starts.
		if (!ConnectionUtil.isNetworkAvailable(this)) {
			NewToast.makeText(this, R.drawable.cone, "网络异常，稍后重试", Toast.LENGTH_SHORT).show();
		} else {

			loadQuestionTask = new LoadMyQuestionTask();
			// Page 1 is passed in, but the question request itself is keyed by label2.get(0).
			loadQuestionTask.executeOnExecutor(GlobleApplication.getInstance().es, 1);

			ParentKidsExperienceAsyncTask parentKidsExperienceAsyncTask = new ParentKidsExperienceAsyncTask();
			// Each section task gets its label by index: 3 gives "9" for experience, 4 gives "8"
			// for VIP, 0 gives "3" for babyFM, 2 gives "61" for cartoon and 1 gives "4" for magz.
			parentKidsExperienceAsyncTask.execute(label2.get(3));
			ParentKidsVipAsyncTask parentKidsVipAsyncTask = new ParentKidsVipAsyncTask();
			parentKidsVipAsyncTask.execute(label2.get(4));

			ParentKidsBabyFmAsyncTask parentKidsBabyFmAsyncTask = new ParentKidsBabyFmAsyncTask();
			parentKidsBabyFmAsyncTask.execute(label2.get(0));

			ParentKidsCartoonAsyncTask parentKidsCartoonAsyncTask = new ParentKidsCartoonAsyncTask();
			parentKidsCartoonAsyncTask.execute(label2.get(2));

			ParentKidsMagzAsyncTask parentKidsMagzAsyncTask = new ParentKidsMagzAsyncTask();
			parentKidsMagzAsyncTask.execute(label2.get(1));

		}
	}

	/**
	 * Reads colors and screen size, sizes the banner, and looks up each section's "more" entry,
	 * four images and four titles, setting CENTER_CROP so covers fill their slots. Only the "more"
	 * entries and the expert strip get listeners here (this activity's onClick). Image listeners
	 * are attached later by the section tasks, so images do nothing when tapped until their data
	 * arrives.
	 */
	private void initview() {
		mRes = getResources();
		bgColors[0] = mRes.getColor(R.color.page1);
		bgColors[1] = mRes.getColor(R.color.page2);
		bgColors[2] = mRes.getColor(R.color.page3);
		bgColors[3] = mRes.getColor(R.color.page4);
		parentKidsViewPager = (HackyViewPager) findViewById(R.id.parentkids_viewPager);
		img_linearl_parentkids = (LinearLayout) findViewById(R.id.img_linearl_parentkids);
		DisplayMetrics  displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		mWidth = displayMetrics.widthPixels;
		mHeight = displayMetrics.heightPixels;
		// Banner height keeps a 16:9 ratio to the screen width using integer math: a
		// 1080-pixel-wide screen gives 1080*9/16 = 607.
		LinearLayout.LayoutParams lp = new LayoutParams(LayoutParams.FILL_PARENT, mWidth*9/16); 
		img_linearl_parentkids.setLayoutParams(lp);
		expertask = (RelativeLayout) findViewById(R.id.img_communi_expert);
		// Routes taps on the expert strip container to onClick, which opens EliteAnswers.
		expertask.setOnClickListener(this);
		expertask_title1 = (TextView) findViewById(R.id.expertask_title1);
		expertask_title2 = (TextView) findViewById(R.id.expertask_title2);
		expertask_title3 = (TextView) findViewById(R.id.expertask_title3);

		parentkids_experience = findViewById(R.id.parentkids_experience_more);
		parentkids_experience_img1 = (ImageView) findViewById(R.id.parentkids_experience_img1);
		parentkids_experience_img1.setScaleType(ImageView.ScaleType.CENTER_CROP);
		parentkids_experience_img2 = (ImageView) findViewById(R.id.parentkids_experience_img2);
		parentkids_experience_img2.setScaleType(ImageView.ScaleType.CENTER_CROP);
		parentkids_experience_img3 = (ImageView) findViewById(R.id.parentkids_experience_img3);
		parentkids_experience_img3.setScaleType(ImageView.ScaleType.CENTER_CROP);
		parentkids_experience_img4 = (ImageView) findViewById(R.id.parentkids_experience_img4);
		parentkids_experience_img4.setScaleType(ImageView.ScaleType.CENTER_CROP);
		parentkids_experience_title1 = (TextView) findViewById(R.id.parentkids_experience_title1);
		parentkids_experience_title2 = (TextView) findViewById(R.id.parentkids_experience_title2);
		parentkids_experience_title3 = (TextView) findViewById(R.id.parentkids_experience_title3);
		parentkids_experience_title4 = (TextView) findViewById(R.id.parentkids_experience_title4);
		parentkids_experience.setOnClickListener(this);

		parentkids_vip = findViewById(R.id.parentkids_vip_more);
		parentkids_vip.setOnClickListener(this);
		parentkids_vip_img1 = (ImageView) findViewById(R.id.parentkids_vip_img1);
		parentkids_vip_img1.setScaleType(ImageView.ScaleType.CENTER_CROP);
		parentkids_vip_img2 = (ImageView) findViewById(R.id.parentkids_vip_img2);
		parentkids_vip_img2.setScaleType(ImageView.ScaleType.CENTER_CROP);
		parentkids_vip_img3 = (ImageView) findViewById(R.id.parentkids_vip_img3);
		parentkids_vip_img3.setScaleType(ImageView.ScaleType.CENTER_CROP);
		parentkids_vip_img4 = (ImageView) findViewById(R.id.parentkids_vip_img4);
		parentkids_vip_img4.setScaleType(ImageView.ScaleType.CENTER_CROP);
		parentkids_vip_title1 = (TextView) findViewById(R.id.parentkids_vip_title1);
		parentkids_vip_title2 = (TextView) findViewById(R.id.parentkids_vip_title2);
		parentkids_vip_title3 = (TextView) findViewById(R.id.parentkids_vip_title3);
		parentkids_vip_title4 = (TextView) findViewById(R.id.parentkids_vip_title4);

		parentkids_babyFM = findViewById(R.id.parentkids_babyFM_more);
		parentkids_babyFM.setOnClickListener(this);
		parentkids_babyFM_img1 = (ImageView) findViewById(R.id.parentkids_babyFM_img1);
		parentkids_babyFM_img1.setScaleType(ImageView.ScaleType.CENTER_CROP);
		parentkids_babyFM_img2 = (ImageView) findViewById(R.id.parentkids_babyFM_img2);
		parentkids_babyFM_img2.setScaleType(ImageView.ScaleType.CENTER_CROP);
		parentkids_babyFM_img3 = (ImageView) findViewById(R.id.parentkids_babyFM_img3);
		parentkids_babyFM_img3.setScaleType(ImageView.ScaleType.CENTER_CROP);
		parentkids_babyFM_img4 = (ImageView) findViewById(R.id.parentkids_babyFM_img4);
		parentkids_babyFM_img4.setScaleType(ImageView.ScaleType.CENTER_CROP);
		parentkids_babyFM_title1 = (TextView) findViewById(R.id.parentkids_babyFM_title1);
		parentkids_babyFM_title2 = (TextView) findViewById(R.id.parentkids_babyFM_title2);
		parentkids_babyFM_title3 = (TextView) findViewById(R.id.parentkids_babyFM_title3);
		parentkids_babyFM_title4 = (TextView) findViewById(R.id.parentkids_babyFM_title4);

		parentkids_cartoon = findViewById(R.id.parentkids_cartoon_more);
		parentkids_cartoon.setOnClickListener(this);
		parentkids_cartoon_img1 = (ImageView) findViewById(R.id.parentkids_cartoon_img1);
		parentkids_cartoon_img1.setScaleType(ImageView.ScaleType.CENTER_CROP);
		parentkids_cartoon_img2 = (ImageView) findViewById(R.id.parentkids_cartoon_img2);
		parentkids_cartoon_img2.setScaleType(ImageView.ScaleType.CENTER_CROP);
		parentkids_cartoon_img3 = (ImageView) findViewById(R.id.parentkids_cartoon_img3);
		parentkids_cartoon_img3.setScaleType(ImageView.ScaleType.CENTER_CROP);
		parentkids_cartoon_img4 = (ImageView) findViewById(R.id.parentkids_cartoon_img4);
		parentkids_cartoon_img4.setScaleType(ImageView.ScaleType.CENTER_CROP);
		parentkids_cartoon_title1 = (TextView) findViewById(R.id.parentkids_cartoon_title1);
		parentkids_cartoon_title2 = (TextView) findViewById(R.id.parentkids_cartoon_title2);
		parentkids_cartoon_title3 = (TextView) findViewById(R.id.parentkids_cartoon_title3);
		parentkids_cartoon_title4 = (TextView) findViewById(R.id.parentkids_cartoon_title4);

		parentkids_magz = findViewById(R.id.parentkids_magz_more);
		parentkids_magz.setOnClickListener(this);
		parentkids_magz_img1 = (ImageView) findViewById(R.id.parentkids_magz_img1);
		parentkids_magz_img1.setScaleType(ImageView.ScaleType.CENTER_CROP);
		parentkids_magz_img2 = (ImageView) findViewById(R.id.parentkids_magz_img2);
		parentkids_magz_img2.setScaleType(ImageView.ScaleType.CENTER_CROP);
		parentkids_magz_img3 = (ImageView) findViewById(R.id.parentkids_magz_img3);
		parentkids_magz_img3.setScaleType(ImageView.ScaleType.CENTER_CROP);
		parentkids_magz_img4 = (ImageView) findViewById(R.id.parentkids_magz_img4);
		parentkids_magz_img4.setScaleType(ImageView.ScaleType.CENTER_CROP);
		parentkids_magz_title1 = (TextView) findViewById(R.id.parentkids_magz_title1);
		parentkids_magz_title2 = (TextView) findViewById(R.id.parentkids_magz_title2);
		parentkids_magz_title3 = (TextView) findViewById(R.id.parentkids_magz_title3);
		parentkids_magz_title4 = (TextView) findViewById(R.id.parentkids_magz_title4);
	}

	/*
	 * 装载图片的集合
	 */
	public class MyAdapter extends PagerAdapter implements Runnable {
		/**
		 * Banner pager adapter. Page count and image URLs come from the activity's imageList
		 * array, while mTopChannel supplies the content id for each page's tag. This field holds
		 * only the page view made most recently, because each instantiateItem call replaces it.
		 */
		private ImageView imageView;
		private ArrayList<Content> mTopChannel = null;

		/**
		 * LoadPicTask passes the same non-empty list it used to fill imageList, so page positions
		 * index both consistently.
		 */
		public MyAdapter(ArrayList<Content> pKidsChannel) {
			if (pKidsChannel == null) {
				mTopChannel = new ArrayList<Content>();
			}
			mTopChannel = pKidsChannel;
		}

		@Override
		public int getCount() {
			// imageList was sized to the content list in LoadPicTask, so positions 0..count-1 are
			// valid indexes into mTopChannel too.
			return imageList.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object obj) {
			return view == (View) obj;
		}

		public String[] getImageList() {
			return imageList;
		}

		/**
		 * Builds one banner page: an ImageView loaded with the shared options, added to the pager,
		 * and tagged with the content id at the same position. The click handler reads the id back
		 * from the tag and starts FmPlayListAndDetial with a contentId extra only when that id is
		 * non-empty.
		 */
		public Object instantiateItem(ViewGroup container, int position) {
			imageView = new ImageView(ParentKidsActivity.this);
			imageView.setScaleType(ScaleType.CENTER_CROP);
			imageLoader.displayImage(imageList[position], imageView, options);
			((ViewPager) container).addView(imageView);

			if (mTopChannel.size() > 0) {
				Content mContent = mTopChannel.get(position);
				imageView.setTag(mContent.getId());
			}
			imageView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(ParentKidsActivity.this,
							FmPlayListAndDetial.class);
					String id = (String) v.getTag();
					if (!TextUtils.isEmpty(id)) {
						intent.putExtra("contentId", id);
						startActivity(intent);
					}
				}
			});

			return imageView;
		}

		/**
		 * The object returned by instantiateItem is the ImageView itself, so it can be removed
		 * directly, which matches the identity test in isViewFromObject.
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public void run() {
		}

	}

	/**
	 * Keeps currentItem in step with manual swipes, so the next auto-scroll tick moves on from the
	 * page the user chose rather than from an older position.
	 */
	private class MyPageChangeListener implements OnPageChangeListener {
		private int oldPosition = 0;

		@Override
		public void onPageSelected(int position) {
			// Locks the same object as ScrollTask, which updates currentItem on the scheduler
			// thread.
			synchronized (parentKidsViewPager) {
				currentItem = position;
			}
			oldPosition = position;
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

	}

	/**
	 * Marks the screen visible and restarts auto-scroll when a scheduler exists but was shut down,
	 * either by onStop or by LoadPicTask. If no scheduler exists yet, nothing is scheduled here;
	 * LoadPicTask will create one when banner data arrives and will start it because isStarted is
	 * true.
	 */
	@Override
	protected void onStart() {
		// 当Activity显示出来后，每五秒钟切换一次图片显示
		isStarted = true;
		if (scheduledExecutorService != null
				&& scheduledExecutorService.isShutdown()) {
			scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
			scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 5, 5,
					TimeUnit.SECONDS);
		}

		super.onStart();
	}

	/**
	 * Clearing isStarted and shutting the scheduler down cancels the periodic scroll; the
	 * shut-down state is what lets onStart recognise that it must build a new one.
	 */
	@Override
	protected void onStop() {
		// 当Activity不可见的时候停止切换
		isStarted = false;
		if (scheduledExecutorService != null) {
			scheduledExecutorService.shutdown();
		}
		super.onStop();
	}

	/**
	 * 轮播图片切换任务
	 */
	private class ScrollTask implements Runnable {

		/**
		 * Runs every five seconds on the scheduler thread and only advances the index; the actual
		 * page change is posted through the handler so the pager is moved on the main thread.
		 */
		public void run() {
			synchronized (parentKidsViewPager) {
				System.out.println("currentItem: " + currentItem);
				// Wraps around at the end: with 3 banner images, currentItem goes 0, 1, 2, then
				// (2+1)%3 = 0.
				currentItem = (currentItem + 1) % (imagesList.size());
				handler.obtainMessage().sendToTarget(); // 通过Handler切换图片
			}
		}

	}

	/**
	 * Created while the activity is constructed, which Android does on the main thread, so the
	 * handler is bound to the main looper; ScrollTask's empty messages arrive there and move the
	 * pager to currentItem.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			// 这里处理切换的逻辑
			parentKidsViewPager.setCurrentItem(currentItem);

		}
	};

	// 各栏目入口的点击
	@Override
	public void onClick(View v) {
		// Each "more" entry counts its section's channel number, then opens FoundChannelActivity
		// with a title and the matching label2 value. For example, the cartoon entry counts 61 and
		// passes label2 "61". The expert strip opens EliteAnswers with no extras.
		switch (v.getId()) {
		case R.id.img_communi_expert:
			intent = new Intent(ParentKidsActivity.this,
					EliteAnswers.class);
			startActivity(intent);
			break;

		case R.id.parentkids_experience_more:
			GlobleApplication.getInstance().mStatisticUtils
			.addChannelCount(9);
			intent = new Intent(ParentKidsActivity.this,
					FoundChannelActivity.class);
			intent.putExtra("title", "会员体验");
			intent.putExtra("label2", label2.get(3));
			startActivity(intent);
			break;
		// The VIP list opens only if checkBBWKUser allows it, and it is started for request 1000
		// so that onActivityResult can react to a 1010 result.
		case R.id.parentkids_vip_more:
			if (checkBBWKUser()) {
				GlobleApplication.getInstance().mStatisticUtils
				.addChannelCount(8);
				intent = new Intent(ParentKidsActivity.this,
						FoundChannelActivity.class);
				intent.putExtra("title", "会员专享");
				intent.putExtra("label2", label2.get(4));
				startActivityForResult(intent, 1000);
			}
			break;
		case R.id.parentkids_babyFM_more:
			GlobleApplication.getInstance().mStatisticUtils
			.addChannelCount(3);
			intent = new Intent(ParentKidsActivity.this,
					FoundChannelActivity.class);
			intent.putExtra("title", "亲子时间");
			intent.putExtra("label2", label2.get(0));
			startActivity(intent);
			break;
		case R.id.parentkids_magz_more:
			GlobleApplication.getInstance().mStatisticUtils
			.addChannelCount(4);
			intent = new Intent(ParentKidsActivity.this,
					FoundChannelActivity.class);
			intent.putExtra("title", "主题教育");
			intent.putExtra("label2", label2.get(1));
			startActivity(intent);
			break;
		case R.id.parentkids_cartoon_more:
			GlobleApplication.getInstance().mStatisticUtils
			.addChannelCount(61);
			intent = new Intent(ParentKidsActivity.this,
					FoundChannelActivity.class);
			intent.putExtra("title", "家长学校");
			intent.putExtra("label2", label2.get(2));
			startActivity(intent);
			break;
		}

	}
	/**
	 * Runs on every return to the screen: it counts channel 2 and re-requests VIP info, so the
	 * reminder checks in initVipData repeat each time.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		GlobleApplication.getInstance().mStatisticUtils
		.addChannelCount(2);
		getUserVipInfo();
	}
	
	/**
	 * Results come back tagged with the request code given to sendConnection. The VIP info is
	 * stored app-wide, where checkBBWKUser and onActivityResult read it, and is then checked for
	 * reminders.
	 */
	@Override
    protected void onSuccess(Object result, int where) {

        switch (where) {
            case REQUEST_USER_VIPINFO:
                UserVipInfoResp mUserVipInfo = (UserVipInfoResp) result;
                GlobleApplication.getInstance().setUserVipInfoResp(mUserVipInfo);
                initVipData(mUserVipInfo);
                break;
        }
    }

	/**
	 * Failures are not handled, so whatever VIP info was stored before remains what the other
	 * methods read.
	 */
	@Override
	protected void onFailure(String errMsg, Object result, int where) {

	}
	
	 /**
	  * Request code for the VIP info call; onSuccess matches on it.
	  */
	 public static final int REQUEST_USER_VIPINFO = 10;

	    /**
	     * Sends request "ZF10002" with the current person id as the PersonId parameter and asks
	     * for the reply as a UserVipInfoResp.
	     */
	    public void getUserVipInfo() {
	        sendConnection("ZF10002", new String[]{"PersonId"}, new String[]{GlobleApplication
	                .getInstance().getPersonId()}, REQUEST_USER_VIPINFO, false,
	                UserVipInfoResp.class);
	    }
	    /**
	     * Assigned in onCreate; the experience, cartoon, magz and VIP tasks call runStop on it
	     * when they finish.
	     */
	    private UserTips userTips;
	    /**
	     * Reminder dialog shared by every showVipDialog call.
	     */
	    private CustomDialog mVidDialog;
		/**
		 * Does nothing when there is no expiry date. With day as TimeUtils.getDiffDays of the
		 * expiry date, day 0 or less shows the renewal dialog with type 0, and exactly 15, 7, 3 or
		 * 1 shows the near-expiry dialog with type 1. Any other day removes both reminder keys,
		 * which re-arms them.
		 */
		private void initVipData(UserVipInfoResp mUserVipInfo) {

	        if (!TextUtils.isEmpty(mUserVipInfo.getExpireDate())) {
	            int day = TimeUtils.getDiffDays(mUserVipInfo.getExpireDate());
	            String personId = GlobleApplication.getInstance().personId;
	            if (TextUtils.isEmpty(personId)) {
	                personId = "";
	            }
	            if (day <= 0) {
	                String vipshow = GlobleApplication.sharedPreferences
	                        .getString("vipshow_out", "");
	                // vipshow_out holds the person id once the expired dialog has been shown, so
	                // later resumes by the same person skip it, while a different person id shows
	                // it again.
	                if (!vipshow.equals(personId)) {
	                    GlobleApplication.sharedPreferences.edit()
	                            .putString("vipshow_out", personId).commit();
	                    showVipDialog("您的会员已到期继续享受精彩内容请续费", 0, "享受会员待遇");
	                }
	            } else {
	                // 距到期15、7、3、1天时提示用户
	                if (day == 15 || day == 7 || day == 3 || day == 1) {
	                    String show = GlobleApplication.sharedPreferences
	                            .getString("vipshow_hint", "");
	                    // Example: person 42 with 7 days left sees the dialog and vipshow_hint
	                    // becomes "42", so later resumes that day skip it. At 6 days the key is
	                    // removed, so at 3 days the dialog appears again.
	                    if (!show.equals(personId)) {
	                        GlobleApplication.sharedPreferences.edit()
	                                .putString("vipshow_hint", personId).commit();
	                        showVipDialog("您的会员马上到期继续享受精彩内容请续费", 1, "续费");
	                    }
	                } else {

	                    // Clearing vipshow_out here too means that if the membership is renewed
	                    // and later lapses, the expired dialog can be shown again.
	                    GlobleApplication.sharedPreferences.edit()
	                            .remove("vipshow_hint").commit();
	                    GlobleApplication.sharedPreferences.edit()
	                            .remove("vipshow_out").commit();
	                }

	            }
	        }

	    }

	    // 提醒到期
		public void showVipDialog(String mes, final int vtype, String btnGo) {
	        // Reuses one CustomDialog and updates its message and right button on each call. The
	        // left button has no listener. The right button opens DredgeVipActivity with vtype as
	        // DREDGEORRENEW_Tag: 0 from the expired case or the free-member hint, 1 from the
	        // near-expiry case.
	        if (mVidDialog == null) {
	            mVidDialog = new CustomDialog(this);
	        }
	        mVidDialog.setMessage(mes);
	        mVidDialog.setModel(2);
	        mVidDialog.setLeftBtnListener("我再考虑考虑", null);
	        mVidDialog.setRightBtnListener(btnGo,
	                new CustomDialog.DialogListener() {

	                    @Override
	                    public void doClickButton(Button btn, CustomDialog dialog) {
	                        Intent intent = new Intent(mContext, DredgeVipActivity.class);
	                        intent.putExtra("DREDGEORRENEW_Tag", vtype);
	                        startActivity(intent);
	                    }
	                });
	        mVidDialog.show();
	    }
	    /**
	     * Reacts only to result code 1010 when VIP info is stored and its vip type is "8". In that
	     * case it shows the free-member hint, formatted with the expiry date, at most once per key
	     * made of person id plus TimeUtils.getCurrentTime2(). The request code is not examined,
	     * and both children started for a result here use request 1000.
	     */
	    @Override
	    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	        if (resultCode == 1010 && GlobleApplication.getInstance().getUserVipInfoResp() != null) {
	            String vtype = GlobleApplication.getInstance().getUserVipInfoResp().getVipType();
	            if (!TextUtils.isEmpty(vtype) && "8".equals(vtype)) {
	                String currtime = TimeUtils.getCurrentTime2();
	                String personId = GlobleApplication.getInstance().personId;
	                String key = personId + currtime;
	                String showVipDialog = GlobleApplication.sharedPreferences.getString("vip_dialog_kids", "");
	                // saveViphint stores the same key before the dialog is shown, so a second 1010
	                // result that produces the same key is skipped.
	                if (!showVipDialog.equals(key)) {
	                    saveViphint();
	                    showVipDialog(String.format(getResources().getString(R.string.vip_free_hint),
	                            TimeUtils.formatDate(GlobleApplication.getInstance().getUserVipInfoResp().getExpireDate()))

	                            , 0, "开通会员");
	                }
	            }
	        }
	        super.onActivityResult(requestCode, resultCode, data);
	    }
	    /**
	     * Builds its key exactly as onActivityResult does; the two must stay in step or the stored
	     * value will not match the check.
	     */
	    private void saveViphint(){
	    	String personId =GlobleApplication.getInstance().personId ;
	        SharedPreferences.Editor editor = GlobleApplication.sharedPreferences.edit();
	        editor.putString("vip_dialog_kids", personId+TimeUtils.getCurrentTime2());
	        editor.commit();
	    }
	    /**
	     * 检测bbwk状态
	     *
	     * @return true 可以操作
	     */
	    public boolean checkBBWKUser() {
	        // Returns true when no VIP info is stored yet or when the phone state is anything
	        // other than "2" to "5". For those four states it shows the hint dialog with the
	        // matching state label and returns false, which blocks the VIP list and taps on VIP
	        // items.
	        if (GlobleApplication.getInstance().getUserVipInfoResp() != null) {
	            String ptype = GlobleApplication.getInstance().getUserVipInfoResp().getPhoneState();
	            if (!TextUtils.isEmpty(ptype)
	                    && ("2".equals(ptype) || "3".equals(ptype) || "4".equals(ptype) || "5".equals(ptype))) {
	                if ("2".equals(ptype)) {
		                showBBwkHintDialg("申请停机");
	                } else if ("3".equals(ptype)){
	                	showBBwkHintDialg("欠费停机");
	                }else if ("4".equals(ptype)){
	                	showBBwkHintDialg("预销户");
	                }else if ("5".equals(ptype)){
	                	showBBwkHintDialg("销户");
	                }
	                return false;
	            }

	        }
	        return true;
	    }
	    /**
	     * 提示对话框的按钮点击
	     */
	    private OnClickListener mDialogListener = new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Handles the three hint-dialog buttons. The call button starts an ACTION_CALL
				// intent, which dials directly and needs the CALL_PHONE permission. The open-VIP
				// button opens DredgeVipActivity with DREDGEORRENEW_Tag "0". Cancel matches no
				// case. Every button then dismisses the dialog.
				switch (v.getId()) {
				case R.id.bbwk_call:
					Intent intentphone = new Intent(Intent.ACTION_CALL, Uri.parse("tel:10010"));
					startActivity(intentphone);
					break;
				case R.id.bbwk_opened_vip:
					Intent intent = new Intent(mContext, DredgeVipActivity.class);
					intent.putExtra("DREDGEORRENEW_Tag", "0");
					startActivity(intent);
					break;


				default:
					break;
				}
				mDialog.dismiss();
             
			}
		};
	    /**
	     * Builds the dialog and wires its buttons only on the first call. Later calls just refresh
	     * the title, formatted from bbwk_hint_2 with the state label, and show the dialog if it is
	     * not already showing.
	     */
	    public void showBBwkHintDialg(String state) {
	        if (mDialog == null) {
	            mDialog = new Dialog(this);
	            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	            View view = (LayoutInflater.from(this)).inflate(
	                    R.layout.dialog_bbwk_hint, null);
	            ((Button)view.findViewById(R.id.bbwk_call)).setOnClickListener(mDialogListener);
	            ((Button)view.findViewById(R.id.bbwk_opened_vip)).setOnClickListener(mDialogListener);
	            ((Button)view.findViewById(R.id.bbwk_cancel)).setOnClickListener(mDialogListener);
	            mDialog.setContentView(view);
	        }
	        ((TextView)mDialog.findViewById(R.id.title)).setText(String.format(getResources().getString(R.string.bbwk_hint_2),state));
	        if (!mDialog.isShowing()) {
	            mDialog.show();
	        }
	    }

	/**
	 * Click handler shared by the images of all five sections. It counts the section's channel
	 * from the clicked view id, then opens FmPlayListAndDetial for request 1000 with the bound
	 * content id and the isvip flag. VIP images also go through checkBBWKUser and stop there if it
	 * returns false.
	 */
	public class BabyFMOnClick implements OnClickListener {

		/**
		 * Value sent as the isvip extra: the VIP task binds true, the experience, cartoon and magz
		 * tasks bind false, and babyFM binds the activity's isVip.
		 */
		boolean isVip = false;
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
				GlobleApplication.getInstance().mStatisticUtils
				.addChannelCount(3);
				break;
			case R.id.parentkids_cartoon_img1:
			case R.id.parentkids_cartoon_img2:
			case R.id.parentkids_cartoon_img3:
			case R.id.parentkids_cartoon_img4:
				GlobleApplication.getInstance().mStatisticUtils
				.addChannelCount(61);
				break;
			case R.id.parentkids_magz_img1:
			case R.id.parentkids_magz_img2:
			case R.id.parentkids_magz_img3:
			case R.id.parentkids_magz_img4:
				GlobleApplication.getInstance().mStatisticUtils
				.addChannelCount(4);
				break;
			case R.id.parentkids_experience_img1:
			case R.id.parentkids_experience_img2:
			case R.id.parentkids_experience_img3:
			case R.id.parentkids_experience_img4:
				GlobleApplication.getInstance().mStatisticUtils
				.addChannelCount(9);
				break;
			case R.id.parentkids_vip_img1:
			case R.id.parentkids_vip_img2:
			case R.id.parentkids_vip_img3:
			case R.id.parentkids_vip_img4:
				GlobleApplication.getInstance().mStatisticUtils
				.addChannelCount(8);
				// The channel count is added before the phone-state check, so a refused VIP tap is
				// still counted.
				if(!checkBBWKUser()){
					return;
				}
				break;
			}

			Intent intent = new Intent(ParentKidsActivity.this,
					FmPlayListAndDetial.class);
			intent.putExtra("contentId", contentId);
			intent.putExtra("isvip", this.isVip);
			startActivityForResult(intent,1000);
		}

	}

	/**
	 * 图片轮播
	 */

	private LoadPicTask picTask;

	/**
	 * Loads banner content for the channel passed to execute. A "0000" response with items fills
	 * imageList and imagesList with title image URLs, sets the adapter, listener and indicator,
	 * and creates the scroll scheduler. Any other code shows the response's respDesc as a toast,
	 * while a null result or an empty list changes nothing.
	 */
	private class LoadPicTask extends
			AsyncTask<String, Void, ParentKidsChannelContentBean> {
		private int position;

		LoadPicTask(int i) {
			position = i;
		}

		@Override
		protected ParentKidsChannelContentBean doInBackground(String... params) {
			// 调用service
			parentKidsChannelTopBarBean = GetNewPicBychannelIdService
					.getHotPicBychannelIdService(params[0], "", "");
			return parentKidsChannelTopBarBean;
		}

		@Override
		protected void onPostExecute(ParentKidsChannelContentBean result) {
			super.onPostExecute(result);
			if (result != null) {
				if (result.getRespCode() != null
						&& "0000".equals(result.getRespCode())) {
					ArrayList<Content> pKidsChannel = result.getContentList();
					if (pKidsChannel != null && pKidsChannel.size() != 0) {
						imageList = new String[pKidsChannel.size()];
						for (int i = 0; i < pKidsChannel.size(); i++) {
								// imagesList is only appended to here; it was created empty in
								// onCreate, so after this single load it holds the same URLs, in
								// the same order, as imageList.
								imagesList
										.add(((Content) result.getContentList()
												.get(i)).getTitleImage());
								imageList[i] = ((Content) result
										.getContentList().get(i))
										.getTitleImage();
						}

						// A limit of 2 keeps up to two pages on each side of the current one
						// attached, so neighbouring banner images are not reloaded on each swipe.
						parentKidsViewPager.setOffscreenPageLimit(2);// 因为默认ViewPager会预加载第0,1屏
						parentKidsViewPager.setAdapter(new MyAdapter(pKidsChannel));
						parentKidsViewPager.setOnPageChangeListener(new MyPageChangeListener());

						// A new scheduler is made on every successful load. If the screen has not
						// started yet, it is shut down at once, which leaves it in the state
						// onStart looks for when it builds and starts a fresh one.
						scheduledExecutorService = Executors
								.newSingleThreadScheduledExecutor();
						// 每五秒钟切换一次图片显示
						if (isStarted) {
							scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 5, 5,
									TimeUnit.SECONDS);
						} else {
							scheduledExecutorService.shutdown();
						}

						// setViewPager is called after setAdapter because the indicator reads its
						// page count from the pager's adapter.
						mIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
						mIndicator.setViewPager(parentKidsViewPager);
					}
				} else {
					Toast.makeText(getApplicationContext(),
							result.getRespDesc(), Toast.LENGTH_SHORT).show();
				}
			}
		}

	}

	/**
	 * 题库——专家解答
	 */

	private class LoadMyQuestionTask extends
			AsyncTask<Integer, Void, QuintessenceListResponse> {
		private Integer pageNum;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected QuintessenceListResponse doInBackground(Integer... params) {
			pageNum = (Integer) params[0];
			// Requests the question list keyed by the first section label, "3".
			QuintessenceListResponse itemResponse = MyQuestionService
					.getQuintessenceNewListResponse(label2.get(0));
			
		MyQuestionService.getQuintessenceNewListResponse(label2.get(0));
			return itemResponse;

		}

		@Override
		protected void onPostExecute(QuintessenceListResponse result) {
			// On a "0000" response, fills the three expert title views in list order and binds
			// each one to an ExpertaskOnClick with the item's index. Every item from the third
			// onward targets the third title, so with five questions title 3 ends up showing and
			// opening question 5. Titles that are null or empty leave the layout text in place but
			// still get the listener.
			super.onPostExecute(result);
			if (result != null) {
				if (result.getRespCode() != null
						&& "0000".equals(result.getRespCode())) {
					questionList = result.getQuestionList();
					Log.v("qa log", String.valueOf(questionList == null ? 0 : questionList.size()));
					if (questionList != null && questionList.size() > 0) {
						int i = 0;
						for (Question que : questionList) {
							ExpertaskOnClick expertaskOnClick = new ExpertaskOnClick(
									i);
							if (i == 0) {
								if (que.getTitle() != null
										&& !"".equals(que.getTitle())) {
									expertask_title1.setText(que.getTitle());
								}
								expertask_title1
										.setOnClickListener(expertaskOnClick);
							} else if (i == 1) {
								if (que.getTitle() != null
										&& !"".equals(que.getTitle())) {
									expertask_title2.setText(que.getTitle());
								}
								expertask_title2
										.setOnClickListener(expertaskOnClick);
							} else {
								if (que.getTitle() != null
										&& !"".equals(que.getTitle())) {
									expertask_title3.setText(que.getTitle());
								}
								expertask_title3
										.setOnClickListener(expertaskOnClick);
							}
							i = i + 1;
						}
					}
				} else {
					// Any other response code shows the response's respDesc as a toast; a null
					// result is ignored.
					Toast.makeText(getApplicationContext(),
							result.getRespDesc(), Toast.LENGTH_SHORT).show();
				}
			}

		}

	}

	/**
	 * Looks the question up in questionList at click time, using the index captured when the
	 * listener was bound, and opens RecommendDetails with its questionid.
	 */
	public class ExpertaskOnClick implements OnClickListener {
		int position;

		ExpertaskOnClick(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(ParentKidsActivity.this,
					RecommendDetails.class);
			intent.putExtra("questionid", questionList.get(position).getQuestionId());
			startActivity(intent);
		}
	}

	/**
	 * 会员体验
	 */

	class ParentKidsExperienceAsyncTask extends
			AsyncTask<String, Void, ParentKidsChannelContentBean> {

		@Override
		protected void onPreExecute() {

		}

		/**
		 * Requests the section list for the label passed in ("9") with the same fixed extra
		 * arguments as the other sections, and also keeps the bean in
		 * vipExperienceChannelContentBean.
		 */
		@Override
		protected ParentKidsChannelContentBean doInBackground(String... params) {
			vipExperienceChannelContentBean = GetNewPicBychannelIdService
					.getPicBychannelIdService2(params[0], "", "4");
			return vipExperienceChannelContentBean;

		}

		/**
		 * Stops userTips first. On a "0000" response with items it fills the four slots, but not
		 * in list order: item 0 goes to slot 1, item 1 to slot 3, item 2 to slot 2, and every
		 * later item to slot 4, so with six items slot 4 shows the sixth. Each image gets a
		 * BabyFMOnClick for its own content id with isvip false, and id4 keeps the first item's
		 * id.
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
							for (Content content : vipExperiencecontentList) {
								BabyFMOnClick babyFMOnClick = new BabyFMOnClick(
										content.getId(), false);
								if (i == 0) {
									imageLoader.displayImage(
											content.getTitleImage(),
											parentkids_experience_img1, options);
									parentkids_experience_title1
											.setText(content.getTitle());
									parentkids_experience_img1
											.setOnClickListener(babyFMOnClick);
									id4 = content.getId();
								} else if (i == 2) {
									imageLoader.displayImage(
											content.getTitleImage(),
											parentkids_experience_img2, options);
									parentkids_experience_title2
											.setText(content.getTitle());
									parentkids_experience_img2
											.setOnClickListener(babyFMOnClick);
								} else if (i == 1) {
									imageLoader.displayImage(
											content.getTitleImage(),
											parentkids_experience_img3, options);
									parentkids_experience_title3
											.setText(content.getTitle());
									parentkids_experience_img3
											.setOnClickListener(babyFMOnClick);
								} else {
									imageLoader.displayImage(
											content.getTitleImage(),
											parentkids_experience_img4, options);
									parentkids_experience_title4
											.setText(content.getTitle());
									parentkids_experience_img4
											.setOnClickListener(babyFMOnClick);
								}
								i = i + 1;
							}

						}
					}
				} else {
					// A non-"0000" code shows respDesc in a toast, while a null result leaves the
					// section as it was.
					Toast.makeText(getApplicationContext(),
							result.getRespDesc(), Toast.LENGTH_SHORT).show();
				}
			}
		}

	}

	/**
	 * 亲子时间
	 */

	class ParentKidsBabyFmAsyncTask extends
			AsyncTask<String, Void, ParentKidsChannelContentBean> {

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected ParentKidsChannelContentBean doInBackground(String... params) {
			// Also stores the bean in parentKidsChannelContentBean, written from the background
			// thread.
			parentKidsChannelContentBean = GetNewPicBychannelIdService
					.getPicBychannelIdService2(params[0], "", "4");
			return parentKidsChannelContentBean;

		}

		/**
		 * This section fills slots in list order (item 0 to slot 1, 1 to 2, 2 to 3, every later
		 * item to slot 4) and does not call userTips.runStop. Its handlers carry the activity's
		 * isVip flag, and id keeps the first item's id.
		 */
		@Override
		protected void onPostExecute(ParentKidsChannelContentBean result) {
			if (result != null) {
				if (result.getRespCode() != null
						&& result.getRespCode().equals("0000")) {
					if (result.getContentList() != null
							&& result.getContentList().size() != 0) {
						fmcontentList = result.getContentList();
						int i = 0;
						for (Content content : fmcontentList) {
							BabyFMOnClick babyFMOnClick = new BabyFMOnClick(
									content.getId(), isVip);
							if (i == 0) {
								imageLoader.displayImage(
										content.getTitleImage(),
										parentkids_babyFM_img1, options);
								parentkids_babyFM_title1.setText(content
										.getTitle());
								parentkids_babyFM_img1
										.setOnClickListener(babyFMOnClick);
								id = content.getId();
							} else if (i == 1) {
								imageLoader.displayImage(
										content.getTitleImage(),
										parentkids_babyFM_img2, options);
								parentkids_babyFM_title2.setText(content
										.getTitle());
								parentkids_babyFM_img2
										.setOnClickListener(babyFMOnClick);
							} else if (i == 2) {
								imageLoader.displayImage(
										content.getTitleImage(),
										parentkids_babyFM_img3, options);
								parentkids_babyFM_title3.setText(content
										.getTitle());
								parentkids_babyFM_img3
										.setOnClickListener(babyFMOnClick);
							} else {
								imageLoader.displayImage(
										content.getTitleImage(),
										parentkids_babyFM_img4, options);
								parentkids_babyFM_title4.setText(content
										.getTitle());
								parentkids_babyFM_img4
										.setOnClickListener(babyFMOnClick);
							}
							i = i + 1;
						}

					}
				} else {
					Toast.makeText(getApplicationContext(),
							result.getRespDesc(), Toast.LENGTH_SHORT).show();
				}

			}
		}

	}

	/**
	 * 家长学校
	 */

	class ParentKidsCartoonAsyncTask extends
			AsyncTask<String, Void, ParentKidsChannelContentBean> {

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected ParentKidsChannelContentBean doInBackground(String... params) {
			// Also stores the bean in cartoonChannelContentBean, written from the background
			// thread.
			cartoonChannelContentBean = GetNewPicBychannelIdService
					.getPicBychannelIdService2(params[0], "", "4");
			return cartoonChannelContentBean;

		}

		/**
		 * Uses the same slot order as the experience task (item 0 to slot 1, 1 to slot 3, 2 to
		 * slot 2, every later item to slot 4) for the "61" label, with isvip false. id2 keeps the
		 * first item's id.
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
							for (Content content : cartooncontentList) {
								BabyFMOnClick babyFMOnClick = new BabyFMOnClick(
										content.getId(), false);
								if (i == 0) {
									imageLoader.displayImage(
											content.getTitleImage(),
											parentkids_cartoon_img1, options);
									parentkids_cartoon_title1.setText(content
											.getTitle());
									parentkids_cartoon_img1
											.setOnClickListener(babyFMOnClick);
									id2 = content.getId();
								} else if (i == 2) {
									imageLoader.displayImage(
											content.getTitleImage(),
											parentkids_cartoon_img2, options);
									parentkids_cartoon_title2.setText(content
											.getTitle());
									parentkids_cartoon_img2
											.setOnClickListener(babyFMOnClick);
								} else if (i == 1) {
									imageLoader.displayImage(
											content.getTitleImage(),
											parentkids_cartoon_img3, options);
									parentkids_cartoon_title3.setText(content
											.getTitle());
									parentkids_cartoon_img3
											.setOnClickListener(babyFMOnClick);
								} else {
									imageLoader.displayImage(
											content.getTitleImage(),
											parentkids_cartoon_img4, options);
									parentkids_cartoon_title4.setText(content
											.getTitle());
									parentkids_cartoon_img4
											.setOnClickListener(babyFMOnClick);
								}
								i = i + 1;
							}

						}
					}
				} else {
					Toast.makeText(getApplicationContext(),
							result.getRespDesc(), Toast.LENGTH_SHORT).show();
				}
			}
		}

	}

	/**
	 * 主题教育
	 */

	class ParentKidsMagzAsyncTask extends
			AsyncTask<String, Void, ParentKidsChannelContentBean> {

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected ParentKidsChannelContentBean doInBackground(String... params) {
			// Also stores the bean in magzChannelContentBean, written from the background thread.
			magzChannelContentBean = GetNewPicBychannelIdService
					.getPicBychannelIdService2(params[0], "", "4");
			return magzChannelContentBean;
		}

		/**
		 * Uses the same slot order as the experience task for the "4" label, with isvip false, and
		 * id3 keeps the first item's id. A non-"0000" code shows respDesc in a toast.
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
							magzcontentList = result.getContentList();
							int i = 0;
							for (Content content : magzcontentList) {
								BabyFMOnClick babyFMOnClick = new BabyFMOnClick(
										content.getId(), false);
								if (i == 0) {
									imageLoader.displayImage(
											content.getTitleImage(),
											parentkids_magz_img1, options);
									parentkids_magz_title1.setText(content
											.getTitle());
									parentkids_magz_img1
											.setOnClickListener(babyFMOnClick);
									id3 = content.getId();
								} else if (i == 2) {
									imageLoader.displayImage(
											content.getTitleImage(),
											parentkids_magz_img2, options);
									parentkids_magz_title2.setText(content
											.getTitle());
									parentkids_magz_img2
											.setOnClickListener(babyFMOnClick);
								} else if (i == 1) {
									imageLoader.displayImage(
											content.getTitleImage(),
											parentkids_magz_img3, options);
									parentkids_magz_title3.setText(content
											.getTitle());
									parentkids_magz_img3
											.setOnClickListener(babyFMOnClick);
								} else {
									imageLoader.displayImage(
											content.getTitleImage(),
											parentkids_magz_img4, options);
									parentkids_magz_title4.setText(content
											.getTitle());
									parentkids_magz_img4
											.setOnClickListener(babyFMOnClick);
								}
								i = i + 1;
							}

						}
					}
				} else {
					Toast.makeText(getApplicationContext(),
							result.getRespDesc(), Toast.LENGTH_SHORT).show();
				}

			}
		}

	}

	/**
	 * VIP专享
	 */

	class ParentKidsVipAsyncTask extends
			AsyncTask<String, Void, ParentKidsChannelContentBean> {

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected ParentKidsChannelContentBean doInBackground(String... params) {
			// Also stores the bean in vipChannelContentBean, written from the background thread.
			vipChannelContentBean = GetNewPicBychannelIdService
					.getPicBychannelIdService2(params[0], "", "4");
			return vipChannelContentBean;

		}

		/**
		 * Uses the same slot order as the experience task for the "8" label, but every handler is
		 * bound with isvip true, and its images count channel 8 and pass the phone-state check in
		 * BabyFMOnClick before opening. id5 keeps the first item's id.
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
							for (Content content : vipcontentList) {
								BabyFMOnClick babyFMOnClick = new BabyFMOnClick(
										content.getId(), true);
								if (i == 0) {
									imageLoader.displayImage(
											content.getTitleImage(),
											parentkids_vip_img1, options);
									parentkids_vip_title1.setText(content
											.getTitle());
									parentkids_vip_img1
											.setOnClickListener(babyFMOnClick);
									id5 = content.getId();
								} else if (i == 2) {
									imageLoader.displayImage(
											content.getTitleImage(),
											parentkids_vip_img2, options);
									parentkids_vip_title2.setText(content
											.getTitle());
									parentkids_vip_img2
											.setOnClickListener(babyFMOnClick);
								} else if (i == 1) {
									imageLoader.displayImage(
											content.getTitleImage(),
											parentkids_vip_img3, options);
									parentkids_vip_title3.setText(content
											.getTitle());
									parentkids_vip_img3
											.setOnClickListener(babyFMOnClick);
								} else {
									imageLoader.displayImage(
											content.getTitleImage(),
											parentkids_vip_img4, options);
									parentkids_vip_title4.setText(content
											.getTitle());
									parentkids_vip_img4
											.setOnClickListener(babyFMOnClick);
								}
								i = i + 1;
							}

						}
					}
				} else {
					Toast.makeText(getApplicationContext(),
							result.getRespDesc(), Toast.LENGTH_SHORT).show();
				}
			}

		}

	}

}
