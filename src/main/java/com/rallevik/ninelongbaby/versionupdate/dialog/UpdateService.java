/*
 * A started service that downloads an update package on a worker thread and installs it.
 * onStartCommand reads the "downurl" extra, picks a target file under external storage, prepares a
 * custom progress notification, and then starts the worker. The worker writes the response body to
 * the file and updates the progress bar in steps of about 10 percent. When the download finishes,
 * it sends a single message to updateHandler on the main thread. The handler either renames the
 * file with an .apk suffix and launches the package installer, or marks the notification as
 * failed. The worker depends on the fields set in onStartCommand, so it must only run after them.
 */
package com.rallevik.ninelongbaby.versionupdate.dialog;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.RemoteViews;

import com.rallevik.ninelongbaby.GlobleApplication;
import com.rallevik.ninelongbaby.MainActivity;
import com.rallevik.ninelongbaby.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/*
 * 版本更新后台服务  
 */  
public class UpdateService extends Service {  
    /**
     * These are the message.what codes that the worker sends and updateHandler handles.
     */
    private static final int DOWNLOAD_COMPLETE = 0;  
    private static final int DOWNLOAD_FAIL = 1;  
    private File updateDir = null;  
    private File updateFile = null;  
    private String downloadurl ;  
    private String filedName;
  
    /* 通知栏相关 */  
    private NotificationManager updateNotificationManager = null;  
    private Notification updateNotification = null;  
    private Intent updateIntent = null;  
    private PendingIntent updatePendingIntent = null;  
  
    @Override  
    public IBinder onBind(Intent intent) {  
        return null;  
    }  
  
    @Override  
    public void onCreate() {  
        super.onCreate();  
    }
   
    @SuppressWarnings("deprecation")
	@Override  
    public int onStartCommand(Intent intent, int flags, int startId) { 
    	
    	 downloadurl =intent.getStringExtra("downurl");
    	 
    	 System.out.println("downloadurl------------" + downloadurl);
        // The target paths are set only while external storage is mounted. Otherwise they stay
        // null, updateDir.exists() in the worker throws, and the catch block reports
        // DOWNLOAD_FAIL.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {  
            updateDir = new File(Environment.getExternalStorageDirectory(),  
                    "rallevik");  
            updateFile = new File(updateDir.getPath(), "NineLongBaBy");  
        }  
  
        updateNotificationManager = (NotificationManager) this  
                .getSystemService(android.content.Context.NOTIFICATION_SERVICE);  
  
        
        // 这个参数是通知提示闪出来的值
        updateNotification = new Notification();  
  
        // 设置图标
        updateNotification.icon = R.drawable.notification_icon;

  
        updateIntent = new Intent(this, MainActivity.class);
  
        // 设置(显示)到 通知栏中
        updateNotification.contentView = new RemoteViews(  
                getPackageName(), R.layout.notify_content);  
  
        // 初始化进度条
        updateNotification.contentView.setProgressBar(R.id.progressBar1, 100,  
                0, false);  
  
        // 设置下载过程中，点击通知栏，回到主界面
        updateNotification.contentIntent = PendingIntent.getActivity(this, 0, new Intent(this, MainActivity.class), 0);
        // 这里面的intent 不是指这个service 里面的intent 而是点击通知出现的intent
        updatePendingIntent = PendingIntent.getActivity(this, 0, updateIntent,  
                0);
  
