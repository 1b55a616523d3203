/*
 * A screen for posting one selected video with a remark, chosen tags and, for parents with several
 * children, chosen children. onCreate runs initView (reads the "picTake" extra, asks KJManager for
 * tags, builds the child rows), then initData, then setViedoInfo (builds the storage key tokenkey,
 * shows the duration and thumbnail), then getTokenNew, which must come after tokenkey is set.
 * Network replies arrive in onSuccessed, which fills tags (then showTag) and token. Sending checks
 * the remark, the tag ids and the token, builds a SendBean, starts SendService, stores the bean
 * through ActivityDao and closes. Listeners and getSendBean share picTakeList, sendStdentList,
 * tagNameList and token.
 */
package com.rallevik.ninelongbaby.excitingmoment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.Animator.AnimatorListener;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener;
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
import com.rallevik.ninelongbaby.pictakelist.SelectVideoActivity;
import com.rallevik.ninelongbaby.service.SendService;
import com.rallevik.ninelongbaby.takepic.NativeImageLoader;
import com.rallevik.ninelongbaby.takepic.NativeImageLoader.Type;
import com.rallevik.ninelongbaby.takepic.PicTake;
import com.rallevik.ninelongbaby.utils.FileUtils;
import com.rallevik.ninelongbaby.utils.ImageUtils;
import com.rallevik.ninelongbaby.utils.QiNiuUtil;
import com.rallevik.ninelongbaby.utils.TimeUtils;
import com.rallevik.ninelongbaby.utils.ToastUtil;
import com.rallevik.ninelongbaby.view.CustomDialog;
import com.rallevik.ninelongbaby.view.MyGridView;
import com.rallevik.ninelongbaby.view.CustomDialog.DialogListener;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONObject;

