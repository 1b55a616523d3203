/*
 * Drives LoginActivity under Robolectric against the loopback backend that AppTestSupport starts
 * fresh for each test. Each test goes through start(), which checks that the splash layout shows
 * and then advances the clock past it. After that, either the stored preferences decide what
 * happens, or tapLogin fills the form and taps log in. Outcomes are read from four places: the
 * next started activity, the latest toast, the application's logged-in fields and the stored
 * preferences. Tests that expect a server answer poll with waitFor, because replies arrive through
 * the main looper. Tests that expect a local refusal assert straight after the tap.
 */
package com.rallevik.ninelongbaby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;

import com.easemob.chatuidemo.db.ChatDBManager;
import com.rallevik.ninelongbaby.utils.PreferencesUtils;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The start (splash, login form, auto-login) and logging in. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends AppTestSupport {

	/**
	 * Builds the launcher through its full setup and checks that the loading layout is showing at
	 * once. It then runs the main looper's clock for 2100 ms so the splash delay has passed. What
	 * comes next depends on the stored preferences, so callers make their own checks.
	 */
	private LoginActivity start() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertEquals(View.VISIBLE, login.findViewById(R.id.loadingLayout).getVisibility());
		idleFor(2100);
		return login;
	}

	/**
	 * Begins with no stored account, so once the splash is over the loading layout must be gone
	 * and the form shown. It types both fields and taps log in but does not wait, which leaves
	 * each test to wait for a screen or toast, or to assert at once.
	 */
	private LoginActivity tapLogin(String user, String password) {
		LoginActivity login = start();
		assertEquals(View.GONE, login.findViewById(R.id.loadingLayout).getVisibility());
		((EditText) login.findViewById(R.id.loginNameText)).setText(user);
		((EditText) login.findViewById(R.id.passwordText)).setText(password);
		login.findViewById(R.id.btnLogIn).performClick();
		return login;
	}

	@Test
	public void loginWithPhoneNumberOpensMainScreenWithItsTabs() throws Exception {
		LoginActivity login = tapLogin("13800000001", "123456");
		// The login answer is delivered on the main looper, so the test polls until the form has
		// started its next screen.
		waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		MainNewActivity main = nextActivity(login, MainNewActivity.class);
		// A successful login finishes the form, fills the application's student and stores the
		// typed name under the key "userName".
		assertTrue(login.isFinishing());
		assertEquals("王小明", GlobleApplication.getInstance().student.getStuName());
		assertEquals("13800000001", PreferencesUtils.getInstance().getUserName("userName"));
		// The main screen builds exactly one tab per fragment.
		assertEquals(main.fragments.size(), main.tabs.length);
	}

	@Test
	public void storedCredentialsLogInAutomaticallyAfterTheSplash() throws Exception {
		// Storing a name, a number and a password under these keys makes the launcher log in by
		// itself once the splash is over.
		PreferencesUtils.getInstance().setUserName("userName", "13800000002");
		PreferencesUtils.getInstance().setUserNameNum("userNameNum", "13800000002");
		PreferencesUtils.getInstance().setPassword("password", "123456");
		// This chat row for account 202 and group g12 is written before the start. The last
		// assertion shows that logging in again as the same account keeps it.
		ChatDBManager chats = new ChatDBManager(RuntimeEnvironment.getApplication());
		chats.add("g12", "202", "g12", "", "家委会", "", "", true, new Date(), "", "0", "0", "0", "1", "0", "0", false, "", "");
		LoginActivity login = start();
		waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		nextActivity(login, MainNewActivity.class);
		assertEquals(2, GlobleApplication.getInstance().user.getStudentList().size());
		assertTrue("the same account keeps its chat history", chats.queryByFromUsrId("202", "g12"));
	}

	@Test
	public void afterLogoutTheStoredCredentialsOnlyFillTheForm() {
		PreferencesUtils.getInstance().setUserName("userName", "13800000002");
		PreferencesUtils.getInstance().setPassword("password", "123456");
		// With the exit flag set, the launcher only prefills the stored name and sends nothing, so
		// the checks below need no waiting.
		PreferencesUtils.getInstance().setIsExitAccount("isExitAccount", true);
		LoginActivity login = start();
		assertEquals(View.GONE, login.findViewById(R.id.loadingLayout).getVisibility());
		assertEquals("13800000002", ((EditText) login.findViewById(R.id.loginNameText)).getText().toString());
		assertNull(shadowOf(login).peekNextStartedActivity());
	}

	@Test
	public void emptyNameOrPasswordIsRefusedBeforeAnyRequest() {
		LoginActivity login = tapLogin("", "123456");
		assertEquals(login.getString(R.string.input_username), lastToast());
		((EditText) login.findViewById(R.id.loginNameText)).setText("13800000001");
		((EditText) login.findViewById(R.id.passwordText)).setText(" ");
		login.findViewById(R.id.btnLogIn).performClick();
		assertEquals(login.getString(R.string.input_pwd), lastToast());
		assertNull(shadowOf(login).peekNextStartedActivity());
	}

	@Test
	public void wrongPasswordShowsTheServersMessage() throws Exception {
		LoginActivity login = tapLogin("13800000001", "000000");
		// This toast text comes from the server's answer to password 000000; the form stays open.
		waitFor(() -> "密码错误".equals(lastToast()));
		assertNull(shadowOf(login).peekNextStartedActivity());
		assertFalse(login.isFinishing());
	}

	@Test
	public void accountWithoutChildStaysOnTheLoginScreen() throws Exception {
		LoginActivity login = tapLogin("13800000003", "123456");
		waitFor(() -> "该账号没有关联孩子，请找管理员关联".equals(lastToast()));
		assertNull(shadowOf(login).peekNextStartedActivity());
		// the stored account logs in again at the next start: same answer, and the form shows
		ShadowToast.reset();
		LoginActivity again = start();
		waitFor(() -> "该账号没有关联孩子，请找管理员关联".equals(lastToast()));
		// After the refusal, the splash gives way to the form.
		assertEquals(View.GONE, again.findViewById(R.id.loadingLayout).getVisibility());
		assertNull(shadowOf(again).peekNextStartedActivity());
	}

	@Test
	public void serverLetterPrefixIsCutFromTheLoginName() throws Exception {
		// The leading letter is taken as the server code and cut from the login name the
		// application keeps.
		LoginActivity login = tapLogin("d13800000001", "123456");
		waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		assertEquals("d", GlobleApplication.getInstance().getWhereServer());
		assertEquals("13800000001", GlobleApplication.getInstance().userName);
	}
}
