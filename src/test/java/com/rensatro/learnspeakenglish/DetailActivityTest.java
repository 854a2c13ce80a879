/*
 * Drives the lesson screen, DetailActivity, under Robolectric, reaching it the way a user would:
 * start screen, group, pack, then a lesson row. The tests check the title, the favourite star and
 * the page loaded into the web view. They also check how many interstitial ads are requested over
 * repeated openings, that the star writes the flag the favourites list reads back, audio links
 * with and without a network, and the record and play buttons. Every test begins in openTheApp, so
 * each one starts from a fresh start screen and an opening count of zero.
 */
package com.rensatro.learnspeakenglish;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaRecorder;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.Zenrazo.learnspeakenglish.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {
	private TalkEnglishActivity start;

	@Before
	public void openTheApp() {
		// the count of opened lessons lives in a static field, which outlives a test in this JVM
		ReflectionHelpers.setStaticField(DetailActivity.class, "openCount", 0);
		// The start screen stays open for the whole test, so helpers and tests can tap its list
		// again to reach further screens.
		start = Screen.start().get();
	}

	/** Start screen, "Daily Conversation", "Greetings", then the lesson in row lessonRow. */
	private ActivityController<DetailActivity> openLesson(int lessonRow) {
		// Row 1 is "Daily Conversation", because row 0 of the start screen is the fixed upgrade
		// entry.
		Screen.tap(Screen.list(start), 1);
		PackActivity packs = Screen.next(start, PackActivity.class).get();
		Screen.tap(Screen.list(packs), 0);
		ListDetailActivity lessons = Screen.next(packs, ListDetailActivity.class).get();
		Screen.tap(Screen.list(lessons), lessonRow);
		// This returns the controller, not the activity, so a test can later pause and resume the
		// lesson screen.
		return Screen.next(lessons, DetailActivity.class);
	}

	/**
	 * Counts the "Ads" log lines that start with "interstitial", which InterstitialAd.loadAd
	 * writes once per request; banner requests start with "banner" and are left out. The log keeps
	 * every line of the test, so the count is a running total, not a per-opening figure.
	 */
	private static long interstitialRequests() {
		return ShadowLog.getLogsForTag("Ads").stream().filter(log -> log.msg.startsWith("interstitial")).count();
	}

	@Test
	public void lessonShowsItsTitleStarAndPageAndAsksForAnAdOnTheFirstAndEveryFourthOpening() {
		DetailActivity lesson = openLesson(0).get();

		assertEquals("Saying Hello", ((TextView) lesson.findViewById(R.id.txtTieuDe)).getText().toString());
		// A lesson that was never marked shows the empty star.
		assertEquals(R.drawable.ic_unfavorite, shadowOf(((ImageView) lesson.findViewById(R.id.btnFavorite)).getDrawable()).getCreatedFromResId());
		// The page is the last HTML handed to loadDataWithBaseURL. Its script routes each link to
		// the bridge, and each line of lesson text carries a link that calls SetURL with that
		// line's audio path.
		String page = shadowOf(lesson.wv).getLastLoadDataWithBaseURL().data;
		assertTrue(page.contains("AndroidFunction.playAudio(url);"));
		assertTrue(page.contains("Hi, Tom! How are you? <a href=\"#\" onclick=\"SetURL('1/1_1.mp3');"));
		// The name AndroidFunction used in the page must be bound to a Play instance, or the links
		// would reach nothing.
		assertTrue(shadowOf(lesson.wv).getJavascriptInterface("AndroidFunction") instanceof DetailActivity.Play);

		// Worked case: after the first opening the count is 1. Openings 2, 3 and 4 add nothing,
		// and opening 5 adds one, giving [1, 1, 1, 1, 2].
		List<Long> requests = new ArrayList<Long>();
		requests.add(interstitialRequests());
		for (int opening = 2; opening <= 5; opening++) {
			// Each pass starts again from the kept start screen and opens a new DetailActivity,
			// which raises the opening count.
			openLesson(1);
			requests.add(interstitialRequests());
		}
		assertEquals(Arrays.asList(1L, 1L, 1L, 1L, 2L), requests);
	}

	@Test
	public void starTogglesTheFavouriteInTheDatabase() {
		DetailActivity lesson = openLesson(1).get();
		ImageView star = (ImageView) lesson.findViewById(R.id.btnFavorite);

		star.performClick();
		assertEquals("add to favorite lessons", ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.ic_favorite, shadowOf(star.getDrawable()).getCreatedFromResId());
		// Row 4 is "Favorite Lessons". A newly built list screen reads the database again, so it
		// shows the lesson just marked.
		Screen.tap(Screen.list(start), 4);
		assertEquals(Arrays.asList("1 | Saying Goodbye | It was nice to see you."),
				Screen.rows(Screen.list(Screen.next(start, ListDetailActivity.class).get())));

		star.performClick();
		assertEquals("remove from favorite lessons", ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.ic_unfavorite, shadowOf(star.getDrawable()).getCreatedFromResId());
		Screen.tap(Screen.list(start), 4);
		// The second click clears the flag, so a fresh favourites list has no rows at all.
		assertEquals(0, Screen.list(Screen.next(start, ListDetailActivity.class).get()).getAdapter().getCount());
	}

	@Test
	public void audioLinkOnlineStreamsFromTheAudioAddressAndFreesThePlayerAtTheEnd() throws Exception {
		DetailActivity lesson = openLesson(0).get();
		String address = lesson.getString(R.string.code) + "1/1_2.mp3";
		// The shadow player can only prepare an address it has media info for; this one is given
		// 1000 ms of sound.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(address), new ShadowMediaPlayer.MediaInfo(1000, 0));
		List<ShadowMediaPlayer> players = new CopyOnWriteArrayList<ShadowMediaPlayer>();
		List<Thread> streams = new CopyOnWriteArrayList<Thread>();
		// The listener records each player and the thread that creates it, so the test can tell
		// whether the stream was set up away from the test thread.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> {
			players.add(shadow);
			streams.add(Thread.currentThread());
		});

		((DetailActivity.Play) shadowOf(lesson.wv).getJavascriptInterface("AndroidFunction")).playAudio("1/1_2.mp3");
		// the page's call returns at once; the stream is prepared on a thread of its own
		for (int waited = 0; streams.isEmpty() && waited < 500; waited++) Thread.sleep(10);
		// Exactly one player must be created for one link.
		assertEquals(1, streams.size());
		// Waits up to five seconds for the preparing thread to finish, then runs what it posted to
		// the main looper.
		streams.get(0).join(5000);
		ShadowLooper.idleMainLooper();

		assertEquals(DataSource.toDataSource(address), players.get(0).getDataSource());
		assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
		// Two seconds of looper time pass the 1000 ms duration, so completion fires and the
		// released player reaches END.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
	}

	@Test
	public void audioLinkOfflineOffersSettingsAndBackOnlineTellsOfTheProVersionOnce() {
		ActivityController<DetailActivity> controller = openLesson(0);
		DetailActivity lesson = controller.get();
		ConnectivityManager connectivity = (ConnectivityManager) lesson.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The real network info is kept so the same connection can be restored later.
		android.net.NetworkInfo online = connectivity.getActiveNetworkInfo();
		// A null active network makes the screen treat the device as offline.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		DetailActivity.Play audio = (DetailActivity.Play) shadowOf(lesson.wv).getJavascriptInterface("AndroidFunction");

		audio.playAudio("1/1_1.mp3");
		AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Error", ((TextView) error.findViewById(R.id.txtTitle)).getText().toString());
		// Cancel only closes the error dialog and starts nothing.
		error.findViewById(R.id.btnCancel).performClick();
		assertFalse(error.isShowing());
		assertNull(shadowOf(lesson).getNextStartedActivity());

		audio.playAudio("1/1_1.mp3");
		// OK in the same dialog opens the system settings screen for a result.
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btnOk).performClick();
		assertEquals(Settings.ACTION_SETTINGS, shadowOf(lesson).getNextStartedActivityForResult().intent.getAction());

		shadowOf(connectivity).setActiveNetworkInfo(online);
		// Coming back online, the pause and resume round trip makes the screen show the "Info"
		// dialog, whose OK opens the store page through a VIEW intent.
		controller.pause().resume();
		AlertDialog info = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Info", ((TextView) info.findViewById(R.id.txtTitle)).getText().toString());
		info.findViewById(R.id.btnOk).performClick();
		Intent store = shadowOf(lesson).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=com.rensatro.learnspeakenglishpro", store.getDataString());

		// A second round trip shows no new dialog: the latest one is still the same object, so the
		// info appears only once.
		controller.pause().resume();
		assertSame(info, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void playWithNoRecordingSaysSoThenRecordAndPlayTheRecordingUntilItEnds() {
		DetailActivity lesson = openLesson(0).get();
		Button play = (Button) lesson.findViewById(R.id.btnPlay);
		Button record = (Button) lesson.findViewById(R.id.btnRecord);

		// With nothing recorded yet, play only shows a toast and leaves both buttons as they were.
		play.performClick();
		assertEquals("Don't have sound to play", ShadowToast.getTextOfLatestToast());
		assertEquals("Play", play.getText().toString());
		assertTrue(record.isEnabled());

		// While recording, the record button reads "Stop Recorder" and play is disabled, so
		// playing and recording can't overlap.
		record.performClick();
		assertEquals("Stop Recorder", record.getText().toString());
		assertFalse(play.isEnabled());
		MediaRecorder recorder = ReflectionHelpers.getField(lesson, "myRecorder");
		// The recording goes to a file whose name ends in recoderenglish.3gpp, and play later
		// reads from that same path.
		assertTrue(shadowOf(recorder).getOutputPath().endsWith("/recoderenglish.3gpp"));
		assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadowOf(recorder).getState());
		record.performClick();
		assertEquals("Recorder", record.getText().toString());
		assertTrue(play.isEnabled());

		// the device's part: the shadow player is told the recording holds one second of sound
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(shadowOf(recorder).getOutputPath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
		// Playing the recording disables record until the sound ends.
		play.performClick();
		assertEquals("Stop", play.getText().toString());
		assertFalse(record.isEnabled());
		// Once the 1000 ms recording has played through, completion puts back the "Play" label and
		// enables record again.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertEquals("Play", play.getText().toString());
		assertTrue(record.isEnabled());
	}
}
