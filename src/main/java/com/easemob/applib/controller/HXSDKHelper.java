/*
 * Base setup for the chat SDK. The constructor makes the newest instance the one getInstance
 * returns. onInit stores the context, builds the model through createModel, initializes the SDK,
 * then installs the notification text and click listeners from the subclass, plus a connection
 * listener. That listener routes two disconnect codes to the abstract conflict and removal
 * handlers; connects and other codes do nothing.
 */
package com.easemob.applib.controller;

import android.content.Context;

import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;
import com.easemob.applib.model.HXSDKModel;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatOptions;
import com.easemob.chat.OnMessageNotifyListener;
import com.easemob.chat.OnNotificationClickListener;

/**
 * 环信初始化：通知文字、通知点击、帐号冲突/被移除的处理交给子类
 */
public abstract class HXSDKHelper {

	private static HXSDKHelper me;

	protected Context appContext;

	protected HXSDKModel hxModel;

	public HXSDKHelper() {
		// Each new instance replaces the static one, so the last helper constructed is the one
		// returned.
		me = this;
	}

	public static HXSDKHelper getInstance() {
		return me;
	}

	public synchronized void onInit(Context context) {
		appContext = context;
		// Runs after appContext is assigned, so createModel implementations may use appContext.
		hxModel = createModel();
		EMChat.getInstance().init(context);
		initHXOptions();
		initListener();
	}

	protected void initHXOptions() {
		EMChatOptions options = EMChatManager.getInstance().getChatOptions();
		options.setNotifyText(getMessageNotifyListener());
		options.setOnNotificationClickListener(getNotificationClickListener());
	}

	protected void initListener() {
		EMChatManager.getInstance().addConnectionListener(new EMConnectionListener() {
			@Override
			public void onConnected() {
			}

			@Override
			public void onDisconnected(int error) {
				// -1023: 帐号被移除, -1014: 帐号在其他设备登录
				if (error == -1014) {
					onConnectionConflict();
				} else if (error == -1023) {
					onCurrentAccountRemoved();
				}
			}
		});
	}

	protected abstract OnMessageNotifyListener getMessageNotifyListener();

	protected abstract OnNotificationClickListener getNotificationClickListener();

	protected abstract void onConnectionConflict();

	protected abstract void onCurrentAccountRemoved();

	protected abstract HXSDKModel createModel();

	public HXSDKModel getModel() {
		return hxModel;
	}

	/** 已登录的环信帐号，未登录为 null */
	public String getHXId() {
		// Asks the SDK on each call rather than caching, so isLogined reflects logouts at once.
		return EMChatManager.getInstance().getCurrentUser();
	}

	public boolean isLogined() {
		return getHXId() != null;
	}

	public void logout(EMCallBack callback) {
		EMChatManager.getInstance().logout(callback);
	}
}
