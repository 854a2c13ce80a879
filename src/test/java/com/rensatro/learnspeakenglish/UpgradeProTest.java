/*
 * Opens the upgrade screen from row 0 of the start screen. It checks that the text is shown
 * formatted, not as raw markup, that the button opens the store page through a VIEW intent, and
 * that the home item finishes the screen.
 */
package com.rensatro.learnspeakenglish;

import android.content.Intent;
import android.widget.TextView;

import com.Zenrazo.learnspeakenglish.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UpgradeProTest {
	@Test
	public void showsTheUpgradeTextAndItsButtonOpensTheStore() {
		TalkEnglishActivity start = Screen.start().get();
		Screen.tap(Screen.list(start), 0);
		UpgradePro upgrade = Screen.next(start, UpgradePro.class).get();

		String shown = ((TextView) upgrade.findViewById(R.id.txtpro)).getText().toString();
		assertTrue(shown, shown.contains("to listen without internet"));
		// No "<b>" may be visible, so the text must be rendered as HTML before it is shown.
		assertTrue(shown, !shown.contains("<b>"));

		upgrade.findViewById(R.id.btnupgrade).performClick();
		Intent store = shadowOf(upgrade).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=com.rensatro.learnspeakenglishpro", store.getDataString());

		shadowOf(upgrade).clickMenuItem(android.R.id.home);
		assertTrue(upgrade.isFinishing());
	}
}
