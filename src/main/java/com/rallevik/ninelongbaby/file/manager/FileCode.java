/*
 * Maps the numeric status codes used by the download classes to user-facing messages; code 1 means
 * success, and any code outside 1 to 4 gives an empty message.
 */
package com.rallevik.ninelongbaby.file.manager;

public class FileCode {
	public static final int SUCCESS = 1;
	public static final int NETWORK_ERROR = 2;

	public static final int DOWNLOAD_FILE_EXIST = 3;
	public static final int WRITE_FILE_ERROR = 4;

	public static String getErrorMessage(int errorCode) {
		String errMsg = "";
		switch (errorCode) {
		case SUCCESS:
			errMsg = "操作执行成功";
			break;
		case NETWORK_ERROR:
			errMsg = "网络错误";
			break;
		case DOWNLOAD_FILE_EXIST:
			errMsg = "文件已存在";
			break;
		case WRITE_FILE_ERROR:
			errMsg = "无法写入文件";
			break;
		default:
			errMsg = "";
		}
		return errMsg;
	}
}
