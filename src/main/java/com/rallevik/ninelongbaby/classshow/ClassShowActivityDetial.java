/*
 * Shows one class-circle post passed in the intent and lets the user like it, comment on it and
 * reward its author with candy. initView fills a list header from the post and collects image URLs
 * into imageList, which showPictures hands to the full-screen viewer; getComments pages comments
 * into the list below that header. Likes and comments run as AsyncTasks that update the post
 * object and its counters, while the candy reward goes through TGManager and comes back in
 * onSuccess or onFailure. Each counter change is broadcast with postion so the list screen can
 * update the matching row.
 */
package com.rallevik.ninelongbaby.classshow;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rallevik.ninelongbaby.DredgeVipActivity;
import com.rallevik.ninelongbaby.GlobleApplication;
import com.rallevik.ninelongbaby.ImageExplorerForDetialActivity;
import com.rallevik.ninelongbaby.R;
import com.rallevik.ninelongbaby.activity.base.NetWorkActivity;
import com.rallevik.ninelongbaby.adapter.ClassDetialCommentAdapter;
import com.rallevik.ninelongbaby.bean.Activity;
import com.rallevik.ninelongbaby.bean.CandyRewardInfoResp;
import com.rallevik.ninelongbaby.bean.Material;
import com.rallevik.ninelongbaby.bean.NewCommentResponse;
import com.rallevik.ninelongbaby.bean.PersonnelInfo;
import com.rallevik.ninelongbaby.bean.Response;
import com.rallevik.ninelongbaby.bean.Review;
import com.rallevik.ninelongbaby.bean.UserVipInfoResp;
import com.rallevik.ninelongbaby.candyhouse.activity.CandyHouseActivity;
import com.rallevik.ninelongbaby.classshow.praise.view.PraiseView;
import com.rallevik.ninelongbaby.net.tg.TGManager;
import com.rallevik.ninelongbaby.service.CommentDetialService;
import com.rallevik.ninelongbaby.service.ZanService;
import com.rallevik.ninelongbaby.utils.DateFormateUtil;
import com.rallevik.ninelongbaby.utils.ToastUtil;
import com.rallevik.ninelongbaby.view.CustomDialog;

import java.util.ArrayList;
import java.util.List;

import me.maxwin.view.XListView;

/**
 * 班级圈详情：动态内容与图片（点图片从该张起全屏看）、赞、评论列表（KJ020008）、写评论（KJ020009）、奖励糖果（TG10012）。
 * 赞数、评论数、糖果数的变化以广播（带 POSTION）通知班级秀列表。
 */
