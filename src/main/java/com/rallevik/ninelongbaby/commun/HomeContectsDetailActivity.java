/*
 * Shows one day's home–school contact record for the current child: the teacher's text or voice
 * message, rating bars, grouped score labels, numbered work items and image attachments. onCreate
 * fills the ids from global application state, starts a background load of the child's name and
 * photo, and asks KJManager for today's record. The reply arrives in onSuccessed or onFailured,
 * where setViewData splits the first WorkBook's assessments into two lists before setViews
 * inflates rows for them. Picking a date or pressing today calls resetData first, because the
 * assessment lists and row containers otherwise only grow. Voice messages are cached to a local
 * file and played through VoicePlayClickListener, whose shared playback is stopped in onPause.
 */
package com.rallevik.ninelongbaby.commun;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.bramerel.activity.ImageViewActivity;
import com.rallevik.ninelongbaby.GlobleApplication;
import com.rallevik.ninelongbaby.R;
import com.rallevik.ninelongbaby.activity.base.BaseEntity;
import com.rallevik.ninelongbaby.activity.base.NetWorkActivity;
import com.rallevik.ninelongbaby.adapter.HomeContactsAccessoryAdapter;
import com.rallevik.ninelongbaby.bean.Assess;
import com.rallevik.ninelongbaby.bean.GetPersonResponse;
import com.rallevik.ninelongbaby.bean.Person;
import com.rallevik.ninelongbaby.bean.ReadResponse;
import com.rallevik.ninelongbaby.bean.Work;
import com.rallevik.ninelongbaby.bean.WorkBook;
import com.rallevik.ninelongbaby.bean.WorkBookResponse;
import com.rallevik.ninelongbaby.bean.WorkFile;
import com.rallevik.ninelongbaby.net.kj.KJManager;
import com.rallevik.ninelongbaby.newbeans.AudioBean;
import com.rallevik.ninelongbaby.service.FamilyContactService;
import com.rallevik.ninelongbaby.service.PersonInfoService;
import com.rallevik.ninelongbaby.utils.CommonUtils;
import com.rallevik.ninelongbaby.utils.PreferencesUtils;
import com.rallevik.ninelongbaby.utils.StringUtils;
import com.rallevik.ninelongbaby.utils.VoicePlayClickListener;
import com.rallevik.ninelongbaby.view.CustomDatePickerDialog;
import com.rallevik.ninelongbaby.view.CustomGirdView;
import com.rallevik.ninelongbaby.view.XCRoundImageViewByXfermode;

import java.io.File;
import java.util.ArrayList;

/**
 * 家园联系界面
 */
public class HomeContectsDetailActivity extends NetWorkActivity implements AdapterView.OnItemClickListener {
	@ViewInject(R.id.global_no_data_layout)
	private LinearLayout mNoDataLayout;
	@ViewInject(R.id.familycontact_select_date)
	private ImageView mSelectDateIv;
	@ViewInject(R.id.familycontact_today)
	private TextView mTodayTv;
	@ViewInject(R.id.reply_btn)
	private Button mReplyBtn;
	@ViewInject(R.id.home_contacts_info_layout)
	private LinearLayout mHomeContactsInfoLayout;
	@ViewInject(R.id.rating_layout)
	private LinearLayout mRatingLayout;
	@ViewInject(R.id.btn_layout)
	private LinearLayout mBtnLayout;
	@ViewInject(R.id.work_layout)
	private LinearLayout mWorkLayout;
	@ViewInject(R.id.home_contacts_accessory_tv)
	private TextView mAccessory_tv;
	@ViewInject(R.id.home_contacts_teacher_accessory_gv)
	private CustomGirdView mAccessoryGv;
	@ViewInject(R.id.home_contacts_today_work_tv)
	private TextView mTodayWorkTv;
	/**
	 * Feeds the attachment grid; onItemClick reads WorkFile items back from it by position.
	 */
	private HomeContactsAccessoryAdapter mAccessoryAdapter;
	@ViewInject(R.id.home_contacts_teacher_msg)
	private TextView mMsg;// 留言
	@ViewInject(R.id.new_message_tv)
	private TextView mNewMsgTv;// 老师的留言
	@ViewInject(R.id.home_contacts_teacher_Voice_layout)
	private RelativeLayout mVoiceLayout;
	@ViewInject(R.id.home_contacts_teacher_voice_rl)
	private RelativeLayout mVoiceRl;
	@ViewInject(R.id.home_contacts_teacher_voice_length)
	private TextView mVoiceLong;// 声音长度
	@ViewInject(R.id.home_contacts_teacher_voice)
	private ImageView mVoiceIv;
	@ViewInject(R.id.familycontact_date)
	private TextView mCurrentDateTv;
	@ViewInject(R.id.tv_role)
	private TextView mRoleTv;
	@ViewInject(R.id.img_communi_person)
	private XCRoundImageViewByXfermode mPhoto;
	@ViewInject(R.id.home_back_iv)
	private ImageView mBackIv;
	@ViewInject(R.id.tv_datetime)
	private TextView mDatetimeTv;;// 老师留言时间
	@ViewInject(R.id.im_teacher)
	private TextView mImTeacher;

