/*
 * Stand-in for a shrunk class of the app-compat library (its action bar), which no package
 * registry serves. Each call hands on to the framework's android.app.ActionBar.
 */
package android.support.v7.a;

import android.app.ActionBar;

public class a {

	private final ActionBar actionBar;

	a(ActionBar actionBar) {
		this.actionBar = actionBar;
	}

	/** Sets the elevation. */
	public void a(float elevation) {
		actionBar.setElevation(elevation);
	}

	/** Sets the display options. */
	public void a(int options) {
		actionBar.setDisplayOptions(options);
	}

	/** Sets the title. */
	public void a(CharSequence title) {
		actionBar.setTitle(title);
	}
}
