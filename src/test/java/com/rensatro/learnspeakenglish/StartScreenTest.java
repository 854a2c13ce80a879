/*
 * Checks the start screen. Its rows are the database's package groups, with the upgrade entry
 * before them and the favourites and search entries after. Each kind of row starts a different
 * screen with its own extras. Every row shows its id, then its name.
 */
package com.rensatro.learnspeakenglish;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartScreenTest {
	@Test
	public void firstStartCopiesTheDatabaseAndListsItsGroupsBetweenTheFixedEntries() {
		TalkEnglishActivity start = Screen.start().get();

		// The group ids 1 to 3 come from the database, while P, F and S are the fixed entries.
		assertEquals(Arrays.asList("P | Upgrade Pro Version", "1 | Daily Conversation", "2 | Travel English",
				"3 | English at Work", "F | Favorite Lessons", "S | Search Lessons"),
				Screen.rows(Screen.list(start)));
	}

	@Test
	public void eachKindOfRowOpensItsScreen() {
		TalkEnglishActivity start = Screen.start().get();
		ListView list = Screen.list(start);

		Screen.tap(list, 2);
		Intent group = shadowOf(start).getNextStartedActivity();
		assertEquals(PackActivity.class.getName(), group.getComponent().getClassName());
		// A group row sends its id as a String under "Id", and its name under "title".
		assertEquals("2", group.getStringExtra("Id"));
		assertEquals("Travel English", group.getStringExtra("title"));

		Screen.tap(list, 4);
		Intent favourites = shadowOf(start).getNextStartedActivity();
		assertEquals(ListDetailActivity.class.getName(), favourites.getComponent().getClassName());
		// Favourites reuse the lesson list screen, with packId 0.
		assertEquals(0, favourites.getIntExtra("packId", -1));

		Screen.tap(list, 5);
		assertEquals(SearchActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
		Screen.tap(list, 0);
		assertEquals(UpgradePro.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
	}
}
