/*
 * Reaches the recents, settings and apps screens through the menus and buttons that lead to them.
 * Each click's intent is checked by started and then used to build the target activity. Rows are
 * read by child position, so the checks rely on rows already being laid out. Settings changes are
 * made through the preference list and its dialog, and the calculator is then restarted to show
 * that they take effect.
 */
package com.mirario.calculatorfree.ui;

import android.content.Intent;
import android.app.AlertDialog;
import android.util.TypedValue;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mirario.calculatorfree.R;
import com.mirario.calculatorfree.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The recents, settings and apps screens, reached as a user reaches them. */
@RunWith(RobolectricTestRunner.class)
public class HistorySettingsAppsTest extends ScreenTestBase {

	/**
	 * getChildAt counts laid-out child views, so a position past the visible rows gives null and
	 * this call fails.
	 */
	private static String row(ListView list, int position, int id) {
		return ((TextView) list.getChildAt(position).findViewById(id)).getText().toString();
	}

	/**
	 * Pops the next intent recorded by the activity's shadow and asserts its target class, so a
	 * navigation step that leads elsewhere fails here.
	 */
	private static Intent started(android.app.Activity activity, Class<?> expected) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return intent;
	}

	private Operations openRecents(Calculator calculator) {
		shadowOf(calculator).clickMenuItem(R.id.bar_recents);
		// The recents activity is built from the very intent the menu click produced.
		return Robolectric.buildActivity(Operations.class, started(calculator, Operations.class)).setup().get();
	}

	/** The settings screen's list of preferences. */
	private static ListView preferences(SettingsActivity settings) {
		// The preference fragment is attached through the main looper, so the looper is idled
		// before the fragment is looked up by its tag.
		shadowOf(settings.getMainLooper()).idle();
		return settings.getFragmentManager().findFragmentByTag("settingsFragmentTag").getView()
				.findViewById(android.R.id.list);
	}

	private static boolean isLight(android.app.Activity activity) {
		TypedValue value = new TypedValue();
		activity.getTheme().resolveAttribute(android.R.attr.isLightTheme, value, true);
		// A non-zero isLightTheme value means a light theme.
		return value.data != 0;
	}

	@Test
	public void recentsListTheNewestTenEvaluationsAndDeleteAll() {
		Calculator calculator = start();
		// Eleven evaluations are entered. The list keeps the newest ten, newest first, so the
		// oldest, 1, drops out and position 9 holds 2.
		press(calculator, "1=2=3=4=5=6=7=8=9=2*3=10-3=");
		Operations operations = openRecents(calculator);

		ListView list = operations.findViewById(android.R.id.list);
		assertEquals(10, list.getCount());
		assertEquals("10 \u2212 3", row(list, 0, R.id.lblOperation));
		assertEquals("= 7", row(list, 0, R.id.lblResult));
		assertEquals("2 \u00D7 3", row(list, 1, R.id.lblOperation));
		assertEquals("= 6", row(list, 1, R.id.lblResult));
		// The adapter's items hold the raw expression text, not its display form.
		assertEquals("2", ((com.mirario.calculatorfree.Expression) list.getItemAtPosition(9)).getExpression());

		// Delete all empties the list, shows the empty view and clears the application's history
		// too.
		shadowOf(operations).clickMenuItem(R.id.bar_deleteall);
		assertEquals(0, list.getCount());
		assertEquals(View.VISIBLE, operations.findViewById(android.R.id.empty).getVisibility());
		assertEquals(0, historySize());

		shadowOf(operations).clickMenuItem(android.R.id.home);
		assertTrue(operations.isFinishing());
	}

	@Test
	@Config(qualifiers = "land")
	public void landscapeListBesideTheKeypadGainsARowAfterEquals() {
		// In landscape the calculator layout holds its own history list, which gains a row as soon
		// as equals adds an entry.
		Calculator calculator = start();
		ListView list = calculator.findViewById(android.R.id.list);
		assertEquals(0, list.getCount());

		press(calculator, "2*3=");
		assertEquals("= 6", text(calculator, R.id.lblResult));
		assertEquals(1, list.getCount());
		assertEquals("2 \u00D7 3", row(list, 0, R.id.lblOperation));
	}

	@Test
	public void darkThemeRecreatesTheSettingsAndShowsOnTheCalculator() {
		Calculator calculator = startControlled();
		press(calculator, "2*3=");
		// Checking the light default first means the later false result proves the switch.
		assertTrue(isLight(calculator));
		shadowOf(calculator).clickMenuItem(R.id.bar_settings);
		// Pausing and stopping the calculator puts it behind the settings screen, so restart and
		// resume later pick up the new theme.
		controller.pause().stop();

		ActivityController<SettingsActivity> settings =
				Robolectric.buildActivity(SettingsActivity.class, started(calculator, SettingsActivity.class)).setup();
		assertEquals("Settings", settings.get().getSupportActionBar().getTitle().toString());
		// Item 0 opens the theme dialog and item 1 there selects dark. The looper is idled after
		// each click so the dialog appears and the choice is applied.
		shadowOf(preferences(settings.get())).performItemClick(0);
		shadowOf(settings.get().getMainLooper()).idle();
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
		shadowOf(settings.get().getMainLooper()).idle();
		assertFalse(isLight(settings.get()));
		assertEquals(Settings.Theme.DARK, settings.get().theme);

		settings.pause().stop().destroy();
		// Restarting the calculator applies the dark theme while keeping its expression and
		// result.
		controller.restart().resume();
		shadowOf(calculator.getMainLooper()).idle();
		assertFalse(isLight(controller.get()));
		assertEquals("2 \u00D7 3", text(controller.get(), R.id.lblOperation));
		assertEquals("= 6", text(controller.get(), R.id.lblResult));
	}

	@Test
	public void resultColourOffGivesResultsTheOperationColour() {
		Calculator calculator = startControlled();
		press(calculator, "2*3=");
		TextView operation = calculator.findViewById(R.id.lblOperation);
		TextView result = calculator.findViewById(R.id.lblResult);
		assertNotEquals(operation.getCurrentTextColor(), result.getCurrentTextColor());

		shadowOf(calculator).clickMenuItem(R.id.bar_settings);
		controller.pause().stop();
		SettingsActivity settings =
				Robolectric.buildActivity(SettingsActivity.class, started(calculator, SettingsActivity.class)).setup().get();
		// Item 1 in the preference list turns result colouring off.
		shadowOf(preferences(settings)).performItemClick(1);

		controller.restart().resume();
		shadowOf(calculator.getMainLooper()).idle();
		// After restart the result label takes the operation label's colour.
		assertEquals(operation.getCurrentTextColor(), result.getCurrentTextColor());

		ListView list = openRecents(calculator).findViewById(android.R.id.list);
		TextView rowOperation = list.getChildAt(0).findViewById(R.id.lblOperation);
		TextView rowResult = list.getChildAt(0).findViewById(R.id.lblResult);
		// Rows in the recents list follow the same setting.
		assertEquals(rowOperation.getCurrentTextColor(), rowResult.getCurrentTextColor());
	}

	@Test
	public void appsRowsOpenTheirLinksAndShareSendsNameAndLink() {
		// The apps screen is reached from the recents screen's apps button.
		Operations operations = Robolectric.setupActivity(Operations.class);
		click(operations, R.id.btnApps);
		Apps apps = Robolectric.buildActivity(Apps.class, started(operations, Apps.class)).setup().get();
		assertEquals("Apps", apps.getSupportActionBar().getTitle().toString());

		ListView list = apps.findViewById(android.R.id.list);
		// The list has nine rows, and the last one opens a publisher search rather than a single
		// app page.
		assertEquals(9, list.getCount());
		assertEquals("Shape Quest", row(list, 0, R.id.lblAppName));
		assertEquals("Game", row(list, 0, R.id.lblAppType));

		// Tapping a row starts a view intent for that app's store page.
		shadowOf(list).performItemClick(0);
		Intent view = shadowOf(apps).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://play.google.com/store/apps/details?id=com.examplesoft.shapequest", view.getDataString());
		shadowOf(list).performItemClick(8);
		assertEquals("http://play.google.com/store/search?q=pub:ExampleSoft",
				shadowOf(apps).getNextStartedActivity().getDataString());

		// Share on the third row sends a chooser wrapping a send intent. Its text is the app name
		// and its link joined by the platform line separator.
		list.getChildAt(2).findViewById(R.id.btnAppShare).performClick();
		Intent chooser = shadowOf(apps).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("Calculator" + System.getProperty("line.separator")
				+ "http://play.google.com/store/apps/details?id=com.examplesoft.calculatorfree",
				send.getStringExtra(Intent.EXTRA_TEXT));

		shadowOf(apps).clickMenuItem(android.R.id.home);
		assertTrue(apps.isFinishing());
	}
}
