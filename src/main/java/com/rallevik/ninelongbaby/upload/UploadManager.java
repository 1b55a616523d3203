package com.rallevik.ninelongbaby.upload;

/**
 * 上传管理器
 */
public class UploadManager {
	/**
	 * Number of upload threads, fixed at five.
	 */
	private final static int UPLOAD_THREAD_NUM = 5;
	private static UploadManager mUploadManager;

}
