/*
 * Shows every image message of one chat conversation in a swipeable full-screen pager, opened at
 * the message whose id arrives in the intent. onCreate wires the views and listeners. It then
 * calls getMessageImag, which walks the conversation, builds one EaseImage per image message and
 * refreshes the adapter that creates one EaseShowBigImageFragment per page. mCurrentPageIndex is
 * 1-based and is shared by the page listener, the indicator text and the share button. The "n /
 * total" indicator reappears while swiping and fades out 2.5 s after scrolling stops, and tapping
 * the layout closes the screen.
 */
package com.easemob.easeui.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.rallevik.ninelongbaby.R;
import com.rallevik.ninelongbaby.utils.ShareUtil;
import com.rallevik.ninelongbaby.utils.ToastUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

public class EaseShowImageActivity extends EaseBaseActivity {

	private ViewPager easePager;
	private TextView pageIndicator;
	public List<EaseImage> easeImages = null;
	private EaseImageViewPageAdapter easeImageViewPageAdapter;
	private AlphaAnimation alphaAnimation;
	private RelativeLayout relativeLayout;
	/**
	 * 1-based number of the shown page, so page n is easeImages index n-1.
	 */
	private int mCurrentPageIndex = 1;
	private StringBuffer sb = new StringBuffer();
	private TextView page_image_share;
	private EaseImage mCurrEaseImage;
	private String mCurrentMessId = null;
	private String toChatUsername;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ease_activity_viewpage_img);

		easePager = (ViewPager) findViewById(R.id.ease_viewpage_img);
		pageIndicator = (TextView) findViewById(R.id.page_indicator);
		page_image_share = (TextView) findViewById(R.id.page_image_share);
		relativeLayout = (RelativeLayout) findViewById(R.id.ease_images_main);

		// The indicator fades from opaque to transparent over 2.5 s, and the end listener hides it
		// so it stays gone after the fade.
		alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
		alphaAnimation.setRepeatMode(Animation.RESTART);
		alphaAnimation.setDuration(2500);

		pageIndicator.setAnimation(alphaAnimation);

		alphaAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				pageIndicator.setVisibility(View.INVISIBLE);
			}
		});

		// The intent must carry extras, because getExtras() is dereferenced directly.
		mCurrentMessId = getIntent().getExtras().getString("messId");
		toChatUsername = getIntent().getExtras().getString("toChatUsername");
		easeImages = new ArrayList<EaseImage>();
		easeImageViewPageAdapter = new EaseImageViewPageAdapter(getSupportFragmentManager());
		easePager.setAdapter(easeImageViewPageAdapter);

		easePager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Pager positions are 0-based, so position 2 is shown as page 3.
				mCurrentPageIndex = position + 1;
				setIndicatorText();
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				// Any scroll movement cancels a running fade and shows the indicator again.
				if (pageIndicator != null) {
					if (alphaAnimation != null) {
						alphaAnimation.cancel();
					}
					pageIndicator.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				if (state == ViewPager.SCROLL_STATE_IDLE) {
					setInvisibleIndicator();
				}
			}
		});

		relativeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		getMessageImag();

		// Restarts the fade, and is posted only through setInvisibleIndicator.
		visibleRun = new Runnable() {
			public void run() {
				pageIndicator.startAnimation(alphaAnimation);
			}
		};
		page_image_share.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (easeImages != null && easeImages.size() > 0) {
					// Converts the 1-based page to a list index, e.g. page 3 reads
					// easeImages.get(2).
					mCurrEaseImage = easeImages.get(mCurrentPageIndex - 1);
					// Without a local file the share falls back to the remote path, and a save fails.
					final File imgfile = mCurrEaseImage.getUri() == null ? null : new File(mCurrEaseImage.getUri().getPath());
					// The last listener is the save action offered in the share view, and it
					// copies the local file into the gallery.
					ShareUtil.showShareView(EaseShowImageActivity.this, null, "互动宝宝", "图片分享", mCurrEaseImage.getRemotepath(),
							"http://www.app.example", imgfile == null ? null : imgfile.getAbsolutePath(), new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									if (imgfile == null) {
										ToastUtil.show(EaseShowImageActivity.this, "保存失败!");
										return;
									}
									try {
										MediaStore.Images.Media.insertImage(getContentResolver(), imgfile.getAbsolutePath(),
												imgfile.getName(), null);
										// Asks the media scanner to scan the folder that holds the
										// saved file.
										sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri
												.fromFile(imgfile.getParentFile())));
										ToastUtil.show(EaseShowImageActivity.this, "保存成功!");
									} catch (FileNotFoundException e) {
										ToastUtil.show(EaseShowImageActivity.this, "保存失败!");
										e.printStackTrace();
									}
								}
							});
				}
			}
		});
	}

	private Handler mHandler = new Handler();
	private Runnable visibleRun;

	/**
	 * Removing the pending run before posting makes a burst of scroll stops start only one fade,
	 * 2.5 s after the last stop.
	 */
	public void setInvisibleIndicator() {
		if (alphaAnimation != null) {
			alphaAnimation.cancel();
		}
		mHandler.removeCallbacks(visibleRun);
		mHandler.postDelayed(visibleRun, 2500);
	}

	/**
	 * 从会话历史消息中获取图片消息
	 */
	public void getMessageImag() {
		// With no username or conversation, the list stays empty and the indicator text is never
		// set.
		if (TextUtils.isEmpty(toChatUsername)) {
			return;
		}
		EMConversation conversation = EMChatManager.getInstance().getConversation(toChatUsername);
		if (conversation == null) {
			return;
		}
		List<EMMessage> messagingAll = conversation.getAllMessages();
		// Counts image messages only, 1-based, so other message types don't shift page numbers:
		// for [text, image, image with messId] the start page is 2.
		int tempPage = 1;
		for (EMMessage message : messagingAll) {
			switch (message.getType()) {
			case IMAGE:
				ImageMessageBody imgBody = (ImageMessageBody) message.getBody();
				if (!TextUtils.isEmpty(mCurrentMessId) &&
						mCurrentMessId.equals(message.getMsgId())) {
					// If no message matches messId, mCurrentPageIndex keeps its initial value 1.
					mCurrentPageIndex = tempPage;
				}
				EaseImage easeImage = new EaseImage();
				File file = new File(imgBody.getLocalUrl());
				// A downloaded local file is preferred, and the remote URL and secret are stored
				// only when it is missing, so each image has either a Uri or a remote path.
				if (file.exists()) {
					Uri uri = Uri.fromFile(file);
					easeImage.setUri(uri);
				} else {
					easeImage.setSecret(imgBody.getSecret());
					easeImage.setRemotepath(imgBody.getRemoteUrl());
				}
				easeImages.add(easeImage);
				tempPage++;
				break;
			}
		}
		setIndicatorText();
		easePager.setCurrentItem(mCurrentPageIndex - 1);
		easeImageViewPageAdapter.notifyDataSetChanged();
	}

	/**
	 * 设置文字显示
	 */
	public void setIndicatorText() {
		// The buffer is cleared and reused on every page change instead of building a new string.
		if (sb == null) {
			sb = new StringBuffer();
		}
		sb.setLength(0);
		sb.append(mCurrentPageIndex);
		sb.append(" / ");
		sb.append(easeImages.size());
		pageIndicator.setText(sb.toString());
	}

	class EaseImageViewPageAdapter extends FragmentStatePagerAdapter {
		public EaseImageViewPageAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			EaseImage eaasBigImage = easeImages.get(position);
			return EaseShowBigImageFragment.getNewInstance(eaasBigImage.getUri(), eaasBigImage.getRemotepath(),
					eaasBigImage.getSecret(), position);
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes notifyDataSetChanged drop and recreate every page fragment, so
			// pages built before the list filled are rebuilt.
			return POSITION_NONE;
		}

		@Override
		public int getCount() {
			return easeImages.size();
		}
	}

	class EaseImage {
		private Uri uri;
		private String remotepath;
		private String secret;

		public Uri getUri() {
			return uri;
		}

		public void setUri(Uri uri) {
			this.uri = uri;
		}

		public String getSecret() {
			return secret;
		}

		public void setSecret(String secret) {
			this.secret = secret;
		}

		public String getRemotepath() {
			return remotepath;
		}

		public void setRemotepath(String remotepath) {
			this.remotepath = remotepath;
		}
	}
}
