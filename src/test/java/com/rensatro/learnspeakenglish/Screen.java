package com.rensatro.learnspeakenglish;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Steps a person takes through the app: read a screen's list, tap a row, follow to the next screen. */
final class Screen {
	static ActivityController<TalkEnglishActivity> start() {
		// setup() takes the activity through create, start and resume.
		return Robolectric.buildActivity(TalkEnglishActivity.class).setup();
	}

	/** Opens the screen that the last tap on from started, with the intent it sent. */
	static <T extends Activity> ActivityController<T> next(Activity from, Class<T> screen) {
		// Fails unless the last start from this screen was the expected one.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup();
	}

	static ListView list(Activity activity) {
		// Null when the screen has no ListView; callers then fail with a NullPointerException.
		return find(activity.getWindow().getDecorView(), ListView.class);
	}

	/** Each row's texts, joined by " | ". */
	static List<String> rows(ListView list) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			List<String> texts = new ArrayList<String>();
			// A null convertView builds a fresh row, so texts come from the adapter's current
			// data.
			collect(list.getAdapter().getView(i, null, list), texts);
			rows.add(String.join(" | ", texts));
		}
		return rows;
	}

	static void tap(ListView list, int position) {
		// The position doubles as the row id, so screens keyed on the id get the row number.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	/** The first view of that type on screen, the action bar included. */
	static <T extends View> T find(View view, Class<T> type) {
		// Depth-first: the first match in tree order wins, and the result is null if there is
		// none.
		if (type.isInstance(view)) return type.cast(view);
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null) return found;
			}
		}
		return null;
	}

	private static void collect(View view, List<String> texts) {
		if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
		}
	}
}
