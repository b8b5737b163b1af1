package com.mirario.calculatorfree;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in its host: launches the manifest's MAIN/LAUNCHER activity, presses the keys
 * given in -Dkeys (by the buttons' tags), prints the operation and result lines and saves a
 * picture of the screen to target/screen.png. Run: mvn -B -q test -Dtest=Start -Dkeys="12+3="
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		@SuppressWarnings("unchecked")
		Class<? extends Activity> launcher =
				(Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

		View root = activity.getWindow().getDecorView();
		for (char key : System.getProperty("keys", "").toCharArray()) {
			root.findViewWithTag(String.valueOf(key)).performClick();
		}
		shadowOf(activity.getMainLooper()).idle();
		System.out.println(((TextView) activity.findViewById(R.id.lblOperation)).getText());
		System.out.println(((TextView) activity.findViewById(R.id.lblResult)).getText());

		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(System.getProperty("build.dir", "target") + "/screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
