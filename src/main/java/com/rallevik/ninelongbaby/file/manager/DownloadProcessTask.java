/*
 * Downloads one remote file in the background into the files folder under external storage, then
 * reports the result to a FileOperateEventListener on the UI thread. doInBackground hands the work
 * to FileDownloadManager and stores any error code and message it reports in shared fields.
 * onPostExecute reads those fields to choose between the finish callback and the error callback. A
 * separate method copies a local file into the same folder on the caller's thread.
 */
package com.rallevik.ninelongbaby.file.manager;

import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import com.rallevik.ninelongbaby.utils.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

public class DownloadProcessTask extends AsyncTask<String, Integer, String> {
	
	
    private FileOperateEventListener _listener;
	public static String RecorderFilePath = "/ninelongbaby/" +"files" + "/";
	private String _url;
	/**
	 * Starts at 1, the success code, and only the download manager's error callback changes it;
	 * when that callback fires more than once, the last code wins.
	 */
	private int _code = 1;
	private String _message;
	
    public interface FileOperateEventListener {
    	void onFileUploadFinished(String url);
    	void onFileUploadProcess(int progress);
    	void onFileDownloadFinish(String path);
        void onSendMessageSuccess();
        void onSendMessageError(String msg);
    }
    
    public DownloadProcessTask(String url,FileOperateEventListener listener){
    	this._url = url;
    	this._listener = listener;
    } 
    
    @Override
    protected void onPostExecute(String result) {
    	if(_listener != null) {
    		Log.w("_code", "_code = " + _code);
			Log.w("_message", "_message = " + _message);
    		if(_code == 1) {
    			_listener.onFileDownloadFinish(result);
    		} else {
    			// 文件已存在时不删除
    			if (_code != 3) {
    				// Any failure other than code 3 removes whatever file is left at the target
    				// path, so a partial download is not kept.
    				File file = new File(result);
					if (file.exists()) {
						file.delete();
					}
    			}
    			_listener.onSendMessageError(_message);
    		}
    	}
    }
	
    @Override
    protected String doInBackground(String... params) {
    	FileDownloadManager downloadMgr = new FileDownloadManager();
    	downloadMgr.setFileDownloadManagerListener(new FileDownloadManagerListener() {

			@Override
			public void processing(int progress) {

			}

			@Override
			public void finished(String path) {
			}

			// Runs on the background thread. A network failure calls this first with code 2; the
			// null stream then makes the write fail and calls it again with 4, so _code ends as 4.
			@Override
			public void error(int code, String message) {
				_code = code;
				_message = message;
			}
		});
    	String fileName = StringUtils.getFileNameWithExtension(_url);
		downloadMgr.downFile(_url, getAudioFolderPath(), fileName);
    	// The expected path is returned whether or not the download succeeded; onPostExecute uses
    	// _code, not this value, to tell success from failure.
    	return getAudioFolderPath()+fileName;
    }
    
    private String getAudioFolderPath() {
		String path = null;
		try {
			path = Environment.getExternalStorageDirectory()
					.getAbsolutePath()
					+ RecorderFilePath;
			File dir = new File(path);
			if (!dir.exists()) {
				dir.mkdirs();
			}
		} catch (Exception e) {
			path = null;
		}
		return path;
	}

	public void fileChannelCopy() {
		String fileName = StringUtils.getFileNameWithExtension(_url);
		// Here _url is read as a local file path, and the copy reports straight to the listener
		// instead of going through onPostExecute.
		File srcFile = new File(_url);   
        File destFile = new File(getAudioFolderPath()+fileName);
        FileInputStream fi = null;
        FileOutputStream fo = null;
         FileChannel in = null;
           FileChannel out = null;
           try {
               fi = new FileInputStream(srcFile);
              fo = new FileOutputStream(destFile);
              in = fi.getChannel();//得到对应的文件通道
             out = fo.getChannel();//得到对应的文件通道
             in.transferTo(0, in.size(), out);//连接两个通道，并且从in通道读取，然后写入out通道
             _listener.onFileDownloadFinish(getAudioFolderPath()+fileName);
           } catch (IOException e) {
               e.printStackTrace();
				_listener.onSendMessageError("保存图片出错！");
          } finally {
              try {
                 if (fi != null) {
                    fi.close();
                 }
                 if (in != null) {
                    in.close();
                 }
                 if (fo != null) {
                    fo.close();
                 }
                 if (out != null) {
                    out.close();
                 }
              } catch (IOException e) {
                   e.printStackTrace();
               }
          }
    }
    
    
}
