/*
 * Shows one parents' resource item: the id from the launching intent drives a background load of
 * the detail, whose result fills the title, release time, play and praise counts, starts Vitamio
 * playback of the first media entry and picks what the lower area shows. The fields id, path and
 * descContent are written by that load and read later by playback, sharing, the comment screen and
 * the list/description switch. Collect and praise taps send a toggle request and then re-read the
 * saved state from the server. The share button opens a popup whose icons route back into onClick
 * and on to ShareUtils, and ShareSDK result callbacks are handed to ShareUtils as well.
 */
package com.rallevik.ninelongbaby.parentkidclub;

import android.annotation.SuppressLint;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.rallevik.ninelongbaby.GlobleApplication;
import com.rallevik.ninelongbaby.R;
import com.rallevik.ninelongbaby.activity.base.BaseActivity;
import com.rallevik.ninelongbaby.bean.IsShareOrCollectionResponse;
import com.rallevik.ninelongbaby.bean.PraiseOrCollectionResponse;
import com.rallevik.ninelongbaby.bean.Student;
import com.rallevik.ninelongbaby.beans.CmsVideoAudio;
import com.rallevik.ninelongbaby.beans.ParentsResourceDetail;
import com.rallevik.ninelongbaby.service.IsShareOrCollectionService;
import com.rallevik.ninelongbaby.service.ParentsResourceService;
import com.rallevik.ninelongbaby.service.PraiseOrCollectionService;
import com.rallevik.ninelongbaby.utils.ShareUtils;

import io.vov.vitamio.LibsChecker;
import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.widget.MediaController;
import io.vov.vitamio.widget.VideoView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * <p>
 * 视频播放详情
 * </p>
 *
 */
