/*
 * Drives the calculator activity under Robolectric the way a user would. Keys are clicked by their
 * tags through press, menu items through the activity's shadow, and the operation, result and
 * memory labels are read back as text. The tests cover launch through the package's launcher
 * intent, display formatting, evaluation errors, the delete key and clear menu, the memory keys,
 * and state kept across orientation changes and recreation. historySize checks which evaluations
 * reach the application's history.
 */
package com.mirario.calculatorfree.ui;

import android.content.Intent;
import android.content.res.Configuration;
import android.view.View;

import com.mirario.calculatorfree.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The calculator screen, driven through its keys and menu. */
@RunWith(RobolectricTestRunner.class)
public class CalculatorScreenTest extends ScreenTestBase {

	@Test
	public void launcherOpensTheCalculatorWithItsActionBar() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		// The manifest's launcher entry has to name Calculator, so the app opens on this screen.
		assertEquals(Calculator.class.getName(), launch.getComponent().getClassName());

		Calculator activity = Robolectric.buildActivity(Calculator.class, launch).setup().get();
		assertTrue(activity.getSupportActionBar().isShowing());
		assertEquals("Calculator", activity.getSupportActionBar().getTitle().toString());
		// A fresh calculator shows 0 as its operation and an empty result line.
		assertEquals("0", text(activity, R.id.lblOperation));
		assertEquals("", text(activity, R.id.lblResult));
	}

	@Test
	public void keysBuildTheFormattedExpressionAndEqualsShowsTheResult() {
		Calculator activity = start();
		press(activity, "(12.5+3)*2-1/4");
		// While typing, no result is shown until equals is pressed.
		assertEquals("(12.5 + 3) \u00D7 2 \u2212 1 \u00F7 4", text(activity, R.id.lblOperation));
		assertEquals("", text(activity, R.id.lblResult));

		// (12.5+3)*2 is 31, and 31 minus 1/4 gives 30.75. The single evaluation adds exactly one
		// history entry.
		press(activity, "=");
		assertEquals("= 30.75", text(activity, R.id.lblResult));
		assertEquals(1, historySize());

		// Keys typed after a result start a new expression, so the operation line holds only the
		// new entry.
		press(activity, "200+10%=");
		assertEquals("200 + 10%", text(activity, R.id.lblOperation));
		assertEquals("= 220", text(activity, R.id.lblResult));
	}

	@Test
	public void evaluationErrorsAreShownAndKeptOutOfTheHistory() {
		Calculator activity = start();
		// Equals on the initial 0 still shows = 0, yet the later check shows the history stays
		// empty.
		press(activity, "=");
		assertEquals("= 0", text(activity, R.id.lblResult));

		press(activity, "7/0=");
		assertEquals("Division by zero", text(activity, R.id.lblResult));

		// an error leaves the expression to be mended
		activity.findViewById(R.id.btnButtonDel).performLongClick();
		// The long press has cleared the entry, so an unclosed parenthesis now fails at equals,
		// and the failure adds no history entry.
		press(activity, "(2+3=");
		assertEquals("Mismatched parentheses", text(activity, R.id.lblResult));
		assertEquals(0, historySize());
		// Appending the missing ) to the failed entry succeeds, so the first history entry appears
		// only now.
		press(activity, ")=");
		assertEquals("(2 + 3)", text(activity, R.id.lblOperation));
		assertEquals("= 5", text(activity, R.id.lblResult));
		assertEquals(1, historySize());

		// After the result 5, pressing / straight after * leaves only the division sign on screen.
		// Evaluating the trailing operator shows the generic Error text, and the history is
		// unchanged.
		press(activity, "*/=");
		assertEquals("5 \u00F7 ", text(activity, R.id.lblOperation));
		assertEquals("Error", text(activity, R.id.lblResult));
		assertEquals(1, historySize());
	}

	@Test
	public void deleteKeyLongPressAndMenuClearEditTheEntry() {
		Calculator activity = start();
		press(activity, "12+3");
		// Deleting the 3 leaves the operator with its trailing space.
		activity.findViewById(R.id.btnButtonDel).performClick();
		assertEquals("12 + ", text(activity, R.id.lblOperation));

		// A long press clears the whole entry back to 0.
		activity.findViewById(R.id.btnButtonDel).performLongClick();
		assertEquals("0", text(activity, R.id.lblOperation));

		press(activity, "45=");
		// The clear menu item resets both lines after a finished evaluation.
		shadowOf(activity).clickMenuItem(R.id.bar_clear);
		assertEquals("0", text(activity, R.id.lblOperation));
		assertEquals("", text(activity, R.id.lblResult));
	}

	@Test
	public void memoryKeysStoreRecallAddAndSubtract() {
		Calculator activity = start();
		press(activity, "12");
		click(activity, R.id.btnButtonMemStore);
		assertEquals("12", text(activity, R.id.lblMemory));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.lblMemoryTitle).getVisibility());

		// the stored number is fresh input: the next digit starts a new operand
		press(activity, "3");
		assertEquals("3", text(activity, R.id.lblOperation));
		// M+ adds the current entry to memory: 12 + 3 = 15.
		click(activity, R.id.btnButtonMemPlus);
		assertEquals("15", text(activity, R.id.lblMemory));

		press(activity, "2*4=");
		// M- subtracts the last result, 2*4 = 8, giving 15 - 8 = 7.
		click(activity, R.id.btnButtonMemMinus);
		assertEquals("7", text(activity, R.id.lblMemory));

		press(activity, "1+");
		// Recall appends the stored 7 as the next operand.
		click(activity, R.id.btnButtonMemRead);
		assertEquals("1 + 7", text(activity, R.id.lblOperation));

		// Storing while an unevaluated expression is on screen is refused with a toast, and memory
		// keeps 7.
		click(activity, R.id.btnButtonMemStore);
		assertEquals("Calculate the operation first", ShadowToast.getTextOfLatestToast());
		assertEquals("7", text(activity, R.id.lblMemory));

		shadowOf(activity).clickMenuItem(R.id.bar_memoryclear);
		assertEquals("", text(activity, R.id.lblMemory));
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.lblMemoryTitle).getVisibility());
		click(activity, R.id.btnButtonMemRead);
		// With memory cleared, recall inserts 0.
		assertEquals("1 + 0", text(activity, R.id.lblOperation));
	}

	@Test
	public void rotationAndRecreationKeepEntryResultErrorAndMemory() {
		// startControlled keeps the controller, so the test can push configuration changes and
		// recreate the activity.
		Calculator activity = startControlled();
		press(activity, "12+3=");
		click(activity, R.id.btnButtonMemStore);

		// After the qualifiers change, the configuration is forwarded to the controller, and the
		// activity is fetched again from the controller before it is read.
		RuntimeEnvironment.setQualifiers("+land");
		controller.configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration());
		activity = controller.get();
		assertEquals(Configuration.ORIENTATION_LANDSCAPE, activity.getResources().getConfiguration().orientation);
		assertEquals("12 + 3", text(activity, R.id.lblOperation));
		assertEquals("= 15", text(activity, R.id.lblResult));
		assertEquals("15", text(activity, R.id.lblMemory));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.lblMemoryTitle).getVisibility());

		// The error state and a cleared memory have to survive the return to portrait as well.
		press(activity, "7/0=");
		shadowOf(activity).clickMenuItem(R.id.bar_memoryclear);
		RuntimeEnvironment.setQualifiers("+port");
		controller.configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration());
		activity = controller.get();
		// A null lookup for the operations pane shows the portrait layout is in use.
		assertNull(activity.findViewById(R.id.layoutOperationsPane));
		assertEquals("7 \u00F7 0", text(activity, R.id.lblOperation));
		assertEquals("Division by zero", text(activity, R.id.lblResult));
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.lblMemoryTitle).getVisibility());

		// A full recreate keeps the error message, and delete then works on the kept 7 ÷ 0 entry,
		// removing the 0.
		controller.recreate();
		activity = controller.get();
		assertEquals("Division by zero", text(activity, R.id.lblResult));
		activity.findViewById(R.id.btnButtonDel).performClick();
		assertEquals("7 \u00F7 ", text(activity, R.id.lblOperation));
	}
}
