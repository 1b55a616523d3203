/*
 * Uploads one file as a multipart POST to the server's upload endpoint. While that blocking
 * request runs, a Timer thread polls a progress endpoint once a second. Both paths share a random
 * upload ID and the listener, so listener callbacks can come from the Timer thread as well as from
 * the thread that called uploadFile.
 */
package com.rallevik.ninelongbaby.file.manager;

import android.util.Log;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.json.JSONObject;
import org.json.JSONTokener;

public class FileUploadManager {
	public static String TAG = "FileUploadManager";
	private static String ENCODE = "UTF-8";
	private String _uploadURL;
	private String _uploadID;
	private Timer _timer;
	private FileUploadManagerListener _listener;

	public FileUploadManager(String requestUrl) {
		_uploadURL = "";
		_uploadID = "";
		_listener = null;
		_uploadURL = requestUrl + "/upload/";
	}

	public void setUploadListener(FileUploadManagerListener listener) {
		this._listener = listener;
	}

	/**
	 * 上传文件
	 */
	public void uploadFile(File file) {
		Log.i(TAG, "upload start");
		try {
			// A timer left from an earlier call is stopped before the new upload ID replaces the
			// one its task reads.
			if (_timer != null) {
				_timer.cancel();
			}
		} catch (Exception E) {
		}
		;

		try {
			_timer = new Timer();
			Map<String, String> params = new HashMap<String, String>();
			_uploadID = UUID.randomUUID().toString();
			// The first poll waits 3000 ms, and the timer is cancelled when the POST returns, so
			// an upload that finishes within three seconds reports no progress.
			_timer.schedule(new UploadListenerTask(), 3000, 1000);
			String uploadUrl = _uploadURL + "/" + _uploadID;

			String json = SocketHttpRequest.post(uploadUrl, params, file);
			Log.i(TAG, "JSON:" + json);
			Log.i(TAG, "upload success");

			JSONTokener jsonParser = new JSONTokener(json);
			JSONObject jsonObj = (JSONObject) jsonParser.nextValue();
			// The server signals failure with a code below 1; its own code and message are passed
			// to the listener unchanged.
			if (jsonObj.getInt("code") < 1) {
				if (_listener != null) {
					_listener
							.error(jsonObj.getInt("code"),
									jsonObj.getString("message"));
				}
				_timer.cancel();
				return;
			}

			JSONObject responseData = jsonObj.getJSONObject("data");

			if (_listener != null) {
				_listener.finished(responseData.getString("url"));
			}
		} catch (Exception e) {
			Log.i(TAG, "upload error");
			_timer.cancel();
			e.printStackTrace();
			if (_listener != null) {
				// -3 marks a failure in the upload request or in parsing its reply, which keeps it
				// apart from the -2 used by the progress poll.
				_listener.error(-3, e.getMessage());
			}

		}
		_timer.cancel();
		Log.i(TAG, "upload end");
	}

	private class UploadListenerTask extends TimerTask {

		public void run() {
			try {
				String message = HttpUtils.sendGetMessage(_uploadURL
						+ "getprogress/" + _uploadID, ENCODE);
				JSONTokener jsonParser = new JSONTokener(message);
				JSONObject jsonObj = (JSONObject) jsonParser.nextValue();
				int code = jsonObj.getInt("code");
				// Polling stops on a negative code or at progress 100; cancel() ends only this
				// task, and uploadFile cancels the timer itself.
				if (code < 0) {
					Log.e(TAG, "UploadListenerTask ERROR:"
							+ jsonObj.getString("message"));
					if (_listener != null) {
						_listener.error(code, jsonObj.getString("message"));
						cancel();
					}
				} else {
					if (_listener != null) {
						int progress = jsonObj.getJSONObject("data").getInt(
								"progress");
						_listener.processing(progress);
						if (progress == 100) {
							cancel();
						}
					}
				}

			} catch (Exception e) {
				Log.e(TAG, "ERROR:" + e.getMessage());
				e.getStackTrace();
				if (_listener != null) {
					_listener.error(-2, e.getMessage());
					cancel();
				}
			}
		}
	}
}
