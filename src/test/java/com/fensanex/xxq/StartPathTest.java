/*
 * Checks the two start paths with Robolectric. On a first run GuideActivity shows six pages, and
 * its open button is visible after the last page. Tapping it stores the flag preference, finishes
 * the guide and starts MainActivity. On a later run, with the flag already "true", the guide
 * finishes at once and starts StartActivity, which in turn starts MainActivity. Both paths end in
 * assertMainScreen, which builds the main screen, checks a layout is visible and checks that the
 * about tile opens AboutActivity.
 */
package com.fensanex.xxq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.fensanex.xxq.activities.GuideActivity;
import com.fensanex.xxq.activities.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The way a user opens the app: the guide on the first run, the splash screen on later runs, then
 * the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartPathTest extends TestSupport {

	/**
	 * Fails with a readable message when no activity was started, rather than with a
	 * NullPointerException from getComponent.
	 */
	private static void assertStarted(Class<?> expected, Intent intent) {
		assertNotNull("no activity was started", intent);
		assertEquals(expected.getName(), intent.getComponent().getClassName());
	}

	/** Builds the main screen from the intent that opened it and checks its tiles are there. */
	private static void assertMainScreen(Intent intent) {
		assertStarted(MainActivity.class, intent);
		MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		assertEquals(View.VISIBLE, main.findViewById(R.id.ask_answer_info_layout).getVisibility());
		// The click only records the intent it starts, which is read back at once. AboutActivity
		// itself is never built.
		main.findViewById(R.id.about_us_imgv).performClick();
		assertEquals("com.fensanex.xxq.activities.AboutActivity",
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void firstRunShowsTheGuideAndOpenLeadsToTheMainScreen() {
		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
		ViewPager pager = guide.findViewById(R.id.contentPager);
		assertEquals(6, pager.getAdapter().getCount());
		View open = guide.findViewById(R.id.open);
		// Pages 1 to 5 are visited in order, ending on the sixth and last page. That is where the
		// open button must be visible after the looper has run for a second.
		for (int page = 1; page < 6; page++)
			pager.setCurrentItem(page);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(View.VISIBLE, open.getVisibility());

		open.performClick();
		assertTrue(guide.isFinishing());
		// The guide records the first run as the string "true" under key flag in the "flag"
		// preferences file. The later-run test seeds exactly this value to skip the guide.
		assertEquals("true", guide.getSharedPreferences("flag", Context.MODE_PRIVATE).getString("flag", null));
		assertMainScreen(shadowOf(guide).getNextStartedActivity());
	}

	@Test
	public void laterRunsShowTheSplashAndThenTheMainScreen() throws Exception {
		// commit writes synchronously, so the guide built next already sees the flag.
		RuntimeEnvironment.getApplication().getSharedPreferences("flag", Context.MODE_PRIVATE).edit()
				.putString("flag", "true").commit();
		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
		assertTrue(guide.isFinishing());
		Intent splashIntent = shadowOf(guide).getNextStartedActivity();
		assertStarted(StartActivity.class, splashIntent);

		StartActivity splash = Robolectric.buildActivity(StartActivity.class, splashIntent).setup().get();
		Intent mainIntent = null;
		// Polls for the started intent every 50 ms, up to 100 times, about five seconds. Only real
		// time passes, since the main looper is not idled here. A null left after the loop is
		// reported by assertStarted.
		for (int i = 0; i < 100 && mainIntent == null; i++) {
			Thread.sleep(50);
			mainIntent = shadowOf(splash).getNextStartedActivity();
		}
		assertMainScreen(mainIntent);
	}
}
