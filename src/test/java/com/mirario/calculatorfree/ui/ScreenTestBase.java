/*
 * Shared setup and helpers for the screen tests. Each test starts with the settings cache reset,
 * presses keys found by their view tags, reads labels as strings and counts the application's
 * history.
 */
package com.mirario.calculatorfree.ui;

import android.app.Activity;
import android.widget.TextView;

import com.mirario.calculatorfree.ApplicationCustom;
import com.mirario.calculatorfree.Settings;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

import static org.robolectric.Shadows.shadowOf;

/** What the screen tests share: fresh settings, keys pressed by their tags, labels read. */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTestBase {

	/**
	 * Only startControlled sets this; tests that use start leave it null and cannot push
	 * configuration changes.
	 */
	protected ActivityController<Calculator> controller;

	/** Settings keeps the preferences of the first context it saw; each test has a new one. */
	@Before
	public void newSettings() throws Exception {
		// Clearing the static field by reflection makes Settings load preferences again from the
		// current test's application context.
		Field preferences = Settings.class.getDeclaredField("preferences");
		preferences.setAccessible(true);
		preferences.set(null, null);
	}

	static void press(Activity activity, String keys) {
		for (char key : keys.toCharArray()) {
			activity.getWindow().getDecorView().findViewWithTag(String.valueOf(key)).performClick();
		}
		// Idling the main looper after the last key lets posted work finish, so the labels show
		// the final state when read.
		shadowOf(activity.getMainLooper()).idle();
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	static Calculator start() {
		return Robolectric.setupActivity(Calculator.class);
	}

	protected Calculator startControlled() {
		controller = Robolectric.buildActivity(Calculator.class).setup();
		return controller.get();
	}

	protected int historySize() {
		// The history lives on the application object, so this counts entries added from any
		// activity.
		return ((ApplicationCustom) RuntimeEnvironment.getApplication()).getHistory().size();
	}
}
