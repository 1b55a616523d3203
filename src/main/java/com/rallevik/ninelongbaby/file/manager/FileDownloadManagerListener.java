/*
 * Callback contract through which FileDownloadManager reports progress, completion and numeric
 * error codes.
 */
package com.rallevik.ninelongbaby.file.manager;

public interface FileDownloadManagerListener{
	void processing(int progress);
	void finished(String url);
	void error(int code, String Message);
}
