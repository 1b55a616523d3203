/*
 * Implements the upload callbacks and can hold a context and an upload bean, each set only through
 * the matching constructor.
 */
package com.rallevik.ninelongbaby.upload;

import android.content.Context;

public class UploadListenerImp implements UploadListener{


	private UploadBean mUploadBean;
	private Context mContext;
	public UploadListenerImp() {
	}

	public UploadListenerImp(UploadBean uploadBean) {
		mUploadBean = uploadBean;
	}

	public UploadListenerImp(Context context,UploadBean uploadBean) {
		mContext = context;
		mUploadBean = uploadBean;
	}

	@Override
	public void onUploadProgress(UploadBean item, String result) {

	}

	@Override
	public void onUploadSuccess(UploadBean item) {


	}

	@Override
	public void onUploadError(UploadBean item) {

	}
}
