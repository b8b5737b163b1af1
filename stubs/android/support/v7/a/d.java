/*
 * Stand-in for a shrunk class of the app-compat library (its activity base), which no package
 * registry serves. It extends the real support FragmentActivity and hands the action bar on to
 * the framework's.
 */
package android.support.v7.a;

import android.support.v4.app.FragmentActivity;

public class d extends FragmentActivity {

	/** The activity's action bar. */
	public a a() {
		return new a(getActionBar());
	}
}