        // The work runs on a new thread because network I/O is not allowed on the main thread.
        // START_NOT_STICKY means the system will not restart the service after killing it.
        new Thread(new updateRunnable()).start();//这个是下载的重点，是下载的过程  
        return START_NOT_STICKY;
    }  
  
    /* 下载完成通知安装 */  
    private Handler updateHandler = new Handler() {  
        @Override  
        public void handleMessage(Message msg) {  
            switch (msg.what) {  
            case DOWNLOAD_COMPLETE:  
                // 点击安装PendingIntent  
                File newFile = new File(updateFile+".apk");
                updateFile.renameTo(newFile);
                Uri uri = Uri.fromFile(newFile);  
                Intent installIntent = new Intent(Intent.ACTION_VIEW);
                installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);  
				// The package-archive MIME type sends this ACTION_VIEW intent to the system
				// package installer.
				installIntent.setDataAndType((uri),  
						"application/vnd.android.package-archive");  
				// 在服务中开启activity必须设置flag
  
                updatePendingIntent = PendingIntent.getActivity(  
                        UpdateService.this, 0, installIntent, 0);  
  
                updateNotification.defaults = Notification.DEFAULT_SOUND;// 铃声提醒  
                updateNotification.setLatestEventInfo(UpdateService.this, "互动宝宝",  
                        "下载完成,点击安装!", updatePendingIntent);  
                // Reusing id 0, the same one used by the progress updates, replaces the progress
                // notification instead of adding a new one.
                updateNotificationManager.notify(0, updateNotification);  
                startActivity(installIntent);
                break;  
            case DOWNLOAD_FAIL:  
                // 下载失败  
                updateNotification.contentView.setTextViewText(R.id.textView1,  
                        "下载失败");  
                updateNotificationManager.notify(0, updateNotification);  
                break;  
            default:  
                break;  
            }  
        }  
    };  
  
    class updateRunnable implements Runnable {  
        /**
         * The Message is obtained when the runnable is built, and run() sends it at most once.
         */
        Message message = updateHandler.obtainMessage();  
		
        public void run() {
        	message.what = DOWNLOAD_COMPLETE;

            try {  
                if (!updateDir.exists()) {  
                    updateDir.mkdirs();  
                }  
                if (!updateFile.exists()) {  
                    updateFile.createNewFile();
                }  
                // 下载安装文件updateFile  
				String updateurl = GlobleApplication.getStringPreference("llbversonnet",
						"");
                
                System.out.println("---------22222222222---------" + updateurl);
  
				long downloadSize = downloadUpdateFile(
						downloadurl, updateFile);  
                // A zero-byte download sends no message, so neither completion nor failure is
                // shown.
                if (downloadSize > 0) { 
                    // 下载成功  
                	updateHandler.sendMessage(message);  
                }  
            } catch (Exception ex) { 
           	 	ex.printStackTrace(); 
                message.what = DOWNLOAD_FAIL;  
                // 下载失败  
                updateHandler.sendMessage(message);  
            }  
        }  
    }  
  
    /** 
     * 下载文件updateFile，返回长度 
     *  
     * @param downloadUrl 
     * @param saveFile
     * @return 下载的字节数
     * @throws Exception
     */  
	public long downloadUpdateFile(String downloadUrl, File saveFile) throws Exception {
		int downloadCount = 0;
		int currentSize = 0;
		long totalSize = 0;
		int updateTotalSize = 0;

		HttpURLConnection httpConnection = null;
		InputStream is = null;
		FileOutputStream fos = null;
		try {
			URL url = new URL(downloadUrl);
			httpConnection = (HttpURLConnection) url.openConnection();
			httpConnection.setRequestProperty("User-Agent", "PacificHttpClient");
			httpConnection.setRequestProperty("Accept-Encoding", "identity");
			if (currentSize > 0) {
				httpConnection.setRequestProperty("RANGE", "bytes=" + currentSize + "-");
			}
			httpConnection.setConnectTimeout(10000);
			httpConnection.setReadTimeout(20000);
			updateTotalSize = httpConnection.getContentLength();
			if (httpConnection.getResponseCode() == 404) {
				throw new Exception("fail!");
			}
			is = httpConnection.getInputStream();
			// Passing false overwrites any earlier file instead of appending to it.
			fos = new FileOutputStream(saveFile, false);
			byte buffer[] = new byte[4096];
			int readsize = 0;
			while ((readsize = is.read(buffer)) > 0) {
				fos.write(buffer, 0, readsize);
				totalSize += readsize;
				// 为了防止频繁的通知导致应用吃紧，百分比增加10才通知一次
				if ((downloadCount == 0) || (int) (totalSize * 100 / updateTotalSize) - 10 > downloadCount) {
					downloadCount += 10;
					int itemSize = (int) (totalSize * 100 / updateTotalSize);
					// 在布局中显示的进度
					updateNotification.contentView.setProgressBar(R.id.progressBar1, 100, itemSize, false);
					updateNotification.contentView.setTextViewText(R.id.textView1, itemSize + "%");
					// 这里将updatenotification传进去，影响外部状态栏通知 显示图标属性 比如图标，提示信息
					updateNotificationManager.notify(0, updateNotification);
				}
			}
		} finally {
			if (httpConnection != null) {
				httpConnection.disconnect();
			}
			if (is != null) {
				is.close();
			}
			if (fos != null) {
				fos.close();
			}
		}
		// Returns the number of bytes written. The caller treats zero as nothing downloaded.
		return totalSize;
	}
    
    /**
     * 安装程序
     */
     protected void installApk() {
		Intent intent = new Intent();
		// 执行动作
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);// 在服务中开启activity必须设置flag
		intent.setAction(Intent.ACTION_VIEW);
		// 执行的数据类型
		intent.setDataAndType(Uri.fromFile(updateFile), "application/vnd.android.package-archive");
		startActivity(intent);
	}
}
