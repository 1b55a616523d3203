/*
 * Callback contract for FileUploadManager: progress percentages, the URL the server returns for
 * the uploaded file, and error codes with messages.
 */
package com.rallevik.ninelongbaby.file.manager;

public interface FileUploadManagerListener{
	void processing(int progress);
	void finished(String url);
	void error(int code, String Message);
}