public class SendVideoActivity extends  NetWorkActivity implements
		OnClickListener, OnItemClickListener {

	/**
	 * Cap on real entries in the grid adapter; setData trims to this count and then appends one
	 * placeholder entry after them.
	 */
	public static final int MAX_COUNT = 9;
	/**
	 * Request code for SelectVideoActivity, matched in onActivityResult before the returned
	 * "picTake" extra is read.
	 */
	public final int REQUEST_CODE_VEDIO = 10086;
	/**
	 * Set in initView and cleared in onDestroy, so getInstance returns null once the screen is
	 * destroyed or before it is built.
	 */
	private static SendVideoActivity instance;

	@ViewInject(R.id.vd_defalse_add)
	private ImageView mAddVideo;

	@ViewInject(R.id.rl_exc_video)
	private RelativeLayout mVideoRl;

	@ViewInject(R.id.vd_exc_delete)
	private ImageView mDeleteIv;

	@ViewInject(R.id.vd_play_photo)
	private ImageView mPlayVideoIv;

	@ViewInject(R.id.tv_longtime_s)
	private TextView mLongtimeTv;

	@ViewInject(R.id.vd_iv_photo)
	private ImageView mPhotoIv;

	@ViewInject(R.id.send_video_ll)
	private LinearLayout mSendVideoLL;

	@ViewInject(R.id.send_res_type_tv)
	private TextView mResTypeTv;

	/**
	 * The chosen video: from the launching intent, replaced by the picker result, and set to null
	 * by the delete button.
	 */
	private PicTake picTakeBean;

	/**
	 * Read once in initView to pick the video panel over the photo grid; no shown code assigns it
	 * again.
	 */
	private boolean isVideo = true;

	/**
	 * Holds the selected media entries; in this screen it holds at most one entry, cleared on
	 * delete and refilled from the picker result.
	 */
	private List<PicTake> picTakeList = new ArrayList<PicTake>();

	/**
	 * Filled from getVideoToken on a REQUEST_TOKEN success; both send paths refuse to continue
	 * while it is empty.
	 */
	private String token = "";
	/**
	 * Storage key built in setViedoInfo from the video file name; getTokenNew sends it, so it must
	 * be set before the token request.
	 */
	private String tokenkey = "";

	private KJManager mKjManager;

	/**
	 * Holds tag ids, the values of the tags map, not the displayed names; showTag and its click
	 * handlers add and remove them.
	 */
	private List<String> tagNameList = new ArrayList<String>();

	/**
	 * Tag name to tag id. Because it is a HashMap, showTag lays tags out in hash order, which also
	 * decides which tag is preselected first.
	 */
	private Map<String, String> tags;

	@ViewInject(R.id.tag)
	private LinearLayout mTag;

	@ViewInject(R.id.seclect_tag)
	private LinearLayout mTagLayout;

	/**
	 * Measured height of one tag view, overwritten for each tag in showTag; TagHeight is derived
	 * from it.
	 */
	int height;

	@ViewInject(R.id.arrow)
	private TextView mArrow;

	/**
	 * False means the tag area is collapsed to TagHeight; expand flips it at the start of each
	 * toggle.
	 */
	boolean isExpand;

	/**
	 * Collapsed height of the tag area, room for two rows of tags plus fixed padding.
	 */
	private int TagHeight;

	@ViewInject(R.id.grid_view)
	private MyGridView mGridView;

	@ViewInject(R.id.queryBtn)
	private Button queryBtn;

	@ViewInject(R.id.updateBtn)
	private Button updateBtn;

	@ViewInject(R.id.insertBtn)
	private Button insertBtn;

	@ViewInject(R.id.deleteBtn)
	private Button deleteBtn;

	@ViewInject(R.id.activityQueryBtn)
	private Button ActivityQueryBtn;

	private PicTakeAdapter picTakeAdapter;

	/**
	 * Children the post goes to; setStudents fills it and its click handlers keep at least one
	 * entry while rows are shown.
	 */
	private List<Student> sendStdentList;
	private ArrayList<String> stuIds = new ArrayList<String>();

	private String ClassId;
	private String OrgId;

	private String Remarks;

	private String teacherId;

	@ViewInject(R.id.content)
	private EditText mEditContent;

	@ViewInject(R.id.text_count)
	private TextView mTextCount;

	/**
	 * Handles five extra buttons bound by xUtils: insert runs the same checks as sending and then
	 * starts the service and stores a bean; the rest update, query, delete or list records through
	 * ActivityDao and log them.
	 */
	@OnClick(value = { R.id.insertBtn, R.id.updateBtn, R.id.queryBtn,
			R.id.deleteBtn, R.id.activityQueryBtn })
	private void doClick(View view) {
		switch (view.getId()) {
		case R.id.insertBtn:
			String remarks = mEditContent.getText().toString().trim();
			if (TextUtils.isEmpty(remarks)) {
				ToastUtil.show(this, "请输入备注被容！");
				return;
			}
			if (tagNameList.size() == 0) {
				ToastUtil.show(this, "获取标签失败!");
				return;
			}
			if (TextUtils.isEmpty(token)) {
				ToastUtil.show(
						this,
						"获取Token失败!请退出重新发布!");
				return;
			}
			sendService(getSendBean());
			// Each getSendBean call builds a new bean from its own timestamp, so the bean handed
			// to the service and the stored bean are separate objects whose uniqId and createDate
			// come from separate clock reads.
			activityDao.addSendBean(getSendBean());
			break;
		case R.id.updateBtn:
			SendBean sendBean = getSendBean();
			sendBean.setRemarks("更新数据");
			sendBean.setSendState("1");
			activityDao.updateSendBean(sendBean, getSendBean().getUniqId());
			break;
		case R.id.queryBtn:
			List<SendBean> sendBeans = activityDao.getSendBeans();
			if (sendBeans == null) {
				LogUtils.i("SendPhotoActivity_sendBeans : sendBeans == null");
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
			// Deletes by the current personId, which stays null when the application had none.
			activityDao.deleteSendBean(personId);
			break;
		case R.id.activityQueryBtn:
			List<Activity> acts = activityDao.getActivities();
			// A null or empty result logs a size of 0 and leaves the method.
			if (acts == null || acts.size() <= 0) {
				LogUtils.i("SendPhotoActivity_sendBeans_activityQueryBtn : "
						+ (acts == null ? 0 : acts.size()));
				return;
			}
			for (int i = 0; i < acts.size(); i++) {
				Activity activity = acts.get(i);
				String contentText = activity.getActivityContent();
				String state = activity.getActivityState();
				String className = activity.getClassName();
				List<Material> materials = activity.getMaterialList();
				LogUtils.i("SendPhotoActivity_sendBeans_activityQueryBtn : "
						+ contentText + "/" + className + "/" + state + "/"
						+ materials.size());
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
	 * Receives what = 100 from uploadData with one remote URL per finished upload. Each message
	 * appends a type "4" Content; only when the count equals the adapter's real entries does it
	 * validate and call sendClassShow. Example: with two photos, the first message gives size 1 of
	 * 2 and waits, the second gives 2 of 2 and sends.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 100:
				String contentUrl = (String) msg.obj;
				contentList = getContentList("4", contentUrl);
				LogUtils.i("SendPhotoActivity_handler_contentUrl : " + contentUrl);
				LogUtils.i("SendPhotoActivity_handler_contentList : " + contentList.size());
				if (contentList.size() == picTakeAdapter.getList().size()) {
					// The id joins a fresh timestamp with ParentId, the same scheme getSendBean
					// uses.
					String uniqId = TimeUtils.getTimeStamp() + ParentId;
					String belongClass = GlobleApplication.getInstance().student
							.getStuClassId();
					String orgId = GlobleApplication.getInstance().student
							.getOrgId();
					String remarks = mEditContent.getText().toString().trim();
					if (TextUtils.isEmpty(remarks)) {
						ToastUtil.show(SendVideoActivity.this,
								"请输入备注被容！");
						return;
					}
					if (tagNameList.size() == 0) {
						ToastUtil.show(SendVideoActivity.this,
								"获取标签失败!");
						return;
					}
					// Only logs the chosen children's names and the count before sending.
					for (Student student : sendStdentList) {
						String name = student.getStuName();
						LogUtils.i("SendPhotoActivity_name : " + name);
					}
					LogUtils.i("SendPhotoActivity_name_size : " + sendStdentList.size());
					mKjManager.sendClassShow(uniqId, sendStdentList, tagNameList, contentList,
							"1", "1", "2", "1", personId, belongClass, orgId, "2", "1", remarks, true);
				}
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Grows across handler messages because getContentList appends to this same list and returns
	 * it.
	 */
	private List<Content> contentList = new ArrayList<Content>();

	/**
	 * Gets a material id for each AddPhotoTask result whose code is "0000".
	 */
	private List<String> MaterialIdList = new ArrayList<String>();

	/**
	 * Copied from the application in initData only when non-empty; otherwise stays null.
	 */
	private String personId;
	/**
	 * Raw duration string from the video metadata, in milliseconds.
	 */
	private String duration;
	private SendService mSendService;

	private ServiceConnection mSc;

	/**
	 * Created in onCreate after initView and again just before storing a send, so doClick needs
	 * onCreate to have finished.
	 */
	ActivityDao activityDao;

	@ViewInject(R.id.student_ll)
	private LinearLayout mStudentLayout;

	@ViewInject(R.id.class_tv)
	TextView mClassTv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initView must run first because it reads picTakeBean, which setViedoInfo then uses;
		// setViedoInfo must precede getTokenNew because it builds tokenkey.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exc_send);
		initView();
		initData();
		activityDao = new ActivityDao(this);
		setViedoInfo();
		getTokenNew();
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
		// Drops the static reference so getInstance does not return a destroyed activity.
		instance = null;
	}

	public static SendVideoActivity getInstance() {
		return instance;
	}

	private void initView() {
		setTitleLeftIcon(false, R.drawable.back_btn);
		setTitleLeftText(true, "取消");
		setTitleRightText(true, "发送");

		// Chooses between the video panel and the photo grid and sets the matching label.
		if (isVideo) {
			mGridView.setVisibility(View.GONE);
			mSendVideoLL.setVisibility(View.VISIBLE);
			mResTypeTv.setText("已选视频");
		} else {
			mGridView.setVisibility(View.VISIBLE);
			mSendVideoLL.setVisibility(View.GONE);
			mResTypeTv.setText("已选照片");
		}
		// The list below starts with this one entry, a null entry included when the extra is
		// absent.
		picTakeBean = (PicTake) getIntent().getSerializableExtra("picTake");
		mKjManager = new KJManager(this);
		instance = this;
		sendStdentList = new ArrayList<Student>();
		stuIds = new ArrayList<String>();

		getIntent();
		picTakeList.add(picTakeBean);

		picTakeAdapter = new PicTakeAdapter();

		mGridView.setAdapter(picTakeAdapter);

		// setData copies the list into the adapter and appends the trailing placeholder entry.
		picTakeAdapter.setData(picTakeList);

		String orgId = GlobleApplication.getInstance().student.getOrgId();
		// The tag request is asynchronous; its result comes back through onSuccessed or onFailured
		// with REQUEST_ACTIVITY_TAG.
		mKjManager.getActivityTag(orgId, ParentId, false);
		setStudents();
	}

	/**
	 * With more than one child, one row per child is added and every child in the current
	 * student's class starts selected. Example: three children, two in the current class, gives
	 * two preselected rows and a list of size 2. With one child that child is added without rows;
	 * with none the list stays empty.
	 */
	private void setStudents() {
		Student currentStudent = GlobleApplication.getInstance().student;
		LoginResponse user = GlobleApplication.getInstance().user;
		ArrayList<Student> students = user.getStudentList();
		if (students.size() > 1) {// 多孩家长
			mClassTv.setVisibility(View.VISIBLE);
			mStudentLayout.setVisibility(View.VISIBLE);
			for (int i = 0; i < students.size(); i++) {
				View view = LayoutInflater.from(this).inflate(
						R.layout.send_student_list, null);
				TextView className = (TextView) view
						.findViewById(R.id.student_class_name_tv);
				TextView name = (TextView) view
						.findViewById(R.id.student_name_tv);
				final ImageView choose = (ImageView) view
						.findViewById(R.id.student_choose_iv);
				final Student stu = students.get(i);
				// Compares class ids, so several children in the same class can all start
				// selected.
				if (stu.getStuClassId().equals(currentStudent.getStuClassId())) {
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

				choose.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (choose.isSelected()) {
							// Refuses to deselect the last chosen child, so a post always keeps at
							// least one recipient from these rows.
							if (sendStdentList.size() == 1) {
								ToastUtil
										.show(SendVideoActivity.this,
												"至少选择一个宝宝!");
								return;
							}
							choose.setImageResource(R.drawable.choose_not);
							choose.setSelected(false);
							sendStdentList.remove(stu);
						} else {
							choose.setImageResource(R.drawable.choosed);
							choose.setSelected(true);
							sendStdentList.add(stu);
						}

					}
				});
				className.setText(students.get(i).getStuClassName());
				name.setText(students.get(i).getStuName());
				mStudentLayout.addView(view);
			}
		} else {
			if (students.size() > 0) {
				sendStdentList.add(students.get(0));
			}
		}
	}

	/**
	 * 适配器
	 */
	private class PicTakeAdapter extends IBaseAdapter<PicTake> {
		private LayoutInflater inflater;
		private int itemHeight;// 条目的高度

		/**
		 * Four columns with five gaps: itemHeight = (screen width − 5 × spacing) / 4. Example:
		 * 1080 px wide with a 36 px spacing gives (1080 − 180) / 4 = 225 px square cells.
		 */
		public PicTakeAdapter() {
			int spacing = (int) getResources().getDimension(R.dimen.dp12);
			itemHeight = (Constant.screenW - spacing * 5) / 4;
			inflater = LayoutInflater.from(SendVideoActivity.this);
		}

		@Override
		public void setData(List<PicTake> list) {
			// A null list is ignored. Extra entries are removed from the end: with 11 entries,
			// removeCount is 2, indices 10 and 9 go, 9 remain, then the placeholder makes 10.
			if (list != null) {
				mList.clear();
				mList.addAll(list);
				if (mList.size() > MAX_COUNT) {
					final int removeCount = mList.size() - MAX_COUNT;
					int i = mList.size() - 1;
					for (int j = 0; j < removeCount; j++) {
						mList.remove(i);
						i--;
					}
				}

				addLastItem();
				notifyDataSetChanged();
			}
		}

		@Override
		public List<PicTake> getList() {
			List<PicTake> selectList = new ArrayList<PicTake>();
			// Leaves out the last entry, the placeholder appended by addLastItem, so the result
			// holds only the real entries.
			for (int i = 0; i < mList.size() - 1; i++) {
				selectList.add(mList.get(i));
			}
			return selectList;
		}

		private void addLastItem() {
			PicTake add = new PicTake();
			// Called after trimming to at most MAX_COUNT, so from setData the placeholder is added
			// every time.
			if (mList.size() <= MAX_COUNT) {
				mList.add(add);
			}
		}

		@Override
		protected View getExView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.takepic_add_item, null);
				holder = new ViewHolder();
				ViewUtils.inject(holder, convertView);
				convertView.setTag(holder);
				holder.addImg.getLayoutParams().height = itemHeight;
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Hides the cell at index MAX_COUNT or beyond, which is the placeholder once nine real
			// entries fill the grid.
			if (position >= MAX_COUNT) {
				holder.addImg.setVisibility(View.GONE);
			} else {
				holder.addImg.setVisibility(View.VISIBLE);
			}
			final PicTake bean = mList.get(position);
			// The last entry is the placeholder and shows a fixed drawable; real entries load a
			// thumbnail scaled to the cell size.
			if (position == mList.size() - 1) {
				holder.addImg.setScaleType(ScaleType.FIT_CENTER);
				holder.addImg.setBackgroundResource(R.drawable.play_image_holder);
				holder.addImg.setTag("");
			} else {
				holder.addImg.setScaleType(ScaleType.CENTER_CROP);
				NativeImageLoader.getInstance(3, Type.LIFO).loadImage(
						bean.getPicPath(), holder.addImg, itemHeight,
						itemHeight);
			}
			holder.addImg.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Both branches only show a toast; the placeholder below index MAX_COUNT
					// counts as the add action.
					if (position < MAX_COUNT
							&& position == mList.size() - 1) {
						ToastUtil
								.show(SendVideoActivity.this,
										"跳转到添加图片");
					} else {
						ToastUtil
								.show(SendVideoActivity.this,
										"跳转到单张大图显示");
					}
				}
			});

			holder.deleteImg.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Removes by object from the adapter's own list and redraws; the activity's
					// picTakeList is left as it was.
					mList.remove(bean);
					picTakeAdapter.notifyDataSetChanged();
				}
			});
			return convertView;
		}

		class ViewHolder {
			@ViewInject(R.id.addImg)
			ImageView addImg;

			@ViewInject(R.id.deleteImg)
			ImageView deleteImg;
		}
	}

	/**
	 * Requests a token for the current tokenkey; the reply sets token in onSuccessed, so with an
	 * empty tokenkey the request carries an empty key.
	 */
	public void getTokenNew() {
		mKjManager.getToken("1", tokenkey, false);
	}

	/**
	 * 初始化上传的视频信息
	 */
	@SuppressLint("NewApi")
	private void setViedoInfo() {
		// With a video path, the key is orgId/activity/material/ followed by a timestamp and the
		// file name; with org "12", timestamp "1500" and file "a.mp4" it reads
		// "12/activity/material/1500a.mp4" where File.separator is "/".
		if (picTakeBean != null
				&& !TextUtils.isEmpty(picTakeBean.getPath())) {
			File picFile = new File(picTakeBean.getPath());
			tokenkey = GlobleApplication.getInstance().student.getOrgId()
					+ File.separator + "activity" + File.separator + "material"
					+ File.separator + TimeUtils.getTimeStamp()
					+ picFile.getName();
			mVideoRl.setVisibility(View.VISIBLE);
			mLongtimeTv.setVisibility(View.VISIBLE);
			mAddVideo.setVisibility(View.GONE);
			// The duration string is parsed as milliseconds and formatted as HH:mm:ss in GMT so
			// the device time zone adds no offset: 125000 ms prints 00:02:05. A missing or
			// unparsable value, or an unreadable file, shows a toast and closes the screen, while
			// finally still releases the retriever.
			MediaMetadataRetriever retriever = new MediaMetadataRetriever();
			try {
				retriever.setDataSource(picTakeBean.getPath());
				duration = retriever.extractMetadata(
						MediaMetadataRetriever.METADATA_KEY_DURATION); // 视频时长
				Long length = Long.valueOf(duration);
				SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
				formatter.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
				String hms = formatter.format(length);
				mLongtimeTv.setText("时长：" + hms);
			} catch (Exception e) {
				e.printStackTrace();
				ToastUtil.show(this,
						"视频文件损坏!");
				finish();
				return;
			} finally {
				try {
					retriever.release();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// A fixed image shows until the thumbnail load finishes at a quarter of the screen
			// size.
			mPhotoIv.setImageDrawable(getResources().getDrawable(
					R.drawable.friends_sends_pictures_no));
			// 加载视频缩略图
			NativeImageLoader.getInstance().loadVideoImage(
					picTakeBean.getPath(), mPhotoIv, Constant.screenW / 4,
					Constant.screenH / 4);
		} else {
			// Without a video the panel and duration are hidden and the add button is shown
			// instead.
			mVideoRl.setVisibility(View.GONE);
			mLongtimeTv.setVisibility(View.GONE);
			mAddVideo.setVisibility(View.VISIBLE);
		}
	}

	private void initData() {
		mEditContent.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Shows the characters left out of 200: a 30 character remark shows "170".
				mTextCount.setText(200 - s.length() + "");
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		if (!TextUtils.isEmpty(GlobleApplication.getInstance().getPersonId())) {
			personId = GlobleApplication.getInstance().getPersonId();
		}

	}

	/**
	 * Measures the tag area at its current width exactly and with a height of at most 1000 px,
	 * giving its full content height capped at 1000; expand and the collapse check use it.
	 */
	private int getMeasureHeight() {
		int w = View.MeasureSpec.makeMeasureSpec(mTagLayout.getMeasuredWidth(),
				View.MeasureSpec.EXACTLY);
		int h = View.MeasureSpec.makeMeasureSpec(1000,
				View.MeasureSpec.AT_MOST);
		mTagLayout.measure(w, h);
		return mTagLayout.getMeasuredHeight();
	}

	/**
	 * Adds one TextView per tag to a new Flowlayout. The selected state means "not chosen": a
	 * click on a selected view marks it chosen and adds its tag id, a click on a chosen one undoes
	 * that unless it is the only chosen id. The first tag in iteration order starts chosen.
	 */
	public void showTag() {
		Flowlayout layout = new Flowlayout(this);
		layout.setPadding(10, 10, 10, 10);
		int i = 0;
		for (String tagName : tags.keySet()) {
			final String tagName2 = tagName;
			final TextView tv = new TextView(this);
			tv.setText(tagName2);
			tv.setGravity(Gravity.CENTER);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
			tv.setBackgroundResource(R.drawable.item_selector3);
			tv.setClickable(true);
			tv.setFocusable(true);
			tv.setSelected(true);
			tv.setPadding(7, 4, 7, 4);
			tv.setTextColor(getResources().getColor(R.color.tag_text_color));
			tv.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (tv.isSelected()) {
						tv.setTextColor(getResources().getColor(
								R.color.setting_title));
						tagNameList.add(tags.get(tagName2));
						tv.setSelected(false);
					} else {
						// Checks the list size, not which tag is clicked, so deselecting is
						// blocked whenever exactly one id is chosen.
						if (tagNameList.size() == 1) {
							ToastUtil.show(SendVideoActivity.this,"至少选择一个标签");
							return;
						}
						tv.setTextColor(getResources().getColor(
								R.color.tag_text_color));
						tv.setSelected(true);
						tagNameList.remove(tags.get(tagName2));
					}
				}
			});
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			layout.addView(tv, params);
			int w = View.MeasureSpec.makeMeasureSpec(0,
					View.MeasureSpec.UNSPECIFIED);
			int h = View.MeasureSpec.makeMeasureSpec(0,
					View.MeasureSpec.UNSPECIFIED);
			tv.measure(w, h);
			// Every tag uses the same text size and padding, so the last measured height stands
			// for one row when TagHeight is computed.
			height = tv.getMeasuredHeight();
			if (i == 0) {
				tv.setTextColor(getResources().getColor(R.color.setting_title));
				tagNameList.add(tags.get(tagName2));
				tv.setSelected(false);
			}
			i++;
		}
		mTagLayout.addView(layout);
	}

	/**
	 * Asks before leaving; the confirm button closes the activity and the other button is given no
	 * listener.
	 */
	private void giveUpDialog() {
		dialog.setModel(2);
		dialog.setMessage("您确定放弃此条班级圈?");
		dialog.setRightBtnListener("取消", null);
		dialog.setLeftBtnListener("确定", new DialogListener() {
			@Override
			public void doClickButton(Button btn, CustomDialog dialog) {
				finish();
			}
		});
		dialog.show();
	}

	/**
	 * Dispatches clicks for the video panel, the tag arrow and the title bar buttons by view id.
	 */
	@Override
	@OnClick(value = { 2131493071, 2131494338, 2131494340, 2131493063,
			2131493064, 2131493065, 2131493066, 2131493068 })
	public void onClick(View v) {
		switch (v.getId()) {
		// 移除已选视频
		case R.id.vd_exc_delete:
			// With the bean null, setViedoInfo shows the add button and hides the video panel.
			picTakeBean = null;
			picTakeList.clear();
			setViedoInfo();
			break;
		// 播放视频文件
		case R.id.vd_play_photo:
			Intent intentv = new Intent();
			intentv.setAction(Intent.ACTION_VIEW);
			Uri data = Uri.parse("file://" + picTakeBean.getPath());
			intentv.setDataAndType(data, "video/*");
			intentv.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intentv);
			break;
		// 选择视频文件
		case R.id.vd_defalse_add:
			Intent vedioIntent = new Intent(this, SelectVideoActivity.class);
			// Passes the current selection to the picker; its result arrives in onActivityResult
			// under REQUEST_CODE_VEDIO.
			vedioIntent.putExtra("selectVideo", picTakeBean);

			startActivityForResult(vedioIntent, REQUEST_CODE_VEDIO);
			break;
		case R.id.arrow:
			expand();
			break;
		case R.id.title_tv_left:
			giveUpDialog();
			break;
		case R.id.title_tv_rigth:
			// Sending needs a non-blank remark, at least one tag id and a token; each failure
			// shows a toast and keeps the screen open.
			String remarks = mEditContent.getText().toString().trim();
			if (TextUtils.isEmpty(remarks)) {
				ToastUtil.show(this, "请输入备注被容！");
				return;
			}
			if (tagNameList.size() == 0) {
				ToastUtil.show(this, "获取标签失败!");
				return;
			}
			if (TextUtils.isEmpty(token)) {
				ToastUtil.show(this, "获取Token失败!请退出重新发布!");
				return;
			}
			SendBean sendBean = getSendBean();
			sendService(sendBean);
			activityDao = new ActivityDao(this);
			activityDao.addSendBean(sendBean);
			// The screen closes right after the hand-off, so any further sending is left to the
			// started service.
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * Snapshot of the post: uniqId is a timestamp plus ParentId, sendState "0", contentList null
	 * because no uploaded URLs exist at this point, plus the current lists, token, key and remark.
	 */
	private SendBean getSendBean() {
		String uniqId = TimeUtils.getTimeStamp() + ParentId;
		String belongClass = GlobleApplication.getInstance().student
				.getStuClassId();
		String orgId = GlobleApplication.getInstance().student.getOrgId();
		String className = GlobleApplication.getInstance().student.getStuClassName();
		String remarks = mEditContent.getText().toString().trim();

		SendBean sendBean = new SendBean();
		sendBean.setUniqId(uniqId);
		sendBean.setToken(token);
		sendBean.setTokenkey(tokenkey);
		sendBean.setPicTakeList(picTakeList);
		sendBean.setSendStdentList(sendStdentList);
		sendBean.setTagNameList(tagNameList);
		sendBean.setContentList(null);
		sendBean.setIsSend("1");
		sendBean.setPigeonhole("1");
		sendBean.setVisibleRange("2");
		sendBean.setState("1");
		sendBean.setPersonId(personId);
		sendBean.setBelongClass(belongClass);
		sendBean.setOrgId(orgId);
		sendBean.setPersonRole("2");
		sendBean.setActivityStype("1");
		sendBean.setRemarks(remarks);
		sendBean.setSendState("0");
		sendBean.setContentStype("3");
		sendBean.setClassName(className);
		sendBean.setCreateDate(TimeUtils.getTimeStamp());
		return sendBean;
	}

	/**
	 * Starts SendService by action name, limited to this app's package. The casts to ArrayList
	 * hold because each of these fields is created as an ArrayList in this class.
	 */
	private void sendService(SendBean sendBean) {
		Intent intent = new Intent();
		intent.setAction("com.rallevik.ninelongbaby.service.SendService");
		intent.setPackage(getPackageName());
		Bundle bundle = new Bundle();
		bundle.putString("token", token);
		bundle.putSerializable("picTakeList", (ArrayList) picTakeList);
		bundle.putSerializable("sendStdentList", (ArrayList) sendStdentList);
		bundle.putStringArrayList("tagNameList", (ArrayList) tagNameList);
		bundle.putSerializable("sendBean", sendBean);
		intent.putExtras(bundle);
		startService(intent);
	}

	/**
	 * Uploads each real grid entry after scaling it; every finished upload posts what = 100 with
	 * its remote URL to the handler, which sends the post once all URLs are in.
	 */
	private void uploadData() {
		UploadManager uploadManager = new UploadManager();
		if (token == null || "".equals(token)) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("网络异常，是否重新加载？");
			builder.setPositiveButton("加载", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					getTokenNew();
				}
			});
			builder.setNegativeButton("放弃", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					finish();
				}
			});
		}
		// Runs only when the adapter holds at least one real entry besides the placeholder.
		if (picTakeAdapter.getCount() - 1 > 0) {
			for (final PicTake uploadBean : picTakeAdapter.getList()) {
				// A file that cannot be read stops the whole loop with a toast, leaving earlier
				// uploads to finish.
				if (FileUtils.countFile(uploadBean.getPicPath()) == -1) {
					Toast.makeText(getApplicationContext(), "读取文件失败",
							Toast.LENGTH_SHORT).show();
					return;
				}
				try {
					String imagePath = ImageUtils.getScaledImage(this,
							uploadBean.getPicPath());
					// Key is orgId/activity/material/ plus a timestamp and the scaled file's
					// extension, for example "12/activity/material/1500.jpg".
					final String key = GlobleApplication.getInstance().student
							.getOrgId()
							+ "/"
							+ "activity"
							+ "/"
							+ "material"
							+ "/"
							+ TimeUtils.getTimeStamp()
							+ imagePath.substring(imagePath.lastIndexOf("."));
					uploadManager.put(imagePath, key, token,
							new UpCompletionHandler() {

								@Override
								public void complete(String key,
													 ResponseInfo rinfo, JSONObject response) {
									String remoteUrl = QiNiuUtil.IMAGE_PRE_URL
											+ key;
									Message msg = new Message();
									msg.what = 100;
									msg.obj = remoteUrl;
									handler.sendMessage(msg);
								}
							}, null);
				} catch (Exception e) {
					e.printStackTrace();
					return;
				}
			}
		}
	}

	/**
	 * Appends to the shared contentList and returns it, so its size counts the uploads reported so
	 * far.
	 */
	private List<Content> getContentList(String contentStype, String contentUrl) {
		Content content = new Content();
		content.setContentStype(contentStype);
		content.setContentUrl(contentUrl);
		contentList.add(content);
		return contentList;
	}

	public class AddPhotoTask extends
			AsyncTask<String, Void, MaterialResponse> {

		private String Content;

		@Override
		protected MaterialResponse doInBackground(String... params) {
			Content = params[0];
			return null;
		}

		@Override
		protected void onPostExecute(MaterialResponse result) {
			super.onPostExecute(result);
			// A null result is skipped; a "0000" code records the material id, any other code
			// shows the server's message.
			if (result != null) {
				if (result.getRspCode().trim().equals("0000")) {
					MaterialIdList.add(result.getMaterialId());

				} else {
					Toast.makeText(SendVideoActivity.this.getApplicationContext(),
							result.getRspInfo(), Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	/**
	 * 加载标签异步加载
	 */
	private class LoadTagTask extends
			AsyncTask<Void, Void, TagResponse> {

		private List<Tag> TagList = new ArrayList<Tag>();

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected TagResponse doInBackground(Void... params) {
			return null;
		}

		/**
		 * Builds the tag map and the tag views like the REQUEST_ACTIVITY_TAG branch of
		 * onSuccessed, then closes the progress dialog; an empty tag list leads to a retry prompt.
		 */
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
					// 收起时标签区域的高度
					TagHeight = height * 2 + 40 + 13;
					// 如果标签数量为0，隐藏“收起”
					if (tags.size() == 0) {
						mArrow.setVisibility(View.GONE);
						mTagLayout.setVisibility(View.GONE);
					}
					// 如果收起高度能够显示全部标签，隐藏按钮
					if (getMeasureHeight() > TagHeight) {
						mTagLayout.getLayoutParams().height = TagHeight;
					} else {
						mArrow.setVisibility(View.GONE);
					}
				}
			}
			dismissProgressDialog();
			// 未加载成功异常处理
			if (TagList.size() == 0) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						SendVideoActivity.this);
				builder.setMessage("标签未加载成功，是否重新加载？");
				builder.setPositiveButton("加载", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// A retry requests a fresh token and runs a new task on the application's
						// executor es.
						getTokenNew();
						new LoadTagTask().executeOnExecutor(GlobleApplication
								.getInstance().es);
					}
				});
				builder.setNegativeButton("放弃", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				});
			}
		}
	}

	/**
	 * 展开动画
	 */
	private void expand() {
		// Collapsing animates from the full measured height down to TagHeight; expanding first
		// pins the area at TagHeight, then animates up to the measured height, so the area does
		// not jump before the animation starts.
		int startHeight;// 开始高度
		int endHeight;// 结束高度

		if (isExpand) {
			isExpand = false;
			startHeight = getMeasureHeight();
			mTagLayout.getLayoutParams().height = TagHeight;
			endHeight = TagHeight;
		} else {
			isExpand = true;
			mTagLayout.getLayoutParams().height = TagHeight;
			startHeight = TagHeight;
			endHeight = getMeasureHeight();
		}

		/**
		 * 动画效果
		 */
		final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mTagLayout
				.getLayoutParams();
		// Each frame writes the animated height into the layout params over 500 ms; the cast
		// requires the tag area to sit inside a LinearLayout.
		ValueAnimator animator = ValueAnimator.ofInt(startHeight, endHeight);
		// 值更新的回调
		animator.addUpdateListener(new AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				int value = (Integer) animation.getAnimatedValue();
				params.height = value;
				mTagLayout.setLayoutParams(params);
			}
		});
		animator.addListener(new AnimatorListener() {
			@Override
			public void onAnimationStart(Animator arg0) {
			}

			@Override
			public void onAnimationRepeat(Animator arg0) {
			}

			@Override
			public void onAnimationEnd(Animator arg0) {
				// The arrow label switches between collapse and more only once the animation has
				// ended.
				if (isExpand) {
					mArrow.setText("收起");
				} else {
					mArrow.setText("更多");
				}
			}

			@Override
			public void onAnimationCancel(Animator arg0) {
			}
		});
		animator.setDuration(500);
		animator.start();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// On an OK picker result the single entry is replaced and setViedoInfo rebuilds the key,
		// duration and thumbnail; data must carry a "picTake" extra.
		if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_VEDIO) {
			picTakeBean = (PicTake) data.getSerializableExtra("picTake");
			picTakeList.clear();
			picTakeList.add(picTakeBean);
			setViedoInfo();
		}

	}

	@Override
	public void onSuccessed(BaseEntity result, int where) {
		switch (where) {
		case KJManager.REQUEST_ACTIVITY_TAG:
			// Builds the tag map from the reply, draws the tags, then decides between collapsing
			// and hiding the arrow.
			TagResponse response2 = (TagResponse) result;
			LogUtils.i("SendPhotoActivity_REQUEST_ACTIVITY_TAG_onSuccessed : " + response2.toString());
			tags = new HashMap<String, String>();
			List<Tag> TagList = response2.getTagList();
			if (TagList != null && TagList.size() > 0) {
				for (Tag tag : TagList) {
					tags.put(tag.getTagName(), tag.getTagId());
				}
			}
			showTag();
			// 收起时标签区域的高度
			TagHeight = height * 2 + 40 + 13;
			// 如果标签数量为0，隐藏“收起”
			if (tags.size() == 0) {
				mArrow.setVisibility(View.GONE);
				mTagLayout.setVisibility(View.GONE);
			}
			// 如果收起高度能够显示全部标签，隐藏按钮
			if (getMeasureHeight() > TagHeight) {
				mTagLayout.getLayoutParams().height = TagHeight;
			} else {
				mArrow.setVisibility(View.GONE);
			}
			break;
		case KJManager.REQUEST_TOKEN:
			TokenResponse tokenResponse = (TokenResponse) result;
			// Stores the video token for sending; the log line prints the image token instead.
			token = tokenResponse.getVideoToken();
			LogUtils.i("SendPhotoActivity_REQUEST_TOKEN_onSuccessed : " + tokenResponse.getImageToken());
			break;
		case KJManager.REQUEST_SEND_CLASS_SHOW:
			ClassShowBean bean = (ClassShowBean) result;
			LogUtils.i("SendPhotoActivity_REQUEST_SEND_CLASS_SHOW_onSuccessed : " + bean.getUniqID());
			ToastUtil.show(this, "发布成功");
			break;

		default:
			break;
		}
		// The base class handler runs after this screen's own handling of each request.
		super.onSuccessed(result, where);
	}

	@Override
	public void onFailured(BaseEntity result, int where) {
		// Each failed request only shows a toast, so token stays empty after a token failure and
		// sending stays blocked.
		switch (where) {
		case KJManager.REQUEST_ACTIVITY_TAG:
			TagResponse response2 = (TagResponse) result;
			LogUtils.i("SendPhotoActivity_REQUEST_ACTIVITY_TAG_onFailured : " + response2.toString());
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
}
