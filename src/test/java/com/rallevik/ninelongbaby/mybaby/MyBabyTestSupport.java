package com.rallevik.ninelongbaby.mybaby;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.rallevik.ninelongbaby.AppTestSupport;
import com.rallevik.ninelongbaby.LoginActivity;
import com.rallevik.ninelongbaby.MainNewActivity;
import com.rallevik.ninelongbaby.R;
import com.rallevik.ninelongbaby.setting.MyBabyFragment;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** From the app's start to the my-baby tab, and helpers for its screens. */
public abstract class MyBabyTestSupport extends AppTestSupport {

	protected ActivityController<MainNewActivity> mainController;
	protected MainNewActivity main;
	protected MyBabyFragment page;

	/** Splash, login form, log in (password 123456), the main screen, tap the my-baby tab; waits for its answers. */
	protected MyBabyFragment openTab(String user) throws Exception {
		LoginActivity login = submitLogin(user, "123456");
		mainController = Robolectric.buildActivity(MainNewActivity.class, shadowOf(login).getNextStartedActivity()).setup();
		main = mainController.get();
		ViewGroup strip = (ViewGroup) main.findViewById(R.id.main_tab);
		strip.getChildAt(strip.getChildCount() - 1).performClick();
		page = (MyBabyFragment) main.getFragments().get(main.getFragments().size() - 1);
		waitFor(() -> text(R.id.mybaby_vip_date).length() > 0 && text(R.id.tv_name).length() > 0
				&& text(R.id.tv_score).startsWith("积分") && text(R.id.tv_candy).startsWith("糖果"));
		return page;
	}

	protected String text(int id) {
		return ((TextView) page.getView().findViewById(id)).getText().toString();
	}

	/** Taps a row of the page and returns the screen it starts. */
	protected <T extends Activity> T tapRow(int id, Class<T> screen) {
		page.getView().findViewById(id).performClick();
		return nextActivity(main, screen);
	}

	/** Back on the main screen (the page resumes). */
	protected void backToPage() {
		mainController.pause().resume();
	}

	protected static void clickDialog(String button) {
		View b = findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), button);
		b.performClick();
		idleFor(10);
	}

	/** Position (as the list's click listener gets it) of the first row showing the text, -1 if none. */
	protected static int row(AdapterView<?> list, String text) {
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			View v = list.getAdapter().getView(i, null, list);
			if (v != null && screenText(v).contains(text)) {
				return i;
			}
		}
		return -1;
	}

	protected static void tapRow(AdapterView<?> list, String text) {
		int i = row(list, text);
		list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
	}
}
