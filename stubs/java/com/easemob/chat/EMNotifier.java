// Stand-in for the EaseMob IM SDK 2.x: new-message alerts. A message that comes in while the app is in
// the background gets a notification built from EMChatOptions' listeners (unless its sender or group is muted).
package com.easemob.chat;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Build;

import com.easemob.util.EasyUtils;

import java.util.HashSet;
import java.util.Set;

public class EMNotifier {
	static final int NOTIFY_ID = 341;
	private static EMNotifier instance;
	private final Context context;
	private final Set<String> fromUsers = new HashSet<String>();
	private int count;

	private EMNotifier(Context context) {
		this.context = context;
	}

	public static synchronized EMNotifier getInstance(Context context) {
		if (instance == null) {
			instance = new EMNotifier(context.getApplicationContext());
		}
		return instance;
	}

	static synchronized void resetCounts() {
		if (instance != null) {
			instance.fromUsers.clear();
			instance.count = 0;
		}
	}

	/** Plays the notification sound, if sound is on. */
	public void notifyOnNewMsg() {
		if (EMChatManager.getInstance().getChatOptions().notifyBySoundAndVibrate) {
			Ringtone r = RingtoneManager.getRingtone(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
			if (r != null) {
				r.play();
			}
		}
	}

	synchronized void onNewMessage(EMMessage m) {
		EMChatOptions o = EMChatManager.getInstance().getChatOptions();
		boolean muted = m.chatType == EMMessage.ChatType.Chat ? o.usersDisabled.contains(m.from) : o.groupsDisabled.contains(m.to);
		if (muted || EasyUtils.isAppRunningForeground(context)) {
			return;
		}
		OnMessageNotifyListener l = o.notifyListener;
		String ticker = l == null ? m.from + " 发来一条消息" : l.onNewMessageNotify(m);
		if (ticker == null) {
			return;
		}
		fromUsers.add(m.from);
		count++;
		String title = l == null ? null : l.onSetNotificationTitle(m);
		String text = l == null ? null : l.onLatestMessageNotify(m, fromUsers.size(), count);
		int icon = l == null ? 0 : l.onSetSmallIcon(m);
		Intent click = o.clickListener == null ? null : o.clickListener.onNotificationClick(m);
		if (click == null) {
			click = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		}
		click.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Notification.Builder b;
		if (Build.VERSION.SDK_INT >= 26) {
			NotificationManager nm = context.getSystemService(NotificationManager.class);
			nm.createNotificationChannel(new NotificationChannel("easemob", "消息", NotificationManager.IMPORTANCE_DEFAULT));
			b = new Notification.Builder(context, "easemob");
		} else {
			b = new Notification.Builder(context);
		}
		b.setSmallIcon(icon != 0 ? icon : context.getApplicationInfo().icon)
				.setTicker(ticker)
				.setContentTitle(title != null ? title : context.getPackageManager().getApplicationLabel(context.getApplicationInfo()))
				.setContentText(text != null ? text : ticker)
				.setWhen(System.currentTimeMillis())
				.setAutoCancel(true)
				.setContentIntent(PendingIntent.getActivity(context, NOTIFY_ID, click,
						PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
		if (o.notifyBySoundAndVibrate) {
			b.setDefaults(Notification.DEFAULT_SOUND);
		}
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(NOTIFY_ID, b.build());
	}
}