	@ViewInject(R.id.home_contacts_teacher_msg_layout)
	private LinearLayout mTeacherMsgLayout;
	@ViewInject(R.id.home_scrollV)
	private ScrollView mScrollView;

	private LayoutInflater inflater;
	/**
	 * Replaced by the book's own assessment list in setViewData, so clearing it in resetData
	 * clears that list too.
	 */
	private ArrayList<Assess> assessList = new ArrayList<Assess>();
	/**
	 * Assessments with item type "1", each drawn as a titled RatingBar row.
	 */
	private ArrayList<Assess> assessListForRating = new ArrayList<Assess>();
	/**
	 * Assessments with item type "2", drawn as text labels packed three to a row.
	 */
	private ArrayList<Assess> assessListForBtn = new ArrayList<Assess>();
	private ArrayList<Work> workList = new ArrayList<Work>();
	/**
	 * Today's date string, shown until a loaded record replaces it with that record's creation
	 * date.
	 */
	private String mCurrentDate;
	/**
	 * Query date of the last picker confirmation; a new request is sent only when the picked value
	 * differs, and "today" resets it to "" so the same date can be picked again.
	 */
	private String mPickDate = "";
	/**
	 * Set to 0 at start and on a date pick, 1 on "today"; passed to setViewData as its tag.
	 */
	private int mTag;
	private WorkBook workBook;
	private String queryType = "2";
	/**
	 * These ids stay "" unless initViews finds a logged-in user with a student list.
	 */
	private String personId = ""; // 儿童人员id
	private String orgid = ""; // 机构id
	private String currentId = ""; // 当前人员id
	private String classId = ""; // 当前班级ID
	private KJManager kjManager;
	/**
	 * Last successful response; the chat button reads the first book's person id from it.
	 */
	private WorkBookResponse bookResponse;
	/**
	 * True until the first non-empty response, so only that response's leave content is written to
	 * preferences.
	 */
	private boolean isNewest = true;// 是否是最新的

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_contacts_detail);
		kjManager = new KJManager(this);
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Must run before the request below, since it fills the id fields the request sends.
		initViews();
		// Loads the child's name and photo on the application's executor, in parallel with the
		// contact-record request.
		new SettingAsyncTask().executeOnExecutor(GlobleApplication.getInstance().es);
		getHomeContectData("", personId, orgid, currentId, classId);

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Playback state is static and shared, so leaving the screen stops whichever message is
		// playing.
		if (VoicePlayClickListener.isPlaying && VoicePlayClickListener.currentPlayListener != null) {
			// 停止语音播放
			VoicePlayClickListener.currentPlayListener.stopPlayVoice();
		}
	}

	/**
	 * Reads a WorkBook passed as the "workBook" extra, marks it read, and splits its assessments
	 * and work list the same way setViewData does.
	 */
	private void getIntentData() {
		Intent intent = getIntent();
		if (intent != null) {
			workBook = (WorkBook) intent.getSerializableExtra("workBook");
			if (workBook != null) {
				ReadFamilyContact(); // 标为已读
			}
			// Type "2" goes to the label list and type "1" to the rating list; any other type is
			// dropped.
			if (workBook.getAssessList() != null && workBook.getAssessList().size() > 0) {
				assessList = workBook.getAssessList();
				for (Assess assess : assessList) {
					if ("2".equals(assess.getItemType())) {
						assessListForBtn.add(assess);
					} else if ("1".equals(assess.getItemType())) {
						assessListForRating.add(assess);
					}
				}
			}
			if (workBook.getWorkList() != null && workBook.getWorkList().size() > 0) {
				workList = workBook.getWorkList();
			}
		}
	}

	private void initViews() {
		disableAutoScrollToBottom();
		if (GlobleApplication.getInstance().user != null && GlobleApplication.getInstance().user.getStudentList() != null) {
			personId = GlobleApplication.getInstance().student.getStuPersonId();// 儿童人员id
			currentId = GlobleApplication.getInstance().user.getPersonId();// 当前人员id
			orgid = GlobleApplication.getInstance().student.getOrgId();// 机构id
			classId = GlobleApplication.getInstance().student.getStuClassId();// 班级id
		}
		mTag = 0;
		mCurrentDate = StringUtils.getCureetTimeToDay();
		mCurrentDateTv.setText(mCurrentDate);
		// 附件
		mAccessoryAdapter = new HomeContactsAccessoryAdapter(this);
		mAccessoryGv.setAdapter(mAccessoryAdapter);
		mAccessoryGv.setOnItemClickListener(this);
	}

	/**
	 * Sends the read mark for the current workBook off the main thread, using the logged-in user's
	 * person id; workBook must already be set.
	 */
	public void ReadFamilyContact() {
		new AsyncTask<String, Void, ReadResponse>() {

			protected void onPreExecute() {
			};

			@Override
			protected ReadResponse doInBackground(String... params) {
				String personId = GlobleApplication.getInstance().user.getPersonId();
				return FamilyContactService.ReadFamilyContact(workBook.getBookId(), "2", "2", personId);
			}

			protected void onPostExecute(ReadResponse result) {
				if (result != null) {
					if (result.getRspCode().trim().equals("0000")) {
					}
				}
			};
		}.execute();
	}

	/**
	 * Fills the message, reply button, rating rows, label rows, work items, attachments and voice
	 * player from one WorkBook, appending rows to the layouts, which resetData must clear
	 * beforehand.
	 */
	private void setViews(final WorkBook workBook) {
		if (workBook != null) {
			// 设置留言时间
			if (!TextUtils.isEmpty(workBook.getCreateDate())) {
				mDatetimeTv.setText(workBook.getCreateDate());
			}
			if (!TextUtils.isEmpty(workBook.getLeaveContent())) {
				mNewMsgTv.setText(workBook.getLeaveContent());
			}
			// 回复
			mReplyBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The reply screen receives only the book id, under the key "BookId".
					Intent intent = new Intent(getApplicationContext(), ReleaseNewMessage.class);
					intent.putExtra("BookId", workBook.getBookId());
					startActivity(intent);
				}
			});
			// 评分
			if (assessList != null && assessList.size() > 0) {
				if (assessListForRating.size() > 0) {
					View view = null;
					for (int i = 0; i < assessListForRating.size(); i++) {
						view = inflater.inflate(R.layout.homecontacts_rating_item, null);
						TextView title_tv = (TextView) view.findViewById(R.id.ratingbar_title);
						title_tv.setText(assessListForRating.get(i).getItemName() + ":");
						RatingBar ratingBar = (RatingBar) view.findViewById(R.id.ratingbar);
						// Content must parse as a float, or Float.valueOf throws.
						ratingBar.setRating(Float.valueOf((assessListForRating.get(i).getContent())));
						mRatingLayout.addView(view);
					}
				}
				if (assessListForBtn.size() > 0) {
					TextView mButton = null;
					int ratingNum = assessListForBtn.size();
					if (ratingNum > 0) {
						// Rounds up to whole rows of three: with 5 labels, 5/3 = 1 and 5%3 = 2, so
						// 2 rows are inflated.
						int mGroup = ratingNum / 3;
						int _count = ratingNum % 3;
						if (_count > 0)
							mGroup = mGroup + 1;
						int j = 0;
						int leftNum = 0;
						View ratingLay = null;
						for (int i = 0; i < mGroup; i++) {
							leftNum = 3;
							// 3个为一组
							ratingLay = inflater.inflate(R.layout.homecontacts_btn_item, null);
							// j runs across all rows while leftNum counts down 3, 2, 1 inside a
							// row, filling btn1, btn2, btn3 in that order; with 5 labels the
							// second row gets items 4 and 5 in btn1 and btn2, then j = 6 exceeds 5
							// and the loop breaks, leaving btn3 in its layout state.
							while (leftNum > 0) {
								j++;
								if (j > ratingNum)
									break;
								switch (leftNum) {
									case 1:
										mButton = (TextView) ratingLay.findViewById(R.id.btn3);
										break;
									case 2:
										mButton = (TextView) ratingLay.findViewById(R.id.btn2);
										break;
									case 3:
										mButton = (TextView) ratingLay.findViewById(R.id.btn1);
										break;
								}
								mButton.setVisibility(View.VISIBLE);
								// Label text is item name, content and unit joined with no
								// separator.
								mButton.setText(assessListForBtn.get(j - 1).getItemName() + assessListForBtn.get(j - 1).getContent()
										+ assessListForBtn.get(j - 1).getUnit());
								leftNum--;
							}
							mBtnLayout.addView(ratingLay);
						}
					}
				}
			}
			// 今日工作
			if (workList != null && workList.size() > 0) {
				mTodayWorkTv.setVisibility(View.VISIBLE);
				View view = null;
				for (int i = 0; i < workList.size(); i++) {
					view = inflater.inflate(R.layout.homecontacts_work_item, null);
					TextView name_tv = (TextView) view.findViewById(R.id.work_name_tv);
					// Items are numbered from 1, such as "1. " followed by the work content.
					name_tv.setText((i + 1) + ". " + workList.get(i).getWorkContent());
					Button work_btn = (Button) view.findViewById(R.id.work_btn);
					mWorkLayout.addView(view);
				}
			} else {
				mTodayWorkTv.setVisibility(View.GONE);
			}
		}
		// 附件
		if (workBook.getWorkFileList().size() > 0) {
			mAccessory_tv.setVisibility(View.VISIBLE);
			mAccessoryAdapter.setData(workBook.getWorkFileList());
		} else {
			mAccessory_tv.setVisibility(View.GONE);
		}

		// 语音播放
		if (!"0".equals(workBook.getContentType()) && !TextUtils.isEmpty(workBook.getLeaveContent())) {
			AudioBean audioBean = new AudioBean(workBook.getLeaveContent(), workBook.getAudioDate());
			handlerPlayVodio(audioBean);
		}

	}

	/**
	 * Rotates the view half a turn counterclockwise about its centre in 300 ms; fill-after keeps
	 * it flipped, and each call starts again from 0 degrees.
	 */
	public void negative(View view) {
		RotateAnimation anim = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF,
				0.5f);
		LinearInterpolator lir = new LinearInterpolator();
		anim.setInterpolator(lir);
		anim.setDuration(300);
		anim.setFillAfter(true);
		view.startAnimation(anim);
	}

	/**
	 * 选择日期时间
	 */
	private void dateTimePicker() {
		// The picker opens on the date text currently shown and receives the arrow icon, which is
		// rotated right after it is shown.
		CustomDatePickerDialog dialog = new CustomDatePickerDialog(this, mCurrentDateTv.getText().toString(), mSelectDateIv);
		dialog.addPickerListener("确定", new PickerClickListener() {

			@Override
			public void doPickClick(String currentStr, String currentStr1, int currentPosition) {
				mCurrentDateTv.setText(currentStr);
				// currentStr is only displayed, while currentStr1 is the value sent as
				// publishTime.
				if (!mPickDate.equals(currentStr1)) {
					mTag = 0;
					resetData();
					getHomeContectData(currentStr1, personId, orgid, currentId, classId);
					mPickDate = currentStr1;
				}
			}
		});
		dialog.show();
		negative(mSelectDateIv);

	}

	@OnClick({ R.id.home_back_iv, R.id.familycontact_select_date, R.id.familycontact_today, R.id.im_teacher })
	private void onClickView(View v) {
		switch (v.getId()) {
			case R.id.home_back_iv:
				finish();
				break;
			case R.id.im_teacher:
				// 跳转到聊天
				Intent intent = new Intent(HomeContectsDetailActivity.this, ChitChatActivity.class);
				// The chat opens only when the last response held at least one book, passing that
				// book's person id as "toId"; bookResponse is null until the first success.
				if (bookResponse.getWorkBookList() != null && bookResponse.getWorkBookList().size() > 0) {
					intent.putExtra("toId", ((WorkBook) bookResponse.getWorkBookList().get(0)).getPersonId());
					startActivity(intent);
				}
				break;
			case R.id.familycontact_select_date:
				dateTimePicker();
				break;
			case R.id.familycontact_today:
				resetData();
				mTag = 1;
				mPickDate = "";
				// An empty publishTime is the same request onCreate sends for the initial load.
				getHomeContectData("", personId, orgid, currentId, classId);
				break;
		}
	}

	/**
	 * 重置数据
	 */
	private void resetData() {
		// Clears both the data lists and the inflated rows so the next response does not append to
		// the previous day's content.
		assessList.clear();
		workList.clear();
		assessListForBtn.clear();
		assessListForRating.clear();
		mRatingLayout.removeAllViews();
		mBtnLayout.removeAllViews();
		mWorkLayout.removeAllViews();
		if (mAccessoryAdapter != null)
			mAccessoryAdapter.clear();
	}

	/**
	 * 获得 家园联系 信息
	 */
	private void getHomeContectData(String publishTime, String personId, String orgId, String currentId, String classId) {
		// The trailing true is passed through to KJManager; the reply is handled under
		// REQUEST_HOMECONTECT_TYPE in onSuccessed or onFailured.
		kjManager.getHomeContectData(publishTime, personId, orgId, currentId, classId, true);
	}

	/**
	 * 显示家园联系
	 * 
	 * @param workBookResponse
	 * @param tag
	 */
	private void setViewData(WorkBookResponse workBookResponse, int tag) {
		if (workBookResponse.getWorkBookList().size() > 0) {
			mImTeacher.setVisibility(View.VISIBLE);
			mHomeContactsInfoLayout.setVisibility(View.VISIBLE);
			mNoDataLayout.setVisibility(View.GONE);
			WorkBook workBook = (WorkBook) workBookResponse.getWorkBookList().get(0);
			if (isNewest) {
				// Stored once per screen, on the first non-empty response, under the key
				// "homeContects_LeaveContent".
				PreferencesUtils.getInstance().setHomeContectsWorkId("homeContects_LeaveContent", workBook.getLeaveContent());
				isNewest = false;
			}
			String contentType = workBook.getContentType();
			// Replaces the displayed date with the record's own creation date, formatted.
			mCurrentDateTv.setText(StringUtils.getFormatDate(workBook.getCreateDate()));// 家园联系当天日期
			if (!TextUtils.isEmpty(workBook.getLeaveContent()))
				mTeacherMsgLayout.setVisibility(View.VISIBLE);
			else
				mTeacherMsgLayout.setVisibility(View.GONE);// 隐藏留言条目
			// contentType must be non-null here; "0" means a text message and anything else shows
			// the voice layout.
			if (contentType.equals("0")) {
				// 文字留言
				mVoiceLayout.setVisibility(View.GONE);
				mMsg.setVisibility(View.VISIBLE);
				mMsg.setText(workBook.getLeaveContent());
			} else {
				// 语音留言
				mVoiceLayout.setVisibility(View.VISIBLE);
				mMsg.setVisibility(View.GONE);
			}
			// newNum is computed but not read afterwards.
			int newNum = workBook.getWorkList() != null ? workBook.getWorkList().size() : 0;// 今日工作个数（新）
			// Appends to the partition lists, which is why callers run resetData before a second
			// request.
			if (workBook.getAssessList() != null && workBook.getAssessList().size() > 0) {
				assessList = workBook.getAssessList();
				for (Assess assess : assessList) {
					if ("2".equals(assess.getItemType())) {
						assessListForBtn.add(assess);
					} else if ("1".equals(assess.getItemType())) {
						assessListForRating.add(assess);
					}
				}
			}
			if (workBook.getWorkList() != null && workBook.getWorkList().size() > 0) {
				workList = workBook.getWorkList();
			}
			setViews(workBook);
		} else {
			mImTeacher.setVisibility(View.INVISIBLE);
			mHomeContactsInfoLayout.setVisibility(View.GONE);
			mNoDataLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onSuccessed(BaseEntity result, int where) {
		switch (where) {
			case KJManager.REQUEST_HOMECONTECT_TYPE: {
				bookResponse = (WorkBookResponse) result;
				// Cast assumes this request type always returns a WorkBookResponse.
				setViewData(bookResponse, mTag);
				break;
			}
		}
	}

	@Override
	public void onFailured(BaseEntity result, int where) {
		switch (where) {
			// On failure only the info and no-data layouts are switched; the chat button keeps its
			// previous visibility.
			case KJManager.REQUEST_HOMECONTECT_TYPE: {
				mHomeContactsInfoLayout.setVisibility(View.GONE);
				mNoDataLayout.setVisibility(View.VISIBLE);
				break;
			}
		}
	}

	/**
	 * Caches the message audio under the app's voice directory, using the same file name as the
	 * remote path, and attaches a click player to the voice row.
	 */
	private void handlerPlayVodio(AudioBean audioBean) {
		String voicePath = CommonUtils.getVoicePath(mContext);
		File file = new File(audioBean.getmSendVoicePath());
		String fileName = file.getName();
		final File voiceFile = new File(voicePath, fileName);
		// A cached file is reused without download; otherwise the parent directory is created
		// before downloading into it.
		if (!voiceFile.exists()) {
			if (!voiceFile.getParentFile().exists()) {
				voiceFile.getParentFile().mkdirs();
			}
			HttpUtils utils = new HttpUtils();
			utils.download(audioBean.getmSendVoicePath(), voiceFile.getAbsolutePath(), true,
					new RequestCallBack<File>() {
						@Override
						public void onLoading(long total, long current, boolean isUploading) {
							// Status changes go to the same AudioBean object handed to the click
							// listener below, so the player sees the download's progress.
							audioBean.setStauts(AudioBean.Status.INPROGRESS);
							LogUtils.i("Http : onLoading");
						}

						@Override
						public void onSuccess(ResponseInfo<File> responseInfo) {
							audioBean.setStauts(AudioBean.Status.SUCCESS);
							LogUtils.i("Http : onSuccess");
							// After a successful download the bean points at the local file
							// instead of the remote path.
							audioBean.setmSendVoicePath(voiceFile.getAbsolutePath());
						}

						@Override
						public void onFailure(HttpException error, String message) {
							audioBean.setStauts(AudioBean.Status.FAIL);
							LogUtils.i("Http : onFailure " + error.toString());
						}
					});
		} else {
			audioBean.setStauts(AudioBean.Status.SUCCESS);
			audioBean.setmSendVoicePath(voiceFile.getAbsolutePath());
		}
		// The listener is attached straight away, even while a download is still running; the
		// length label is the bean's length followed by a double-quote mark.
		mVoiceLong.setText(audioBean.getLongTime() + "\"");
		mVoiceRl.setOnClickListener(new VoicePlayClickListener(audioBean, mVoiceIv, this));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position maps directly to the adapter's WorkFile list; the file path and name are passed
		// to the image viewer as "image_url" and "image_name".
		WorkFile workFile = (WorkFile) mAccessoryAdapter.getItem(position);
		String imageUrl = workFile.getFilePath();
		String imageName = workFile.getFileName();
		Intent intent = new Intent(this, ImageViewActivity.class);
		intent.putExtra("image_url", imageUrl);
		intent.putExtra("image_name", imageName);
		startActivity(intent);
	}

	/**
	 * 禁止scrollView自动滚动
	 */
	private void disableAutoScrollToBottom() {
		// Letting the ScrollView take focus before its children stops a focused child from pulling
		// the view down when content is added.
		mScrollView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
		mScrollView.setFocusable(true);
		mScrollView.setFocusableInTouchMode(true);
		mScrollView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Taking focus on touch keeps it from moving to a child; returning false leaves
				// the touch to normal scrolling.
				v.requestFocusFromTouch();
				return false;
			}
		});
	}

	/**
	 * 选择时间的监听事件
	 * 
	 */
	public interface PickerClickListener {

		/**
		 * 点击确定选择时间的回调
		 * 
		 * @param currentStr
		 *            确定时间值（显示用）
		 * @param currentStr1
		 *            确定时间值（查询用）
		 * @param currentPosition
		 *            确定位置
		 */
		public void doPickClick(String currentStr, String currentStr1, int currentPosition);
	}

	/**
	 * Fetches the child's person record in the background and, for a "0000" reply with a person,
	 * shows the name and photo.
	 */
	class SettingAsyncTask extends AsyncTask<String, Void, GetPersonResponse> {

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected GetPersonResponse doInBackground(String... params) {
			String personId = "";
			// With no student selected the request is sent with an empty person id.
			if (GlobleApplication.getInstance().student != null) {
				personId = GlobleApplication.getInstance().student.getStuPersonId();
			}
			GetPersonResponse getPersonResponse = PersonInfoService.getPersonInfo("", personId);
			return getPersonResponse;
		}

		@Override
		protected void onPostExecute(GetPersonResponse result) {
			if (result != null && "0000".equals(result.getRspCode()) && result.getPerson() != null) {
				Person p = result.getPerson();
				String name = "";
				String picture = "";
				if (!TextUtils.isEmpty(p.getName()))
					name = p.getName();
				if (!TextUtils.isEmpty(p.getPicture()))
					picture = p.getPicture();
				mRoleTv.setText("您的宝宝：" + name);
				if (!TextUtils.isEmpty(picture)) {
					// imageLoader and options come from the base activity; without a picture a
					// built-in drawable is shown instead.
					imageLoader.displayImage(picture, mPhoto, options);
				} else {
					imageLoader.displayImage("drawable://2130838097", mPhoto, options);
				}
			}
		}

	}
}
