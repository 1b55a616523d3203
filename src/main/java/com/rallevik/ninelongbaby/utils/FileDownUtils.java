/*
 * Downloads the file at a URL into external storage on a background thread and reports the outcome
 * as Toasts through a Handler. Both constructors store the URL and the target path, then
 * immediately start the download, so creating the object starts the transfer. The worker thread
 * creates the Download folder when it is missing and skips the transfer when the target file
 * already exists. Otherwise it streams the response body into the file and deletes the partial
 * file if the copy fails. Messages whose what is 1010 carry Toast text; any other message is a
 * progress update for the optional progress views.
 */
package com.rallevik.ninelongbaby.utils;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FileDownUtils {
	private String dowmURL,dowmPath;
	private Context c;
	private ProgressBar progress;
	private TextView tv_progress,down_time;
	
	/**
	 * The Toast context is taken from the progress bar, so progress must be non-null. Path is
	 * appended directly to the external storage directory, so it should begin with "/".
	 */
	public FileDownUtils(String dowmURL,String Path,ProgressBar progress,TextView tv_progress,TextView down_time){
		this.dowmURL=dowmURL;
		this.dowmPath=Path;
		this.progress=progress;
		this.tv_progress=tv_progress;
		this.down_time=down_time;
		this.c=progress.getContext();
		downloadDB();
	}

	public FileDownUtils(String dowmURL,Context c){
		this.dowmURL=dowmURL;
		this.c=c;
		dowmPath="/Download/"+dowmURL.substring(dowmURL.lastIndexOf("/")+1,dowmURL.length());
		downloadDB();
	}

	private Thread downLoadThread;
	/**
	 * Each call starts a new thread; the field keeps only the most recent one.
	 */
	private void downloadDB() {
		downLoadThread = new Thread(mdownRunnable);
		downLoadThread.start();
	}

	private Runnable mdownRunnable = new Runnable() {// 线程中运行的方法
		public void run() {
			try {
				
				File dest=new File(Environment.getExternalStorageDirectory()+dowmPath);
				String dirName = Environment.getExternalStorageDirectory()+"/Download/";
				File f = new File(dirName);
	        	// The "start" Toast is posted only when the folder had to be created. mkdir
	        	// creates only this last directory level.
	        	if(!f.exists() ){
	        		f.mkdir();
	        		Message msg=new Message();
					msg.what=1010;
					msg.obj="开始下载。。。";
					myHandler.sendMessage(msg);
	        	}
	        	
				if (!dest.exists()) {
					// The output file is opened before connecting, so a connection or read failure
					// still reaches the finally block, which removes the file.
					FileOutputStream fos = new FileOutputStream(dest.getAbsolutePath());
					HttpURLConnection conn = null;
					InputStream is = null;
					boolean done = false;
					try {
					 URL url = new URL(dowmURL);
						
					conn = (HttpURLConnection) url.openConnection();
					conn.connect();
					int len = conn.getContentLength();
					is = conn.getInputStream();
					byte buf[] = new byte[1024];
					while (true) {
						int numbytes = is.read(buf);
						if (numbytes != -1) {
							fos.write(buf, 0, numbytes);
						} else {
							break;
						}
					}
					Message msg=new Message();
					msg.what=1010;
					msg.obj="下载完成，已存于/Download文件夹。";
					myHandler.sendMessage(msg);
					fos.close();
					is.close();
					done = true;
					} finally {
						fos.close();
						if (is != null) is.close();
						if (conn != null) conn.disconnect();
						// done becomes true only after the whole body has been copied. On any
						// exception the partial file is deleted, and the exception then reaches
						// the outer catch, where it is printed.
						if (!done) dest.delete();
					}
				}else{
					Message msg=new Message();
					msg.what=1010;
					msg.obj="该文件已存在于/Download文件夹。";
					myHandler.sendMessage(msg);
				}

			} catch (MalformedURLException e) {
				e.printStackTrace();

			} catch (IOException e) {
				e.printStackTrace();
			}

		}
	};

	/**
	 * The Handler binds to the looper of the thread that builds this object, because field
	 * initializers run inside the constructor. arg1 is a percentage. At 100 the bar is hidden and
	 * down_time shows the file's last-modified time, so this branch needs the views from the first
	 * constructor.
	 */
	private Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if(msg.what==1010){
				Toast.makeText(c, ""+msg.obj, Toast.LENGTH_LONG).show();
			}else{
				int progress_num=msg.arg1;
				progress.setProgress(progress_num);
				tv_progress.setText("已完成"+progress_num+"%");
				
				if(progress_num==100){
					progress.setVisibility(View.GONE);
					tv_progress.setVisibility(View.GONE);
					tv_progress.setVisibility(View.VISIBLE);
					// A time is formatted like "2020-01-02    03:04:05", with four spaces between
					// the date and the time.
					SimpleDateFormat df=new SimpleDateFormat("yyyy-MM-dd    HH:mm:ss");
					File dest=new File(Environment.getExternalStorageDirectory()+dowmPath);
					down_time.setText(df.format(new Date(dest.lastModified())));
				}
			}
			
		}
	};

}
