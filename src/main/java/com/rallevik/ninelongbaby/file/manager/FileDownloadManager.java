/*
 * Fetches a URL over HTTP and writes the response body to a local file, reporting failures through
 * an optional listener instead of throwing. downFile does nothing more when the target file
 * already exists; otherwise it opens the stream and passes it to FileUtils.writeToFile.
 */
package com.rallevik.ninelongbaby.file.manager;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileDownloadManager {
	private final String TAG = "FileDownloadManager ";
	private FileDownloadManagerListener _listener;

	public void setFileDownloadManagerListener(FileDownloadManagerListener listener) {
		this._listener = listener;
	}
	
	public int downFile(String url,String path, String fileName) {
        /* 判断文件是否已下载完毕 */
		File file = new File(path + fileName);
		if (file.exists()) {
			if (this._listener != null) {
				this._listener.error(FileCode.DOWNLOAD_FILE_EXIST,
						FileCode.getErrorMessage(FileCode.DOWNLOAD_FILE_EXIST));
			}
			return 1;
		}

		// If a network error has already been reported, this stream is null, writeToFile returns
		// null, and a second error with the write code follows.
		InputStream zipInputStream = getInputStreamFormUrl(url);

		/* 将下载的文件保存到本地 */
		file = FileUtils.writeToFile(path, fileName, zipInputStream);
		if (file == null) {
			if (this._listener != null) {
				this._listener.error(FileCode.WRITE_FILE_ERROR,
						FileCode.getErrorMessage(FileCode.WRITE_FILE_ERROR));
			}
			return 0;
		}
				return 0;
	}


	// 通过Http协议获得连接
	public InputStream getInputStreamFormUrl(String url) {
		InputStream inStream = null;
		try {
			URL resourceUrl = new URL(url);
			HttpURLConnection urlConn = (HttpURLConnection) resourceUrl
					.openConnection();
			inStream = urlConn.getInputStream();

		} catch (Exception e) {
			e.printStackTrace();
			System.out.println(TAG + " Download ERROR:" + e.toString());
			if (this._listener != null) {
				this._listener.error(FileCode.NETWORK_ERROR,
						FileCode.getErrorMessage(FileCode.NETWORK_ERROR));
			}
		}
		return inStream;

	}
	
}
