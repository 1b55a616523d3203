package com.rallevik.ninelongbaby;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (see README): the backend stand-in on loopback, the launcher activity under
 * Robolectric, its screen printed; with -Duser and -Dpassword they are typed, login is tapped and
 * the screen reached is printed. Excluded from the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart extends AppTestSupport {

	@Test
	public void start() throws Exception {
		System.out.println("backend stand-in: http://127.0.0.1:" + server.port() + "/Service");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		idleFor(2500);
		print(login);
		String user = System.getProperty("user");
		if (user == null) {
			return;
		}
		((EditText) login.findViewById(R.id.loginNameText)).setText(user);
		((EditText) login.findViewById(R.id.passwordText)).setText(System.getProperty("password", ""));
		login.findViewById(R.id.btnLogIn).performClick();
		final Intent[] next = new Intent[1];
		final String toastBefore = lastToast();
		try {
			waitFor(() -> (next[0] = shadowOf(login).peekNextStartedActivity()) != null
					|| (lastToast() != null && !lastToast().equals(toastBefore)));
		} catch (AssertionError e) {
			System.out.println("(no answer)");
		}
		if (lastToast() != null) {
			System.out.println("toast: " + lastToast());
		}
		if (next[0] != null) {
			Activity reached = Robolectric.buildActivity(Class.forName(next[0].getComponent().getClassName())
					.asSubclass(Activity.class), next[0]).setup().get();
			idleFor(1000);
			print(reached);
		} else {
			print(login);
		}
	}

	private static void print(Activity activity) {
		System.out.println("==== " + activity.getClass().getSimpleName() + " ====");
		System.out.print(screenText(activity.getWindow().getDecorView()));
		System.out.println("====");
	}
}
