/*
 * Hosts the messaging home screen: a grid of fixed info menus and a list of chat and notice rows
 * read from a local history database (_chatDb), kept current by chat SDK listeners, ordered
 * broadcasts and background server tasks. onCreate wires the DAOs, receivers and listeners, seeds
 * the fixed rows, logs into the chat server and starts the teacher and operator loads. Most
 * updates write to _chatDb first and then call updateHistory or updateHistoryAndUserInfo, which
 * reload allHisList and post debounced redraws on the shared handler. updateHistoryAndUserInfo
 * also schedules updateQuery, which restarts one server task per feed, and the group task, which
 * reposts itself every 10 seconds until onDestroy removes it.
 */
package com.rallevik.ninelongbaby.commun;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.kongnannan.circularavatar.CircularImageView;

import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;
import com.easemob.chat.CmdMessageBody;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactListener;
import com.easemob.chat.EMContactManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.EMNotifier;
import com.easemob.chat.GroupChangeListener;
import com.easemob.chat.TextMessageBody;
import com.easemob.chatuidemo.db.ChatDBManager;
import com.easemob.chatuidemo.db.InviteMessgeDao;
import com.easemob.chatuidemo.db.UserDao;
import com.easemob.chatuidemo.domain.ChatHistoryEntity;
import com.easemob.chatuidemo.domain.InviteMessage;
import com.easemob.chatuidemo.domain.User;
import com.easemob.chatuidemo.utils.EaseCommonUtils;
import com.easemob.exceptions.EaseMobException;
import com.easemob.util.EMLog;
import com.easemob.util.EasyUtils;
import com.easemob.util.HanziToPinyin;
import com.easemob.util.NetUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.util.LogUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.rallevik.ninelongbaby.GlobleApplication;
import com.rallevik.ninelongbaby.LoginActivity;
import com.rallevik.ninelongbaby.R;
import com.rallevik.ninelongbaby.activity.base.NetWorkFragment;
import com.rallevik.ninelongbaby.bean.AttendanceBean;
import com.rallevik.ninelongbaby.bean.AttendanceListBean;
import com.rallevik.ninelongbaby.bean.AttendanceListResponse;
import com.rallevik.ninelongbaby.bean.Attendances;
import com.rallevik.ninelongbaby.bean.DateInfo;
import com.rallevik.ninelongbaby.bean.DayAttendancesBean;
import com.rallevik.ninelongbaby.bean.GetPersonResponse;
import com.rallevik.ninelongbaby.bean.HealthCareInfo;
import com.rallevik.ninelongbaby.bean.Mail;
import com.rallevik.ninelongbaby.bean.MailBoxListBean;
import com.rallevik.ninelongbaby.bean.NurseryListBean;
import com.rallevik.ninelongbaby.bean.Operator;
import com.rallevik.ninelongbaby.bean.Person;
import com.rallevik.ninelongbaby.bean.WorkBook;
import com.rallevik.ninelongbaby.bean.WorkBookResponse;
import com.rallevik.ninelongbaby.beans.InfoMenuData;
import com.rallevik.ninelongbaby.beans.InfoMenuItem;
import com.rallevik.ninelongbaby.beans.TeacherResponse;
import com.rallevik.ninelongbaby.commun.calendar.activity.TeachingProgramActivity;
import com.rallevik.ninelongbaby.commun.calendar.activity.WeeklyCookbookActivity;
import com.rallevik.ninelongbaby.commun.db.OperatorDBManager;
import com.rallevik.ninelongbaby.newbeans.AlbumInfo;
import com.rallevik.ninelongbaby.newbeans.AlbumResponse;
import com.rallevik.ninelongbaby.newbeans.GroupResponse;
import com.rallevik.ninelongbaby.newbeans.ImForReceiveResponse;
import com.rallevik.ninelongbaby.newbeans.Item;
import com.rallevik.ninelongbaby.newbeans.ItemResponse;
import com.rallevik.ninelongbaby.newbeans.Operator2;
import com.rallevik.ninelongbaby.newbeans.OperatorResponse2;
import com.rallevik.ninelongbaby.newbeans.ProgramItem;
import com.rallevik.ninelongbaby.newbeans.ProgramItemResponse;
import com.rallevik.ninelongbaby.newbeans.Recipe;
import com.rallevik.ninelongbaby.newbeans.RecipeResponse;
import com.rallevik.ninelongbaby.newbeans.Stus;
import com.rallevik.ninelongbaby.newbeans.TeachProgramResponse;
import com.rallevik.ninelongbaby.newbeans.Teacher;
import com.rallevik.ninelongbaby.service.AttendanceService;
import com.rallevik.ninelongbaby.service.FamilyContactService;
import com.rallevik.ninelongbaby.service.GroupService;
import com.rallevik.ninelongbaby.service.ImForReceiveService;
import com.rallevik.ninelongbaby.service.MailboxListService;
import com.rallevik.ninelongbaby.service.NoticeService;
import com.rallevik.ninelongbaby.service.NurseryListService;
import com.rallevik.ninelongbaby.service.OperatorService;
import com.rallevik.ninelongbaby.service.PersonInfoService;
import com.rallevik.ninelongbaby.service.ProgramService;
import com.rallevik.ninelongbaby.service.SchoolAlbumService;
import com.rallevik.ninelongbaby.service.TeachProgramService;
import com.rallevik.ninelongbaby.service.TeacherService;
import com.rallevik.ninelongbaby.service.WeeklyCookbookService;
import com.rallevik.ninelongbaby.utils.ConnectionUtil;
import com.rallevik.ninelongbaby.utils.DESUtils;
import com.rallevik.ninelongbaby.utils.DateFormateUtil;
import com.rallevik.ninelongbaby.utils.PreferencesUtils;
import com.rallevik.ninelongbaby.utils.StringUtils;
import com.rallevik.ninelongbaby.view.CustomProgressDialog;
import com.rallevik.ninelongbaby.view.Dialog;
import com.rallevik.ninelongbaby.view.MyGridView;
import com.rallevik.ninelongbaby.view.RoundImageView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

import me.maxwin.view.MyXListView;

/**
 * Fragment subclass despite its name; the layout comes from createViewByLayoutId and the two
 * request codes below are routed back through onSuccess and onFailure of NetWorkFragment.
 */
public class CommunicationAcitivity extends NetWorkFragment {
	protected DisplayImageOptions options;
	/**
	 * Registered in onCreate for the SDK new-message action with priority 3, and unregistered in
	 * onDestroy.
	 */
	private NewMessageBroadcastReceiver msgReceiver;
	protected static final String TAG = "CommunicationAcitivity";

	private MyXListView communiListView;
	private CustomProgressDialog progressDialog;

	protected NotificationManager notificationManager;
	/**
	 * Static and never changed here, so every notification and its PendingIntent share this id and
	 * each new one replaces the last.
	 */
	private static int notifiId = 11;

	private android.app.AlertDialog.Builder conflictBuilder;
	private android.app.AlertDialog.Builder accountRemovedBuilder;
	/**
	 * Set by showConflictDialog and by the -1014 branch of the connection listener; onResume reads
	 * it in a condition whose body is empty.
	 */
	private boolean isConflictDialogShow;
	private boolean isAccountRemovedDialogShow;
	/**
	 * Holds the RefreshHistoryListReceiver instance so onDestroy can unregister the same object.
	 */
	private BroadcastReceiver mBroadcastReceiver;

	private LayoutInflater inflater;
	private Bundle savedInstanceState;
	private CommunicationAdapter adapter;

	private GlobleApplication application;

	/**
	 * Filled from the global student in onCreate and onResume; it is the org id the server tasks
	 * send, while orgid below is set only in initView.
	 */
	private String orgId = "";
	private ArrayList<Teacher> teacherList = new ArrayList<Teacher>();
	/**
	 * Rows backing the chat list; every refresh replaces the whole list with a fresh query for
	 * personId, and both adapters and sendIMState read it on the main thread.
	 */
	private List<ChatHistoryEntity> allHisList = new ArrayList<ChatHistoryEntity>();
	private List<EMConversation> conversationList = new ArrayList<EMConversation>();
	/**
	 * Holds the running self-info task so updateQuery can cancel it before starting a new one; the
	 * task clears it in onPostExecute.
	 */
	private SettingAsyncTask setTask;

	/**
	 * Written from the background thread by MailBoxAsyncTask.doInBackground with the raw server
	 * reply.
	 */
	public MailBoxListBean mailboxList;
	private String personId = "";
	private String orgid = "";
	private String classId = "";

	/**
	 * Saved in onSaveInstanceState; when true, onResume skips updateUnreadLabel and the SDK
	 * activityResumed call.
	 */
	public boolean isConflict = false;
	private boolean isCurrentAccountRemoved = false;
	private InviteMessgeDao inviteMessgeDao;
	private ChatDBManager _chatDb;
	private OperatorDBManager _operatorDb;

	/**
	 * Request codes passed to sendConnection and matched in onSuccess to tell the home-contact
	 * reply from the attendance reply.
	 */
	public static final int REQUEST_HOMECONTECT_TYPE = 1;
	public static final int REQUEST_CHECK_ATTENDANCE = 2;

	private MailBoxAsyncTask mailTask;
	private String classid = "";
	private String stuId = "";
	private UserDao userDao;
	private NurseryMailAsyncTask nurseryTask;
	private LoadAlbumTask albumTask;
	private LoadTeachProgramTask teachProgramTask;
	private LoadProgramTask programTask;
	private LoadRecipeTask recipeTask;
	private FamilyContactAsyncTask familyTask;
	private AttendanceAsyncTask attendanceTask;
	/**
	 * Last attendance reply kept from onSuccess; only its first day and first record are
	 * inspected.
	 */
	private AttendanceListResponse attendanceListResponse;
	private String year_month_day;

	/**
	 * Counts pending blocking loads: message 1 raises the count and shows a modal progress dialog
	 * if none is showing; messages 2 and 3 lower it and, when it reaches zero, dismiss the dialog
	 * and run the teacher merge (2) or the manager-row purge (3).
	 */
	private Handler handler = new Handler() {
		// Lives inside the anonymous handler, so only messages sent to this handler change it;
		// LoadTeacherListTask is the sender shown here.
		private int count = 0;

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				count++;
				if (progressDialog != null && progressDialog.isShowing()) {
				} else {
					// A dialog must not be shown on a finishing activity, so the count is still
					// raised but nothing is displayed.
					if (getActivity().isFinishing()) {
					} else {
						progressDialog = CustomProgressDialog.createDialog(getActivity());
						progressDialog.setMessage(getString(R.string.loading_data));
						progressDialog.setCanceledOnTouchOutside(false);
						progressDialog.setCancelable(false);
						progressDialog.show();
					}
				}
				break;
			case 2:
				count--;
				if (count == 0) {
					if (progressDialog != null && progressDialog.isShowing()) {
						// Same guard on dismiss; when the activity is finishing the dialog
						// reference is left as is and the merge still runs.
						if (getActivity().isFinishing()) {
						} else {
							progressDialog.dismiss();
							progressDialog = null;
						}
					}
					updateTeacherDataByCircle();
				}
				break;
			case 3:
				count--;
				if (count == 0) {
					if (progressDialog != null && progressDialog.isShowing()) {
						progressDialog.dismiss();
						progressDialog = null;
					}
					updateDataByCircleForClear();
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Pull-to-refresh wrapper around the whole screen; pulling reloads rows and restarts the
	 * server feeds.
	 */
	private PullToRefreshScrollView Asv;

	/**
	 * Set only by LoadGroupTask from the server reply; empty until then, and used to spot the
	 * special group row in the adapter and in notifications.
	 */
	private String groupId = "";
	/**
	 * Cached SDK group for groupId; filled by updateUserGroupTask or LoadGroupInfoFromServerTask,
	 * and the removal dialogs are only posted while it is non-null.
	 */
	private EMGroup group;

	/**
	 * True between onResume and onStop; delayed dialogs check it so they only appear while the
	 * screen is in front.
	 */
	private boolean isResume = false;
	public RelativeLayout errorItem;
	public TextView errorText;
	private MyGridView gvMenu;
	/**
	 * Menu entries shared by the grid adapter and by the feed tasks, which flip their unread flags
	 * by InfoMenuData index constants.
	 */
	private List<InfoMenuItem> menuList = InfoMenuData.getMenuList();
	GvMenuAdaper gvMenuAdaper;

	public static CommunicationAcitivity newInstance() {
		CommunicationAcitivity commAcitivity = new CommunicationAcitivity();

		return commAcitivity;
	}

	@Override
	protected int createViewByLayoutId() {
		return R.layout.communi_main;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.savedInstanceState = savedInstanceState;
		// Keeps the application object for hxLogin, which reads the person id and stores the
		// credentials there on success.
		application = (GlobleApplication) getActivity().getApplication();
		initView();
		// The DAOs must exist before the receivers and listeners below are registered, since their
		// callbacks write through them.
		inviteMessgeDao = new InviteMessgeDao(getActivity());
		userDao = new UserDao(getActivity());
		_chatDb = new ChatDBManager(getActivity());
		_operatorDb = new OperatorDBManager(getActivity());
		// 注册一个接收消息的BroadcastReceiver
		msgReceiver = new NewMessageBroadcastReceiver();
		IntentFilter intentFilter = new IntentFilter(EMChatManager.getInstance().getNewMessageBroadcastAction());
		intentFilter.setPriority(3);
		getActivity().registerReceiver(msgReceiver, intentFilter);

		// 注册一个ack回执消息的BroadcastReceiver
		IntentFilter ackMessageIntentFilter = new IntentFilter(EMChatManager.getInstance().getAckMessageBroadcastAction());
		ackMessageIntentFilter.setPriority(3);
		getActivity().registerReceiver(ackMessageReceiver, ackMessageIntentFilter);

		// 注册一个透传消息的BroadcastReceiver
		IntentFilter cmdMessageIntentFilter = new IntentFilter(EMChatManager.getInstance().getCmdMessageBroadcastAction());
		cmdMessageIntentFilter.setPriority(3);
		getActivity().registerReceiver(cmdMessageReceiver, cmdMessageIntentFilter);

		// 注册一个监听离线消息的BroadcastReceiver
		IntentFilter offlineMessageIntentFilter = new IntentFilter(EMChatManager.getInstance().getOfflineMessageBroadcastAction());
		// This receiver has no priority and never aborts, so it only logs the offline senders.
		getActivity().registerReceiver(offlineMessageReceiver, offlineMessageIntentFilter);

		// 注册联系人变动的监听
		EMContactManager.getInstance().setContactListener(new MyContactListener());
		// 注册一个监听连接状态的listener
		EMChatManager.getInstance().addConnectionListener(connectionListener);
		// 注册群聊相关的listener
		EMGroupManager.getInstance().addGroupChangeListener(groupChangeListener);

		// Lets other screens ask for a delayed unread recount by broadcasting the refresh action
		// with isRefresh true.
		mBroadcastReceiver = new RefreshHistoryListReceiver();
		IntentFilter intentFilter1 = new IntentFilter();
		intentFilter1.addAction(RefreshHistoryListReceiver.UPDATE_REFRESH_HISTORY_LIST_ACTION);
		getActivity().registerReceiver(mBroadcastReceiver, intentFilter1);

		// Student and user ids may be absent when no one is logged in; every field then stays
		// empty and the tasks that need them are skipped.
		if (GlobleApplication.getInstance().student != null) {
			classid = GlobleApplication.getInstance().student.getStuClassId();
			stuId = GlobleApplication.getInstance().student.getStuPersonId();
			orgId = GlobleApplication.getInstance().student.getOrgId();
		}
		if (GlobleApplication.getInstance().user != null) {
			currentId = GlobleApplication.getInstance().user.getPersonId();
		}
		// Overrides the personId that initView took from the student whenever the application
		// holds its own non-empty person id.
		if (!TextUtils.isEmpty(GlobleApplication.getInstance().getPersonId())) {
			personId = GlobleApplication.getInstance().getPersonId();
		}

		notificationManager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
		inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Views are looked up from the inflated layout; errorText lives inside errorItem, so
		// errorItem must be found first.
		communiListView = (MyXListView) findViewById(R.id.communiListView);
		Asv = (PullToRefreshScrollView) findViewById(R.id.communi_scrollview);
		errorItem = (RelativeLayout) findViewById(R.id.rl_error_item);
		errorText = (TextView) errorItem.findViewById(R.id.tv_connect_errormsg);

		gvMenu = (MyGridView) findViewById(R.id.info_gv_menu);
		gvMenuAdaper = new GvMenuAdaper();
		gvMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// Clearing the dot and writing the entry's last message id into its history row
				// marks the menu as read before the target screen opens.
				InfoMenuItem infoMenuItem = menuList.get(position);
				infoMenuItem.setHasNoRead(false);
				_chatDb.updateContentById(personId, infoMenuItem.getItem(), infoMenuItem.getLastMessageID());
				gvMenuAdaper.notifyDataSetChanged();

				// Grid positions 0 to 5 map to fixed screens; any other position only clears the
				// unread dot.
				if (position == 0) {
					Intent intent = new Intent(getActivity().getApplicationContext(), WeeklyCookbookActivity.class);
					startActivity(intent);
				}
				if (position == 1) {
					Intent intent = new Intent(getActivity().getApplicationContext(), SchoolAlbumActivity.class);
					startActivity(intent);
				}
				if (position == 2) {
					Intent intent = new Intent(getActivity().getApplicationContext(), NoticeMainActivity.class);
					startActivity(intent);
				}
				if (position == 3) {
					Intent intent = new Intent(getActivity().getApplicationContext(), AttendanceManagerActivity.class);
					startActivity(intent);
				}
				if (position == 4) {
					Intent intent = new Intent(getActivity().getApplicationContext(), HomeContectsDetailActivity.class);
					startActivity(intent);
				}
				if (position == 5) {
					Intent intent = new Intent(getActivity().getApplicationContext(), TeachingProgramActivity.class);
					startActivity(intent);
				}
			}
		});
		gvMenu.setAdapter(gvMenuAdaper);
		adapter = new CommunicationAdapter();