public class ContantDetailsActivity extends BaseActivity implements
		android.view.View.OnClickListener, PlatformActionListener {
	private Button show_list, show_desc;// 目录按钮切换

	private TextView content_title, createtime, clickno, pariseno, desc_title,
			desc_content;
	private ImageView weixin, qq, friends, sina;

	/**
	 * Starts as the intent's "id" extra and is replaced by the server's content id once the detail
	 * loads; it is then used for the comment screen, praise, collection and the state query.
	 */
	private String id;

	private FrameLayout content;// 内容显示列表播放显示
	private LinearLayout changespace_button, space_desc;
	private ShareUtils shareUtils;
	/**
	 * Null until the detail load succeeds with content; changeSpase does nothing while it is null.
	 */
	private com.rallevik.ninelongbaby.beans.Content descContent;
	private OnVeidoChangeListener myVeidoChangeListener;
	private VideoView mVideoView;

	private TextView mSubtitleView;
	private ImageView contant_colection, contant_message, contant_praise,
			contant_share;
	private String questionTitle, questionDesc;
	/**
	 * changeSpase treats any tag other than DESCPAGE as the list page.
	 */
	private final int LISTPAGE = 1;
	private final int DESCPAGE = 2;

	/**
	 * Media location to play; empty until the load picks the first entry, and also sent as the
	 * link in every share call.
	 */
	private String path = "";
	private String subtitle_path = "";
	/**
	 * Playback position saved in onPause; onResume seeks to it when it is above zero and then
	 * resets it.
	 */
	private long mPosition = 0;
	private int mVideoLayout = 0;
	private BroadcastReceiver broadcastReceiver;
	/**
	 * shareMetohd switches on the literals 3 to 6, so these values must stay equal to them.
	 */
	private int WEIXIN = 3, QQ = 4, FRIENDS = 5, SINA = 6;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contant_details);
		initView();
		initListrener();
		// Read before initDate, whose background task loads the detail for this id.
		id = getIntent().getStringExtra("id");
		initDate();
		// path is still empty here, so, unless the library check fails, this call only sets window
		// flags, looks up the video views and shows the toast; playback starts when the load sets
		// path and calls startVideo again.
		startVideo();
		ShareSDK.initSDK(this);
	}

	/**
	 * Hook a list fragment registers so that a chosen file can be set as path and played;
	 * setOnVeidoChangeListener stores it.
	 */
	public interface OnVeidoChangeListener {
		void VeidoChange();
	}

	public void setPath(String path) {
		this.path = path;
	}

	/**
	 * Can run more than once; each call sets the URI, a new controller and the listeners on the
	 * same VideoView from the current path and subtitle_path.
	 */
	public void startVideo() {
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		// If the Vitamio library check fails, the method returns before any view is looked up or
		// playback is prepared.
		if (!LibsChecker.checkVitamioLibs(this)) {
			return;
		}
		// Keeps the display awake while this window is showing.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		mVideoView = (VideoView) findViewById(R.id.surface_view);
		mSubtitleView = (TextView) findViewById(R.id.subtitle_view);
		if ("".equals(path)) {
			Toast.makeText(
					this,
					"Please edit VideoViewSubtitle Activity, and set path variable to your media file URL/path",
					Toast.LENGTH_LONG).show();

		} else {
			mVideoView.setVideoURI(Uri.parse(path));
			mVideoView.setMediaController(new MediaController(this));
			mVideoView.requestFocus();

			// Once prepared, speed is set to 1.0 and the subtitle source is attached and shown;
			// each text cue is then written into mSubtitleView by the timed-text listener.
			mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mediaPlayer) {
					mediaPlayer.setPlaybackSpeed(1.0f);
					mVideoView.addTimedTextSource(subtitle_path);
					mVideoView.setTimedTextShown(true);
				}
			});

			mVideoView.setOnTimedTextListener(new MediaPlayer.OnTimedTextListener() {
				@Override
				public void onTimedText(String text) {
					mSubtitleView.setText(text);
				}

				@Override
				public void onTimedTextUpdate(byte[] pixels, int width, int height) {
				}
			});
		}
	}

	private void initDate() {
		// Built before the task so share actions have it; ShareUtils gets this activity in both
		// arguments, and the PlatformActionListener callbacks at the end of the class pass results
		// back to it.
		shareUtils = new ShareUtils(this, this);
		new AsyncTask<String, String, ParentsResourceDetail>() {
			private ParentsResourceDetail detail;
			@Override
			protected ParentsResourceDetail doInBackground(String... params) {
				// Runs off the main thread; the result is handled in onPostExecute on the main
				// thread.
				detail = ParentsResourceService.getParentsResourceDetails(id);
				return detail;
			}

			protected void onPostExecute(ParentsResourceDetail result) {
				super.onPostExecute(result);
				if (result != null) {
					// "0000" is the success code; for any other code the server's description is
					// shown, and a null result leaves the screen unchanged.
					if (result.getRespCode() != null && "0000".equals(result.getRespCode())) {
						// Fetches whether this user has already collected or praised the item so
						// the two icons start in the matching state.
						isShareOrCollection();
						descContent = result.getContent();
						if (descContent != null) {
							id = descContent.getId();
							questionTitle = descContent.getTitle();
							questionDesc = descContent.getAbstractContent();
							content_title.setText(descContent.getTitle());
							createtime.setText(descContent.getReleaseTime());
							clickno.setText("播放："+descContent.getViewNum());
							pariseno.setText("赞："+descContent.getPraiseNum());
							ArrayList<CmsVideoAudio> arrayList = result.getContent().getCmsVideoAudioList();
							// Only the first entry is played; for example, with three entries path
							// becomes entry 0's file name and the list page shows all three.
							if (arrayList != null && arrayList.size() > 0) {
								path = arrayList.get(0).getFileName();
								startVideo();
							}
							// Called after descContent is set because changeSpase returns early
							// while it is null.
							changeSpase(LISTPAGE);
						} else {
							// With no content the toggle bar stays visible with the list button
							// highlighted, and nothing is loaded into the content area.
							changespace_button.setVisibility(View.VISIBLE);
							show_list.setBackgroundResource(R.color.setting_title);
							Toast.makeText(ContantDetailsActivity.this, "无网络数据",
									Toast.LENGTH_SHORT).show();
						}
					} else {
						// Duration 1 is Toast.LENGTH_LONG.
						Toast.makeText(ContantDetailsActivity.this, result.getRespDesc(), 1).show();
					}
				}
			};
		}.execute();
	}

	private void initView() {
		show_list = (Button) findViewById(R.id.show_list);
		show_desc = (Button) findViewById(R.id.show_desc);
		content_title = (TextView) findViewById(R.id.content_title);
		createtime = (TextView) findViewById(R.id.createtime);
		clickno = (TextView) findViewById(R.id.clickno);
		pariseno = (TextView) findViewById(R.id.pariseno);
		changespace_button = (LinearLayout) findViewById(R.id.changespace_button);
		space_desc = (LinearLayout) findViewById(R.id.space_desc);
		desc_content = (TextView) findViewById(R.id.desc_content);
		desc_title = (TextView) findViewById(R.id.desc_title);

		contant_colection = (ImageView) findViewById(R.id.contant_colection);
		contant_message = (ImageView) findViewById(R.id.contant_message);
		contant_praise = (ImageView) findViewById(R.id.contant_praise);
		contant_share = (ImageView) findViewById(R.id.contant_share);

	}

	private void initListrener() {
		show_desc.setOnClickListener(this);
		show_list.setOnClickListener(this);
		contant_colection.setOnClickListener(this);
		contant_message.setOnClickListener(this);
		contant_praise.setOnClickListener(this);
		contant_share.setOnClickListener(this);
	}

	@Override
	protected void onPause() {
		// Saved before stopPlayback so onResume can continue from the same point.
		mPosition = mVideoView.getCurrentPosition();
		mVideoView.stopPlayback();
		super.onPause();
	}

	@Override
	protected void onResume() {
		// Seeks only when onPause stored a position, then clears it so the same seek is not
		// repeated; on the first resume after onCreate it is 0 and playback just starts.
		if (mPosition > 0) {
			mVideoView.seekTo(mPosition);
			mPosition = 0;
		}
		super.onResume();
		mVideoView.start();
	}

	/**
	 * Applies the stored layout mode with an aspect ratio argument of 0.
	 */
	public void changeLayout(View v) {
		int mVideoLayout = this.mVideoLayout;
		mVideoView.setVideoLayout(mVideoLayout, 0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.contant_colection:// 收藏
				// The icon's current selected state is passed in, so the request removes a mark
				// that is set and sets one that is not.
				setIsPariseOrCollection(v, contant_colection.isSelected());
				break;
			case R.id.contant_praise:// 点赞
				setIsPariseOrCollection(v, contant_praise.isSelected());
				break;
			case R.id.contant_message:// 评论
				Intent message = new Intent(this, ResourceComment.class);
				message.putExtra("contantId", id);
				startActivity(message);
				break;
			case R.id.contant_share:// 分享
				// A fresh popup view is inflated on every tap, so its icon fields are looked up
				// and then given listeners again each time, in that order, before the popup is
				// shown.
				View view = View.inflate(this, R.layout.window_share, null);
				inintWindowView(view);
				initWindowListener();
				PopupWindow pw = new PopupWindow(view, LayoutParams.MATCH_PARENT,
						LayoutParams.WRAP_CONTENT);
				View rootview = getWindow().getDecorView();
				pw.setTouchable(true);
				pw.setFocusable(true);
				// The background drawable together with outside touch lets a tap outside the popup
				// dismiss it.
				pw.setBackgroundDrawable(new BitmapDrawable());
				pw.setOutsideTouchable(true);
				pw.showAtLocation(rootview, Gravity.BOTTOM, 0, 0);
				pw.setContentView(view);
				break;
			case R.id.show_list:
				changeSpase(LISTPAGE);
				break;
			case R.id.show_desc:
				changeSpase(DESCPAGE);
				break;
			// These four icons live in the popup and reach this method through initWindowListener.
			case R.id.weixin:
				shareMetohd(WEIXIN);
				break;
			case R.id.friends:
				shareMetohd(FRIENDS);
				break;
			case R.id.sina:
				shareMetohd(SINA);
				break;
			case R.id.qq:
				shareMetohd(QQ);
				break;
			default:
				break;
		}
	}

	/**
	 * Each case shows the platform name and shares the loaded title, abstract and current media
	 * path; flags outside 3 to 6 do nothing. Duration 0 is Toast.LENGTH_SHORT.
	 */
	private void shareMetohd(int flag) {
		switch (flag) {
			case 3:
				Toast.makeText(this, "微信", 0).show();
				shareUtils.share_WxFriend(questionTitle, questionDesc, path);
				break;
			case 4:
				Toast.makeText(this, "QQ", 0).show();
				shareUtils.share_QQFriend(questionTitle, questionDesc, path);
				break;
			case 5:
				Toast.makeText(this, "朋友圈", 0).show();
				shareUtils.share_CircleFriend(questionTitle, questionDesc, path);
				break;
			case 6:
				Toast.makeText(this, "新浪微博", 0).show();
				shareUtils.share_SinaWeibo(questionTitle, questionDesc, path);
				break;
		}
	}

	/**
	 * selected is the icon state at tap time. The request sends "0" when it was selected and "1"
	 * when not, with message type "2" for collection and "1" for praise; for example, an unmarked
	 * praise icon sends "1" with type "1", and on success it turns selected and shows a toast.
	 */
	private void setIsPariseOrCollection(final View v, final boolean selected) {
		new AsyncTask<String, Integer, PraiseOrCollectionResponse>() {
			private PraiseOrCollectionResponse response;

			protected PraiseOrCollectionResponse doInBackground(String... paramses) {
				getUserId_2();
				if (v.getId() == R.id.contant_colection) {
					// 收藏
					setFlag("2");
				} else {
					// 点赞
					setFlag("1");
				}

				return response;
			}

			private PraiseOrCollectionResponse setFlag(String msgType) {
				// getUserId_2 gives null when no student is on record; the value is sent as it is.
				if (selected) {
					response = PraiseOrCollectionService.setPraiseOrCollection(id,
							"0", getUserId_2(), "0", msgType);
				} else {
					response = PraiseOrCollectionService.setPraiseOrCollection(id,
							"0", getUserId_2(), "1", msgType);
				}
				return response;
			}

			protected void onPostExecute(PraiseOrCollectionResponse result) {
				if (result != null) {
					if (result.getRespCode() != null
							&& result.getRespCode().equals("0000")) {
						// The icon only flips after a "0000" reply; a failed request leaves it as
						// it was and shows the server's description.
						if (v.getId() == R.id.contant_colection) {
							if (selected) {
								contant_colection.setSelected(false);
							} else {
								contant_colection.setSelected(true);
								Toast.makeText(ContantDetailsActivity.this, "已收藏", 0)
										.show();
							}
						} else {
							if (selected) {
								contant_praise.setSelected(false);
							} else {
								contant_praise.setSelected(true);
								Toast.makeText(ContantDetailsActivity.this, "已赞", 0)
										.show();
							}
						}

						// Re-reads the saved flags so the icons end up matching the server even if
						// the local flip disagrees.
						isShareOrCollection();
					} else {
						Toast.makeText(ContantDetailsActivity.this,
								result.getRespDesc(), Toast.LENGTH_SHORT).show();
					}
				}
			}
		}.execute();
	}

	private void isShareOrCollection() {
		new AsyncTask<String, Integer, IsShareOrCollectionResponse>() {
			private boolean isCollection, isAgree;

			protected IsShareOrCollectionResponse doInBackground(String... paramses) {
				IsShareOrCollectionResponse issrcResponse = IsShareOrCollectionService
						.getFlag(getUserId_2(), id);
				return issrcResponse;
			}

			protected void onPostExecute(IsShareOrCollectionResponse result) {
				if (result != null) {
					if (result.getRespCode() != null && "0000".equals(result.getRespCode())) {
						// Boolean.parseBoolean gives true only for "true" in any letter case, so
						// null or any other text clears the icon.
						isCollection = Boolean.parseBoolean(result.getIsCollection());
						isAgree = Boolean.parseBoolean(result.getIsAgree());
						contant_colection.setSelected(isCollection);
						contant_praise.setSelected(isAgree);
					} else {
						Toast.makeText(ContantDetailsActivity.this, result.getRespDesc(), 1).show();
					}
				}
			};
		}.execute();
	}

	/**
	 * Returns the person id of the logged-in user's first student, or null when there is no user,
	 * no student list or an empty one.
	 */
	private String getUserId_2() {
		String stuId = null;
		if (GlobleApplication.getInstance().user != null && GlobleApplication.getInstance().user.getStudentList() != null
				&& !GlobleApplication.getInstance().user.getStudentList().isEmpty()) {
			stuId = ((Student) GlobleApplication.getInstance().user.getStudentList().get(0)).getStuPersonId();
		}
		return stuId;
	}

	/**
	 * Must follow inintWindowView, which assigns the four icon fields from the newly inflated
	 * popup.
	 */
	private void initWindowListener() {
		weixin.setOnClickListener(this);
		qq.setOnClickListener(this);
		friends.setOnClickListener(this);
		sina.setOnClickListener(this);
	}

	private void inintWindowView(View view) {
		weixin = (ImageView) view.findViewById(R.id.weixin);
		friends = (ImageView) view.findViewById(R.id.friends);
		qq = (ImageView) view.findViewById(R.id.qq);
		sina = (ImageView) view.findViewById(R.id.sina);

		ShareSDK.initSDK(this, "YOUR_SHARESDK_APP_KEY");
	}

	/**
	 * DESCPAGE shows the description fragment. Otherwise, more than one entry shows the list
	 * fragment, and exactly one hides the toggle and shows the abstract inline. Zero entries leave
	 * the screen as is. Without loaded content nothing changes; otherwise the transaction is committed.
	 */
	@SuppressLint("NewApi")
	private void changeSpase(int tag) {
		if (descContent == null) {
			return;
		}
		FragmentManager fm = getFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		if (tag == DESCPAGE) {// 详情
			show_desc.setBackgroundResource(R.color.setting_title);
			show_list.setBackgroundResource(R.color.button_gray);
			ContentDescFragment contentDescFragment = new ContentDescFragment(this,
					descContent.getAbstractContent());
			ft.replace(R.id.content, contentDescFragment, "desc");
		} else {
			// A null entry list counts as zero entries.
			int ListNum = descContent.getCmsVideoAudioList() == null ? 0
					: descContent.getCmsVideoAudioList().size();
			if (ListNum > 1) {
				ArrayList<CmsVideoAudio> list = descContent.getCmsVideoAudioList();
				show_desc.setBackgroundResource(R.color.button_gray);
				show_list.setBackgroundResource(R.color.setting_title);
				ContentListFragmet listFragmet = new ContentListFragmet(this, list);
				ft.replace(R.id.content, listFragmet, "list");
			} else if (ListNum == 1) {
				space_desc.setVisibility(View.VISIBLE);
				changespace_button.setVisibility(View.GONE);
				desc_content.setText(descContent.getAbstractContent());
			}
		}
		// commitAllowingStateLoss is used because this can run from a task's onPostExecute after
		// the activity has saved its state, where commit would throw.
		ft.commitAllowingStateLoss();
	}

	/**
	 * Replaces any listener set before; only one is kept.
	 */
	public void setOnVeidoChangeListener(OnVeidoChangeListener onVeidoChangeListener) {
		myVeidoChangeListener = onVeidoChangeListener;
	}

	/**
	 * 取消
	 */
	@Override
	public void onCancel(Platform platform, int arg1) {
		// ShareSDK result callbacks arrive on this activity and are passed straight to shareUtils;
		// onComplete and onError do the same.
		shareUtils.onCancel(platform, arg1);
	}

	/**
	 * 完成
	 */
	@Override
	public void onComplete(Platform platform, int arg1, HashMap<String, Object> arg2) {
		shareUtils.onComplete(platform, arg1, arg2);
	}

	@Override
	public void onError(Platform platform, int arg1, Throwable arg2) {
		shareUtils.onError(platform, arg1, arg2);
	}
}
