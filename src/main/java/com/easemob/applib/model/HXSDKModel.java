/*
 * Base for the chat side's local data; holds the context that subclasses open their storage with.
 */
package com.easemob.applib.model;

import android.content.Context;

/**
 * 环信本地数据
 */
public abstract class HXSDKModel {

	protected Context context;

	public HXSDKModel(Context context) {
		this.context = context;
	}
}
