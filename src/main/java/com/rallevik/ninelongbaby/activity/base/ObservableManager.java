/*
 * Process-wide list of observers. notifyDataSetChanged hands the same Intent to each registered
 * observer in registration order. Observers stay registered until unregistered, so each register
 * call needs a matching unregister.
 */
package com.rallevik.ninelongbaby.activity.base;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * 简单的观察者：发送结果等通过 notifyDataSetChanged 通知所有注册者
 */
public class ObservableManager {

	public interface ObservableInterface {
		void dataChanged(Intent data);
	}

	private static ObservableManager instance;

	private final List<ObservableInterface> observers = new ArrayList<ObservableInterface>();

	/**
	 * The context argument is unused. The first call creates the shared instance.
	 */
	public static synchronized ObservableManager getInstance(Context context) {
		if (instance == null) {
			instance = new ObservableManager();
		}
		return instance;
	}

	public void registerDataSetObserver(ObservableInterface observer) {
		// Duplicates are ignored, so each observer is notified once per call.
		if (!observers.contains(observer)) {
			observers.add(observer);
		}
	}

	public void unregisterDataSetObserver(ObservableInterface observer) {
		observers.remove(observer);
	}

	public void notifyDataSetChanged(Intent data) {
		// Iterates over a copy so an observer can unregister inside dataChanged without breaking
		// the loop.
		for (ObservableInterface observer : new ArrayList<ObservableInterface>(observers)) {
			observer.dataChanged(data);
		}
	}
}
