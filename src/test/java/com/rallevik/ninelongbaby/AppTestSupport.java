package com.rallevik.ninelongbaby;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import backend.BackendServer;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

import com.rallevik.ninelongbaby.net.RequestManager;
import com.rallevik.ninelongbaby.utils.PreferencesUtils;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Test base: a fresh backend stand-in on loopback per test, the server setting pointed at it,
 * the app's singletons cleared, and helpers to wait for answers on the main looper.
 */
public abstract class AppTestSupport {

	protected BackendServer server;

	/**
	 * AsyncTasks run here, on the default executor and the application's {@code es} alike,
	 * so a test can wait for the ones its screens started before it ends.
	 */
	private final ThreadPoolExecutor tasks = new ThreadPoolExecutor(4, 4, 1, TimeUnit.SECONDS,
			new LinkedBlockingQueue<Runnable>());

	@Before
	public void startBackend() throws Exception {
		ShadowPausedAsyncTask.overrideExecutor(tasks);
		((GlobleApplication) RuntimeEnvironment.getApplication()).es = tasks;
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // a screen missing from the manifest fails
		server = BackendServer.start(0);
		System.setProperty(RequestManager.SERVER_PROPERTY, "http://127.0.0.1:" + server.port());
		for (Class<?> c : new Class<?>[] { RequestManager.class, PreferencesUtils.class }) {
			Field f = c.getDeclaredField("instance");
			f.setAccessible(true);
			f.set(null, null);
		}
	}

	@After
	public void stopBackend() throws Exception {
		// none of the screens' background work may land in the next test
		finishBackgroundWork();
		tasks.shutdownNow();
		RequestQueue queue = volleyQueue();
		if (queue != null) {
			queue.cancelAll(new RequestQueue.RequestFilter() {
				@Override
				public boolean apply(Request<?> request) {
					return true;
				}
			});
			queue.stop();
		}
		server.stop();
	}

	/**
	 * Lets the screens' background work (AsyncTasks, Volley requests) finish against the stand-in,
	 * with the answers that start further work (a task's onPostExecute starting the next one) run too.
	 */
	protected void finishBackgroundWork() throws Exception {
		long end = System.currentTimeMillis() + 10000;
		do {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		} while ((tasksRunning() || pendingRequests() > 0 || !shadowOf(Looper.getMainLooper()).isIdle())
				&& System.currentTimeMillis() < end);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits for the screens' AsyncTasks without running the main looper: their answers stay queued there. */
	protected void awaitTasks() throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (tasksRunning() && System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}
	}

	private boolean tasksRunning() {
		return tasks.getActiveCount() > 0 || !tasks.getQueue().isEmpty();
	}

	private static RequestQueue volleyQueue() throws Exception {
		Field instance = RequestManager.class.getDeclaredField("instance");
		instance.setAccessible(true);
		Object manager = instance.get(null);
		if (manager == null) {
			return null;
		}
		Field queue = RequestManager.class.getDeclaredField("mQueue");
		queue.setAccessible(true);
		return (RequestQueue) queue.get(manager);
	}

	/** Requests in Volley's queue not yet delivered to their listener. */
	private static int pendingRequests() throws Exception {
		RequestQueue queue = volleyQueue();
		if (queue == null) {
			return 0;
		}
		Field current = RequestQueue.class.getDeclaredField("mCurrentRequests");
		current.setAccessible(true);
		Set<?> requests = (Set<?>) current.get(queue);
		synchronized (requests) {
			return requests.size();
		}
	}

	/** Runs the main looper until the condition holds (answers arrive from Volley's threads). */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			Thread.sleep(20);
		}
	}

	/** waitFor, letting the clock run as well (screens refresh through delayed posts). */
	protected static void ticking(Callable<Boolean> condition) throws Exception {
		waitFor(() -> {
			idleFor(100);
			return condition.call();
		});
	}

	/** Lets the clock run (timers, delayed posts). */
	public static void idleFor(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(millis, TimeUnit.MILLISECONDS);
	}

	public static String lastToast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** The next activity that the given one started, created and resumed. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T nextActivity(Activity from, Class<T> expected) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null || !expected.getName().equals(intent.getComponent().getClassName())) {
			throw new AssertionError("expected " + expected.getSimpleName() + " started, got " + intent);
		}
		ActivityController<T> controller = Robolectric.buildActivity(expected, intent);
		return controller.setup().get();
	}

	/** Splash, then the login form filled in and sent; returns it once it has started the next screen. */
	protected static LoginActivity submitLogin(String user, String password) throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		idleFor(2100);
		submitLogin(login, user, password);
		return login;
	}

	/** Fills in the login form, taps log in and waits until the form starts the next screen. */
	protected static void submitLogin(LoginActivity login, String user, String password) throws Exception {
		((EditText) login.findViewById(R.id.loginNameText)).setText(user);
		((EditText) login.findViewById(R.id.passwordText)).setText(password);
		login.findViewById(R.id.btnLogIn).performClick();
		waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
	}

	/** Logs in through the form; returns the main screen. */
	protected static MainNewActivity login(String user, String password) throws Exception {
		return nextActivity(submitLogin(user, password), MainNewActivity.class);
	}

	/** Taps the main screen's tab whose fragment is of the given type; returns that fragment. */
	protected static <F extends Fragment> F openTab(MainNewActivity main, Class<F> type) {
		int i = 0;
		while (!type.isInstance(main.fragments.get(i))) {
			i++;
		}
		((ViewGroup) main.findViewById(R.id.main_tab)).getChildAt(i).performClick();
		return type.cast(main.fragments.get(i));
	}

	/** The texts of an activity's screen. */
	protected static String screen(Activity a) {
		return screenText(a.getWindow().getDecorView());
	}

	protected static String dialogText() {
		return screenText(ShadowDialog.getLatestDialog().getWindow().getDecorView());
	}

	/** A toast with this text was shown (plain or with the app's own toast view). */
	protected static boolean toasted(String text) {
		if (ShadowToast.showedToast(text)) {
			return true;
		}
		for (Toast t : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
			if (t.getView() != null && screenText(t.getView()).contains(text)) {
				return true;
			}
		}
		return false;
	}

	/** The first visible text view showing exactly this text, null if none. */
	protected static View findText(View v, String text) {
		if (v.getVisibility() == View.VISIBLE && v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = findText(((ViewGroup) v).getChildAt(i), text);
				if (f != null) {
					return f;
				}
			}
		}
		return null;
	}

	/** The texts of the visible views, one per line (what the start command prints). */
	public static String screenText(View view) {
		StringBuilder sb = new StringBuilder();
		collect(view, sb);
		return sb.toString();
	}

	private static void collect(View view, StringBuilder sb) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			if (text == null || text.length() == 0) {
				text = ((TextView) view).getHint();
			}
			if (text != null && text.length() > 0) {
				sb.append(text).append('\n');
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), sb);
			}
		}
	}
}