public class ClassShowActivityDetial extends NetWorkActivity implements View.OnClickListener, XListView.IXListViewListener {
	/**
	 * Comments per page; a reply shorter than this marks the last page.
	 */
	private static final int PAGE_COUNT = 10;
	private Activity activity;
	/**
	 * Row index of this post in the list screen, -1 when the extra is missing; it is sent back in
	 * every update broadcast.
	 */
	private int postion;
	private XListView lvComment;
	private EditText etComment;
	private TextView tvZan, tvComment, tvCandy;
	private PraiseView ivZan;
	private ClassDetialCommentAdapter adapter;
	/**
	 * URLs of the post's non-video materials in display order; a header picture's index here is
	 * what it passes to showPictures.
	 */
	private ArrayList<String> imageList = new ArrayList<String>();
	/**
	 * One-based page number the next getComments call requests; it advances only after a
	 * successful load and resets to 1 after a comment is sent.
	 */
	private int nextPage = 1;
	/**
	 * Created once and reused for every reward prompt.
	 */
	private CustomDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.classshow_detial);
		activity = (Activity) getIntent().getSerializableExtra("activity");
		postion = getIntent().getIntExtra("postion", -1);
		// initView must run before the picposition check below, because initView is what fills
		// imageList.
		initView();
		getComments();
		// picposition is one-based and counts images only, so 2 opens the viewer at imageList
		// index 1; 0, a negative value or a value past the image count opens nothing.
		int picposition = getIntent().getIntExtra("picposition", 0);
		if (picposition > 0 && picposition <= imageList.size()) {
			showPictures(picposition - 1);
		}
		// A tag of 1 puts focus in the comment box on arrival.
		if (getIntent().getIntExtra("tag", 0) == 1) {
			etComment.requestFocus();
		}
	}

	private void initView() {
		// The header is inflated without a parent and becomes the comment list's header view, so
		// it scrolls with the comments.
		View head = LayoutInflater.from(this).inflate(R.layout.classshow_detial_head, null);
		imageLoader.displayImage(activity.getTeacherPicture(), (ImageView) head.findViewById(R.id.detial_head));
		// Role "1" adds the 老师 suffix to the name and shows the candy section further down.
		boolean teacher = "1".equals(activity.getCrePersonRole());
		((TextView) head.findViewById(R.id.detial_name)).setText(teacher ? activity.getCreateTeacher() + "老师" : activity.getCreateTeacher());
		((TextView) head.findViewById(R.id.detial_time)).setText(DateFormateUtil.InfoClassShowdateFormat(activity.getCreateDate()));
		((TextView) head.findViewById(R.id.detial_content)).setText(activity.getActivityContent());
		LinearLayout pics = (LinearLayout) head.findViewById(R.id.detial_pics);
		if (activity.getMaterialList() != null) {
			for (Material m : activity.getMaterialList()) {
				ImageView iv = (ImageView) LayoutInflater.from(this).inflate(R.layout.classshow_detial_pic, pics, false);
				pics.addView(iv);
				// Content type "3" shows getVideoFirstUrl() and gets no click handler or imageList
				// entry, so picture indices count images only.
				if ("3".equals(m.getContentStype())) {
					imageLoader.displayImage(m.getVideoFirstUrl(), iv);
				} else {
					imageLoader.displayImage(m.getContent(), iv);
					// Taken before the add, so it equals this image's position in imageList.
					final int index = imageList.size();
					imageList.add(m.getContent());
					iv.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							showPictures(index);
						}
					});
				}
			}
		}
		tvZan = (TextView) head.findViewById(R.id.detial_zan_num);
		ivZan = (PraiseView) head.findViewById(R.id.detial_zan);
		tvComment = (TextView) head.findViewById(R.id.detial_comment_num);
		tvCandy = (TextView) head.findViewById(R.id.detial_candy_num);
		tvZan.setText(activity.getPraiseNum());
		// The icon starts checked when the post is already liked, and praise() uses that state to
		// refuse a second like.
		ivZan.setChecked("1".equals(activity.getHasPraise()));
		tvComment.setText(activity.getReviewNum());
		tvCandy.setText(activity.getRewardNum());
		head.findViewById(R.id.detial_praise_layout).setOnClickListener(this);
		head.findViewById(R.id.detial_candy_layout).setVisibility(teacher ? View.VISIBLE : View.GONE);
		head.findViewById(R.id.detial_candy_layout).setOnClickListener(this);

		lvComment = (XListView) findViewById(R.id.lv_comment);
		// Added before setAdapter; older ListView versions reject headers added after an adapter
		// is set.
		lvComment.addHeaderView(head);
		// Pull-to-refresh stays off; load-more is turned on by getComments only once a full page
		// arrives.
		lvComment.setPullRefreshEnable(false);
		lvComment.setPullLoadEnable(false);
		lvComment.setXListViewListener(this);
		adapter = new ClassDetialCommentAdapter(this);
		lvComment.setAdapter(adapter);
		etComment = (EditText) findViewById(R.id.et_comment);
		findViewById(R.id.btn_send).setOnClickListener(this);
		findViewById(R.id.detial_back).setOnClickListener(this);
	}

	/** 全屏看图，从第 index 张起 */
	private void showPictures(int index) {
		Intent intent = new Intent(this, ImageExplorerForDetialActivity.class);
		intent.putExtra("imageList", imageList);
		intent.putExtra("viewPosition", index);
		intent.putExtra("tag", 1);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.detial_back:
			finish();
			break;
		case R.id.detial_praise_layout:
			praise();
			break;
		case R.id.detial_candy_layout:
			reward();
			break;
		case R.id.btn_send:
			sendComment();
			break;
		}
	}

	/**
	 * Left empty because pull-to-refresh is disabled in initView.
	 */
	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
		getComments();
	}

	private void getComments() {
		// The page is fixed when the call is made, so the reply is applied to the page it asked
		// for even if nextPage changes meanwhile.
		final int page = nextPage;
		new AsyncTask<String, Integer, NewCommentResponse>() {
			@Override
			protected NewCommentResponse doInBackground(String... params) {
				return CommentDetialService.getNewComments(activity.getActivityId(), params[0], PAGE_COUNT + "");
			}

			@Override
			protected void onPostExecute(NewCommentResponse result) {
				lvComment.stopLoadMore();
				if (!"0000".equals(result.getRspCode())) {
					ToastUtil.show(mContext, TextUtils.isEmpty(result.getRspInfo()) ? "评论加载失败" : result.getRspInfo());
					return;
				}
				// A missing list counts as empty, which clears the list on page 1 and turns
				// load-more off.
				List<Review> list = result.getReviewList() == null ? new ArrayList<Review>() : result.getReviewList();
				// Page 1 replaces the adapter's data; later pages append to it.
				if (page == 1) {
					adapter.setData(list);
				} else {
					adapter.addDataList(list);
				}
				nextPage = page + 1;
				// 不满一页即为最后一页
				lvComment.setPullLoadEnable(list.size() >= PAGE_COUNT);
			}
		}.execute(page + "");
	}

	private void sendComment() {
		// The trimmed text is both checked and sent, so surrounding spaces are dropped.
		final String content = etComment.getText().toString().trim();
		if (TextUtils.isEmpty(content)) {
			ToastUtil.show(this, "请输入评论内容");
			return;
		}
		// Called before the task reads mParentId, mCurrStuPersonId and mCurrStuOrgId.
		initCurrentUserInfo();
		new AsyncTask<String, Integer, Response>() {
			@Override
			protected Response doInBackground(String... params) {
				return CommentDetialService.sendNewComments(mParentId, mCurrStuPersonId, activity.getActivityId(), content, mCurrStuOrgId, "");
			}

			@Override
			protected void onPostExecute(Response result) {
				if (!"0000".equals(result.getRspCode())) {
					ToastUtil.show(mContext, TextUtils.isEmpty(result.getRspInfo()) ? "评论失败" : result.getRspInfo());
					return;
				}
				etComment.setText("");
				((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(etComment.getWindowToken(), 0);
				// Adds one to the local count, treating an unparsable value as 0; for example "5"
				// becomes "6".
				activity.setReviewNum(String.valueOf(toInt(activity.getReviewNum()) + 1));
				tvComment.setText(activity.getReviewNum());
				sendBroadcast(new Intent(ClassShowFragment.UPDATA_LIST_COMMENT_ACTION).putExtra("COMMENTNUM", activity.getReviewNum()).putExtra("POSTION", postion));
				// Reloads from page 1 so the new comment shows in a list rebuilt from scratch.
				nextPage = 1;
				getComments();
			}
		}.execute();
	}

	private void praise() {
		// Because the icon is checked before the request returns, taps made while a like is still
		// pending also land here.
		if (ivZan.isChecked()) {
			ToastUtil.show(this, "已赞！");
			return;
		}
		// 先加上，失败再退回
		final String oldNum = activity.getPraiseNum();
		activity.setPraiseNum(String.valueOf(toInt(oldNum) + 1));
		tvZan.setText(activity.getPraiseNum());
		ivZan.checkChange();
		new AsyncTask<String, Integer, Response>() {
			@Override
			protected Response doInBackground(String... params) {
				return ZanService.sendNewZan(GlobleApplication.getInstance().getPersonId(), GlobleApplication.getInstance().student.getStuPersonId(), "3",
						activity.getActivityId(), "1", "0");
			}

			@Override
			protected void onPostExecute(Response result) {
				if ("0000".equals(result.getRspCode())) {
					// Only a success marks the post as liked and tells the list screen.
					activity.setHasPraise("1");
					sendBroadcast(new Intent(ClassShowFragment.UPDATA_LIST_PRAISE_ACTION).putExtra("PRAISE", "1")
							.putExtra("PRAISECOUNT", activity.getPraiseNum()).putExtra("POSTION", postion));
				} else {
					// Restores the count and toggles the icon a second time, which returns it to
					// unchecked.
					activity.setPraiseNum(oldNum);
					tvZan.setText(oldNum);
					ivZan.checkChange();
					ToastUtil.show(mContext, TextUtils.isEmpty(result.getRspInfo()) ? "点赞请求失败" : result.getRspInfo());
				}
			}
		}.execute();
	}

	/** 奖励糖果：与列表相同的会员、到期、余额检查 */
	private void reward() {
		UserVipInfoResp vip = GlobleApplication.getInstance().getUserVipInfoResp();
		String vtype = vip == null ? null : vip.getVipType();
		// Only vipType "1", "8" or "9" may reward; any other value, or missing vip info, gets the
		// membership prompt.
		if (!"1".equals(vtype) && !"8".equals(vtype) && !"9".equals(vtype)) {
			// vip is non-null here, because vtype can equal "0" only when vip exists; "0" with an
			// expiry date asks the user to renew, and anything else asks them to join.
			boolean expired = "0".equals(vtype) && !TextUtils.isEmpty(vip.getExpireDate());
			showDialog(expired ? "亲，您的会员已到期继续享受奖励糖果服务请续费！" : "亲，开通会员才能奖励糖果哦！", expired ? "续费" : "立即开通",
					new Intent(this, DredgeVipActivity.class));
		} else if (GlobleApplication.getInstance().getCandyCount() <= 0) {
			showDialog("亲，您的糖果数量不足请充值！", "立即充值", new Intent(this, CandyHouseActivity.class).putExtra("pageitem", 1));
		} else {
			// A null target makes the dialog's left button send the reward instead of opening a
			// page.
			showDialog("亲，确定奖励" + activity.getCreateTeacher() + "老师1个糖果吗？", "确定", null);
		}
	}

	private void showDialog(String message, String button, final Intent target) {
		// The same dialog is reused, so its message and both buttons are set again on every call.
		if (dialog == null) {
			dialog = new CustomDialog(this);
		}
		dialog.setModel(2);
		dialog.setMessage(message);
		dialog.setLeftBtnListener(button, new CustomDialog.DialogListener() {
			@Override
			public void doClickButton(Button btn, CustomDialog d) {
				// With a target, the button only navigates and no reward is sent.
				if (target != null) {
					startActivity(target);
					return;
				}
				// Called before candyReward reads mParentId, mCurrStuPersonId and mCurrStuClassId.
				initCurrentUserInfo();
				// The post's author is the only recipient in the list.
				PersonnelInfo info = new PersonnelInfo();
				info.setName(activity.getCreateTeacher() + "老师");
				info.setType(activity.getCrePersonRole());
				info.setPersonId(activity.getCreatePersonId());
				List<PersonnelInfo> infos = new ArrayList<PersonnelInfo>();
				infos.add(info);
				new TGManager(ClassShowActivityDetial.this).candyReward(0, "2", mParentId, mCurrStuPersonId, mCurrStuClassId, infos,
						activity.getActivityId(), activity.getCreatePersonId(), activity.getCreateTeacher(), "1", true);
			}
		});
		dialog.setRightBtnListener("取消", null);
		dialog.show();
	}

	@Override
	protected void onSuccess(Object result, int where) {
		// The result is cast to CandyRewardInfoResp whatever where is, and a non-empty resList is
		// treated as a refusal that leaves the count alone.
		CandyRewardInfoResp resp = (CandyRewardInfoResp) result;
		if (resp.getResList() != null && resp.getResList().size() > 0) {
			ToastUtil.show(this, "亲，该教师暂时不能接收糖果，请稍后！");
			return;
		}
		// On acceptance the candy count goes up by one and the list screen receives the new value.
		activity.setRewardNum(String.valueOf(toInt(activity.getRewardNum()) + 1));
		tvCandy.setText(activity.getRewardNum());
		sendBroadcast(new Intent(ClassShowFragment.UPDATA_LIST_CANDY_ACTION).putExtra("CANDYCOUNT", activity.getRewardNum()).putExtra("POSTION", postion));
		ToastUtil.show(this, "奖励成功！");
	}

	@Override
	protected void onFailure(String errorMessage, Object result, int where) {
		ToastUtil.show(this, TextUtils.isEmpty(errorMessage) ? "奖励失败！" : errorMessage);
	}

	/**
	 * Returns 0 for null, empty or non-numeric counters, so arithmetic on server strings never
	 * throws.
	 */
	private static int toInt(String s) {
		try {
			return Integer.parseInt(s);
		} catch (Exception e) {
			return 0;
		}
	}
}
