/*
 * A lazily loaded class-circle page that switches among four filtered lists (all, mine, teachers,
 * other parents) through a drop-down popup under the title. Each list is a child
 * ClassCircleListFragment, created once per type, cached in mClassCircleFragments and added with
 * the type number as its tag. Switching hides the current child and shows or adds the one for the
 * new type, while mCurrCircleType and mCurrClassCircleFragment track the list on screen. A camera
 * dialog offers photo or video picking. The fragment registers with ObservableManager in onCreate
 * and unregisters in onDestroy, and its dataChanged callback jumps to the user's own list.
 */
package com.rallevik.ninelongbaby.classshow.circle;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nineoldandroids.animation.ObjectAnimator;
import com.rallevik.ninelongbaby.GlobleApplication;
import com.rallevik.ninelongbaby.LoginActivity;
import com.rallevik.ninelongbaby.R;
import com.rallevik.ninelongbaby.activity.base.NetWorkFragment;
import com.rallevik.ninelongbaby.activity.base.ObservableManager;
import com.rallevik.ninelongbaby.activity.base.ObservableManager.ObservableInterface;
import com.rallevik.ninelongbaby.bean.Activity;
import com.rallevik.ninelongbaby.config.Constant;
import com.rallevik.ninelongbaby.excitingmoment.ActivityDao;
import com.rallevik.ninelongbaby.excitingmoment.SendBean;
import com.rallevik.ninelongbaby.pictakelist.SelectPictureActivity;
import com.rallevik.ninelongbaby.pictakelist.SelectVideoActivity;
import com.rallevik.ninelongbaby.service.SendService.onSendClassStateListener;
import com.rallevik.ninelongbaby.utils.ToastUtil;

import java.util.HashMap;
import java.util.List;

