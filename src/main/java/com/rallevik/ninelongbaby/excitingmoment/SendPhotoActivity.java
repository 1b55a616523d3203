/*
 * Screen for composing a class-circle post: the user picks up to nine pictures, writes remarks,
 * chooses server-supplied tags and, when the account holds several students, which students the
 * post concerns. onCreate gathers pictures from the launching intent, builds the views, and asks
 * KJManager for the tag list and an upload token; the answers come back through onSuccessed and
 * onFailured, keyed by request code. The send button checks remarks, tags and token, builds a
 * SendBean, hands it with the lists to SendService, stores it through ActivityDao and closes the
 * screen. A second path uploads each picture to Qiniu and, through the handler, posts once every
 * picture URL has been collected. The picture grid always ends with an empty PicTake that acts as
 * the add button.
 */
package com.rallevik.ninelongbaby.excitingmoment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ValueAnimator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.rallevik.ninelongbaby.GlobleApplication;
import com.rallevik.ninelongbaby.R;
import com.rallevik.ninelongbaby.activity.base.BaseEntity;
import com.rallevik.ninelongbaby.activity.base.IBaseAdapter;
import com.rallevik.ninelongbaby.activity.base.NetWorkActivity;
import com.rallevik.ninelongbaby.bean.Activity;
import com.rallevik.ninelongbaby.bean.LoginResponse;
import com.rallevik.ninelongbaby.bean.Material;
import com.rallevik.ninelongbaby.bean.MaterialResponse;
import com.rallevik.ninelongbaby.bean.Student;
import com.rallevik.ninelongbaby.bean.Tag;
import com.rallevik.ninelongbaby.bean.TagResponse;
import com.rallevik.ninelongbaby.bean.TokenResponse;
import com.rallevik.ninelongbaby.config.Constant;
import com.rallevik.ninelongbaby.net.kj.KJManager;
import com.rallevik.ninelongbaby.pictakelist.ReChooseImageActivity;
import com.rallevik.ninelongbaby.pictakelist.SelectPictureActivity;
import com.rallevik.ninelongbaby.service.SendService;
import com.rallevik.ninelongbaby.takepic.PicTake;
import com.rallevik.ninelongbaby.utils.FileUtils;
import com.rallevik.ninelongbaby.utils.ImageUtils;
import com.rallevik.ninelongbaby.utils.QiNiuUtil;
import com.rallevik.ninelongbaby.utils.TimeUtils;
import com.rallevik.ninelongbaby.utils.ToastUtil;
import com.rallevik.ninelongbaby.view.CustomDialog;
import com.rallevik.ninelongbaby.view.MyGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 班级圈：发布班级圈图片
 */
