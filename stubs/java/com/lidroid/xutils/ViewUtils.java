// Stand-in for the xUtils 2 library: only the members this app calls, written from its callers.
package com.lidroid.xutils;

import android.app.Activity;
import android.view.View;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Fills @ViewInject fields with the views found by id and binds @OnClick methods (private ones too)
 * as click listeners. The handler's own class and its superclasses up to the framework are scanned.
 */
public class ViewUtils {

	public static void inject(View view) {
		inject(view, view);
	}

	public static void inject(Activity activity) {
		inject(activity, activity);
	}

	public static void inject(Object handler, View view) {
		injectObject(handler, view, null);
	}

	public static void inject(Object handler, Activity activity) {
		injectObject(handler, null, activity);
	}

	private static View find(int id, View view, Activity activity) {
		return view != null ? view.findViewById(id) : activity.findViewById(id);
	}

	private static void injectObject(final Object handler, View view, Activity activity) {
		// This loop also fills fields and binds methods declared in superclasses. xUtils 2 reads
		// only the handler's own class, and its inject also sets a @ContentView layout, which
		// nothing here does.
		for (Class<?> c = handler.getClass(); c != null && !isFramework(c); c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				ViewInject vi = field.getAnnotation(ViewInject.class);
				if (vi == null) {
					continue;
				}
				View v = find(vi.value(), view, activity);
				if (v != null) {
					try {
						field.setAccessible(true);
						field.set(handler, v);
					} catch (IllegalAccessException e) {
						throw new RuntimeException(e);
					}
				}
			}
			for (final Method method : c.getDeclaredMethods()) {
				OnClick oc = method.getAnnotation(OnClick.class);
				if (oc == null) {
					continue;
				}
				method.setAccessible(true);
				for (int id : oc.value()) {
					View v = find(id, view, activity);
					if (v != null) {
						v.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View clicked) {
								invoke(method, handler, clicked);
							}
						});
					}
				}
			}
		}
	}

	private static void invoke(Method method, Object handler, View v) {
		try {
			method.invoke(handler, v);
		} catch (InvocationTargetException e) {
			Throwable t = e.getCause();
			if (t instanceof RuntimeException) {
				throw (RuntimeException) t;
			}
			if (t instanceof Error) {
				throw (Error) t;
			}
			throw new RuntimeException(t);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	private static boolean isFramework(Class<?> c) {
		String n = c.getName();
		return n.startsWith("android.") || n.startsWith("java.");
	}
}