public class ClassCircleFragment extends NetWorkFragment implements OnClickListener, onSendClassStateListener,
		ObservableInterface {
	// 查看所有
	public static final int CIRCLE_TYPE_ALL = 1;
	// 查看自己的
	public static final int CIRCLE_TYPE_MY = CIRCLE_TYPE_ALL + 1;
	// 查看教师的
	public static final int CIRCLE_TYPE_TEACHER = CIRCLE_TYPE_ALL + 2;
	// 查看其它家长的
	public static final int CIRCLE_TYPE_PARENT_OTHER = CIRCLE_TYPE_ALL + 3;

	@ViewInject(R.id.classcircle_title)
	private TextView classcircle_title;
	@ViewInject(R.id.classcircle_nav)
	private ImageView classcircleNav;
	@ViewInject(R.id.classcircle_top_bar)
	private RelativeLayout relativeBarLayout;
	@ViewInject(R.id.classcircle_camera)
	private RelativeLayout classcircle_camera;
	@ViewInject(R.id.classcircle_drop_layout)
	private RelativeLayout relativeDropLayout;
	@ViewInject(R.id.classcircle_pop_win)
	private ImageView classcirclePopWin;// pop_windown向上箭头的imageview
	@ViewInject(R.id.classcircle_content)
	private FrameLayout classcircle_content;

	private PopupWindow mPopupWindow;// 气泡
	/**
	 * Natural width of the popup content, measured once in initPopwin and used to center the popup
	 * on the screen.
	 */
	private int popupWidth;// 气泡宽度

	private Dialog mCameraDialog;
	TextView classcircle_all;// 班级圈
	TextView classcircle_teacher;// 教师
	TextView classcircle_other_parent;// 其他家长
	TextView classcircle_my;// 我的

	/**
	 * Type of the list on screen. getCircleFragment reads this field rather than its argument, so
	 * it must be set before addFragment is called.
	 */
	private int mCurrCircleType = CIRCLE_TYPE_ALL;// 当前班级圈类型

	private String PersonId = "";// 家长ID
	private String StuPersonId = "";// 学生ID

	private ActivityDao mActivityDao;

	private ClassCircleListFragment mCurrClassCircleFragment = null;// 当前班级圈Fragment

	/**
	 * Cache of child list fragments keyed by circle type. It stays null until lazyLoad, whose null
	 * check ensures the first child is added only once.
	 */
	private HashMap<Integer, ClassCircleListFragment> mClassCircleFragments = null;

	private ObservableManager observableManager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 监听者注册
		observableManager = ObservableManager.getInstance(getActivity());
		// Pairs with unregisterDataSetObserver in onDestroy.
		observableManager.registerDataSetObserver(this);
		mActivityDao = new ActivityDao(getActivity());
	}

	@Override
	protected int createViewByLayoutId() {
		return R.layout.classcircle_main;
	}

	@SuppressLint("UseSparseArrays")
	@Override
	protected void lazyLoad() {
		initView();
		initPopwin();
		initData();
		// Each lazyLoad call rebuilds the dialog content and reads the user again, but the first
		// child list is added only while the cache does not exist yet.
		if (mClassCircleFragments == null) {
			mClassCircleFragments = new HashMap<Integer, ClassCircleListFragment>();
			addFragment(mCurrCircleType);
		}
	}

	public void addFragment(int currCircleType) {
		mCurrClassCircleFragment = getCircleFragment(currCircleType);
		// The tag is the type number as text, for example "3" for teachers, and setClassCircleData
		// uses it to find the fragment again. commitAllowingStateLoss lets the commit go through
		// even after the state has been saved, at the cost of the change not being restored.
		getChildFragmentManager().beginTransaction()
				.add(R.id.classcircle_content, mCurrClassCircleFragment, String.valueOf(mCurrCircleType)).commitAllowingStateLoss();
	}

	/**
	 * 初始化发表框
	 */
	private void initView() {
		// The dialog object is made once, but every call inflates a new content view that replaces
		// the previous one. The dialog is half of Constant.screenW wide.
		if (mCameraDialog == null) {
			mCameraDialog = new Dialog(mContext, R.style.CustomProgressDialog);
		}
		Window window = mCameraDialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.gravity = Gravity.CENTER;
		window.setLayout(Constant.screenW / 2, LayoutParams.WRAP_CONTENT);
		mCameraDialog.setCancelable(true);
		View dialogview = LayoutInflater.from(mContext).inflate(R.layout.dialog_classcircle_camera, null);
		mCameraDialog.setContentView(dialogview);

		TextView camera_photo = (TextView) dialogview.findViewById(R.id.camera_photo);
		TextView camera_video = (TextView) dialogview.findViewById(R.id.camera_video);
		camera_photo.setOnClickListener(this);
		camera_video.setOnClickListener(this);
	}

	/**
	 * 获取个人信息
	 */
	private void initData() {
		// Without a logged-in user, the login screen is opened and the host activity is finished;
		// the id fields keep their empty defaults.
		if (GlobleApplication.getInstance().user == null) {
			Intent intent = new Intent(getActivity(), LoginActivity.class);
			startActivity(intent);
			getActivity().finish();
		}
		if (GlobleApplication.getInstance().user != null) {
			PersonId = GlobleApplication.getInstance().user.getPersonId();
			if (GlobleApplication.getInstance().user.getStudentList() != null
					&& GlobleApplication.getInstance().user.getStudentList().size() > 0) {
				// The student id is read only when the user has at least one student.
				StuPersonId = GlobleApplication.getInstance().student.getStuPersonId();
			}
		}

	}

	@OnClick({ R.id.classcircle_drop_layout, R.id.classcircle_nav, R.id.classcircle_camera })
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.classcircle_drop_layout:// 切换班级圈
			showPopDialog();
			break;
		case R.id.classcircle_camera:// 发表动态
			showCameraDialg();
			break;
		case R.id.classcircle_popwin_all:// 查看所有
			classcircle_title.setText("班级圈");
			setClassCircleData(CIRCLE_TYPE_ALL);
			break;
		case R.id.classcircle_popwin_teacher:// 查看教师
			classcircle_title.setText("教师");
			setClassCircleData(CIRCLE_TYPE_TEACHER);
			break;
		case R.id.classcircle_popwin_other_parent:// 查看其它家长
			classcircle_title.setText("其他家长");
			setClassCircleData(CIRCLE_TYPE_PARENT_OTHER);
			break;
		case R.id.classcircle_popwin_my:// 查看自己
			classcircle_title.setText("我的");
			setClassCircleData(CIRCLE_TYPE_MY);
			break;
		case R.id.camera_photo:// 图片拍照
			Intent photeIntent = new Intent(mContext, SelectPictureActivity.class);
			mContext.startActivity(photeIntent);
			mCameraDialog.dismiss();
			break;
		case R.id.camera_video:// 视频拍摄
			Intent videoIntent = new Intent(mContext, SelectVideoActivity.class);
			mContext.startActivity(videoIntent);
			mCameraDialog.dismiss();
			break;
		default:
			break;
		}
	}

	/**
	 * 切换班级圈类型
	 */
	private void setClassCircleData(int circleType) {
		// The popup closes even when the chosen type is already on screen. Both mPopupWindow and
		// mCurrClassCircleFragment must exist, so lazyLoad must have run first.
		mPopupWindow.dismiss();
		if (mCurrClassCircleFragment.getCircleType() != circleType) {
			getChildFragmentManager().beginTransaction().hide(mCurrClassCircleFragment).commitAllowingStateLoss();
			mCurrCircleType = circleType;
			ClassCircleListFragment circleFragment = (ClassCircleListFragment) getChildFragmentManager()
					.findFragmentByTag(String.valueOf(circleType));
			// Switching from all (1) to teachers (3) for the first time finds no tag "3", so
			// addFragment creates and adds that list. Switching back later finds tag "1" already
			// added and simply shows it.
			if (circleFragment != null && circleFragment.isAdded()) {
				mCurrClassCircleFragment = circleFragment;
				getChildFragmentManager().beginTransaction().show(circleFragment).commitAllowingStateLoss();
			} else {
				addFragment(mCurrCircleType);
			}
		}
	}

	/**
	 * 初始化班级圈Fragment
	 * 
	 * @param currCircleType
	 *            : 班级圈类型
	 * @return 班级圈Fragment
	 */
	private ClassCircleListFragment getCircleFragment(int currCircleType) {
		if (mClassCircleFragments == null) {
			mClassCircleFragments = new HashMap<Integer, ClassCircleListFragment>();
		}
		// The lookup, the circleType argument and the cache key all use mCurrCircleType, not the
		// parameter. Every call in this class passes that same value.
		ClassCircleListFragment circleFragment = mClassCircleFragments.get(mCurrCircleType);
		if (circleFragment == null) {
			circleFragment = new ClassCircleListFragment();// 新建
			Bundle mBundle = new Bundle();
			mBundle.putInt("circleType", mCurrCircleType);
			circleFragment.setArguments(mBundle);
			mClassCircleFragments.put(mCurrCircleType, circleFragment);
		}
		return circleFragment;
	}

	/**
	 * 显示拍照或录制视频窗口
	 */
	private void showCameraDialg() {
		if (mCameraDialog != null && !mCameraDialog.isShowing()) {
			mCameraDialog.show();
		}
	}

	/**
	 * 下拉状态显示
	 */
	private void showPopDialog() {
		if (mPopupWindow != null) {
			classcirclePopWin.setVisibility(View.VISIBLE);
			// Rotates the nav arrow to point the other way over 500 ms; the popup's dismiss
			// listener rotates it back.
			ObjectAnimator.ofFloat(classcircleNav, "rotation", 0, -180).setDuration(500).start();
			classcircleNav.setImageResource(R.drawable.nav_dropdown_icon);
			setCurrSelected();
			int[] location = new int[2];
			/**
			 * getLocationOnScreen(location) 此方法获取控件所在屏幕左上角(0,0)的坐标
			 * getLocationInWindow(location) 此方法获取控件所在窗口左上角的坐标
			 **/
			classcirclePopWin.getLocationOnScreen(location);
			// The x offset is measured from the arrow's left edge, so the popup's left edge lands
			// at screenW/2 - popupWidth/2 and the popup is centered on screen. For example,
			// screenW 1080, popupWidth 400 and arrow x 600 give an offset of -(200 - (540 - 600))
			// = -260, putting the left edge at 340.
			mPopupWindow.showAsDropDown(classcirclePopWin, -(popupWidth / 2 - (Constant.screenW / 2 - location[0])), 0);
		}
	}

	public static ClassCircleFragment newInstance() {
		ClassCircleFragment classCircleFragment = new ClassCircleFragment();
		return classCircleFragment;
	}

	/**
	 * 新建pop窗口
	 */
	private void initPopwin() {
		if (mPopupWindow == null) {
			View view = LayoutInflater.from(mContext).inflate(R.layout.classcircle_popwin, null);
			mPopupWindow = new PopupWindow(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, false);
			// measure(0, 0) passes UNSPECIFIED specs, which gives the content's natural width
			// before the popup is ever shown.
			view.measure(0, 0);
			popupWidth = view.getMeasuredWidth();// 获取测量后的宽度
			mPopupWindow.setFocusable(true);
			mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
			mPopupWindow.setOutsideTouchable(false);
			mPopupWindow.setOnDismissListener(new OnDismissListener() {
				@Override
				public void onDismiss() {
					// Undoes what showPopDialog did: turns the arrow back, switches to the drop-up
					// icon and hides the pointer image.
					ObjectAnimator.ofFloat(classcircleNav, "rotation", 0, 180).setDuration(500).start();
					classcircleNav.setImageResource(R.drawable.nav_dropup_icon);
					classcirclePopWin.setVisibility(View.INVISIBLE);
				}
			});
			classcircle_all = (TextView) view.findViewById(R.id.classcircle_popwin_all);
			classcircle_teacher = (TextView) view.findViewById(R.id.classcircle_popwin_teacher);
			classcircle_other_parent = (TextView) view.findViewById(R.id.classcircle_popwin_other_parent);
			classcircle_my = (TextView) view.findViewById(R.id.classcircle_popwin_my);
			classcircle_all.setOnClickListener(this);
			classcircle_teacher.setOnClickListener(this);
			classcircle_other_parent.setOnClickListener(this);
			classcircle_my.setOnClickListener(this);

			// Needs the four menu items found above to be assigned first.
			setCurrSelected();
		}
	}

	@Override
	public void onResume() {
		// The menu items exist only after initPopwin has run in lazyLoad, so the pressed state is
		// refreshed only from then on.
		if (classcircle_all != null) {
			setCurrSelected();
		}
		super.onResume();
	}

	/**
	 * 设置当前选择状态
	 */
	private void setCurrSelected() {
		// Marks as pressed only the menu item that matches mCurrCircleType. Any other value leaves
		// all four items as they were.
		switch (mCurrCircleType) {
		case CIRCLE_TYPE_ALL:
			classcircle_all.setPressed(true);
			classcircle_teacher.setPressed(false);
			classcircle_other_parent.setPressed(false);
			classcircle_my.setPressed(false);
			break;
		case CIRCLE_TYPE_MY:
			classcircle_all.setPressed(false);
			classcircle_teacher.setPressed(false);
			classcircle_other_parent.setPressed(false);
			classcircle_my.setPressed(true);
			break;
		case CIRCLE_TYPE_PARENT_OTHER:
			classcircle_all.setPressed(false);
			classcircle_teacher.setPressed(false);
			classcircle_other_parent.setPressed(true);
			classcircle_my.setPressed(false);
			break;
		case CIRCLE_TYPE_TEACHER:
			classcircle_all.setPressed(false);
			classcircle_teacher.setPressed(true);
			classcircle_other_parent.setPressed(false);
			classcircle_my.setPressed(false);
			break;
		default:
			break;
		}
	}

	@Override
	public void onClassState(String uniqId, String state, List<Activity> activities, List<SendBean> sendBeans) {
		// Only reports the send state through a toast and log lines. activities and sendBeans must
		// not be null, because both are iterated.
		ToastUtil.show(getActivity(), "ClassCircleFragment_onClssState");
		LogUtils.i("ClassCircleFragment_onClassState_" + uniqId + "/" + state);
		for (int i = 0; i < activities.size(); i++) {
			LogUtils.i("ClassCircleFragment_doClass_Activity : " + activities.get(i).getActivityContent());
		}
		for (int i = 0; i < sendBeans.size(); i++) {
			LogUtils.i("ClassCircleFragment_doClass_SendBean : " + sendBeans.get(i).getUniqId() + "/"
					+ sendBeans.get(i).getClassName());
		}
	}

	@Override
	public void dataChanged(Intent data) {
		// Ignored until lazyLoad has built the popup and the first child list. After that it
		// always switches to the user's own list and sets the same title as that menu item.
		if (mPopupWindow == null || mCurrClassCircleFragment == null) {
			return;
		}
		classcircle_title.setText("我的");
		setClassCircleData(CIRCLE_TYPE_MY);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate so the manager drops this observer once the
		// fragment is destroyed.
		observableManager.unregisterDataSetObserver(this);
	}
}