public class SendPhotoActivity extends NetWorkActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Also serves as the request code for SelectPictureActivity and as the grid position that
	 * onItemClick ignores.
	 */
	public static final int MAX_COUNT = 9; // 最大选择图片数量
	/**
	 * Request code for ReChooseImageActivity, whose result replaces the whole picture list.
	 */
	public static final int DELETE_IAMGE = 6; // 查看和删除图片

	/**
	 * Set during onCreate and cleared in onDestroy, so getInstance returns null whenever no
	 * SendPhotoActivity is alive.
	 */
	private static SendPhotoActivity instance;
	/**
	 * These five buttons are bound by xUtils and handled by doClick; they act on the ActivityDao
	 * store rather than on the post itself.
	 */
	@ViewInject(R.id.insertBtn)
	private Button insertBtn;
	@ViewInject(R.id.queryBtn)
	private Button queryBtn;
	@ViewInject(R.id.updateBtn)
	private Button updateBtn;
	@ViewInject(R.id.deleteBtn)
	private Button deleteBtn;
	@ViewInject(R.id.activityQueryBtn)
	private Button ActivityQueryBtn;
	@ViewInject(R.id.seclect_tag)
	private LinearLayout mTagLayout;
	@ViewInject(R.id.text_count)
	private TextView mTextCount;
	@ViewInject(R.id.arrow)
	private TextView mArrow;
	@ViewInject(R.id.tag)
	private LinearLayout mTag;
	@ViewInject(R.id.content)
	private EditText mEditContent;
	@ViewInject(R.id.grid_view)
	private MyGridView mGridView;
	@ViewInject(R.id.student_ll)
	private LinearLayout mStudentLayout;
	@ViewInject(R.id.class_tv)
	TextView mClassTv;
	private PicTakeAdapter picTakeAdapter;
	/**
	 * Pictures chosen so far, without the grid's placeholder; every change is pushed to the
	 * adapter through setData.
	 */
	private List<PicTake> uploadList;
	/**
	 * Students the post targets; setStudents seeds it, and the row toggles never let it drop below
	 * one entry.
	 */
	private List<Student> sendStdentList;
	private ArrayList<String> stuIds = new ArrayList<String>();
	private KJManager mKjManager;
	private String Remarks;
	private String ClassId; // 发布班级Id
	private String OrgId; // 机构Id
	/**
	 * Stays empty until a REQUEST_TOKEN success arrives, and both send paths refuse to continue
	 * while it is empty.
	 */
	private String token = "";
	private String personId; // 用户id
	private ServiceConnection mSc;
	private SendService mSendService;
	/**
	 * Collapsed height of the tag panel, computed in the tag response handlers and used by expand.
	 */
	private int TagHeight;
	/**
	 * Despite the name, it holds tag ids, namely the values of the tags map for every tag the user
	 * has chosen.
	 */
	private List<String> tagNameList = new ArrayList<String>();
	/**
	 * Maps tag name to tag id; it is a HashMap, so the order in which showTag lays the tags out
	 * follows the map and not the server list.
	 */
	private Map<String, String> tags;
	private String teacherId;

	// service数据库操作
	ActivityDao activityDao;

	/**
	 * Each case reads or writes ActivityDao directly: insert runs the same checks as sending, then
	 * starts the service and stores a bean, query logs the stored beans, delete removes by
	 * personId, and activityQuery logs stored activities and their materials.
	 */
	@OnClick({ R.id.insertBtn, R.id.updateBtn, R.id.queryBtn, R.id.deleteBtn,
			R.id.activityQueryBtn })
	private void doClick(View v) {
		switch (v.getId()) {
		case R.id.insertBtn:
			// Checks run in order (remarks, then tags, then token); the first that fails shows its
			// toast and skips the rest.
			String content1 = mEditContent.getText().toString().trim();
			if (TextUtils.isEmpty(content1)) {
				ToastUtil.show(this, "请输入备注被容！");
				break;
			}
			if (tagNameList.size() == 0) {
				ToastUtil.show(this, "获取标签失败!");
				break;
			}
			if (TextUtils.isEmpty(token)) {
				ToastUtil.show(this, "获取Token失败!请退出重新发布!");
				break;
			}
			sendService(getSendBean());
			activityDao.addSendBean(getSendBean());
			break;
		case R.id.updateBtn:
			SendBean sendbean = getSendBean();
			sendbean.setRemarks("更新数据");
			sendbean.setSendState("2");
			activityDao.updateSendBean(null, "2");
			break;
		case R.id.queryBtn:
			List<SendBean> sendBeans = activityDao.getSendBeans();
			// getSendBeans can yield null, which is only logged.
			if (sendBeans == null) {
				LogUtils.i("SendPhotoActivity_sendBeans : " + "sendBeans == null");
				break;
			}
			for (int i = 0; i < sendBeans.size(); i++) {
				SendBean bean = sendBeans.get(i);
				LogUtils.i("SendPhotoActivity_sendBeans : " + "Remarks="
						+ bean.getRemarks() + "/" + "SendState="
						+ bean.getSendState() + "/" + "PicTakeList="
						+ bean.getPicTakeList().size());
			}

			break;
		case R.id.deleteBtn:
			activityDao.deleteSendBean(personId);
			break;
		case R.id.activityQueryBtn:
			List<Activity> acts = activityDao.getActivities();
			if (acts == null || acts.size() <= 0) {
				LogUtils.i("SendPhotoActivity_sendBeans_activityQueryBtn : "
						+ (acts == null ? 0 : acts.size()));
				// Returning here has the same effect as break, since nothing follows the switch.
				return;
			}
			for (int i = 0; i < acts.size(); i++) {
				Activity activity = acts.get(i);
				String activityContent = activity.getActivityContent();
				String activityState = activity.getActivityState();
				String className = activity.getClassName();
				List<Material> materials = activity.getMaterialList();
				LogUtils.i("SendPhotoActivity_sendBeans_activityQueryBtn : "
						+ activityContent + "/" + className + "/"
						+ activityState + "/" + materials.size());
				for (int j = 0; j < materials.size(); j++) {
					Material material = materials.get(j);
					String content = material.getContent();
					LogUtils.i("SendPhotoActivity_sendBeans_activityQueryBtn_material : "
							+ content);
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * The intent's "list" and "bean" extras are merged into uploadList before initView, because
	 * initView hands uploadList to the adapter. getTokenNew needs the KJManager that initView
	 * creates, so the two calls cannot swap.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exc_send);
		Intent intent = getIntent();
		uploadList = (List<PicTake>) intent.getSerializableExtra("list");
		if (uploadList == null) {
			uploadList = new ArrayList<PicTake>();
		}
		PicTake u = (PicTake) intent.getSerializableExtra("bean");
		if (u != null) {
			uploadList.add(u);
		}
		instance = this;
		initView();
		getTokenNew();
		initData();
		
		activityDao = new ActivityDao(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		instance = null;
	}

	/**
	 * Creates KJManager before anything that issues a request, sets up the grid with the current
	 * pictures plus the placeholder, and asks for the organisation's tags; the answer reaches
	 * onSuccessed as REQUEST_ACTIVITY_TAG.
	 */
	private void initView() {
		setTitleLeftIcon(false, R.drawable.back_btn);
		setTitleLeftText(true, "取消");
		setTitleRightText(true, "发送");
		mKjManager = new KJManager(this);
		instance = this;
		sendStdentList = new ArrayList<Student>();
		stuIds = new ArrayList<String>();
		picTakeAdapter = new PicTakeAdapter();
		mGridView.setAdapter(picTakeAdapter);
		mGridView.setOnItemClickListener(this);
		picTakeAdapter.setData(uploadList);
		// This local variable shadows the OrgId field, which this method leaves unset.
		String OrgId = GlobleApplication.getInstance().student.getOrgId();
		mKjManager.getActivityTag(OrgId, ParentId, false);

		setStudents();
	}

	/**
	 * With more than one student it shows the class label and one row per student, preselecting
	 * every student whose class id matches the current student's. For example, with three students
	 * of whom two share the current class, two rows start ticked. A single student is added
	 * silently with no row, and an empty list leaves sendStdentList empty.
	 */
	private void setStudents() {
		Student localStudent = GlobleApplication.getInstance().student;
		LoginResponse response = GlobleApplication.getInstance().user;
		final ArrayList<Student> studentList = response.getStudentList();
		if (studentList.size() > 1) {
			mClassTv.setVisibility(View.VISIBLE);
			mStudentLayout.setVisibility(View.VISIBLE);
			for (int i = 0; i < studentList.size(); i++) {
				View view = LayoutInflater.from(this).inflate(
						R.layout.send_student_list, null);
				TextView className = (TextView) view
						.findViewById(R.id.student_class_name_tv);
				TextView name = (TextView) view
						.findViewById(R.id.student_name_tv);
				final ImageView choose = (ImageView) view
						.findViewById(R.id.student_choose_iv);
				final Student stu = studentList.get(i);
				if (stu.getStuClassId().equals(localStudent.getStuClassId())) {
					choose.setSelected(true);
					sendStdentList.add(stu);
				} else {
					choose.setSelected(false);
				}
				if (choose.isSelected()) {
					choose.setImageResource(R.drawable.choosed);
				} else {
					choose.setImageResource(R.drawable.choose_not);
				}
				choose.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (choose.isSelected()) {
							// Refuses to untick the last remaining student, so at least one stays
							// targeted.
							if (sendStdentList.size() == 1) {
								ToastUtil.show(SendPhotoActivity.this,
										"至少选择一个宝宝!");
							} else {
								choose.setImageResource(R.drawable.choose_not);
								choose.setSelected(false);
								sendStdentList.remove(stu);
							}
						} else {
							choose.setImageResource(R.drawable.choosed);
							choose.setSelected(true);
							sendStdentList.add(stu);
						}
					}
				});
				className.setText(studentList.get(i).getStuClassName());
				name.setText(studentList.get(i).getStuName());
				mStudentLayout.addView(view);
			}
		} else if (studentList.size() > 0) {
			sendStdentList.add(studentList.get(0));
		}
	}

	/**
	 * The result arrives asynchronously; onSuccessed stores it in token, and a failure only shows
	 * a toast.
	 */
	public void getTokenNew() {
		mKjManager.getToken("0", "", false);
	}

	private void initData() {
		mEditContent.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int

			start, int before, int count) {
				// Shows how many characters remain out of 200; for example, after 35 characters
				// the counter reads 165.
				mTextCount.setText(200 - s.length() + "");
			}

			@Override
			public void beforeTextChanged(CharSequence s, int

			start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		// personId stays null when the application has no person id.
		if (!TextUtils.isEmpty(GlobleApplication.getInstance().getPersonId())) {
			personId = GlobleApplication.getInstance().getPersonId();
		}
	}

	/**
	 * Measures the tag panel at its current width, with height capped at 1000 px, so the result is
	 * the full content height whatever height the layout currently holds; expand and the tag
	 * handlers compare it with TagHeight.
	 */
	private int getMeasureHeight() {
		int w = View.MeasureSpec.makeMeasureSpec(
				mTagLayout.getMeasuredWidth(), View.MeasureSpec.EXACTLY);
		int h = View.MeasureSpec
				.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST);
		mTagLayout.measure(w, h);
		return mTagLayout.getMeasuredHeight();
	}

	/**
	 * Natural height of one tag view, overwritten for each tag in showTag, so it ends as the last
	 * tag's height.
	 */
	int height;

	/**
	 * Builds one Flowlayout holding a TextView per tag and appends it to the tag panel. A tag's
	 * selected state is inverted: selected means not chosen and drawn in tag_text_color, while
	 * unselected means chosen, drawn in setting_title, with its id in tagNameList.
	 */
	public void showTag() {
		Flowlayout flowlayout = new Flowlayout(this);
		flowlayout.setPadding(10, 10, 10, 10);
		int i = 0;
		for (String tagName : tags.keySet()) {
			final String n = tagName;
			final TextView tv = new TextView(this); // 生成Textview
			tv.setText(tagName);
			tv.setGravity(Gravity.CENTER);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
			tv.setBackgroundResource(R.drawable.item_selector3);
			tv.setClickable(true);
			tv.setFocusable(true);
			tv.setSelected(true);
			tv.setPadding(7, 4, 7, 4);
			tv.setTextColor(getResources().getColor(R.color.tag_text_color));
			tv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Currently not chosen: choose it and add its id.
					if (tv.isSelected()) {
						tv.setTextColor(getResources().getColor(
								R.color.setting_title));
						tagNameList.add(tags.get(n));
						tv.setSelected(false);
					} else {
						// Keeps at least one tag chosen; the last chosen tag cannot be dropped.
						if (tagNameList.size() == 1) {
							ToastUtil.show(SendPhotoActivity.this, "至少选择一个标签");
						} else {
							tv.setTextColor(getResources().getColor(
									R.color.tag_text_color));
							tv.setSelected(true);
							tagNameList.remove(tags.get(n));
						}
					}
				}
			});
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			flowlayout.addView(tv, params);

			// Unconstrained measurement gives the tag's natural height before any layout pass has
			// run.
			int w2 = View.MeasureSpec.makeMeasureSpec(0,
					View.MeasureSpec.UNSPECIFIED);
			int h2 = View.MeasureSpec.makeMeasureSpec(0,
					View.MeasureSpec.UNSPECIFIED);
			tv.measure(w2, h2);
			height = tv.getMeasuredHeight();
			// The first tag the map yields starts out chosen, so tagNameList is non-empty as soon
			// as any tag exists.
			if (i == 0) {
				tv.setTextColor(getResources().getColor(R.color.setting_title));
				tagNameList.add(tags.get(n));
				tv.setSelected(false);
			}
			i++;
		}
		mTagLayout.addView(flowlayout);
	}

	/**
	 * The arrow toggles the tag panel, the left title asks before discarding, and the right title
	 * sends. Sending only validates and hands the work to SendService; the upload itself is done
	 * by the service, not here.
	 */
	@Override
	@OnClick({ R.id.arrow, R.id.title_tv_left, R.id.title_tv_rigth })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.arrow:
			expand();
			break;
		case R.id.title_tv_left:
			giveUpDialog();
			break;
		case R.id.title_tv_rigth:
			String content = mEditContent.getText().toString().trim();
			if (TextUtils.isEmpty(content)) {
				ToastUtil.show(this, "请输入备注被容！");
				break;
			}
			if (tagNameList.size() == 0) {
				ToastUtil.show(this, "获取标签失败!");
				break;
			}
			if (TextUtils.isEmpty(token)) {
				ToastUtil.show(this, "获取Token失败!请退出重新发布!");
				break;
			}
			SendBean sendbean = getSendBean();
			sendService(sendbean);
			// A fresh ActivityDao replaces the one made in onCreate before the bean is stored.
			activityDao = new ActivityDao(this);
			activityDao.addSendBean(sendbean);

			// The service gets the data through the intent's Bundle, so the screen can close at
			// once.
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Fills a SendBean from the current screen state and the application's current student. The
	 * unique id is a timestamp followed by ParentId, so beans built at different moments get
	 * different ids. The content list stays null because no picture URL exists yet, and the
	 * pictures travel as the PicTake list instead.
	 */
	private SendBean getSendBean() {
		String uniqID = TimeUtils.getTimeStamp() + ParentId;
		String belongClass = GlobleApplication.getInstance().student
				.getStuClassId();
		String orgId = GlobleApplication.getInstance().student.getOrgId();
		String className = GlobleApplication.getInstance().student
				.getStuClassName();
		String remarks = mEditContent.getText().toString().trim();
		SendBean sendbean = new SendBean();
		sendbean.setUniqId(uniqID);
		sendbean.setToken(token);
		sendbean.setPicTakeList(uploadList);
		sendbean.setSendStdentList(sendStdentList);
		sendbean.setTagNameList(tagNameList);
		sendbean.setContentList(null);
		sendbean.setIsSend("1");
		sendbean.setPigeonhole("1");
		sendbean.setVisibleRange("2");
		sendbean.setState("1");
		sendbean.setPersonId(personId);
		sendbean.setBelongClass(belongClass);
		sendbean.setOrgId(orgId);
		sendbean.setPersonRole("2");
		sendbean.setActivityStype("1");
		sendbean.setRemarks(remarks);
		sendbean.setSendState("0");
		sendbean.setContentStype("4");
		sendbean.setClassName(className);
		sendbean.setCreateDate(TimeUtils.getTimeStamp());
		return sendbean;
	}

	/**
	 * Targets SendService by an action equal to its class name and limits the intent to this
	 * package. The casts require these lists to be ArrayList instances.
	 */
	private void sendService(SendBean sendbean) {
		Intent service = new Intent();
		service.setAction(SendService.class.getName());
		service.setPackage(this.getPackageName());
		Bundle data = new Bundle();
		data.putString("token", token);
		data.putSerializable("picTakeList", (ArrayList<PicTake>) uploadList);
		data.putSerializable("sendStdentList",
				(ArrayList<Student>) sendStdentList);
		data.putStringArrayList("tagNameList", (ArrayList<String>) tagNameList);
		data.putSerializable("sendBean", sendbean);
		data.putInt("where", 24);
		service.putExtras(data);
		startService(service);
	}

	/**
	 * Uploads each chosen picture to Qiniu with the current token. A file that countFile cannot
	 * read (-1) stops the whole upload with a toast. Each picture is scaled first, and its key is
	 * orgId + "/activity/material/" + timestamp + original extension; for example, a scaled file
	 * ending in ".jpg" gets a key ending in the timestamp and ".jpg". Each completion posts
	 * message 100 with the public URL to the handler.
	 */
	private void uploadData() {
		final UploadManager uploadManager = new UploadManager();
		if (token == null || "".equals(token)) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("网络异常，是否重新加载？");
			builder.setPositiveButton("加载",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							getTokenNew();
						}
					});
			builder.setNegativeButton("放弃",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					});
		}
		// 判断是否大于1 ，1表示 加号图片
		if (picTakeAdapter.getCount() - 1 > 0) {
			for (PicTake uploadBean : picTakeAdapter.getList()) {
				long fileSize = FileUtils.countFile(uploadBean.getPicPath());
				if (fileSize == -1) {
					Toast.makeText(getApplicationContext(), "读取文件失败",
							Toast.LENGTH_SHORT).show();
					return;
				} else {
					try {
						String picPath = ImageUtils.getScaledImage(
								SendPhotoActivity.this, uploadBean.getPicPath());
						String key = GlobleApplication.getInstance().student
								.getOrgId()
								+ "/activity/material/"
								+ TimeUtils.getTimeStamp()
								+ picPath
										.substring(picPath.lastIndexOf("."));
						uploadManager.put(picPath, key, token,
								new UpCompletionHandler() {
									@Override
									public void complete(String key,
											ResponseInfo info,
											JSONObject response) {
										String content = QiNiuUtil.IMAGE_PRE_URL
												+ key;
										Message handerMsg = new Message();
										handerMsg.what = 100;
										handerMsg.obj = content;
										handler.sendMessage(handerMsg);
									}
								}, null);
					} catch (Exception e) {
						e.printStackTrace();
						// An exception on one picture also stops the pictures after it.
						break;
					}
				}
			}
		}
	}

	// 处理七牛上传完成的消息
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		// Runs on the main thread because the handler is created with the activity. Each message
		// 100 adds one Content to contentList; once its size equals the number of real pictures,
		// the remarks and tags are checked again and the post goes out through sendClassShow. For
		// example, with three pictures, the third completion triggers the post, whose outcome
		// arrives as REQUEST_SEND_CLASS_SHOW.
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 100:// 七牛上传完成
				String contentUrl = (String) msg.obj;
				contentList = getContentList("4", contentUrl);
				LogUtils.i("SendPhotoActivity_handler_contentUrl : "
						+ contentUrl);
				LogUtils.i("SendPhotoActivity_handler_contentList : "
						+ contentList.size());

				if (contentList.size() == picTakeAdapter.getList().size()) {
					String uniqID = TimeUtils.getTimeStamp() + ParentId;
					String belongClass = GlobleApplication.getInstance().student
							.getStuClassId();
					String orgId = GlobleApplication.getInstance().student
							.getOrgId();
					String content = mEditContent.getText().toString().trim();
					if (TextUtils.isEmpty(content)) {
						ToastUtil.show(SendPhotoActivity.this, "请输入备注被容！");
					} else {
						if (tagNameList.size() == 0) {
							ToastUtil.show(SendPhotoActivity.this, "获取标签失败!");
						} else {
							for (Student student : sendStdentList) {
								String name = student.getStuName();
								LogUtils.i("SendPhotoActivity_name : " + name);
							}
							LogUtils.i("SendPhotoActivity_name_size : "
									+ sendStdentList.size());

							mKjManager.sendClassShow(uniqID, sendStdentList,
									tagNameList, contentList, "1", "1", "2",
									"1", personId, belongClass, orgId, "2", "1",
									content, true);
						}
					}
				}
				break;
			}
		}
	};
	/**
	 * Grows by one entry per completed upload through getContentList; nothing in this class clears
	 * it.
	 */
	private List<Content> contentList = new ArrayList<Content>();
	/**
	 * Collects material ids from AddPhotoTask responses with code "0000".
	 */
	private List<String> MaterialIdList = new ArrayList<String>();

	/**
	 * Appends to the shared contentList and returns that same list, so the handler's assignment
	 * leaves the field pointing at the same list.
	 */
	private List<Content> getContentList(String contentStytpe, String contentUrl) {
		Content content = new Content();
		content.setContentStype(contentStytpe);
		content.setContentUrl(contentUrl);
		contentList.add(content);
		return contentList;
	}

	/**
	 * Keeps its own list (mList): the pictures trimmed to MAX_COUNT plus one trailing empty
	 * PicTake used as the add button. With nine pictures there are ten items, and the tenth is
	 * hidden, so the grid shows no add button.
	 */
	private class PicTakeAdapter extends IBaseAdapter<PicTake> {
		private int itemHeight;
		private LayoutInflater inflater;
		private ImageSize imageSize;
		private DisplayImageOptions options;

		public PicTakeAdapter() {
			// Square cell side is a quarter of the screen width less two dp12 margins; for
			// example, a 1080 px screen with 36 px margins gives (1080 − 72) / 4 = 252 px, used
			// for both cell height and decode size.
			int space = (int) getResources().getDimension(R.dimen.dp12);
			itemHeight = (Constant.screenW - space * 2) / 4;
			inflater = LayoutInflater.from(SendPhotoActivity.this);
			imageSize = new ImageSize(itemHeight, itemHeight);
			options = ImageUtils.getDisplayImageOptions(R.drawable.pictures_no);
		}

		@Override
		public void setData(List<PicTake> list) {
			if (list != null) {
				// Copies into mList, so later changes to the caller's list show only after another
				// setData.
				mList.clear();
				mList.addAll(list);
				if (mList.size() > MAX_COUNT) {
					// 防止选择器更改最大数量
					int removeCount = mList.size() - MAX_COUNT;
					// Removes from the end; for example, 11 pictures give removeCount 2, dropping
					// indices 10 and 9 and leaving the first nine.
					for (int i = 0, selectIndex = mList.size() - 1; i < removeCount; i++, selectIndex--) {
						mList.remove(selectIndex);
					}
				}
				addLastItem();
				notifyDataSetChanged();
			}
		}

		/**
		 * Returns every item except the last, which strips the placeholder; on an empty mList the
		 * loop does not run.
		 */
		@Override
		public List<PicTake> getList() {
			List<PicTake> selectList = new ArrayList<PicTake>();
			for (int i = 0; i < this.mList.size() - 1; i++) {
				selectList.add(this.mList.get(i));
			}
			return selectList;
		}

		/**
		 * After setData's trim the size is at most MAX_COUNT, so each setData call appends the
		 * placeholder.
		 */
		private void addLastItem() {
			PicTake item = new PicTake();
			if (mList.size() <= MAX_COUNT) {
				mList.add(item);
			}
		}

		@Override
		protected View getExView(final int position, View convertView,
				ViewGroup parent) {
			final ViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.takepic_add_item, null);
				holder = new ViewHolder();
				ViewUtils.inject(holder, convertView);
				convertView.setTag(holder);
				// 设置GridView中Item的高度，保持宽高比例相等
				(holder.addImg.getLayoutParams()).height = itemHeight;
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// 超出最大数量的项目不显示
			if (position >= MAX_COUNT) {
				holder.addImg.setVisibility(View.GONE);
			} else {
				holder.addImg.setVisibility(View.VISIBLE);
			}
			PicTake bean = mList.get(position);
			holder.addImg.setTag(bean.getPicPath());
			// 最后一张图片加号
			if (position == this.mList.size() - 1) {
				holder.addImg.setScaleType(ImageView.ScaleType.FIT_CENTER);
				holder.addImg.setImageResource(R.drawable.play_image_holder);
			} else {
				holder.addImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
				ImageLoader.getInstance().displayImage(
						"file://" + bean.getPicPath(),
						new ImageViewAware(holder.addImg), options, imageSize,
						new SimpleImageLoadingListener() {
							@Override
							public void onLoadingComplete(String imageUri,
									View view, Bitmap loadedImage) {
								// The tag holds the path set above; a null tag at completion swaps
								// the cell back to the holder drawable.
								if (holder.addImg.getTag() == null) {
									holder.addImg
											.setImageResource(R.drawable.play_image_holder);
								}
							}
						}, null);
			}
			return convertView;
		}

		/**
		 * Fields are filled by ViewUtils.inject from the inflated item layout.
		 */
		class ViewHolder {
			@ViewInject(R.id.addImg)
			ImageView addImg;
			@ViewInject(R.id.deleteImg)
			ImageView deleteImg;
		}
	}

	/**
	 * Position MAX_COUNT is the hidden placeholder and is ignored. The visible last item opens the
	 * picker with the current selection, and any other item opens the viewer on uploadList at the
	 * same index. That works because the adapter's list is uploadList in the same order with the
	 * placeholder appended.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// 最多上传， 最后一个项目为加号图片
		if (position == MAX_COUNT) {
			return;
		}
		// 点击加号图片，进入系统选择图片
		if (position == picTakeAdapter.getCount() - 1) {
			Intent intent = new Intent(mContext, SelectPictureActivity.class);
			intent.putExtra("selectList",
					(ArrayList<PicTake>) picTakeAdapter.getList());
			startActivityForResult(intent, MAX_COUNT);
		} else {// 查看大图
			Intent intent = new Intent(this, ReChooseImageActivity.class);
			intent.putExtra("bean", (ArrayList<PicTake>) uploadList);
			intent.putExtra("index", position);
			startActivityForResult(intent, DELETE_IAMGE);
		}
	}

	/**
	 * Only RESULT_OK results are handled. From the picker, a PIC result is merged, and any other
	 * result appends its single "bean" picture. From the viewer, the returned list replaces
	 * uploadList entirely.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case MAX_COUNT: // Pic
				if (data != null) {
					int what = data.getIntExtra("what", 0);
					// 客户端选择图片
					if (PicTake.PIC == what) {
						@SuppressWarnings("unchecked")
						List<PicTake> list = (List<PicTake>) data
								.getSerializableExtra("list");
						if (list != null) {
							// 首先删除不再选择的图片
							Iterator<PicTake> iterator = uploadList.iterator();
							PicTake bean = null;
							while (iterator.hasNext()) {
								bean = iterator.next();
								if (bean.getType() == PicTake.CAMMER) { // 摄像头为本地新添加，忽略
									continue;
								}
								if (list.contains(bean)) {
									list.remove(bean); // 列表中存在，则删除，不再添加
								} else {
									iterator.remove(); // 删除未选取的相机里面的图片
								}
							}
							uploadList.addAll(list);
							picTakeAdapter.setData(uploadList);
						}
					} else {
						PicTake bean = (PicTake) data
								.getSerializableExtra("bean");
						uploadList.add(bean);
						picTakeAdapter.setData(uploadList);
					}
				}
				break;
			case DELETE_IAMGE: // checkImage
				if (data != null) {
					List<PicTake> pathTemp = (ArrayList<PicTake>) data
							.getSerializableExtra("bean");
					uploadList.clear();
					uploadList.addAll(pathTemp);
					picTakeAdapter.setData(uploadList);
				}
				break;
			default:
				break;
			}
		}
	}

	public static SendPhotoActivity getInstance() {
		return instance;
	}

	/**
	 * Handles each request by its code before passing the result to the base class. For tags it
	 * rebuilds the map and the panel, then sets TagHeight to twice one tag's height plus 53; a 50
	 * px tag gives 153. The panel is clipped to TagHeight only when its content is taller;
	 * otherwise the arrow is hidden.
	 */
	@Override
	public void onSuccessed(BaseEntity result, int where) {
		switch (where) {
		case KJManager.REQUEST_TOKEN:
			TokenResponse response = (TokenResponse) result;
			token = response.getImageToken();
			LogUtils.i("SendPhotoActivity_REQUEST_TOKEN_onSuccessed");
			break;
		case KJManager.REQUEST_ACTIVITY_TAG:
			TagResponse response1 = (TagResponse) result;
			LogUtils.i("SendPhotoActivity_REQUEST_ACTIVITY_TAG_onSuccessed : "
					+ response1.toString());

			tags = new HashMap<String, String>();
			List<Tag> TagList = response1.getTagList();
			if (TagList != null && TagList.size() > 0) {
				for (Tag tag : TagList) {
					tags.put(tag.getTagName(), tag.getTagId());
				}
			}
			showTag();
			TagHeight = height * 2 + 40 + 13;
			// Without tags, both the arrow and the panel are hidden.
			if (tags.size() == 0) {
				mArrow.setVisibility(View.GONE);
				mTagLayout.setVisibility(View.GONE);
			}
			if (getMeasureHeight() > TagHeight) {
				mTagLayout.getLayoutParams().height = TagHeight;
			} else {
				mArrow.setVisibility(View.GONE);
			}
			break;
		case KJManager.REQUEST_SEND_CLASS_SHOW:
			ClassShowBean classShowBean = (ClassShowBean) result;
			LogUtils.i("SendPhotoActivity_REQUEST_SEND_CLASS_SHOW_onSuccessed : "
					+ classShowBean.getUniqID());
			ToastUtil.show(this, "发布成功");
			break;
		default:
			break;
		}

		super.onSuccessed(result, where);
	}

	/**
	 * Each failure only shows a toast (plus a log for tags and send); the base class handler still
	 * runs afterwards.
	 */
	@Override
	public void onFailured(BaseEntity result, int where) {
		switch (where) {

		case KJManager.REQUEST_ACTIVITY_TAG:
			TagResponse response1 = (TagResponse) result;
			LogUtils.i("SendPhotoActivity_REQUEST_ACTIVITY_TAG_onFailured : "
					+ response1.toString());
			ToastUtil.show(this, "获取标签失败");
			break;
		case KJManager.REQUEST_TOKEN:
			ToastUtil.show(this, "token_onFailured");
			break;
		case KJManager.REQUEST_SEND_CLASS_SHOW:
			ToastUtil.show(this, "发布失败");
			LogUtils.i("SendPhotoActivity_REQUEST_SEND_CLASS_SHOW_onFailured : ");
			break;
		default:
			break;
		}
		super.onFailured(result, where);
	}

	/**
	 * onPostExecute records the material id when the response code is "0000" and otherwise shows
	 * the server's message.
	 */
	public class AddPhotoTask extends AsyncTask<String, Void, MaterialResponse> {
		private String Content;

		@Override
		protected MaterialResponse doInBackground(String... params) {
			Content = params[0];
			return null;
		}

		@Override
		protected void onPostExecute(MaterialResponse result) {
			super.onPostExecute(result);
			if (result != null) {
				if (result.getRspCode().trim().equals("0000")) {
					MaterialIdList.add(result.getMaterialId());
					MaterialIdList.size();
					picTakeAdapter.getCount();
				} else {
					Toast.makeText(getApplicationContext(),
							result.getRspInfo(), Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	/**
	 * onPostExecute repeats the tag handling of onSuccessed, then dismisses the progress dialog.
	 * An empty tag list prepares a dialog offering to fetch the token again and re-run this task
	 * on the application's executor, or to close the screen.
	 */
	private class LoadTagTask extends AsyncTask<Void, Void, TagResponse> {
		private List<Tag> TagList = new ArrayList<Tag>();

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected TagResponse doInBackground(Void... params) {
			return null;
		}

		@Override
		protected void onPostExecute(TagResponse result) {
			super.onPostExecute(result);
			if (result != null) {
				tags = new HashMap<String, String>();
				if ("0000".equals(result.getRspCode())) {
					TagList = result.getTagList();
					if (TagList != null && TagList.size() > 0) {
						for (Tag tag : TagList) {
							tags.put(tag.getTagName(), tag.getTagId());
						}
					}
					showTag();
					TagHeight = height * 2 + 40 + 13;
					if (tags.size() == 0) {
						mArrow.setVisibility(View.GONE);
						mTagLayout.setVisibility(View.GONE);
					}
					if (getMeasureHeight() > TagHeight) {
						mTagLayout.getLayoutParams().height = TagHeight;
					} else {
						mArrow.setVisibility(View.GONE);
					}
				}
			}
			dismissProgressDialog();
			if (TagList.size() == 0) {
				AlertDialog.Builder builder = new AlertDialog.Builder(SendPhotoActivity.this);
				builder.setMessage("标签未加载成功，是否重新加载？");
				builder.setPositiveButton("加载",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								getTokenNew();
								new LoadTagTask()
										.executeOnExecutor(GlobleApplication
												.getInstance().es);
							}
						});
				builder.setNegativeButton("放弃",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								finish();
							}
						});
			}
		}
	}

	/**
	 * False at start, meaning the tag panel is collapsed.
	 */
	boolean isExpand;

	/**
	 * Toggles the tag panel by animating its height between TagHeight and the full measured
	 * content height over 500 ms. When collapsing, the full height is measured before the height
	 * is set back to TagHeight. Each animation frame reassigns the layout params so the panel is
	 * laid out again. The arrow text changes only at the end, to "收起" when expanded and "更多" when
	 * collapsed.
	 */
	private void expand() {
		int start;
		int end;
		if (isExpand) {
			isExpand = false;
			start = getMeasureHeight();
			mTagLayout.getLayoutParams().height = TagHeight;
			end = TagHeight;
		} else {
			isExpand = true;
			mTagLayout.getLayoutParams().height = TagHeight;
			start = TagHeight;
			end = getMeasureHeight();
		}
		final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mTagLayout
				.getLayoutParams();
		ValueAnimator animator = ValueAnimator.ofInt(start, end);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				int now = (Integer) animation.getAnimatedValue();
				params.height = now;
				mTagLayout.setLayoutParams(params);
			}
		});
		animator.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				if (isExpand) {
					mArrow.setText("收起");
				} else {
					mArrow.setText("更多");
				}
			}

			@Override
			public void onAnimationCancel(Animator animation) {
			}
		});
		animator.setDuration(500);
		animator.start();
	}

	/**
	 * Reuses the activity's CustomDialog in model 2: the left button confirms and finishes the
	 * activity, while the right button carries no listener.
	 */
	private void giveUpDialog() {
		dialog.setModel(2);
		dialog.setMessage("您确定放弃此条班级圈?");
		dialog.setRightBtnListener("取消", null);
		dialog.setLeftBtnListener("确定", new CustomDialog.DialogListener() {
			@Override
			public void doClickButton(Button button, CustomDialog dialog) {
				finish();
			}
		});
		dialog.show();
	}
}
