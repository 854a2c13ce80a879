package com.rensatro.learnspeakenglish;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start command: opens the activity that the manifest names as MAIN/LAUNCHER, under
 * Robolectric, and prints the rows of its first list. Not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	@Test
	public void start() throws Exception {
		android.content.Context app = RuntimeEnvironment.getApplication();
		// Null when the manifest names no launcher, which makes the next line fail.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName())
				.asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
		// Prints the title so a run shows which screen opened.
		System.out.println(launcher.getSimpleName() + ": " + activity.getActionBar().getTitle());
		for (String row : Screen.rows(Screen.list(activity))) System.out.println(row);
	}
}