		Asv.getLoadingLayoutProxy().setPullLabel("正在加载");
		Asv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		// A pull reloads rows with the full user-info refresh and a plain refresh, then ends the
		// spinner at once without waiting for the server tasks.
		Asv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				updateHistoryAndUserInfo();
				updateHistory();
				Asv.onRefreshComplete();
			}
		});
		// The list sits inside the pull-to-refresh scroll view, so its own pull gestures are
		// turned off.
		communiListView.setPullLoadEnable(false);
		communiListView.setPullRefreshEnable(false);
		adapter = new CommunicationAdapter();
		communiListView.setAdapter(adapter);
		communiListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 列表位置含头部，减一后不小于0
				position = position - 1;
				if (position > 0) {
				} else {
					position = 0;
				}
				// Worked example: tapping the first row gives position 1, which becomes 0; tapping
				// the header gives 0, which becomes -1 and is clamped to 0, so the header opens
				// the first row.
				ChatHistoryEntity entity = allHisList.get(position);
				// isCircle "1" marks a chat row; before opening the chat it checks, in order, the
				// IM login, an account conflict and the server connection, and each failure offers
				// to go back to login instead.
				if ("1".equals(entity.isCircle)) {
					if (!GlobleApplication.getInstance().iMLogin) {
						Dialog.showSelectDialog(getActivity(), getResources().getString(R.string.Logoff_notification), "聊天服务器登录失败，需要重新登录！", new Dialog.DialogClickListener() {

							@Override
							public void confirm() {
								getActivity().finish();
								Intent intent = new Intent(getActivity().getApplicationContext(), LoginActivity.class);
								// Clearing the task drops every activity in the stack, so login
								// starts from a clean back stack.
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
								startActivity(intent);
							}

							@Override
							public void cancel() {
							}
						}, "登录");
					} else {
						if (GlobleApplication.getInstance().isConflict) {
							Dialog.showSelectDialog(getActivity(), getResources().getString(R.string.Logoff_notification), getResources().getString(R.string.connect_conflict), new Dialog.DialogClickListener() {

								@Override
								public void confirm() {
									getActivity().finish();
									Intent intent = new Intent(getActivity().getApplicationContext(), LoginActivity.class);
									intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
									startActivity(intent);
								}

								@Override
								public void cancel() {
								}
							}, "登录");
						} else {
							if (!GlobleApplication.getInstance().isConnect) {
								Dialog.showSelectDialog(getActivity(), getResources().getString(R.string.Logoff_notification), "连接不到聊天服务器，稍后再试或者重新登录！", new Dialog.DialogClickListener() {

									@Override
									public void confirm() {
										getActivity().finish();
										Intent intent = new Intent(getActivity().getApplicationContext(), LoginActivity.class);
										intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
										startActivity(intent);
									}

									@Override
									public void cancel() {
									}
								}, "登录");
							} else {
								Intent intent = new Intent(getActivity().getApplicationContext(), ChitChatActivity.class);
								intent.putExtra("toId", entity.ToId);
								intent.putExtra("fromId", entity.FromeId);
								intent.putExtra("isGroup", entity.IsGroup);
								// Group rows also pass chat type 2 and are opened as not the
								// parent group, even when the row is the special group.
								if (entity.IsGroup) {
									intent.putExtra("chatType", 2);
									intent.putExtra("isParentGroup", false);
								}
								startActivity(intent);
							}
						}
					}
				} else if (!"0".equals(entity.isCircle)) {
					// Codes "2" and "4" open the mailbox and nursery screens; "0" and any other
					// code are ignored on tap.
					if ("2".equals(entity.isCircle)) {
						Intent intent = new Intent(getActivity().getApplicationContext(), MailboxNewActivity.class);
						startActivity(intent);
					} else if ("4".equals(entity.isCircle)) {
						Intent intent = new Intent(getActivity().getApplicationContext(), NurseryActivity.class);
						startActivity(intent);
					}
				}
			}
		});

		// Loads groups and conversations from local storage so the unread reset and the group
		// lists below see data; a failure is only logged.
		try {
			EMGroupManager.getInstance().loadAllGroups();
			EMChatManager.getInstance().loadAllConversations();
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("LoginActivity", getResources().getString(R.string.login_failure_failed));
		}

		// With a person id the rows are loaded, names and pictures are refreshed from the server,
		// and the fixed entry rows are written, which itself triggers a full refresh.
		if (!TextUtils.isEmpty(personId)) {
			allHisList = _chatDb.queryByFromUsrIdNoMenu(personId);
			updateToNameAndToIcon();
			saveMailboxToHis();
		}
		// Marks the SDK app as set up before logging in.
		EMChat.getInstance().setAppInited();
		hxLogin();
		// The teacher list needs both org and student ids; its load shows the blocking dialog
		// through the handler counter.
		if (!TextUtils.isEmpty(orgId) && !TextUtils.isEmpty(stuId)) {
			new LoadTeacherListTask().executeOnExecutor(GlobleApplication.getInstance().es);
			updateHistoryAndUserInfo();
		}
		// Operators are loaded unconditionally, even with an empty org id; their pictures feed the
		// composite group icons.
		new LoadOperatorTask().executeOnExecutor(GlobleApplication.getInstance().es);
	}

	/**
	 * Copies ids from the global user and selected student; called from onCreate before the views
	 * exist, and also prepares the image options used by the list adapter.
	 */
	private void initView() {
		// Only checks the user and its student list, then reads the student object, so it assumes
		// a selected student exists whenever the user has a student list.
		if (GlobleApplication.getInstance().user != null && GlobleApplication.getInstance().user.getStudentList() != null) {
			personId = GlobleApplication.getInstance().student.getStuPersonId();
			currentId = GlobleApplication.getInstance().user.getPersonId();
			orgid = GlobleApplication.getInstance().student.getOrgId();
			classId = GlobleApplication.getInstance().student.getStuClassId();
		}
		initImageLoader(getActivity());
	}

	/**
	 * 刷新未读消息数
	 * */
	private void resetConversationForUnreadCountAndContent() {
		// Syncs chat rows with the SDK: for each chat row whose conversation has a newer last
		// message than the stored session time, it rewrites the row's text and time and copies the
		// SDK unread count.
		if (allHisList == null || allHisList.size() <= 0) {
			return;
		}
		for (ChatHistoryEntity entity : allHisList) {
			if ("1".equals(entity.isCircle)) {
				Log.e("FromeId", entity.FromeId);
				Log.e("ToId", entity.ToId);
				// Conversations are looked up by ToId, the other party's id or the group id.
				EMConversation conversation = EMChatManager.getInstance().getConversation(entity.ToId);
				if (conversation != null) {
					EMMessage msg = conversation.getLastMessage();
					if (msg != null) {
						boolean updateSessionTime = false;
						int noReadCount = conversation.getUnreadMsgCount();
						long msgtime = msg.getMsgTime();
						long sessionTime;
						// A session time that does not parse becomes Long.MAX_VALUE, so no message
						// can be newer and the row is left alone.
						try {
							sessionTime = Long.parseLong(entity.sessionTime);
						} catch (NumberFormatException e) {
							e.printStackTrace();
							sessionTime = Long.MAX_VALUE;
						}
						// Worked example: stored sessionTime "1000" and last message time 1500
						// gives an update; equal times give none.
						if (msgtime > sessionTime) {
							updateSessionTime = true;
						}

						if (updateSessionTime) {
							updateConversation(msg);
							// 不是黑名单 没读数才处理
							if (noReadCount > 0 && !"1".equals(entity.isBlock)) {
								// The SDK count is written as a string, e.g. 3 becomes "3", which
								// the adapter later reads to show the unread badge.
								_chatDb.updateNoreadMessageByUserID(entity.FromeId, entity.ToId, noReadCount + "");
							}
						}

					}
				}
			}
		}
	}

	/**
	 * 更新历史名字和头像
	 * 
	 * */
	private void updateToNameAndToIcon() {
		if (allHisList == null || allHisList.size() <= 0) {
			return;
		}
		for (ChatHistoryEntity entity : allHisList) {
			// Server lookups are started only for one-to-one chat rows not flagged as manager
			// rows; each lookup runs as its own task on the shared executor.
			if (!TextUtils.isEmpty(entity.ToId) && !entity.IsGroup && "1".equals(entity.isCircle) && !"1".equals(entity.isManager)) {
				new SettingAsyncTask1().executeOnExecutor(GlobleApplication.getInstance().es, entity.ToId);
			}
		}
	}

	/**
	 * 更新名字和头像
	 * 
	 * */
	private void updateToNameAndToIcon(String toId) {
		// Single-id variant used when a message arrives from a sender who had no row yet.
		if (!TextUtils.isEmpty(toId)) {
			new SettingAsyncTask1().executeOnExecutor(GlobleApplication.getInstance().es, toId);
		}
	}

	/**
	 * Builds a contact User whose header is the sort letter: "item_new_friends" gets an empty
	 * header, a name starting with a digit gets "#", otherwise the first character's pinyin
	 * initial is upper-cased.
	 */
	User setUserHead(String username) {
		User user = new User();
		user.setUsername(username);
		String headerName = null;
		if (!TextUtils.isEmpty(user.getNick())) {
			headerName = user.getNick();
		} else {
			headerName = user.getUsername();
		}
		// Worked example: username "7abc" starts with a digit and gets "#".
		if (username.equals("item_new_friends")) {
			user.setHeader("");
		} else if (Character.isDigit(headerName.charAt(0))) {
			user.setHeader("#");
		} else {
			user.setHeader(HanziToPinyin.getInstance().get(headerName.substring(0, 1)).get(0).target.substring(0, 1).toUpperCase());
			char header = user.getHeader().toLowerCase().charAt(0);
			// Any initial outside a to z after lower-casing, such as a symbol, falls back to "#".
			if (header < 'a' || header > 'z') {
				user.setHeader("#");
			}
		}
		return user;
	}

	/**
	 * Restarts each server feed whose ids are present, only when the network is up: self info
	 * always, notices, mailbox, attendance and home contacts, nursery, album, teaching programme
	 * and recipes.
	 */
	protected void updateQuery() {
		if (ConnectionUtil.isNetworkAvailable(getActivity())) {
			// Each running task is cancelled and replaced, so at most one task per feed is tracked
			// by its field.
			if (setTask != null && !setTask.isCancelled()) {
				setTask.cancel(true);
				setTask = null;
			}
			setTask = new SettingAsyncTask();
			setTask.executeOnExecutor(GlobleApplication.getInstance().es);
			if (!TextUtils.isEmpty(personId) && !TextUtils.isEmpty(stuId)) {
				if (noticeTask != null && !noticeTask.isCancelled()) {
					noticeTask.cancel(true);
					noticeTask = null;
				}
				noticeTask = new LoadNoticeTask();
				noticeTask.executeOnExecutor(GlobleApplication.getInstance().es);
			}
			if (!TextUtils.isEmpty(personId) && !TextUtils.isEmpty(classid) && !TextUtils.isEmpty(orgId)) {
				if (mailTask != null && !mailTask.isCancelled()) {
					mailTask.cancel(true);
					mailTask = null;
				}
				mailTask = new MailBoxAsyncTask();
				mailTask.executeOnExecutor(GlobleApplication.getInstance().es);
			}
			// The attendance and home-contact requests go through sendConnection and come back
			// through onSuccess with their request codes.
			if (!TextUtils.isEmpty(stuId) && !TextUtils.isEmpty(classid) && !TextUtils.isEmpty(orgId)) {
				getAttendanceListData(REQUEST_CHECK_ATTENDANCE);
				// Reads the student from the global application directly, so it relies on the
				// student still being set when this runs.
				getHomeContectData("", GlobleApplication.getInstance().student.getStuPersonId(), orgId, currentId, classId);
			}
			if (!TextUtils.isEmpty(personId) && !TextUtils.isEmpty(orgId)) {
				if (nurseryTask != null && !nurseryTask.isCancelled()) {
					nurseryTask.cancel(true);
					nurseryTask = null;
				}
				nurseryTask = new NurseryMailAsyncTask();
				nurseryTask.executeOnExecutor(GlobleApplication.getInstance().es);
			}
			if (!TextUtils.isEmpty(orgId)) {
				if (albumTask != null && !albumTask.isCancelled()) {
					albumTask.cancel(true);
					albumTask = null;
				}
				albumTask = new LoadAlbumTask();
				albumTask.executeOnExecutor(GlobleApplication.getInstance().es);
			}
			if (!TextUtils.isEmpty(classid)) {
				if (teachProgramTask != null && !teachProgramTask.isCancelled()) {
					teachProgramTask.cancel(true);
					teachProgramTask = null;
				}
				teachProgramTask = new LoadTeachProgramTask();
				teachProgramTask.executeOnExecutor(GlobleApplication.getInstance().es);
			}
			if (!TextUtils.isEmpty(orgId)) {
				if (recipeTask != null && !recipeTask.isCancelled()) {
					recipeTask.cancel(true);
					recipeTask = null;
				}
				recipeTask = new LoadRecipeTask();
				recipeTask.executeOnExecutor(GlobleApplication.getInstance().es);
			}
		}
	}

	/**
	 * Logs into the chat server as the application's person id with a hash of the stored password;
	 * on success the id and hash are saved back to the application.
	 */
	protected void hxLogin() {
		final String psw = DESUtils.hashed(GlobleApplication.getInstance().password);
		// call login method
		EMChatManager.getInstance().login(application.getPersonId(), psw, new EMCallBack() {
			public void onSuccess() {
				application.setUserName(application.getPersonId());
				application.setPassword(psw);
				Log.e(TAG, "登录环信成功！");
			}

			@Override
			public void onProgress(int progress, String status) {
			}

			@Override
			public void onError(int code, final String message) {
				// Error callbacks arrive off the main thread, so the log is posted to the UI
				// thread; no retry is made here.
				getActivity().runOnUiThread(new Runnable() {

					@Override
					public void run() {
						Log.e(TAG, getResources().getString(R.string.Login_failed));
					}
				});
			}
		});
	}

	/**
	 * Saves an invite and raises the new-friends unread count from 0 to 1; a count already above 0
	 * is left as is, so repeated invites show as 1.
	 */
	private void saveInviteMsg(InviteMessage msg) {
		// 保存msg
		inviteMessgeDao.saveMessage(msg);
		// 未读数为0时加1
		User user = (User) GlobleApplication.getInstance().getContactList().get("item_new_friends");
		if (user.getUnreadMsgCount() == 0) {
			user.setUnreadMsgCount(user.getUnreadMsgCount() + 1);
		}
	}

	private void notifyNewIviteMessage(InviteMessage msg) {
		saveInviteMsg(msg);
		// 提示有新消息
		EMNotifier.getInstance(getActivity()).notifyOnNewMsg();

		// Invites go through the same row reload and server refresh path as messages.
		updateHistoryAndUserInfo();
	}

	/**
	 * 获取未读消息数
	 * 
	 * @return
	 */
	public int getUnreadMsgCountTotal() {
		// Total unread messages across all SDK conversations.
		return EMChatManager.getInstance().getUnreadMsgsCount();
	}

	/**
	 * Computes the total but discards it; kept as the hook that the listeners call before
	 * refreshing.
	 */
	public void updateUnreadLabel() {
		getUnreadMsgCountTotal();
	}

	// 群聊邀请listener
	private class MyGroupChangeListener implements GroupChangeListener {

		@Override
		public void onInvitationReceived(String groupId, String groupName, final String inviter, String reason) {
			// Only invites for groups already in the local SDK group list are handled; an unknown
			// group id falls through with no row and no message.
			boolean hasGroup = false;
			List<EMGroup> groups = EMGroupManager.getInstance().getAllGroups();
			for (EMGroup group : groups) {
				if (group.getGroupId().equals(groupId)) {
					hasGroup = true;
					// Adds a history row for the group when none exists yet for this person, named
					// after the group with an empty icon.
					if (!_chatDb.queryByFromUsrId(personId, groupId)) {
						String dateStr = DateFormateUtil.dateFormatCurrentTime("yyyy-MM-dd HH:mm:ss");
						Date createDate = StringUtils.parseDateString(dateStr);
						if (_chatDb.queryByFromUsrId(personId, group.getGroupId())) {
							_chatDb.updateTonameAndIconById(group.getGroupId(), group.getGroupName(), "", "", "");
						} else {
							_chatDb.add(group.getGroupId(), personId, group.getGroupId(), "", group.getGroupName(), "", "", true, createDate, "", "0", "0", "0", "1", System.currentTimeMillis() + "", "0", false, "", "");
						}
					}
					break;
				}
			}
			// Builds a local received text message from the inviter so the invite shows up in the
			// group conversation and raises a notification.
			if (hasGroup) {
					EMMessage msg = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
					msg.setChatType(EMMessage.ChatType.GroupChat);
					msg.setFrom(inviter);
					msg.setTo(groupId);
					// A random UUID gives the synthetic message a unique id for the SDK store.
					msg.setMsgId(UUID.randomUUID().toString());
					msg.addBody(new TextMessageBody(inviter + getResources().getString(R.string.Invite_you_to_join_a_group_chat)));
					// 保存邀请消息
					EMChatManager.getInstance().saveMessage(msg);
					// 提醒新消息
					EMNotifier.getInstance(getActivity().getApplicationContext()).notifyOnNewMsg();

					// Listener callbacks are not on the main thread, so the label and adapter
					// refresh are posted to it.
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							updateUnreadLabel();
							// 刷新ui
							refresh();
						}
					});

				return;
			}
		}

		@Override
		public void onInvitationAccpted(String groupId, String inviter, String reason) {
		}

		@Override
		public void onInvitationDeclined(String groupId, String invitee, String reason) {
		}

		@Override
		public void onUserRemoved(String groupId, String groupName) {
			// 用户被移出群组
			if (groupId != null && !TextUtils.isEmpty(groupId)) {
				if (GlobleApplication.getInstance().isChatting) {
					Intent intent = new Intent("com.rallevik.schoolmaster.chat.action.groupdestroy");
					intent.putExtra("destroy", true);
					getActivity().sendBroadcast(intent);

					if (group != null) {
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								if (isResume) {
									Dialog.showSelectDialog(getActivity(), "用户被群主踢出家委会群组，退出聊天！", new Dialog.DialogClickListener() {

										@Override
										public void confirm() {

										}

										@Override
										public void cancel() {
										}
									}, "确定");
								}
							}
						}, 2000);
					}
				}
				// The group's history row is removed for this person, then the list is reloaded on
				// the UI thread.
				if (!TextUtils.isEmpty(personId)) {
					_chatDb.deleteMessageByUserID(personId, groupId);
				}
			}
			getActivity().runOnUiThread(new Runnable() {
				public void run() {
					// Exceptions from the reload are caught and logged so a failed refresh cannot
					// crash the callback.
					try {
						updateHistory();
						updateUnreadLabel();
						refresh();
					} catch (Exception e) {
						EMLog.e(TAG, "refresh exception " + e.getMessage());
					}
				}
			});
		}

		@Override
		public void onGroupDestroy(String groupId, String groupName) {
			// 群被解散
			if (groupId != null && !TextUtils.isEmpty(groupId)) {
				// Same flow as user removal: close any open chat, show a delayed dialog while
				// resumed, delete the row, then reload.
				if (GlobleApplication.getInstance().isChatting) {
					Intent intent = new Intent("com.rallevik.schoolmaster.chat.action.groupdestroy");
					intent.putExtra("destroy", true);
					getActivity().sendBroadcast(intent);

					if (group != null) {
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								if (isResume) {
									Dialog.showSelectDialog(getActivity(), "家委会群组被群主解散，退出聊天！", new Dialog.DialogClickListener() {

										@Override
										public void confirm() {

										}

										@Override
										public void cancel() {
										}
									}, "确定");
								}
							}
						}, 2000);
					}
				}
				if (!TextUtils.isEmpty(personId)) {
					_chatDb.deleteMessageByUserID(personId, groupId);
				}
			}
			getActivity().runOnUiThread(new Runnable() {
				public void run() {
					updateHistory();
					updateUnreadLabel();
					refresh();
				}
			});
		}

		@Override
		public void onApplicationReceived(String groupId, String groupName, String applyer, String reason) {

			// 用户申请加入群聊
			InviteMessage msg = new InviteMessage();
			msg.setFrom(applyer);
			msg.setTime(System.currentTimeMillis());
			msg.setGroupId(groupId);
			msg.setGroupName(groupName);
			msg.setReason(reason);
			Log.d(TAG, applyer + " 申请加入群聊：" + groupName);
			msg.setStatus(InviteMessage.InviteMesageStatus.BEAPPLYED);
			notifyNewIviteMessage(msg);

		}

		@Override
		public void onApplicationAccept(String groupId, String groupName, String accepter) {

			// An accepted join request is recorded as a received group text message from the
			// accepter, saved to the SDK and notified.
			String st4 = getResources().getString(R.string.Agreed_to_your_group_chat_application);
			// 加群申请被同意
			EMMessage msg = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
			msg.setChatType(EMMessage.ChatType.GroupChat);
			msg.setFrom(accepter);
			msg.setTo(groupId);
			msg.setMsgId(UUID.randomUUID().toString());
			msg.addBody(new TextMessageBody(accepter + st4));
			// 保存同意消息
			EMChatManager.getInstance().saveMessage(msg);
			// 提醒新消息
			EMNotifier.getInstance(getActivity().getApplicationContext()).notifyOnNewMsg();

			// 刷新ui
			getActivity().runOnUiThread(new Runnable() {
				public void run() {
					updateUnreadLabel();
					refresh();
				}
			});
		}

		@Override
		public void onApplicationDeclined(String groupId, String groupName, String decliner, String reason) {
			// 加群申请被拒绝
		}

	}

	/**
	 * 刷新界面
	 */
	public void refresh() {
		// Rebuilds conversationList from the SDK sorted by last message time, then redraws the
		// list.
		conversationList.clear();
		conversationList.addAll(loadConversationsWithRecentChat());
		if (adapter != null) {
			adapter.refresh();
		}
	}

	/**
	 * 按照最后一条消息的时间排序
	 * 
	 * @param conversationList
	 */
	private void sortConversationByLastChatTime(List<Pair<Long, EMConversation>> conversationList) {
		// Sorts by the time captured before sorting, newest first.
		Collections.sort(conversationList, new Comparator<Pair<Long, EMConversation>>() {
			@Override
			public int compare(final Pair<Long, EMConversation> con1, final Pair<Long, EMConversation> con2) {

				// Worked example: times 5 and 9 compare as 1 because con2 is newer, so the
				// conversation at 9 comes first; equal times give 0.
				return con1.first.longValue() == con2.first.longValue() ? 0 : con2.first > con1.first ? 1 : -1;
			}
		});
	}

	/**
	 * 获取所有会话，包括陌生人
	 */
	private List<EMConversation> loadConversationsWithRecentChat() {
		// 获取所有会话，包括陌生人
		Hashtable<String, EMConversation> conversations = EMChatManager.getInstance().getAllConversations();
		// 过滤掉messages size为0的conversation
		/**
		 * 先记下每个会话最后一条消息的时间再排序，
		 * 保证Conversation在Sort过程中最后一条消息的时间不变
		 */
		List<Pair<Long, EMConversation>> sortList = new ArrayList<Pair<Long, EMConversation>>();

		/**
		 * 锁定
		 */
		synchronized (conversations) {
			// Only conversations with at least one message are kept, since an empty one has no
			// last message to time.
			for (EMConversation conversation : conversations.values()) {
				if (conversation.getAllMessages().size() != 0) {
					sortList.add(new Pair<Long, EMConversation>(conversation.getLastMessage().getMsgTime(), conversation));
				}
			}
		}
		// A sort failure is logged and the list is kept in map order.
		try {
			sortConversationByLastChatTime(sortList);
		} catch (Exception e) {
			e.printStackTrace();
		}
		List<EMConversation> list = new ArrayList<EMConversation>();
		for (Pair<Long, EMConversation> sortItem : sortList) {
			list.add(sortItem.second);
		}
		return list;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Both flags survive recreation under the keys "isConflict" and "account_removed".
		outState.putBoolean("isConflict", isConflict);
		outState.putBoolean("account_removed", isCurrentAccountRemoved);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EMChatManager.getInstance().removeConnectionListener(connectionListener);
		EMGroupManager.getInstance().removeGroupChangeListener(groupChangeListener);
		EMContactManager.getInstance().removeContactListener();
		// Each receiver is unregistered in its own try so one that fails, for example one not
		// registered, does not stop the rest.
		try {
			getActivity().unregisterReceiver(msgReceiver);
		} catch (Exception e) {
		}
		try {
			getActivity().unregisterReceiver(ackMessageReceiver);
		} catch (Exception e) {
		}
		try {
			getActivity().unregisterReceiver(cmdMessageReceiver);
		} catch (Exception e) {
		}
		try {
			getActivity().unregisterReceiver(offlineMessageReceiver);
		} catch (Exception e) {
		}
		try {
			getActivity().unregisterReceiver(mBroadcastReceiver);
		} catch (Exception e) {
		}
		if (conflictBuilder != null) {
			conflictBuilder.create().dismiss();
			conflictBuilder = null;
		}
		// Removes every pending runnable, including the self-reposting group task, so none runs
		// after the fragment is gone.
		handler.removeCallbacks(updateUserInfoTask);
		handler.removeCallbacks(updateUserGroupTask);
		handler.removeCallbacks(refresh);
		handler.removeCallbacks(refresh1);
	}

	private String currentId = "";

	/**
	 * Called when the teacher list comes back empty: deletes every chat row flagged isCircle "1"
	 * and isManager "1", then reloads.
	 */
	private void updateDataByCircleForClear() {
		if (TextUtils.isEmpty(personId)) {
			return;
		}
		List<ChatHistoryEntity> hisList = _chatDb.queryAllHisForCircle(personId);
		if (hisList != null && hisList.size() > 0) {
			for (ChatHistoryEntity entity : hisList) {
				String toId = entity.ToId;
				if ("1".equals(entity.isCircle) && "1".equals(entity.isManager)) {
					_chatDb.deleteMessageByUserID(personId, toId);
				}
			}
		}
		updateHistoryAndUserInfo();
	}

	/**
	 * 根据老师列表更新会话的名字和头像
	 */
	private void updateTeacherDataByCircle() {
		LogUtils.i("CommunicationActivity_getView_tv_communi_role : updateTeacherDataByCircle");
		Log.e(TAG, "updateDataByCircle()");
		if (teacherList != null && teacherList.size() > 0) {
			if (TextUtils.isEmpty(personId)) {
				return;
			}
			// First pass: rows that match a teacher get the teacher's name with the "老师" suffix,
			// picture, phone and tel; one-to-one manager chat rows with no matching teacher are
			// deleted.
			List<ChatHistoryEntity> hisList = _chatDb.queryAllHisForCircle(personId);
			if (hisList != null && hisList.size() > 0) {
				for (ChatHistoryEntity entity : hisList) {
					String toId = entity.ToId;
					boolean has = false;
					for (Teacher teacher : teacherList) {
						if (toId.equals(teacher.getPersonId())) {
							has = true;
							_chatDb.updateTonameAndIconById(teacher.getPersonId(), teacher.getName() + "老师", teacher.getPicture(), teacher.getPhone(), teacher.getTel());
							break;
						}
					}
					if (!has) {
						if ("1".equals(entity.isCircle) && !entity.IsGroup && "1".equals(entity.isManager)) {
							_chatDb.deleteMessageByUserID(personId, toId);
						}
					}
				}
				// Second pass on a fresh query: every teacher without a row gets one created, so
				// after both passes each teacher has exactly one matched row.
				hisList = _chatDb.queryAllHisForCircle(personId);
				if (hisList != null && hisList.size() > 0) {
					for (Teacher teacher : teacherList) {
						String toId = teacher.getPersonId();
						boolean has = false;
						for (ChatHistoryEntity entity : hisList) {
							if (toId.equals(entity.ToId)) {
								has = true;
								_chatDb.updateTonameAndIconById(teacher.getPersonId(), teacher.getName() + "老师", teacher.getPicture(), teacher.getPhone(), teacher.getTel());
								break;
							}
						}
						if (!has) {
							saveCircleToHis(teacher);
						}
					}
				} else {
					// When nothing is left after the deletions, or there were no rows at all,
					// every teacher gets a new row.
					for (Teacher teacher : teacherList) {
						saveCircleToHis(teacher);
					}
				}
			} else {
				for (Teacher teacher : teacherList) {
					saveCircleToHis(teacher);
				}
			}
		}
		updateHistoryAndUserInfo();
	}

	/**
	 * Creates a one-to-one chat row for a teacher with isCircle "1", zero unread and the current
	 * time as session time.
	 */
	private void saveCircleToHis(Teacher teacher) {
		Date createDate = StringUtils.parseDateString(DateFormateUtil.dateFormatCurrentTime("yyyy-MM-dd HH:mm:ss"));
		_chatDb.add(teacher.getPersonId(), personId, teacher.getPersonId(), "", teacher.getName() + "老师", "", teacher.getPicture(), false, createDate, "", "0", "0", "0", "1", System.currentTimeMillis() + "", "0", false, teacher.getPhone(), teacher.getTel());
	}

	/**
	 * Creates the special group row with the fixed "家委会" label and a fixed drawable URI, then runs
	 * the full refresh.
	 */
	private void saveGroupToHis(String groupId) {
		Date createDate = StringUtils.parseDateString(DateFormateUtil.dateFormatCurrentTime("yyyy-MM-dd HH:mm:ss"));
		_chatDb.add(groupId, personId, groupId, "", "家委会", "", "drawable://2130838048", true, createDate, "", "0", "0", "0", "1", System.currentTimeMillis() + "", "0", false, "", "");
		updateHistoryAndUserInfo();
	}

	/**
	 * Re-adds a group row from an existing entity, keeping its fields but forcing the fixed
	 * drawable URI, the group flag and the current person as owner.
	 */
	private void saveGroupToHis(ChatHistoryEntity entity) {
		Date createDate = entity.CreateDate;
		// Missing dates fall back to now so the row still gets a creation date and a parseable
		// session time.
		if (createDate == null) {
			createDate = StringUtils.parseDateString(DateFormateUtil.dateFormatCurrentTime("yyyy-MM-dd HH:mm:ss"));
		}
		String sessionTime = entity.sessionTime;
		if (TextUtils.isEmpty(sessionTime)) {
			sessionTime = System.currentTimeMillis() + "";
		}
		_chatDb.add(entity.ToId, personId, entity.ToId, entity.FromName, entity.ToName, entity.FromIcon, "drawable://2130838048", true, createDate, entity.LastText, entity.noread, entity.isBlock, entity.isBlock1, entity.isCircle, sessionTime, entity.isManager, false, entity.phone, entity.tel);
	}

	/**
	 * 保存信箱及各固定条目
	 * */
	private void saveMailboxToHis() {
		Date createDate = StringUtils.parseDateString(DateFormateUtil.dateFormatCurrentTime("yyyy-MM-dd HH:mm:ss"));
		_chatDb.add("item_mailbox", personId, "item_mailbox", "", "园长信箱", "", "drawable://2130838212", false, createDate, "", "0", "0", "0", "2", System.currentTimeMillis() + "", "0", false, "", "");
		_chatDb.add("item_childcare", personId, "item_childcare", "", "保健医", "", "drawable://2130837812", false, createDate, "", "0", "0", "0", "4", System.currentTimeMillis() + "", "0", false, "", "");
		_chatDb.add("item_go_out", personId, "item_go_out", "", "入园离园", "", "drawable://2130838044", false, createDate, "", "0", "0", "0", "5", System.currentTimeMillis() + "", "0", false, "", "");
		_chatDb.add("item_contact", personId, "item_contact", "", "家园联系册", "", "drawable://2130838063", false, createDate, "", "0", "0", "0", "6", System.currentTimeMillis() + "", "0", false, "", "");
		_chatDb.add("item_notice", personId, "item_notice", "", "通知公告", "", "drawable://2130838302", false, createDate, "", "0", "0", "0", "3", System.currentTimeMillis() + "", "0", false, "", "");
		_chatDb.add("item_program", personId, "item_program", "", "教学计划", "", "drawable://2130838494", false, createDate, "", "0", "0", "0", "7", System.currentTimeMillis() + "", "0", false, "", "");
		_chatDb.add("item_weekly", personId, "item_weekly", "", "每周食谱", "", "drawable://2130837767", false, createDate, "", "0", "0", "0", "8", System.currentTimeMillis() + "", "0", false, "", "");
		_chatDb.add("item_album", personId, "item_album", "", "校园相册", "", "drawable://2130837515", false, createDate, "", "0", "0", "0", "9", System.currentTimeMillis() + "", "0", false, "", "");
		updateHistoryAndUserInfo();
	}

	/**
	 * Reloads rows and schedules one redraw a second later; repeated calls inside that second
	 * collapse into a single redraw because the pending one is removed first.
	 */
	private void updateHistory() {
		Log.e(TAG, "updateHistory()");
		if (adapter != null) {
			if (!TextUtils.isEmpty(personId)) {
				allHisList = _chatDb.queryByFromUsrIdNoMenu(personId);
			} else {
				Log.e(TAG, "personId == null");
			}
			handler.removeCallbacks(refresh);
			handler.postDelayed(refresh, 1000);
		}
	}

	/**
	 * Heavier refresh: reloads rows, syncs unread counts from the SDK, redraws after 100 ms and,
	 * after 300 ms, restarts the group task and the server feeds.
	 */
	private void updateHistoryAndUserInfo() {
		Log.e(TAG, "updateHistoryAndUserInfo()");
		if (adapter != null) {
			if (!TextUtils.isEmpty(personId)) {
				allHisList = _chatDb.queryByFromUsrIdNoMenu(personId);
			} else {
				Log.e(TAG, "personId == null");
			}
			resetConversationForUnreadCountAndContent();
			// Removing before posting keeps at most one pending copy of each runnable even when
			// many events arrive together.
			handler.removeCallbacks(refresh1);
			handler.postDelayed(refresh1, 100);

			handler.removeCallbacks(updateUserGroupTask);
			handler.postDelayed(updateUserGroupTask, 300);
			
			handler.removeCallbacks(updateUserInfoTask);
			handler.postDelayed(updateUserInfoTask, 300);
			
		}
	}

	/**
	 * Asks the host activity, through its broadcast action, to switch to the "classshow" tag after
	 * a short notice.
	 */
	private void goToMainAfterFailure() {
		showToast("请您先登录环信！");
		Intent intent1 = new Intent("com.rallevik.ninelongbaby.app.action.GO_TO_ACTIVITY");
		intent1.putExtra("tag", "classshow");
		getActivity().sendBroadcast(intent1);
	}

	@Override
	public void onResume() {
		super.onResume();
		isResume = true;
		if (getActivity().getIntent().getBooleanExtra("conflict", false) && !isConflictDialogShow || getActivity().getIntent().getBooleanExtra("account_removed", false)) {
		}
		// SDK resume hooks run only when the account is neither in conflict nor removed.
		if (!isConflict && !isCurrentAccountRemoved) {
			updateUnreadLabel();
			EMChatManager.getInstance().activityResumed();
		}
		// Ids are re-read because the selected student can change while the fragment is stopped.
		if (GlobleApplication.getInstance().student != null) {
			classid = GlobleApplication.getInstance().student.getStuClassId();
			stuId = GlobleApplication.getInstance().student.getStuPersonId();
			orgId = GlobleApplication.getInstance().student.getOrgId();
		}
		updateHistoryAndUserInfo();
	}

	@Override
	public void onStop() {
		super.onStop();
		isResume = false;
	}

	/**
	 * 显示帐号在别处登录的dialog
	 */
	private void showConflictDialog() {
		isConflictDialogShow = true;
		GlobleApplication.getInstance().logout(null);
		String st = getResources().getString(R.string.Logoff_notification);
		if (!getActivity().isFinishing()) {
			try {
				// The builder is reused until its OK button clears it, so the dialog is not
				// rebuilt while one is pending.
				if (conflictBuilder == null) {
					conflictBuilder = new AlertDialog.Builder(getActivity());
				}
				conflictBuilder.setTitle(st);
				conflictBuilder.setMessage(R.string.connect_conflict);
				conflictBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						conflictBuilder = null;
					}
				});
				conflictBuilder.setCancelable(false);
				conflictBuilder.create().show();
				isConflict = true;
			} catch (Exception e) {
				EMLog.e(TAG, "---------color conflictBuilder error" + e.getMessage());
			}
		}
	}

	/**
	 * 帐号被移除的dialog
	 */
	private void showAccountRemovedDialog() {
		isAccountRemovedDialogShow = true;
		GlobleApplication.getInstance().logout(null);
		String st5 = getResources().getString(R.string.Remove_the_notification);
		if (!getActivity().isFinishing()) {
			try {
				if (accountRemovedBuilder == null) {
					accountRemovedBuilder = new AlertDialog.Builder(getActivity());
				}
				accountRemovedBuilder.setTitle(st5);
				accountRemovedBuilder.setMessage(R.string.em_user_remove);
				accountRemovedBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						accountRemovedBuilder = null;
					}
				});
				accountRemovedBuilder.setCancelable(false);
				accountRemovedBuilder.create().show();
				isCurrentAccountRemoved = true;
			} catch (Exception e) {
				EMLog.e(TAG, "---------color userRemovedBuilder error" + e.getMessage());
			}
		}
	}

	/**
	 * Posted by updateHistoryAndUserInfo; runs the server feed restart on the main thread.
	 */
	private Runnable updateUserInfoTask = new Runnable() {
		@Override
		public void run() {
			updateQuery();
		}
	};

	/**
	 * Starts the server group lookup, then makes sure the cached SDK group matches groupId, and
	 * reposts itself every 10 seconds.
	 */
	private Runnable updateUserGroupTask = new Runnable() {

		@Override
		public void run() {
			if (!TextUtils.isEmpty(orgId) && !TextUtils.isEmpty(personId)) {
				new LoadGroupTask().executeOnExecutor(GlobleApplication.getInstance().es);
			}
			// Tries the local SDK copy first and only asks the server when it is missing.
			if (!TextUtils.isEmpty(groupId) && group == null) {
				group = EMGroupManager.getInstance().getGroup(groupId);
				if (group == null) {
					new LoadGroupInfoFromServerTask().executeOnExecutor(GlobleApplication.getInstance().es, groupId);
				}
			} else if (!TextUtils.isEmpty(groupId) && group != null && !groupId.equals(group.getGroupId())) {
				group = null;
				new LoadGroupInfoFromServerTask().executeOnExecutor(GlobleApplication.getInstance().es, groupId);
			}
			handler.postDelayed(this, 10000);
		}
	};

	/**
	 * 已读回执消息BroadcastReceiver
	 */
	private BroadcastReceiver ackMessageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Aborting stops lower-priority receivers of this ordered broadcast from seeing the
			// ack.
			abortBroadcast();

			String msgid = intent.getStringExtra("msgid");
			String from = intent.getStringExtra("from");

			EMConversation conversation = EMChatManager.getInstance().getConversation(from);
			if (conversation != null) {
				// 把message设为已回执
				EMMessage msg = conversation.getMessage(msgid);

				if (msg != null) {
					if (ChitChatActivity.activityInstance == null) {
						msg.isAcked = true;
					} else {
						// Worked example: with a chat screen open on user A, an ack from A for a
						// one-to-one message is left for that screen, while an ack from B or for a
						// group message is marked here.
						if (msg.getChatType() != EMMessage.ChatType.Chat || !from.equals(ChitChatActivity.activityInstance.getToChatUsername())) {
							msg.isAcked = true;
						}
					}
				}
			}
		}
	};

	/**
	 * 透传消息BroadcastReceiver
	 */
	private BroadcastReceiver cmdMessageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			abortBroadcast();

			EMLog.d(TAG, "收到透传消息");
			// 获取cmd message对象
			intent.getStringExtra("msgid");
			EMMessage message = intent.getParcelableExtra("message");
			// 获取消息body
			CmdMessageBody cmdMsgBody = (CmdMessageBody) message.getBody();
			String action = cmdMsgBody.action;// 获取自定义action

			EMLog.d(TAG, String.format("透传消息：action:%s,message:%s", action, message.toString()));
			String st2 = getResources().getString(R.string.receive_the_passthrough);
			Toast.makeText(getActivity(), st2 + action, Toast.LENGTH_SHORT).show();
		}
	};

	/**
	 * 离线消息BroadcastReceiver sdk 登录后，服务器会推送离线消息到client，这个receiver，是通知UI 有哪些人发来了离线消息
	 */
	private BroadcastReceiver offlineMessageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String[] users = intent.getStringArrayExtra("fromuser");
			String[] groups = intent.getStringArrayExtra("fromgroup");
			if (users != null) {
				for (String user : users) {
					System.out.println("收到user离线消息：" + user);
				}
			}
			if (groups != null) {
				for (String group : groups) {
					System.out.println("收到group离线消息：" + group);
				}
			}
		}
	};

	/**
	 * Two identical redraw runnables so the 1000 ms and 100 ms schedules can be cancelled
	 * separately.
	 */
	private Runnable refresh = new Runnable() {
		public void run() {
			adapter.refresh();
			gvMenuAdaper.notifyDataSetChanged();
			sendIMState();
		}
	};

	private Runnable refresh1 = new Runnable() {
		public void run() {
			adapter.refresh();
			gvMenuAdaper.notifyDataSetChanged();
			sendIMState();
		}
	};

	/**
	 * Binds allHisList rows, recycling views through ViewHolder; reads the outer list directly, so
	 * a reload followed by refresh is enough to show new data.
	 */
	private class CommunicationAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return allHisList.size();
		}

		@Override
		public Object getItem(int arg0) {
			return allHisList.get(arg0);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("NewApi")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.communi_item, null);
				holder.img_communi_group = (CircularImageView) convertView.findViewById(R.id.img_communi_group);
				holder.img_communi_person = (RoundImageView) convertView.findViewById(R.id.img_communi_person);
				holder.unread_msg_number = (ImageView) convertView.findViewById(R.id.unread_msg_number);
				holder.tv_communi_role = (TextView) convertView.findViewById(R.id.tv_communi_role);
				holder.tv_communi_time = (TextView) convertView.findViewById(R.id.tv_communi_time);
				holder.tv_communi_content = (TextView) convertView.findViewById(R.id.tv_communi_content);
				holder.bar = (ProgressBar) convertView.findViewById(R.id.loading);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// An empty or "0" unread count hides the badge and shows a draft, prefixed by the
			// draft label, if one exists, otherwise the last text; any other value shows the badge
			// and the last text.
			if (TextUtils.isEmpty(allHisList.get(position).noread) || "0".equals(allHisList.get(position).noread)) {
				holder.unread_msg_number.setVisibility(View.GONE);

				// A draft stored as the string "null" is treated as no draft.
				if (allHisList.get(position).draft != null && !allHisList.get(position).draft.equals("") && !allHisList.get(position).draft.equals("null")) {
					holder.tv_communi_content.setText(EaseCommonUtils.getMessageDraft(getActivity()) + allHisList.get(position).draft);
				} else {
					holder.tv_communi_content.setText(allHisList.get(position).LastText);
				}
			} else {
				holder.unread_msg_number.setVisibility(View.VISIBLE);
				holder.tv_communi_content.setText(allHisList.get(position).LastText);
			}

			// The special group row always shows "家委会"; other rows prefer the student name and
			// fall back to ToName.
			if (allHisList.get(position).ToId.equals(groupId)) {
				holder.tv_communi_role.setText("家委会");
			} else if (allHisList.get(position).stuName != null && !allHisList.get(position).stuName.equals("")) {
				holder.tv_communi_role.setText(allHisList.get(position).stuName);
			} else {
				holder.tv_communi_role.setText(allHisList.get(position).ToName);
			}

			// sessionTime holds epoch milliseconds as text and is formatted for display.
			if (!TextUtils.isEmpty(allHisList.get(position).sessionTime)) {
				holder.tv_communi_time.setText(DateFormateUtil.InfoShowdateFormat(Long.parseLong(allHisList.get(position).sessionTime)));
			} else {
				holder.tv_communi_time.setText("");
			}
			if (!TextUtils.isEmpty(allHisList.get(position).ToIcon)) {
				holder.img_communi_group.setVisibility(View.GONE);
				holder.img_communi_person.setVisibility(View.VISIBLE);
				// The icon URL is stored as the view's tag so the load callback can tell whether
				// the view was reused for another row meanwhile.
				holder.img_communi_person.setTag(allHisList.get(position).ToIcon);
				final ProgressBar bar = holder.bar;
				ImageLoader.getInstance().displayImage(allHisList.get(position).ToIcon, holder.img_communi_person, options, new SimpleImageLoadingListener() {
					String imageUrlTag;

					@Override
					public void onLoadingStarted(String imageUri, View view) {
						bar.setVisibility(View.VISIBLE);
					}

					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						switch (failReason.getType()) {
						default:
							bar.setVisibility(View.GONE);
							break;
						}
					}

					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						bar.setVisibility(View.GONE);
						ImageView imageView = ((ImageView) view);
						// Worked example: a view bound to URL A then reused for URL B gets tag B;
						// when A finishes, tag B differs from A and the image is cleared.
						imageUrlTag = (String) imageView.getTag();
						// 视图已被复用到其他图片时清空
						if (!TextUtils.isEmpty(imageUrlTag) && !imageUrlTag.equals(imageUri)) {
							imageView.setImageDrawable(null);
						}
					}

				});
			} else {
				// Groups other than the special one show a composite of up to five member
				// pictures; the special group and other rows without icon show the default image.
				if (allHisList.get(position).IsGroup && !allHisList.get(position).ToId.equals(groupId)) {
					holder.img_communi_group.setVisibility(View.VISIBLE);
					holder.img_communi_person.setVisibility(View.GONE);
					final String groupId = allHisList.get(position).ToId;
					// refreshStatus holds groups whose composite has been built; before that, five
					// copies of the default picture are shown and a fetch is started.
					if (!refreshStatus.containsKey(groupId)) {
						Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_yuantx);
						ArrayList<Bitmap> pictureUrlsTemp = new ArrayList<Bitmap>();
						for (int i = 0; i < 5; i++) {
							pictureUrlsTemp.add(bitmap);
						}
						holder.img_communi_group.setImageBitmaps(pictureUrlsTemp);
						getGroupIcon(holder.img_communi_group, holder.img_communi_person, groupId);
					} else {
						// Once a group is marked, the view is returned as bound, with no new
						// fetch.
						return convertView;
					}
				} else {
					holder.img_communi_group.setVisibility(View.GONE);
					holder.img_communi_person.setVisibility(View.VISIBLE);
					holder.img_communi_person.setImageResource(R.drawable.ic_yuantx);
				}
			}
			return convertView;
		}

		public void refresh() {
			notifyDataSetChanged();
		}
	}

	/**
	 * Keyed by group id; a key is added once a composite has been set, whatever the value.
	 */
	HashMap<String, Boolean> refreshStatus = new HashMap<String, Boolean>();

	private class ViewHolder {
		CircularImageView img_communi_group;
		RoundImageView img_communi_person;
		ImageView unread_msg_number;
		TextView tv_communi_role;
		TextView tv_communi_time;
		TextView tv_communi_content;
		ProgressBar bar;
	}

	/**
	 * Looks up one person by id and writes their name, picture and tel into the rows whose other
	 * party is that id.
	 */
	class SettingAsyncTask1 extends AsyncTask<String, Void, GetPersonResponse> {
		String personId = "";

		@Override
		protected GetPersonResponse doInBackground(String... params) {
			// Kept in the task's own field, shadowing the outer personId, so onPostExecute updates
			// the looked-up person rather than the current user.
			personId = params[0];
			GetPersonResponse getPersonResponse = null;
			getPersonResponse = PersonInfoService.getPersonInfo("", personId);
			return getPersonResponse;
		}

		@Override
		protected void onPreExecute() {
		}

		@SuppressLint("NewApi")
		@Override
		protected void onPostExecute(GetPersonResponse result) {
			if (result != null) {
				// Only response code "0000" with a person counts as success; other replies change
				// nothing.
				if ("0000".equals(result.getRspCode()) && result.getPerson() != null) {
					Person p = result.getPerson();
					String name = "";
					String picture = "";
					String tel = "";
					if (!TextUtils.isEmpty(p.getName())) {
						name = p.getName();
						// Stype "1" appends "园长", "2" appends "老师"; other types leave the name as
						// is, and an empty name stays empty with no suffix.
						if ("1".equals(p.getStype())) {
							name += "园长";
						} else if ("2".equals(p.getStype())) {
							name += "老师";
						}
					}
					if (!TextUtils.isEmpty(p.getPicture())) {
						picture = p.getPicture();
					}
					if (!TextUtils.isEmpty(p.getTel())) {
						tel = p.getTel();
					}
					_chatDb.updateTonameAndIconById(personId, name, picture, "", tel);
					updateHistory();
				}
			}
		}
	}

	// 自己的信息
	class SettingAsyncTask extends AsyncTask<String, Void, GetPersonResponse> {
		@Override
		protected GetPersonResponse doInBackground(String... params) {
			GetPersonResponse getPersonResponse = null;
			String personId = "";
			if (GlobleApplication.getInstance().student != null) {
				personId = GlobleApplication.getInstance().student.getStuPersonId();
			}
			getPersonResponse = PersonInfoService.getPersonInfo("", personId);
			return getPersonResponse;
		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected void onPostExecute(GetPersonResponse result) {
			if (result != null) {
				if ("0000".equals(result.getRspCode()) && result.getPerson() != null) {
					Person p = result.getPerson();
					String name = "";
					String picture = "";
					if (!TextUtils.isEmpty(p.getName())) {
						name = p.getName();
						if ("1".equals(p.getStype())) {
							name += "园长";
						} else if ("2".equals(p.getStype())) {
							name += "老师";
						}
					}
					if (!TextUtils.isEmpty(p.getPicture())) {
						picture = p.getPicture();
					}
					_chatDb.updateFromnameAndIconById(personId, name, picture);
					updateHistory();
				}
			}
			// Clearing the field lets updateQuery know no self-info task is pending.
			setTask = null;
		}
	}

	/**
	 * Loads the newest mailbox entry and, when its content differs from the mailbox row's last
	 * text, stores it with a new session time and redraws.
	 */
	class MailBoxAsyncTask extends AsyncTask<Void, Void, MailBoxListBean> {
		private ArrayList<Mail> mailList;

		@Override
		protected MailBoxListBean doInBackground(Void... params) {
			mailboxList = MailboxListService.getMailList(orgId, "", classid, stuId, "1", "1", ParentId);
			return mailboxList;
		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected void onPostExecute(MailBoxListBean result) {
			if (result != null && "0000".equals(result.getRspCode())) {
				mailList = result.getMailList();
				if (mailList == null || mailList.size() == 0) {
				} else {
					if (mailList != null && mailList.size() > 0) {
						if (!TextUtils.isEmpty(mailList.get(0).getContent())) {
							ChatHistoryEntity entity = _chatDb.queryHistoryById(personId, "item_mailbox");
							// Comparing against LastText makes a repeated poll with the same
							// content a no-op.
							if (entity != null && !mailList.get(0).getContent().equals(entity.LastText)) {
								_chatDb.updateContentById(personId, "item_mailbox", mailList.get(0).getContent());
								// The current time is formatted and parsed back so the stored
								// value follows the format precision of DateFormateUtil.
								_chatDb.updateSessionTimeById(personId, "item_mailbox", DateFormateUtil.dateFormatFromStringToLong(DateFormateUtil.dateFormatFromMs(System.currentTimeMillis())) + "");
								updateHistory();
							}
						}
					}
				}
			}
			mailTask = null;
		}
	}

	/**
	 * Same flow as the mailbox task for the "item_childcare" row, comparing the newest health-care
	 * title.
	 */
	class NurseryMailAsyncTask extends AsyncTask<Void, Void, NurseryListBean> {
		private NurseryListBean mailboxList;
		private ArrayList<HealthCareInfo> mailList;

		@Override
		protected NurseryListBean doInBackground(Void... params) {
			mailboxList = NurseryListService.getMailList(orgId, personId, "1", "1", ParentId);
			return mailboxList;
		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected void onPostExecute(NurseryListBean result) {
			if (result != null && "0000".equals(result.getRspCode())) {
				mailList = result.getHealthCareList();
				if (mailList != null && mailList.size() > 0) {
					String lastMailTitle = mailList.get(0).getTitle();
					if (!TextUtils.isEmpty(lastMailTitle)) {
						ChatHistoryEntity entity = _chatDb.queryHistoryById(personId, "item_childcare");
						if (entity != null && !lastMailTitle.equals(entity.LastText)) {
							_chatDb.updateContentById(personId, "item_childcare", lastMailTitle);
							_chatDb.updateSessionTimeById(personId, "item_childcare", DateFormateUtil.dateFormatFromStringToLong(DateFormateUtil.dateFormatFromMs(System.currentTimeMillis())) + "");
							updateHistory();
						}
					}
				}
			}
			nurseryTask = null;
		}
	}

	/**
	 * Posts a system notification for a new message only when the app is in the foreground;
	 * tapping opens the chat, or the login screen when no person id is known.
	 */
	protected void notifyNewMessage(EMMessage message) {
		boolean isGroup = false;
		// For one-to-one messages the row key is this user (recipient) and the sender; group
		// messages use this person and the group id.
		String fromId = message.getTo();
		String toId = message.getFrom();
		if (message.getChatType() == EMMessage.ChatType.GroupChat) {
			isGroup = true;
			if (TextUtils.isEmpty(personId)) {
				return;
			} else {
				fromId = personId;
				toId = message.getTo();
			}
		}
		// 应用在前台时自行发出通知
		if (EasyUtils.isAppRunningForeground(getActivity())) {
			NotificationCompat.Builder builder = new NotificationCompat.Builder(getActivity());
			builder.setSmallIcon(R.drawable.ake);

			builder.setDefaults(Notification.DEFAULT_SOUND);
			builder.setLights(Color.BLUE, 300, 0);
			// Vibrate pattern {0, 500}: no delay, then 500 ms of vibration.
			long[] ls = new long[2];
			ls[1] = 500l;
			builder.setVibrate(ls);
			builder.setAutoCancel(true);
			builder.setContentTitle("互动宝宝");
			Bitmap largeIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ake);
			builder.setLargeIcon(largeIcon);
			builder.setWhen(System.currentTimeMillis());
			builder.setPriority(Notification.PRIORITY_MAX);
			String ticker = EaseCommonUtils.getMessageDigest(message, getActivity());
			String st = getResources().getString(R.string.expression);
			if (message.getType() == EMMessage.Type.TXT) {
				// Worked example: in "hi [ab] [abcd]" the two-character bracket token is replaced
				// by the expression string, while the four-character one stays.
				ticker = ticker.replaceAll("\\[.{2,3}\\]", st);
			}
			builder.setTicker(ticker);
			builder.setContentText(ticker);
			Intent intent = new Intent();
			if (!TextUtils.isEmpty(personId)) {
				intent = new Intent(getActivity(), ChitChatActivity.class);
				intent.putExtra("toId", toId);
				intent.putExtra("fromId", fromId);
				intent.putExtra("isGroup", isGroup);
				if (isGroup) {
					boolean isparent = false;
					// A notification for the special group marks the chat as the parent group.
					if (groupId.equals(toId)) {
						isparent = true;
					}
					intent.putExtra("isParentGroup", isparent);
				}
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			} else {
				intent = new Intent(getActivity(), LoginActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			}
			// FLAG_UPDATE_CURRENT with the fixed id swaps in the latest message's extras, so the
			// notification opens the newest conversation.
			PendingIntent pendingIntent = PendingIntent.getActivity(getActivity(), notifiId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			builder.setContentIntent(pendingIntent);

			Notification notification = builder.build();
			notificationManager.notify(notifiId, notification);

		}
	}

	public void back(View view) {
		getActivity().finish();
	}

	/**
	 * Shared options for row icons: default image while loading, for empty URLs and on failure,
	 * cached in memory and on disk, decoded as RGB_565.
	 */
	private void initImageLoader(Context context) {

		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_yuantx).showImageForEmptyUri(R.drawable.ic_yuantx).showImageOnFail(R.drawable.ic_yuantx).cacheOnDisk(true).cacheInMemory(true).considerExifParams(true).imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).displayer(new SimpleBitmapDisplayer()).build();
	}

	private void showToast(String message) {
		Toast toast = Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	/**
	 * Copies a message's digest and the current time into the history row keyed like
	 * notifyNewMessage; group messages are skipped when no person id is known.
	 */
	private void updateConversation(EMMessage message) {
		String fromId = message.getTo();
		String toId = message.getFrom();
		if (message.getChatType() == EMMessage.ChatType.GroupChat) {
			if (TextUtils.isEmpty(personId)) {
				return;
			} else {
				fromId = personId;
				toId = message.getTo();
			}
		}
		String ticker = EaseCommonUtils.getMessageDigest(message, getActivity());
		String st = getResources().getString(R.string.expression);
		if (message.getType() == EMMessage.Type.TXT) {
			ticker = ticker.replaceAll("\\[.{2,3}\\]", st);
		}
		// 带BelongType的消息不更新会话内容
		if (!ticker.contains("\"BelongType\":")) {
			_chatDb.updateContentById(fromId, toId, ticker);
			_chatDb.updateSessionTimeById(fromId, toId, System.currentTimeMillis() + "");
		}
	}

	/**
	 * Main inbound message path: skips structured and currently-viewed messages, reports receipt
	 * to the server, creates a row for a new one-to-one sender, then updates text, unread count,
	 * notification and the list.
	 */
	public class NewMessageBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// 消息id
			String from = intent.getStringExtra("from");
			String msgId = intent.getStringExtra("msgid");
			// 收到这个广播的时候，message已经在db和内存里了，可以通过id获取mesage对象
			int msgType = intent.getIntExtra("type", 0);
			// The SDK has already stored the message by the time this broadcast arrives, so it is
			// fetched by id; an unknown id ends here.
			EMMessage message = EMChatManager.getInstance().getMessage(msgId);
			if (message == null) {
				return;
			}

			try {
				// The stuId and stuName attributes are only logged; a missing attribute throws and
				// is caught.
				String stuid = message.getStringAttribute("stuId");
				String stuName = message.getStringAttribute("stuName");
				Log.i("xmlmsg", "xmlmsg" + stuid);
				Log.i("xmlmsg", "xmlmsg" + stuName);

			} catch (EaseMobException e) {
				e.printStackTrace();
			}

			Log.e("main", "new message id:" + msgId + " from:" + from + " type:" + msgType);
			Log.e("main", "message.getFrom():" + message.getFrom() + " message.getTo():" + message.getTo());
			if (message != null) {
				if (message.getType() == EMMessage.Type.TXT) {
					String ticker = EaseCommonUtils.getMessageDigest(message, getActivity());
					String st = getResources().getString(R.string.expression);

					ticker = ticker.replaceAll("\\[.{2,3}\\]", st);
					// Text whose digest holds a "BelongType" key ends processing without aborting
					// the broadcast, so lower-priority receivers still get it.
					if (ticker.contains("\"BelongType\":")) {
						return;
					}
				}

				String fromId = message.getTo();
				String toId = message.getFrom();
				if (message.getChatType() == EMMessage.ChatType.GroupChat) {
					if (TextUtils.isEmpty(personId)) {
						return;
					} else {
						fromId = personId;
						toId = message.getTo();
					}
				}
				// 正在与该会话聊天时不处理
				if (ChitChatActivity.activityInstance == null) {

				} else {
					if (message.getChatType() == EMMessage.ChatType.GroupChat) {
						if (message.getTo().equals(ChitChatActivity.activityInstance.getToChatUsername())) {
							return;
						}
					} else {
						// For one-to-one chats the open screen is matched on the sender; for
						// groups on the group id. Returning here leaves the broadcast unaborted.
						if (from.equals(ChitChatActivity.activityInstance.getToChatUsername())) {
							return;
						}
					}
				}
				// Reports the message id and receiving id to the server in the background; the
				// reply is only logged.
				new CountForReceiveTask().executeOnExecutor(GlobleApplication.getInstance().es, message.getMsgId(), fromId);
				ChatHistoryEntity entity = _chatDb.queryHistoryById(fromId, toId);
				// Only one-to-one senders get a new row here, with empty names that are filled by
				// the server lookup started next.
				if (entity == null && message.getChatType() != EMMessage.ChatType.GroupChat) {
					Date createDate = StringUtils.parseDateString(DateFormateUtil.dateFormatCurrentTime("yyyy-MM-dd HH:mm:ss"));
					_chatDb.add(toId, fromId, toId, "", "", "", "", false, createDate, "", "0", "0", "0", "1", System.currentTimeMillis() + "", "0", false, "", "");
					updateToNameAndToIcon(toId);
				}

				// From here the message is handled, so lower-priority receivers of the broadcast
				// do not see it.
				abortBroadcast();
				updateConversation(message);
				// Rows flagged as blocked get their text updated but no unread mark and no
				// notification; a missing row counts as not blocked.
				if (entity == null || TextUtils.isEmpty(entity.isBlock) || !"1".equals(entity.isBlock)) {
					_chatDb.updateNoreadMessageByUserID(fromId, toId, 1 + "");
					notifyNewMessage(message);
				}
				updateUnreadLabel();
				updateHistoryAndUserInfo();
			}
		}
	}

	/**
	 * Loads the class teachers for the student, filters out role "3" and hands the list to the
	 * handler, which merges it into the rows when the load count drops to zero.
	 */
	private class LoadTeacherListTask extends AsyncTask<Void, Void, TeacherResponse> {

		private ArrayList<Teacher> teacherList;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// onPreExecute runs on the main thread, so the dialog message is queued before the
			// network call starts.
			handler.sendEmptyMessage(1);
		}

		@Override
		protected TeacherResponse doInBackground(Void... params) {
			TeacherResponse teacherResponse = TeacherService.getTeacher(stuId, orgId);
			return teacherResponse;
		}

		@Override
		protected void onPostExecute(TeacherResponse result) {
			super.onPostExecute(result);
			if (result != null) {
				if ("0000".equals(result.getRspCode())) {
					teacherList = result.getTeacherList();
					if (teacherList != null && teacherList.size() > 0) {
						getRealTeacher(teacherList);
						CommunicationAcitivity.this.teacherList = teacherList;
					} else {
						// An empty teacher list sends message 3, which purges manager rows;
						// message 2 follows in every case.
						handler.sendEmptyMessage(3);
					}
				} else {
				}
			} else {
			}
			handler.sendEmptyMessage(2);
		}
	}

	/**
	 * 去掉角色为3的老师
	 */
	private void getRealTeacher(ArrayList<Teacher> teacherList) {
		List<String> idList = new ArrayList<String>();
		Map<String, Teacher> teacherMap = new LinkedHashMap<String, Teacher>();
		for (Teacher teacher : teacherList) {
			// Duplicate teacher ids collapse to the last entry but keep the first position, only
			// when at least one role "3" teacher was found.
			teacherMap.put(teacher.getTeacherId(), teacher);
			if ("3".equals(teacher.getTeacherRole())) {
				idList.add(teacher.getTeacherId());
			}
		}
		if (idList.size() <= 0) {
			return;
		}
		for (String teacherId : idList) {
			teacherMap.remove(teacherId);
		}
		teacherList.clear();
		for (Map.Entry<String, Teacher> entry : teacherMap.entrySet()) {
			teacherList.add(entry.getValue());
		}
	}

	/**
	 * Fetches the group from the server, updates the local SDK copy, collects member pictures from
	 * the operator table and, if any were found, builds the composite icon.
	 */
	private void getGroupIcon(final CircularImageView imageViewGroup, final RoundImageView imageView, final String groupId) {
		new AsyncTask<Void, Void, ArrayList<String>>() {

			@Override
			protected ArrayList<String> doInBackground(Void... params) {
				EMGroup NowGroupId = null;
				try {
					EMGroup returnGroup = EMGroupManager.getInstance().getGroupFromServer(groupId);
					NowGroupId = EMGroupManager.getInstance().createOrUpdateLocalGroup(returnGroup);
				} catch (EaseMobException e) {
					e.printStackTrace();
				}
				ArrayList<String> pictures = new ArrayList<String>();
				if (NowGroupId != null) {
					List<String> GrouplistId = NowGroupId.getMembers();
					// Members without an operator record are skipped, so the picture list can be
					// shorter than the member list.
					for (int i = 0; i < GrouplistId.size(); i++) {
						Operator operator = _operatorDb.queryOperatorById(GrouplistId.get(i));
						if (operator != null) {
							pictures.add(operator.getPicture());
						}
					}
					return pictures;
				}
				return pictures;
			}

			@Override
			protected void onPostExecute(ArrayList<String> result) {
				super.onPostExecute(result);
				// An empty picture list leaves the placeholder composite and no refreshStatus
				// entry, so the next bind tries again.
				if (result != null && result.size() > 0) {
					ArrayList<Bitmap> pictureUrls = new ArrayList<Bitmap>();
					downloadGroupMemberIcon(imageViewGroup, pictureUrls, result, groupId);
				}
			};
		}.execute();

	}

	/**
	 * Builds a composite from at most five member pictures, using a down-sampled default for empty
	 * URLs and failed loads, and marks the group in refreshStatus when set.
	 */
	private void downloadGroupMemberIcon(final CircularImageView imageView, final ArrayList<Bitmap> pictureUrls, final ArrayList<String> ItemList, final String groupId) {
		int count = 0;
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = 4;// 图片宽高缩小为原来的四分之一
		final Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_yuantx, options);
		// Worked example: 8 pictures load only the first 5; 3 pictures load all 3.
		if (ItemList.size() > 5) {
			count = 5;
		} else {
			count = ItemList.size();
		}
		for (int i = 0; i < count; i++) {
			final int index = i;
			if (ItemList.get(i) == null || ItemList.get(i).equals("")) {
				pictureUrls.add(bitmap);
				// The composite is set when five bitmaps are collected or when the entry with the
				// last index is handled; with async loads this may happen before earlier loads
				// return.
				if (pictureUrls.size() == 5 || index == count - 1) {
					imageView.setImageBitmaps(pictureUrls);
					refreshStatus.put(groupId, false);
				}
			} else {
				final int total = count;
				ImageLoader.getInstance().loadImage(ItemList.get(i), new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String imageUri, View view) {
					}

					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						pictureUrls.add(bitmap);
						if (pictureUrls.size() == 5 || index == total - 1) {
							imageView.setImageBitmaps(pictureUrls);
							refreshStatus.put(groupId, false);
						}
					}

					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						pictureUrls.add(loadedImage);
						if (pictureUrls.size() == 5 || index == total - 1) {
							imageView.setImageBitmaps(pictureUrls);
							refreshStatus.put(groupId, false);
						}
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {
					}
				});
			}
		}
	}

	/**
	 * 读取家园联系册
	 * @param publishTime
	 * @param personId
	 * @param orgId
	 * @param currentId
	 * @param classId
	 */
	private void getHomeContectData(String publishTime, String personId, String orgId, String currentId, String classId) {
		// Requests the home-contact list through the fragment's connection helper; the reply comes
		// back to onSuccess as a WorkBookResponse.
		sendConnection("KJ12112", new String[] { "PublishTime", "PersonId", "OrgId", "CurrentId", "ClassId" }, new String[] { publishTime, personId, orgId, currentId, classId }, REQUEST_HOMECONTECT_TYPE, false, WorkBookResponse.class);
	}

	private WorkBookResponse bookResponse;

	@Override
	public void lazyLoad() {
	}

	/**
	 * Dispatches replies by request code and sets the unread flag on the matching menu entry.
	 */
	@Override
	public void onSuccess(Object result, int where) {
		switch (where) {
		case REQUEST_HOMECONTECT_TYPE:
			bookResponse = (WorkBookResponse) result;
			ArrayList<WorkBook> newList = bookResponse.getWorkBookList();
			// Compares the newest leave content with the one saved in preferences; a change sets
			// the home-contact dot, equal content clears it.
			if (newList.size() > 0) {
				String workLeaveContent = newList.get(0).getLeaveContent();
				String prfWorkLeaveContent = PreferencesUtils.getInstance().getHomeContectsWorkId("homeContects_LeaveContent");
				if (!TextUtils.isEmpty(workLeaveContent) && !workLeaveContent.equals(prfWorkLeaveContent)) {
					menuList.get(InfoMenuData.LIAN_XI).setHasNoRead(true);
					updateHistory();
				}else{
					menuList.get(InfoMenuData.LIAN_XI).setHasNoRead(false);
				}
			}
			break;
		case REQUEST_CHECK_ATTENDANCE:
			// Only the first record of the first day is checked, against a key saved in
			// preferences.
			attendanceListResponse = (AttendanceListResponse) result;
			if (attendanceListResponse != null) {
				List<DayAttendancesBean> mDayAttendances = attendanceListResponse.getAttendances().getDayAttendances();
				if (mDayAttendances != null && mDayAttendances.size() > 0) {
					DayAttendancesBean mDay = mDayAttendances.get(0);
                    if (mDay != null && mDay.getAttendance() != null
                            && mDay.getAttendance().size() != 0) {
                        AttendanceBean attendances = mDay.getAttendance().get(
                                0);
                        if (attendances != null) {
                            String dataDay = attendances.getDataDay();
                            String dataTime = attendances.getDataTime();
                            // Worked example: stuId "s1", dataDay "d" and dataTime "t" give
                            // "s1&dt", compared with the value stored under
                            // "s1_attendancemanager_dataday".
                            String day = stuId + "&" + dataDay + dataTime;
                            String prfdataDay = PreferencesUtils.getInstance().getAttendancemanagerDay(stuId + "_attendancemanager_dataday");
                            if (!TextUtils.isEmpty(day) && !day.equals(prfdataDay)) {
                                menuList.get(InfoMenuData.IN_OUT_SCHOOL).setHasNoRead(true);
                                updateHistory();
                            } else {
                                menuList.get(InfoMenuData.IN_OUT_SCHOOL).setHasNoRead(false);
                            }
                        }
                    }
				}
			}
			break;
		}
	}

	@Override
	public void onFailure(String errMsg, Object result, int where) {
		switch (where) {
		case REQUEST_HOMECONTECT_TYPE:
			break;
		}
	}

	/**
	 * 获取出勤列表
	 * @param reqType
	 */
	private void getAttendanceListData(int reqType) {
		// Builds today's date as yyyyMMdd for the attendance request.
		Calendar now = Calendar.getInstance();
		String year = now.get(Calendar.YEAR) + "";
		String month = (now.get(Calendar.MONTH) + 1) + "";
		String day = now.get(Calendar.DAY_OF_MONTH) + "";
		// Calendar months start at 0, so 1 is added; single-digit months and days get a leading
		// zero, e.g. day 5 becomes "05".
		if (Integer.parseInt(month) < 10) {
			month = "0" + month;
		}
		if (Integer.parseInt(day) < 10) {
			day = "0" + day;
		}

		year_month_day = year + month + day;
		sendConnection("KJ11015", new String[] { "OrgId", "ClassId", "StuId", "CollectDate" }, new String[] { orgId, classId, stuId, year_month_day }, reqType, false, AttendanceListResponse.class);
	}

	private LoadNoticeTask noticeTask;

	/**
	 * Reports a received message id and receiving person to the server; parameters are passed as
	 * message id then receiver id.
	 */
	private class CountForReceiveTask extends AsyncTask<String, Void, ImForReceiveResponse> {
		private String MsgId;
		private String ReceivePersonId;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected ImForReceiveResponse doInBackground(String... params) {
			MsgId = params[0];
			ReceivePersonId = params[1];
			ImForReceiveResponse imForReceiveResponse = ImForReceiveService.getState(MsgId, orgId, ReceivePersonId);
			return imForReceiveResponse;
		}

		@SuppressLint("NewApi")
		@Override
		protected void onPostExecute(ImForReceiveResponse result) {
			super.onPostExecute(result);
			if (result != null) {
				if ("0000".equals(result.getRspCode())) {
				}
			} else {
				Log.e(TAG, "result == null");
			}
		}
	}

	/**
	 * Fetches a group from the server, caches it in the group field and replaces the local SDK
	 * copy; a failed fetch changes nothing.
	 */
	private class LoadGroupInfoFromServerTask extends AsyncTask<String, Void, EMGroup> {

		private String area;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected EMGroup doInBackground(String... params) {
			area = params[0];
			EMGroup group = null;
			try {
				group = EMGroupManager.getInstance().getGroupFromServer(area);
			} catch (EaseMobException e) {
				e.printStackTrace();
			}
			return group;
		}

		@Override
		protected void onPostExecute(EMGroup result) {
			super.onPostExecute(result);
			if (result != null) {
				group = result;
				// The old local group is deleted before the new copy is saved, so stale members
				// are not kept.
				EMGroupManager.getInstance().deleteLocalGroup(area);
				EMGroupManager.getInstance().createOrUpdateLocalGroup(result);
			}
		}
	}

	/**
	 * Asks the server for this person's group of type "4"; on success it records groupId and
	 * ensures a "家委会" row exists, then always syncs the other SDK groups.
	 */
	private class LoadGroupTask extends AsyncTask<Void, Void, GroupResponse> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected GroupResponse doInBackground(Void... params) {
			GroupResponse groupResponse = GroupService.getGroup(orgId, personId, "4");
			return groupResponse;
		}

		@Override
		protected void onPostExecute(GroupResponse result) {
			super.onPostExecute(result);
			if (result != null) {
				if ("0000".equals(result.getRspCode())) {
					String groupId = result.getGroupId();
					if (!TextUtils.isEmpty(groupId)) {
						CommunicationAcitivity.this.groupId = groupId;
						// An existing row gets its label and icon reset; a missing one is created,
						// which also triggers a full refresh.
						if (_chatDb.queryByFromUsrId(personId, groupId)) {
							_chatDb.updateTonameAndIconById(groupId, "家委会", "drawable://2130838048", "", "");
						} else {
							saveGroupToHis(groupId);
						}
					} else {
						List<ChatHistoryEntity> entityList = _chatDb.queryHistoryByIdForGroup(personId);
						if (entityList != null && entityList.size() > 0) {
							for (ChatHistoryEntity entity : entityList) {
							}
						}
					}
				} else {
					List<ChatHistoryEntity> entityList = _chatDb.queryHistoryByIdForGroup(personId);
					if (entityList != null && entityList.size() > 0) {
						for (ChatHistoryEntity entity : entityList) {
						}
					}
				}
			}
			// Runs whatever the reply, including a null one.
			loadAppCreatedGroup();
		}
	}

	/**
	 * Adds or renames a row for each local SDK group other than the special one.
	 */
	private void loadAppCreatedGroup() {
		List<EMGroup> grouplist = EMGroupManager.getInstance().getAllGroups();
		for (int i = 0; i < grouplist.size(); i++) {
			if (!grouplist.get(i).getGroupId().equals(groupId)) {
				if (_chatDb.queryByFromUsrId(personId, grouplist.get(i).getGroupId())) {
					_chatDb.updateTonameAndIconById(grouplist.get(i).getGroupId(), grouplist.get(i).getGroupName(), "", "", "");
				} else {
					// The creation time is taken in the GMT+08:00 zone for these rows.
					Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT+08:00"));
					String dateStr = DateFormateUtil.dateFormatFromCalender(c, "yyyy-MM-dd HH:mm:ss");
					Date createDate = StringUtils.parseDateString(dateStr);
					_chatDb.add(grouplist.get(i).getGroupId(), personId, grouplist.get(i).getGroupId(), "", grouplist.get(i).getGroupName(), "", "", true, createDate, "", "0", "0", "0", "1", System.currentTimeMillis() + "", "0", false, "", "");
				}
			}
		}
	}

	/**
	 * Loads the newest notice and, when its title differs from the notice row's last text, stores
	 * it, bumps the session time, sets the notice dot and redraws.
	 */
	private class LoadNoticeTask extends AsyncTask<Void, Void, ItemResponse> {
		private ArrayList<Item> itemList;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected ItemResponse doInBackground(Void... params) {
			ItemResponse itemResponse = NoticeService.getNotice(personId, "4", "1", stuId, "1", "1", "0");
			return itemResponse;
		}

		@Override
		protected void onPostExecute(ItemResponse result) {
			super.onPostExecute(result);
			if (result != null && result.getRespCode() != null && "0000".equals(result.getRespCode())) {
				itemList = result.getItems();
				if (itemList != null && itemList.size() > 0) {
					if (!TextUtils.isEmpty(itemList.get(0).getTitle())) {
						ChatHistoryEntity entity = _chatDb.queryHistoryById(personId, "item_notice");
						if (entity != null && !itemList.get(0).getTitle().equals(entity.LastText)) {
							_chatDb.updateContentById(personId, "item_notice", itemList.get(0).getTitle());
							_chatDb.updateSessionTimeById(personId, "item_notice", DateFormateUtil.dateFormatFromStringToLong(DateFormateUtil.dateFormatFromMs(System.currentTimeMillis())) + "");
							menuList.get(InfoMenuData.TONG_ZHI).setHasNoRead(true);
							updateHistory();
						}
					}
				}
			}
			noticeTask = null;
		}
	}

	/**
	 * Same compare-and-update flow for the "item_contact" row using the newest leave content, also
	 * setting the home-contact dot.
	 */
	class FamilyContactAsyncTask extends AsyncTask<Void, Void, WorkBookResponse> {
		private ArrayList<WorkBook> newList;

		@Override
		protected WorkBookResponse doInBackground(Void... params) {
			WorkBookResponse response = FamilyContactService.getFamilyContactList(currentId, stuId, orgId, "1", "1", ParentId);
			return response;
		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected void onPostExecute(WorkBookResponse result) {
			if (result != null) {
				if (result != null && "0000".equals(result.getRspCode())) {
					newList = result.getWorkBookList();
					if (newList != null && newList.size() > 0) {
						if (!TextUtils.isEmpty(newList.get(0).getLeaveContent())) {
							ChatHistoryEntity entity = _chatDb.queryHistoryById(personId, "item_contact");
							if (entity != null && !newList.get(0).getLeaveContent().equals(entity.LastText)) {
								_chatDb.updateContentById(personId, "item_contact", newList.get(0).getLeaveContent());
								_chatDb.updateSessionTimeById(personId, "item_contact", DateFormateUtil.dateFormatFromStringToLong(DateFormateUtil.dateFormatFromMs(System.currentTimeMillis())) + "");
								menuList.get(InfoMenuData.LIAN_XI).setHasNoRead(true);
								updateHistory();
							}
						}
					}
				}
			}
			familyTask = null;
		}
	}

	/**
	 * Loads the newest attendance record and, when its id differs from the attendance row's last
	 * text, bumps the session time and sets the attendance dot with that id.
	 */
	class AttendanceAsyncTask extends AsyncTask<Void, Void, AttendanceListBean> {
		public AttendanceListBean attendanceListBean;
		public ArrayList<Attendances> attendanceList;

		@Override
		protected AttendanceListBean doInBackground(Void... params) {
			attendanceListBean = AttendanceService.getAttanceList("1", "1", orgId, classid, stuId, "", ParentId);
			return attendanceListBean;
		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected void onPostExecute(AttendanceListBean result) {
			if (result != null && "0000".equals(result.getRspCode())) {
				attendanceList = result.getAttendancesList();
				if (attendanceList == null || attendanceList.size() == 0) {
				} else {
                    if (attendanceList != null && attendanceList.size() > 0) {
                        Attendances attendances = attendanceList.get(0);
                        String attenceFlag = attendances.getAttenceFlag();
                        if (!TextUtils.isEmpty(attenceFlag)) {
                            String state = "";
                            // Flags 1 to 5 map to the five status labels; any other number leaves
                            // the status empty.
                            switch (Integer.parseInt(attenceFlag)) {
                                case 1:
                                    state = "入园";
                                    break;
                                case 2:
                                    state = "病假";
                                    break;
                                case 3:
                                    state = "出园";
                                    break;
                                case 4:
                                    state = "缺勤";
                                    break;
                                case 5:
                                    state = "事假";
                                    break;
                                default:
                                    break;
                            }
                            if (!TextUtils.isEmpty(attendances.getDataDay()) && !TextUtils.isEmpty(attendances.getDataTime())) {
                                String content = attendances.getDataDay() + " " + attendances.getDataTime() + " " + state;
                                String nextTrainName = attendances.getDataDay() + " " + attendances.getDataTime();
                                ChatHistoryEntity entity = _chatDb.queryHistoryById(personId, "item_go_out");
                                // The record id is compared with LastText, but only the session
                                // time is written here; the id reaches the row when the menu is
                                // tapped.
                                if (entity != null && !attendances.getId().equals(entity.LastText)) {
                                    _chatDb.updateSessionTimeById(personId, "item_go_out", DateFormateUtil.dateFormatFromStringToLong(DateFormateUtil.dateFormatFromMs(System.currentTimeMillis())) + "");
                                    menuList.get(InfoMenuData.IN_OUT_SCHOOL).setHasNoRead(true);
                                    menuList.get(InfoMenuData.IN_OUT_SCHOOL).setLastMessageID(attendances.getId());
                                    menuList.get(InfoMenuData.IN_OUT_SCHOOL).setItem("item_go_out");
                                    updateHistory();
                                }
                            }
                        }
                    }
				}
			}
			attendanceTask = null;
		}
	}

	/**
	 * Checks the album reply's latest picture id against the album row and, on change, sets the
	 * album dot and remembers that id for the tap handler.
	 */
	private class LoadAlbumTask extends AsyncTask<Integer, Void, AlbumResponse> {

		private ArrayList<AlbumInfo> albumInfoList;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected AlbumResponse doInBackground(Integer... params) {
			AlbumResponse albumResponse = SchoolAlbumService.getAlbum(orgId, "1", "1", ParentId);
			return albumResponse;
		}

		@Override
		protected void onPostExecute(AlbumResponse result) {
			super.onPostExecute(result);
			if (result != null) {
				if ("0000".equals(result.getRspCode())) {
					albumInfoList = result.getAlbumInfoList();
					if (albumInfoList != null && albumInfoList.size() > 0) {
						AlbumInfo album = albumInfoList.get(0);
						if (!TextUtils.isEmpty(album.getName())) {
							ChatHistoryEntity entity = _chatDb.queryHistoryById(personId, "item_album");
							if (entity != null && !result.getLatestPictureId().equals(entity.LastText)) {
								_chatDb.updateSessionTimeById(personId, "item_album", DateFormateUtil.dateFormatFromStringToLong(DateFormateUtil.dateFormatFromMs(System.currentTimeMillis())) + "");

								menuList.get(InfoMenuData.XIANG_CE).setLastMessageID(result.getLatestPictureId());
								menuList.get(InfoMenuData.XIANG_CE).setHasNoRead(true);
								menuList.get(InfoMenuData.XIANG_CE).setItem("item_album");
								updateHistory();
							}
						}
					}
				}
			}
			albumTask = null;
		}
	}

	/**
	 * Loads the programme for one date, passed as the only parameter by LoadTeachProgramTask, and
	 * flags the programme menu when the first item's id differs from the stored one.
	 */
	private class LoadProgramTask extends AsyncTask<String, Void, ProgramItemResponse> {
		private String programDate;
		private List<ProgramItem> programItemList;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected ProgramItemResponse doInBackground(String... params) {
			programDate = params[0];
			ProgramItemResponse itemResponse = ProgramService.getProgram(classid, programDate);
			return itemResponse;
		}

		@Override
		protected void onPostExecute(ProgramItemResponse result) {
			super.onPostExecute(result);
			if (result != null) {
				if ("0000".equals(result.getRspCode())) {
					programItemList = result.getProgramItemList();
					if (programItemList != null && programItemList.size() > 0) {
						ProgramItem programItem = programItemList.get(0);
						if (!TextUtils.isEmpty(programItem.getItemName())) {
							ChatHistoryEntity entity = _chatDb.queryHistoryById(personId, "item_program");
							if (entity != null && !programItem.getId().equals(entity.LastText)) {
								_chatDb.updateSessionTimeById(personId, "item_program", DateFormateUtil.dateFormatFromStringToLong(DateFormateUtil.dateFormatFromMs(System.currentTimeMillis())) + "");
								menuList.get(InfoMenuData.JI_HUA).setHasNoRead(true);
								menuList.get(InfoMenuData.JI_HUA).setLastMessageID(programItem.getId());
								menuList.get(InfoMenuData.JI_HUA).setItem("item_program");
								updateHistory();
							}
						}
					}
				} else {
					// A non-success reply is shown to the user as a toast with the server message.
					Toast.makeText(getActivity(), result.getRspInfo(), Toast.LENGTH_SHORT).show();
				}
			}
			programTask = null;
		}
	}

	/**
	 * Gets the programme dates for the class and chains a LoadProgramTask for the first date,
	 * replacing any running one.
	 */
	private class LoadTeachProgramTask extends AsyncTask<Void, Void, TeachProgramResponse> {
		private ArrayList<DateInfo> DateList;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected TeachProgramResponse doInBackground(Void... params) {
			TeachProgramResponse teachProgramResponse = TeachProgramService.getProgram(classid, ParentId);
			return teachProgramResponse;
		}

		@Override
		protected void onPostExecute(TeachProgramResponse result) {
			super.onPostExecute(result);
			if (result != null) {
				if ("0000".equals(result.getRspCode())) {
					DateList = result.getDateList();
					if (DateList != null && DateList.size() > 0) {
						if (programTask != null && !programTask.isCancelled()) {
							programTask.cancel(true);
							programTask = null;
						}
						programTask = new LoadProgramTask();
						programTask.executeOnExecutor(GlobleApplication.getInstance().es, DateList.get(0).getProgramDate());
					}

				}
			}
			teachProgramTask = null;
		}
	}

	/**
	 * Loads this month's recipes, formatted as yyyy-MM, and flags the recipe menu when the first
	 * recipe's id differs from the stored one.
	 */
	private class LoadRecipeTask extends AsyncTask<Void, Void, RecipeResponse> {

		private ArrayList<Recipe> RecipeList;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected RecipeResponse doInBackground(Void... params) {
			String month = DateFormateUtil.date2String(new Date(), "yyyy-MM");
			RecipeResponse recipeResponse = WeeklyCookbookService.getMonthRecipe(orgId, month, ParentId);
			return recipeResponse;
		}

		@Override
		protected void onPostExecute(RecipeResponse result) {
			super.onPostExecute(result);
			if (result != null) {
				if ("0000".equals(result.getRspCode())) {
					RecipeList = result.getRecipeList();
					if (RecipeList != null && RecipeList.size() > 0) {
						Recipe recipe = RecipeList.get(0);
						LogUtils.i("CommunicationAcitivity_LoadRecipeTask_getRecipeDate : " + recipe.getRecipeDate());
						if (!TextUtils.isEmpty(recipe.getRecipeDate())) {
							ChatHistoryEntity entity = _chatDb.queryHistoryById(personId, "item_weekly");
							if (entity != null && !recipe.getRecipeId().equals(entity.LastText)) {
								_chatDb.updateSessionTimeById(personId, "item_weekly", DateFormateUtil.dateFormatFromStringToLong(DateFormateUtil.dateFormatFromMs(System.currentTimeMillis())) + "");
								menuList.get(InfoMenuData.SHI_PU).setHasNoRead(true);
								menuList.get(InfoMenuData.SHI_PU).setLastMessageID(recipe.getRecipeId());
								menuList.get(InfoMenuData.SHI_PU).setItem("item_weekly");
								updateHistory();
							}
						}
					}
				}
			}
			recipeTask = null;
		}
	}

	/**
	 * Broadcasts whether any row has unread messages: isShow true on the first positive count,
	 * otherwise false; an empty list sends nothing.
	 */
	private void sendIMState() {
		if (allHisList == null || allHisList.size() <= 0) {
			return;
		}
		int noread = -1;
		for (ChatHistoryEntity entity : allHisList) {
			try {
				// A count that does not parse, such as an empty string, counts as 100 and so as
				// unread.
				noread = Integer.parseInt(entity.noread);
			} catch (NumberFormatException e) {
				e.printStackTrace();
				noread = 100;
			}
			if (noread > 0) {
				Intent broadcastIntent = new Intent();
				broadcastIntent.setAction("com.rallevik.ninelongbaby.chat.action.im.state");
				broadcastIntent.putExtra("isShow", true);
				getActivity().sendBroadcast(broadcastIntent);
				break;
			}
		}
		// Worked example: counts "0","2" stop at "2" and send true; counts "0","0" end with 0 and
		// send false.
		if (noread <= 0) {
			Intent broadcastIntent = new Intent();
			broadcastIntent.setAction("com.rallevik.ninelongbaby.chat.action.im.state");
			broadcastIntent.putExtra("isShow", false);
			getActivity().sendBroadcast(broadcastIntent);
		}
	}

	/**
	 * Registered dynamically in onCreate; on the refresh action with isRefresh true it re-syncs
	 * unread counts from the SDK one second later.
	 */
	public class RefreshHistoryListReceiver extends BroadcastReceiver {
		public static final String UPDATE_REFRESH_HISTORY_LIST_ACTION = "com.rallevik.schoolmaster.chat.action.refreshhistorylist";

		@Override
		public void onReceive(Context arg0, Intent intent) {
			if (intent != null && intent.getAction().equals(UPDATE_REFRESH_HISTORY_LIST_ACTION)) {
				boolean isRefresh = intent.getBooleanExtra("isRefresh", false);
				if (isRefresh) {
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							resetConversationForUnreadCountAndContent();
						}
					}, 1000);
				}
			}
		}
	}

	/**
	 * Fields holding the listener instances so onDestroy removes the same objects that onCreate
	 * added.
	 */
	private final MyConnectionListener connectionListener = new MyConnectionListener();
	private final MyGroupChangeListener groupChangeListener = new MyGroupChangeListener();

	/**
	 * 连接状态listener
	 */
	private class MyConnectionListener implements EMConnectionListener {
		@Override
		public void onConnected() {
			getActivity().runOnUiThread(new Runnable() {

				@Override
				public void run() {
					errorItem.setVisibility(View.GONE);
					GlobleApplication.getInstance().isConnect = true;
				}
			});
		}

		@Override
		public void onDisconnected(final int error) {
			final String st1 = getResources().getString(R.string.Less_than_chat_server_connection);
			final String st2 = getResources().getString(R.string.the_current_network);
			getActivity().runOnUiThread(new Runnable() {

				@Override
				public void run() {
					// -1023: 帐号被移除, -1014: 帐号在其他设备登录
					if (error != -1023) {
						// On a login elsewhere the account is logged out and flagged; if a chat is
						// open it is closed and, two seconds later, a login prompt is shown while
						// resumed.
						if (error == -1014) {
							isConflictDialogShow = true;
							GlobleApplication.getInstance().logout(null);
							GlobleApplication.getInstance().isConflict = true;
							if (GlobleApplication.getInstance().isChatting) {
								Intent intent = new Intent("com.rallevik.schoolmaster.chat.action.groupdestroy");
								intent.putExtra("destroy", true);
								getActivity().sendBroadcast(intent);
								handler.postDelayed(new Runnable() {
									@Override
									public void run() {
										if (isResume) {
											Dialog.showSelectDialog(getActivity(), getResources().getString(R.string.Logoff_notification), getResources().getString(R.string.connect_conflict), new Dialog.DialogClickListener() {

												@Override
												public void confirm() {
													getActivity().finish();
													Intent intent = new Intent(getActivity(), LoginActivity.class);
													intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
													startActivity(intent);
												}

												@Override
												public void cancel() {
												}
											}, "登录");
										}
									}
								}, 2000);
							}
						} else {
							// Any other error marks the connection down; with network present it
							// sets the server text and retries hxLogin, otherwise it sets the
							// network text.
							GlobleApplication.getInstance().isConnect = false;
							errorItem.setVisibility(View.GONE);
							if (NetUtils.hasNetwork(getActivity())) {
								errorText.setText(st1);
								hxLogin();
							} else {
								errorText.setText(st2);
							}
							if (GlobleApplication.getInstance().isChatting) {
								Intent intent = new Intent("com.rallevik.schoolmaster.chat.action.groupdestroy");
								intent.putExtra("destroy", true);
								getActivity().sendBroadcast(intent);
								handler.postDelayed(new Runnable() {
									@Override
									public void run() {
										if (isResume) {
											Dialog.showSelectDialog(getActivity(), getResources().getString(R.string.Logoff_notification), "连接不到聊天服务器，稍后再试或者重新登录！", new Dialog.DialogClickListener() {

												@Override
												public void confirm() {
													getActivity().finish();
													Intent intent = new Intent(getActivity(), LoginActivity.class);
													intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
													startActivity(intent);
												}

												@Override
												public void cancel() {
												}
											}, "登录");
										}
									}
								}, 2000);
							}
						}
					}
				}
			});
		}
	}

	/**
	 * 联系人变动listener
	 */
	private class MyContactListener implements EMContactListener {

		/**
		 * Saves new contacts to the DAO only if not already known, but puts all of them, known or
		 * new, into the in-memory contact map.
		 */
		@Override
		public void onContactAdded(List<String> usernameList) {
			// 保存增加的联系人
			Map<String, User> localUsers = GlobleApplication.getInstance().getContactList();
			Map<String, User> toAddUsers = new HashMap<String, User>();
			for (String username : usernameList) {
				User user = setUserHead(username);
				if (!localUsers.containsKey(username)) {
					userDao.saveContact(user);
				}
				toAddUsers.put(username, user);
			}
			localUsers.putAll(toAddUsers);
			updateHistoryAndUserInfo();
		}

		/**
		 * Removes each contact from the map, the DAO and pending invites, then closes an open chat
		 * with any removed user and reloads.
		 */
		@Override
		public void onContactDeleted(final List<String> usernameList) {
			// 被删除
			Map<String, User> localUsers = GlobleApplication.getInstance().getContactList();
			for (String username : usernameList) {
				localUsers.remove(username);
				userDao.deleteContact(username);
				inviteMessgeDao.deleteMessage(username);
			}
			getActivity().runOnUiThread(new Runnable() {
				public void run() {
					// 如果正在与此用户的聊天页面
					String st10 = getResources().getString(R.string.have_you_removed);
					if (ChitChatActivity.activityInstance != null && usernameList.contains(ChitChatActivity.activityInstance.getToChatUsername())) {
						Toast.makeText(getActivity(), ChitChatActivity.activityInstance.getToChatUsername() + st10, Toast.LENGTH_LONG).show();
						ChitChatActivity.activityInstance.finish();
					}
					updateUnreadLabel();
					updateHistoryAndUserInfo();
				}
			});
		}

		/**
		 * Drops earlier pending friend invites from the same user, group invites excluded, before
		 * storing the new one.
		 */
		@Override
		public void onContactInvited(String username, String reason) {
			// 接到邀请的消息，删除此人之前的未处理邀请
			List<InviteMessage> msgs = inviteMessgeDao.getMessagesList();
			for (InviteMessage inviteMessage : msgs) {
				if (inviteMessage.getGroupId() == null && inviteMessage.getFrom().equals(username)) {
					inviteMessgeDao.deleteMessage(username);
				}
			}
			InviteMessage msg = new InviteMessage();
			msg.setFrom(username);
			msg.setTime(System.currentTimeMillis());
			msg.setReason(reason);
			Log.d(TAG, username + "请求加你为好友,reason: " + reason);
			msg.setStatus(InviteMessage.InviteMesageStatus.BEINVITEED);
			notifyNewIviteMessage(msg);
		}

		@Override
		public void onContactAgreed(String username) {
			// Any stored invite from this user, whatever its status or group, suppresses the
			// agreed record.
			List<InviteMessage> msgs = inviteMessgeDao.getMessagesList();
			for (InviteMessage inviteMessage : msgs) {
				if (inviteMessage.getFrom().equals(username)) {
					return;
				}
			}
			// 自己封装的javabean
			InviteMessage msg = new InviteMessage();
			msg.setFrom(username);
			msg.setTime(System.currentTimeMillis());
			Log.d(TAG, username + "同意了你的好友请求");
			msg.setStatus(InviteMessage.InviteMesageStatus.BEAGREED);
			notifyNewIviteMessage(msg);
		}

		@Override
		public void onContactRefused(String username) {
			Log.d(username, username + "拒绝了你的好友请求");
		}
	}

	/**
	 * Loads the org's operators and stores them in the local operator table, which the group icon
	 * builder reads for member pictures.
	 */
	private class LoadOperatorTask extends AsyncTask<Void, Void, OperatorResponse2> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected OperatorResponse2 doInBackground(Void... params) {
			OperatorResponse2 operatorResponse = OperatorService.getOperator(orgId, "0", "");
			return operatorResponse;
		}

		@SuppressLint("NewApi")
		@Override
		protected void onPostExecute(OperatorResponse2 result) {
			super.onPostExecute(result);
			if (result != null) {
				if ("0000".equals(result.getRspCode())) {
					List<Operator2> operatorList = result.getOperatorList();
					List<Operator> datas = new ArrayList<Operator>();
					for (Operator2 item : operatorList) {
						Operator operator = new Operator();
						operator.setId(item.getId());
						operator.setName(item.getName());
						operator.setPicture(item.getPicture());
						operator.setPhone(item.getPhone());
						operator.setTel(item.getTel());
						operator.setStype(item.getStype());
						// With a student list only the first student is used and its relation
						// overwrites the operator's stype; without one, student fields and stype
						// are cleared.
						if (item.getStusList() != null) {
							Stus stus = item.getStusList().get(0);
							operator.setStuId(stus.getStuId());
							operator.setStuName(stus.getStuName());
							operator.setClassId(stus.getClassId());
							operator.setStype(stus.getRelation());
						} else {
							operator.setStuId("");
							operator.setStuName("");
							operator.setClassId("");
							operator.setStype("");
						}
						datas.add(operator);
					}
					// The list is redrawn after saving so group composites can use the new
					// pictures.
					_operatorDb.addList(datas);
					adapter.refresh();
				}
			}
		}
	}

	/**
	 * Binds the fixed menu grid: name, icon and an unread dot driven by isHasNoRead, which the
	 * feed tasks set and the tap handler clears.
	 */
	private class GvMenuAdaper extends BaseAdapter {

		@Override
		public int getCount() {
			return menuList.size();
		}

		@Override
		public Object getItem(int position) {
			return menuList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			InfoGvMenuHolder holder;
			if (convertView == null) {
				holder = new InfoGvMenuHolder();
				convertView = inflater.inflate(R.layout.info_gridview_item, null);
				holder.infoImg = (RoundImageView) convertView.findViewById(R.id.img_info_menu_item);
				holder.unreadMsgNumber = (ImageView) convertView.findViewById(R.id.unread_msg_number);
				holder.Role = (TextView) convertView.findViewById(R.id.tv_communi_role);
				convertView.setTag(holder);
			} else {
				holder = (InfoGvMenuHolder) convertView.getTag();
			}

			holder.Role.setText(menuList.get(position).getItemName());
			holder.infoImg.setImageResource(menuList.get(position).getItemIcon());
			if (menuList.get(position).isHasNoRead()) {
				holder.unreadMsgNumber.setVisibility(View.VISIBLE);
			} else {
				holder.unreadMsgNumber.setVisibility(View.GONE);
			}
			return convertView;
		}

		private class InfoGvMenuHolder {
			RoundImageView infoImg;
			TextView Role;
			ImageView unreadMsgNumber;
		}
	}
}
