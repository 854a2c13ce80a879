/*
 * Tests SearchActivity, opened from row 5 of the start screen. With no query the list holds all
 * nine lessons. Typing into the action bar's SearchView narrows the list by title, regardless of
 * case, and the kept rows are numbered again from 1. A tapped row opens its own lesson id. A
 * second test checks that the manifest sends a search intent to the screen already open, and that
 * the intent filters its list.
 */
package com.rensatro.learnspeakenglish;

import android.app.SearchManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.widget.ListView;
import android.widget.SearchView;

import com.Zenrazo.learnspeakenglish.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
	private static ActivityController<SearchActivity> openSearch() {
		TalkEnglishActivity start = Screen.start().get();
		// Row 5 is "Search Lessons".
		Screen.tap(Screen.list(start), 5);
		return Screen.next(start, SearchActivity.class);
	}

	@Test
	public void typingNarrowsTheLessonsByTitleAndTheTappedRowOpensThatLesson() {
		SearchActivity search = openSearch().get();
		ListView list = Screen.list(search);
		assertEquals(9, list.getAdapter().getCount());
		assertEquals("9 | Hello on the Phone | Hello, this is Anna speaking.", Screen.rows(list).get(8));

		SearchView field = Screen.find(search.getWindow().getDecorView(), SearchView.class);
		assertEquals(R.id.action_search, field.getId());
		// "HELLO" matches both titles that contain "Hello", so the filter ignores case. Passing
		// false filters as the user types, without submitting.
		field.setQuery("HELLO", false);
		assertEquals(Arrays.asList("1 | Saying Hello | Hi, Tom! How are you?",
				"2 | Hello on the Phone | Hello, this is Anna speaking."), Screen.rows(list));
		Screen.tap(list, 1);
		// The second filtered row opens lesson 9, the lesson that was ninth in the full list.
		assertEquals(9, shadowOf(search).getNextStartedActivity().getIntExtra("ID", -1));

		// An empty query brings back all nine rows.
		field.setQuery("", false);
		assertEquals(9, list.getAdapter().getCount());
	}

	@Test
	public void searchIntentDeliveredToTheOpenScreenNarrowsTheList() {
		ActivityController<SearchActivity> controller = openSearch();
		Intent query = new Intent(Intent.ACTION_SEARCH).setPackage(controller.get().getPackageName())
				.putExtra(SearchManager.QUERY, "room");

		// The manifest must map ACTION_SEARCH to SearchActivity, launched singleTop and given
		// searchable metadata, so that a search reaches the open instance instead of starting a
		// new one.
		ResolveInfo target = controller.get().getPackageManager().resolveActivity(query, PackageManager.GET_META_DATA);
		assertEquals(SearchActivity.class.getName(), target.activityInfo.name);
		assertEquals(ActivityInfo.LAUNCH_SINGLE_TOP, target.activityInfo.launchMode);
		assertNotNull(target.activityInfo.metaData.get("android.app.searchable"));

		// The intent is delivered as a new intent to the existing activity, and its query "room"
		// leaves a single lesson.
		controller.newIntent(query);
		assertEquals(Arrays.asList("1 | Booking a Room | I'd like a double room for two nights."), Screen.rows(Screen.list(controller.get())));
	}
}
