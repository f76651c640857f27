/*
 * Runs the app's start path as a program: main starts a StubServer, runs the nested Robolectric
 * class Open through JUnitCore, prints each failure's trace, stops the server and exits with 0
 * only when every test passed. Open pages through the guide, taps open, and builds the
 * MainActivity that the guide asked to start. It then waits for the server-connected message,
 * prints the visible texts and writes a PNG of the decor view.
 */
package com.fensanex.xxq;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fensanex.xxq.activities.GuideActivity;
import com.fensanex.xxq.message.MessageType;
import com.fensanex.xxq.request.HttpService;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import stubserver.StubServer;

/**
 * The start command (not a test): starts the stand-in server, opens the launcher activity as a
 * user opening the app would, follows it to the main screen, prints the texts on that screen and
 * saves a screenshot of it to target/main-screen.png.
 */
public class StartApp {

	public static void main(String[] args) {
		StubServer server = StubServer.start();
		// runClasses reports test failures in the Result instead of throwing them, so the lines
		// after it still run when the test fails.
		Result result = JUnitCore.runClasses(Open.class);
		for (Failure failure : result.getFailures())
			System.out.println(failure.getTrace());
		server.stop();
		// System.exit ends the JVM even while threads the app started are still running. The
		// status tells a calling script whether the run passed.
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	/**
	 * NATIVE graphics mode makes root.draw render real pixels, so the saved PNG shows the screen
	 * rather than an empty bitmap.
	 */
	@RunWith(RobolectricTestRunner.class)
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public static class Open {

		@Test
		public void openTheApp() throws Exception {
			// The listener is registered before any activity is built, so a connected message sent
			// during start-up is not missed.
			List<Bundle> connected = TestSupport.listen(MessageType.MsgServerConnected);
			Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
			GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, launcher).setup().get();
			ViewPager pager = guide.findViewById(R.id.contentPager);
			// Visiting each page from index 1 to the last leaves the guide on its final page. The
			// one-second idle below lets work posted by the page changes run before open is
			// clicked.
			for (int page = 1; page < pager.getAdapter().getCount(); page++)
				pager.setCurrentItem(page);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			guide.findViewById(R.id.open).performClick();

			// The guide only records the start request, because Robolectric does not launch the
			// next activity itself. MainActivity is therefore built here from that intent.
			Intent next = shadowOf(guide).getNextStartedActivity();
			assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
			MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
			// Waits for the first MsgServerConnected and fails after about ten seconds without
			// one.
			TestSupport.await(connected, 1);
			System.out.println("Connected to the stand-in server, token " + HttpService.getInstance().getToken());

			View root = main.getWindow().getDecorView();
			System.out.println("Main screen texts:");
			printTexts(root);
			File png = new File("target/main-screen.png");
			// Relies on setup() having laid out the decor view. A zero width or height would make
			// createBitmap throw.
			Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bitmap));
			try (FileOutputStream out = new FileOutputStream(png)) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("Screenshot: " + png.getAbsolutePath());
		}

		/**
		 * Walks the view tree depth first and prints non-empty texts in child order. A view that
		 * is not VISIBLE is skipped along with all its children, so texts inside hidden or gone
		 * containers never print.
		 */
		private static void printTexts(View view) {
			if (view.getVisibility() != View.VISIBLE)
				return;
			if (view instanceof TextView && ((TextView) view).getText().length() > 0)
				System.out.println("  " + ((TextView) view).getText());
			if (view instanceof ViewGroup)
				for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
					printTexts(((ViewGroup) view).getChildAt(i));
		}
	}
}
