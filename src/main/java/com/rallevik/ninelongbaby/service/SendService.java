/*
 * Android Service that uploads the photos or video of a class show to Qiniu and then submits the
 * show through KJManager. onStartCommand reads a serialized SendBean from the intent and starts
 * uploadResource, which puts each file with UploadManager. Each completion posts a message to the
 * handler, which collects remote URLs in contentList and calls sendClassShow once every image is
 * in, or at once for a video. ResponseListener callbacks then update the send state in ActivityDao
 * and broadcast an Intent through ObservableManager.
 */
package com.rallevik.ninelongbaby.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.lidroid.xutils.util.LogUtils;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.rallevik.ninelongbaby.GlobleApplication;
import com.rallevik.ninelongbaby.activity.base.BaseEntity;
import com.rallevik.ninelongbaby.activity.base.ObservableManager;
import com.rallevik.ninelongbaby.bean.Activity;
import com.rallevik.ninelongbaby.bean.Student;
import com.rallevik.ninelongbaby.excitingmoment.ActivityDao;
import com.rallevik.ninelongbaby.excitingmoment.ClassShowBean;
import com.rallevik.ninelongbaby.excitingmoment.Content;
import com.rallevik.ninelongbaby.excitingmoment.SendBean;
import com.rallevik.ninelongbaby.net.ResponseListener;
import com.rallevik.ninelongbaby.net.kj.KJManager;
import com.rallevik.ninelongbaby.takepic.PicTake;
import com.rallevik.ninelongbaby.utils.FileUtils;
import com.rallevik.ninelongbaby.utils.ImageUtils;
import com.rallevik.ninelongbaby.utils.QiNiuUtil;
import com.rallevik.ninelongbaby.utils.TimeUtils;
import com.rallevik.ninelongbaby.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SendService extends Service
															implements ResponseListener,
															ObservableManager.ObservableInterface {
	
	/**
	 * These values go under the "where" key of broadcast intents; onSuccessed sets
	 * WHERE_ONSUCCESSED and onErrorResponse sets WHERE_ERRORRESPONSE.
	 */
	public static final int WHERE_ONSUCCESSED = 23;
	public static final int WHERE_NOTIFY = 24;
	public static final int WHERE_ERRORRESPONSE = 25;
	public static final int WHERE_RESEND = 26;
	
	// 班级晒秀生发状态监听
	private onSendClassStateListener mSendClassStateListener;
	
	/**
	 * Returned from onBind, so a bound client can call getService to reach this instance directly.
	 */
	private final IBinder mIBinder = new SendBinder(); // Binder变量
	private List<String> tagNameList;
	private ObservableManager observableManager;
	private KJManager mKjManager;
	private List<Student> sendStdentList;
	private List<PicTake> picTakes;
	/**
	 * Shared accumulator of uploaded file URLs: uploadResource clears it, getContentList appends
	 * one entry per finished upload, and it is cleared again after sendClassShow.
	 */
	private List<Content> contentList = new ArrayList<Content>();
	private ActivityDao mActivityDao;
	
	// 获取实例
	public static SendService getInstance() {
		// Returns the instance stored in onCreate, and stays null until the service has been
		// created.
		return instance;
	}

	// 实例变量
	private static SendService instance = null;

	public class SendBinder extends Binder {
		public String strToSend = "I'm the test string";

		// 返回本地服务
		public SendService getService() {
			return SendService.this;
		}

	}

	// Service绑定
	public IBinder onBind(Intent i) {
		LogUtils.i("SendService_onBind");
		return mIBinder;
	}

	// Service创建
	@Override
	public void onCreate() {
		LogUtils.i("SendService_onCreate");
		// The static instance and the ObservableManager are set here, before any start command can
		// use them.
		instance = this;
		observableManager = ObservableManager.getInstance(this);
		super.onCreate();
	}

	/**
	 * 启动service
	 * 
	 * @param intent
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		LogUtils.i("SendService_onStartCommand");
		// A new manager and DAO are built on every start command, so later callbacks use the ones
		// from the latest start.
		mKjManager = new KJManager(this);
		mActivityDao = new ActivityDao(getApplicationContext());
		// A null intent, or one without extras, skips the upload and only calls the super
		// implementation.
		Bundle bundle = null != intent ? intent.getExtras() : null;
		if (null != bundle) {
			// The start intent itself is forwarded to observers before the upload begins.
			notifyDataSetChanged(intent);
			SendBean mSendBean = (SendBean) bundle.getSerializable("sendBean");
			mActivityDao.getActivities();
			mActivityDao.getSendBeans();
			uploadResource(mSendBean);
		}

		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public boolean onUnbind(Intent intent) {
		LogUtils.i("SendService_onUnbind");
		return super.onUnbind(intent);
	}

	@Override
	public void onDestroy() {
		LogUtils.i("SendService_onDestroy");
		super.onDestroy();
	}


	/**
	 * Created when the service is constructed, so it handles messages on that thread's looper. It
	 * gets one message per finished upload, with what 100 for an image and 101 for a video, each
	 * carrying "ServerUrl" and "SendBean".
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle bundle = msg.getData();
			String contentUrl = bundle.getString("ServerUrl");
			SendBean mSendBean =  (SendBean) bundle.getSerializable("SendBean");
			switch (msg.what) {
			case 100:
				contentList = getContentList(mSendBean.getContentStype(), contentUrl);
				// Images are submitted only when the number of collected URLs equals the number of
				// picked files. For example, with three pictures the first two messages only
				// append, and the third triggers sendClassShow.
				if (contentList.size() == mSendBean.getPicTakeList().size()) {
					LogUtils.i("SendService_handler_uniqId : " + mSendBean.getUniqId());
					mKjManager.sendClassShow(mSendBean.getUniqId(), mSendBean.getSendStdentList(),
							mSendBean.getTagNameList(), contentList, mSendBean.getIsSend(),
							mSendBean.getPigeonhole(), mSendBean.getVisibleRange(), mSendBean.getState(),
							mSendBean.getPersonId(), mSendBean.getBelongClass(), mSendBean.getOrgId(),
							mSendBean.getPersonRole(), mSendBean.getActivityStype(), mSendBean.getRemarks(), true);
					contentList.clear();
				}
				break;
			case 101:
				// A video send has a single file, so the show is submitted as soon as its one URL
				// arrives.
				contentList = getContentList(mSendBean.getContentStype(), contentUrl);
				mKjManager.sendClassShow(mSendBean.getUniqId(), mSendBean.getSendStdentList(),
						mSendBean.getTagNameList(), contentList, mSendBean.getIsSend(),
						mSendBean.getPigeonhole(), mSendBean.getVisibleRange(), mSendBean.getState(),
						mSendBean.getPersonId(), mSendBean.getBelongClass(), mSendBean.getOrgId(),
						mSendBean.getPersonRole(), mSendBean.getActivityStype(), mSendBean.getRemarks(), true);
				contentList.clear();
				break;
			default:
				break;
			}
		}
	};

	private void uploadResource(final SendBean sendBean) {
		// Clears leftovers from an earlier send so that the size comparison in the handler counts
		// only this bean's uploads.
		contentList.clear();
		UploadManager uploadManager = new UploadManager();
		String token = sendBean.getToken();
		for (PicTake uploadBean : sendBean.getPicTakeList()) {
			long fileSize = 0;
			// 内容类型 "3" 为视频
			if (sendBean.getContentStype().equals("3")) {
				fileSize = FileUtils.countFile(uploadBean.getPath());
			} else {
				fileSize = FileUtils.countFile(uploadBean.getPicPath());
			}
			// countFile returns -1 for an unreadable file; the send is then marked failed and the
			// loop stops, so later files are not uploaded.
			if (fileSize == -1) {
				Toast.makeText(getApplicationContext(), "读取文件失败",
						Toast.LENGTH_SHORT).show();
				onErrorResponse(null);
				break;
			}
			String filePathStr = null;
			String saveKey = "";
			try {
				if (sendBean.getContentStype().equals("3")) {
					filePathStr = uploadBean.getPath();
					saveKey = sendBean.getTokenkey();
				} else {
					// The image is uploaded from the scaled copy. Its key is the student's orgId,
					// "/activity/material/", a timestamp, and the extension taken from the last
					// dot of the scaled path. Videos instead use the key supplied in the bean.
					filePathStr = ImageUtils.getScaledImage(this, uploadBean.getPicPath());
					saveKey = GlobleApplication.getInstance().student.getOrgId()
							+ "/activity/material/"
							+ TimeUtils.getTimeStamp()
							+ filePathStr.substring(filePathStr
									.lastIndexOf("."));
				}

				uploadManager.put(filePathStr, saveKey, token,
						new UpCompletionHandler() {

							@Override
							public void complete(String key,
									ResponseInfo rinfo, JSONObject response) {
								if (sendBean.getContentStype().equals("3")) {
									// Without a JSON body the upload failed and the show is not submitted.
									if (response != null) {
										String filepath = response
												.optString("key");
										String persistentId = response
												.optString("persistentId");
										Message msg = new Message();
										msg.what = 101;
										// The video URL is VIDEO_PRE_URL, then the stored key from
										// the reply, then "?" and the persistentId from the same
										// reply.
										String serverUrl = QiNiuUtil.VIDEO_PRE_URL
												+ filepath
												+ "?"
												+ persistentId;
										Bundle b = new Bundle();
										b.putString("ServerUrl", serverUrl);
										b.putSerializable("SendBean", sendBean);
										msg.setData(b);
										handler.sendMessage(msg);
									} else {
										onErrorResponse(null);
									}
								} else {
									// For images, a null or non-OK ResponseInfo counts as failure.
									// Otherwise the URL is IMAGE_PRE_URL plus the key given to
									// complete.
									if (rinfo == null || !rinfo.isOK()) {
										onErrorResponse(null);
										return;
									}
									String remoteUrl = QiNiuUtil.IMAGE_PRE_URL
											+ key;
									Message msg = new Message();
									msg.what = 100;
									Bundle b = new Bundle();
									b.putString("ServerUrl", remoteUrl);
									b.putSerializable("SendBean", sendBean);
									msg.setData(b);
									handler.sendMessage(msg);
								}
							}
						}, new UploadOptions(null, null, false,
								new UpProgressHandler() {

									@Override
									public void progress(String key,
											double percent) {
										// percent is treated as a fraction, so 0.5 is logged as
										// 50; progress is only logged and is not reported to
										// observers.
										int progress = (int) (percent * 100);
										LogUtils.i("SendService_uploadResource_progress : " + progress);
									}
								}, null));
			} catch (Exception e) {
				e.printStackTrace();
				onErrorResponse(null);
				break;
			}
		}
	}
	
	
	
	/**
	 * Appends to the shared contentList rather than a new list and returns that same list, so
	 * successive calls accumulate one Content per upload.
	 */
	private List<Content> getContentList(String contentStype, String contentUrl) {
		Content content = new Content();
		content.setContentStype(contentStype);
		content.setContentUrl(contentUrl);
		contentList.add(content);
		return contentList;
	}
	
	public interface onSendClassStateListener{

		/**
		 * 班级晒秀生发状态返回
		 * @param state 状态
		 * @param uuid 唯一id
		 * @param activities 集合
		 * @param sendBeans 集合
		 */
		void onClassState(String state, String uuid, List<Activity> activities, List<SendBean> sendBeans);
		
		
	}
	
	/**
	 * 设置班级晒秀生发状态监听
	 * @param listener
	 */
	public void setSendClassStateListener(onSendClassStateListener listener){
		this.mSendClassStateListener = listener;
	}
	
	/**
	 * 是否注册了监听，有返回true，没有返回false
	 * @return
	 */
	public boolean isRegisterListener(){
		if (mSendClassStateListener == null) {
			return false;
		}
		return true;
	}

	@Override
	public void onStart(int where, Request<BaseEntity> request, boolean showDialog) {
		
	}

	@Override
	public void onSuccessed(BaseEntity result, int where) {
		// On a class-show success, removes the stored send record whose uniqId matches the
		// returned bean. It then broadcasts WHERE_ONSUCCESSED with the ClassShowBean under
		// "result".
		switch (where) {
		case KJManager.REQUEST_SEND_CLASS_SHOW: // 发送班级晒秀
			ClassShowBean bean = (ClassShowBean) result;
			LogUtils.i("SendService_REQUEST_SEND_CLASS_SHOW_onSuccessed : " + bean.getUniqID());
			List<String> allUniqId = mActivityDao.getAllUniqId();
			if (null != allUniqId) {
				for (String uniqId : allUniqId) {
					LogUtils.i("SendService_REQUEST_SEND_CLASS_SHOW_onSuccessed_allUniqId : " + uniqId);
					if (bean.getUniqID().equals(uniqId)) {
						mActivityDao.deleteSendBean(bean.getUniqID());
						LogUtils.i("SendService_REQUEST_SEND_CLASS_SHOW_onSuccessed_deleteSendBean : " + uniqId);
					}
				}
			}
			
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putInt("where", WHERE_ONSUCCESSED);
			bundle.putSerializable("result", bean);
			intent.putExtras(bundle);
			notifyDataSetChanged(intent);
			ToastUtil.show(this, "发布成功");
			break;

		default:
			break;
		}
	}

	@Override
	public void onFailured(BaseEntity result, int where) {
		switch (where) {
		case KJManager.REQUEST_SEND_CLASS_SHOW: // 发送班级晒秀
			// Unlike onErrorResponse, a failure reply only shows a toast and marks the stored
			// state; no intent is sent to observers.
			ToastUtil.show(this, "发布失败");
			LogUtils.i("SendService_REQUEST_SEND_CLASS_SHOW_onFailured : ");
			// "2" 表示发送失败
			mActivityDao.updateSendBean(null, "2");
			List<SendBean> sendBeans = mActivityDao.getSendBeans();
			for (SendBean sendBean : sendBeans) {
				LogUtils.i("SendService_REQUEST_SEND_CLASS_SHOW_onFailured_updateSendBean : " + sendBean.getSendState());
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		LogUtils.i("SendService_REQUEST_SEND_CLASS_SHOW_onErrorResponse : ");
		// Also called directly from uploadResource with a null error when a file cannot be read or
		// uploaded. It marks the stored send as "2", logs each state and broadcasts
		// WHERE_ERRORRESPONSE.
		mActivityDao.updateSendBean(null, "2");
		List<SendBean> sendBeans = mActivityDao.getSendBeans();
		for (SendBean sendBean : sendBeans) {
			LogUtils.i("SendService_REQUEST_SEND_CLASS_SHOW_onFailured_updateSendBean : " + sendBean.getSendState());
		}
		
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putInt("where", WHERE_ERRORRESPONSE);
		intent.putExtras(bundle);
		notifyDataSetChanged(intent);
	}

	@Override
	public void onFinish(int where) {
		
	}

	public void notifyDataSetChanged(Intent data) {
		// Every broadcast of this service, including the start intent, passes through this method
		// to the ObservableManager fetched in onCreate.
		observableManager.notifyDataSetChanged(data);
		
	}

	@Override
	public void dataChanged(Intent data) {
		
	}

	
}
