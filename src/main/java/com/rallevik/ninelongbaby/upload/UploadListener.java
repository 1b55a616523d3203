/*
 * Callbacks for an upload item's progress text, its success, and its error.
 */
package com.rallevik.ninelongbaby.upload;

public interface UploadListener {

	public void onUploadProgress(UploadBean item,String result);

	public void onUploadSuccess(UploadBean item);

	public void onUploadError(UploadBean item);
}
