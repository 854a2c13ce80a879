/*
 * Follows the lesson lists from the start screen: a group opens PackActivity, titled with the
 * group name, and a pack opens ListDetailActivity, titled with the pack name. Each list row starts
 * with its 1-based position, not the id stored in the database. Tapping a lesson sends that id
 * under "ID". A second test marks a lesson in the database and checks that a new start screen
 * lists it as a favourite.
 */
package com.rensatro.learnspeakenglish;

import android.content.Intent;
import android.widget.FrameLayout;

import com.Zenrazo.learnspeakenglish.R;
import com.Zenrazo.rensatro.SQLite.DatabaseHander;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LessonListsTest {
	@Test
	public void groupOpensItsPacksAndAPackItsLessons() {
		TalkEnglishActivity start = Screen.start().get();
		// Row 2 is "Travel English".
		Screen.tap(Screen.list(start), 2);

		PackActivity packs = Screen.next(start, PackActivity.class).get();
		assertEquals("Travel English", packs.getActionBar().getTitle());
		assertEquals(Arrays.asList("1 | At the Airport", "2 | At the Hotel"), Screen.rows(Screen.list(packs)));
		Screen.tap(Screen.list(packs), 0);

		ListDetailActivity lessons = Screen.next(packs, ListDetailActivity.class).get();
		assertEquals("At the Airport", lessons.getActionBar().getTitle());
		assertEquals(Arrays.asList("1 | Checking In for a Flight | Can I see your passport, please?",
				"2 | Going Through Security | Please put your bag on the belt."), Screen.rows(Screen.list(lessons)));
		// The lesson list puts an AdView as the first child of its ad container.
		assertTrue(((FrameLayout) lessons.findViewById(R.id.adView)).getChildAt(0) instanceof AdView);
		Screen.tap(Screen.list(lessons), 1);
		Intent lesson = shadowOf(lessons).getNextStartedActivity();
		assertEquals(DetailActivity.class.getName(), lesson.getComponent().getClassName());
		// The second row of "At the Airport" opens lesson 6, so the extra carries the database id,
		// not the row position.
		assertEquals(6, lesson.getIntExtra("ID", -1));

		// The action bar's home item and the back key both finish their screens.
		shadowOf(lessons).clickMenuItem(android.R.id.home);
		assertTrue(lessons.isFinishing());
		packs.onBackPressed();
		assertTrue(packs.isFinishing());
	}

	@Test
	public void favouritesListShowsOnlyMarkedLessonsAndKeepsThemOnTheNextStart() {
		TalkEnglishActivity start = Screen.start().get();
		Screen.tap(Screen.list(start), 4);
		assertEquals(Collections.emptyList(), Screen.rows(Screen.list(Screen.next(start, ListDetailActivity.class).get())));

		// Marks lesson 4 straight through the database helper, bypassing the UI, then builds a new
		// start screen that reads it.
		new DatabaseHander(start).updateFav(4, 1);
		TalkEnglishActivity again = Screen.start().get();
		Screen.tap(Screen.list(again), 4);
		ListDetailActivity favourites = Screen.next(again, ListDetailActivity.class).get();
		assertEquals(Arrays.asList("1 | Weekend Plans | What are you doing this weekend?"), Screen.rows(Screen.list(favourites)));
		Screen.tap(Screen.list(favourites), 0);
		// The row shows position 1, yet it opens lesson 4.
		assertEquals(4, shadowOf(favourites).getNextStartedActivity().getIntExtra("ID", -1));
	}
}
