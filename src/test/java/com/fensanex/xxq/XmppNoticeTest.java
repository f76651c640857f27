/*
 * Checks notices pushed over XMPP from end to end, against a real prosody process started on an
 * emptied target/prosody data directory for the class. The test registers an asker and a fan, and
 * has the fan follow the asker. It then logs the asker in and runs the XMPP service that login
 * starts, expecting one new notice and a notification. Next it restarts prosody, has the asker
 * follow the fan, switches the login to the fan and gives the same service its new intent. It
 * expects the count to reach 2 and a second notification, and finally that destroying the service
 * ends its worker thread.
 */
package com.fensanex.xxq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.fensanex.xxq.message.MessageType;
import com.fensanex.xxq.xmpp.XxqXmppService;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNotificationManager;

import java.io.File;
import java.net.Socket;
import java.util.List;

/**
 * Notices pushed over XMPP: the stand-in server gives each registered user a chat account on
 * Debian's prosody and pushes each notice there; the app's XMPP service, started at login, shows it
 * and hands the unread count to the screens.
 */
@RunWith(RobolectricTestRunner.class)
public class XmppNoticeTest extends TestSupport {
	private static Process prosody;

	@BeforeClass
	public static void startChatServer() throws Exception {
		File data = new File("target/prosody");
		// Deleting the data first starts each run with no accounts or held messages left from
		// earlier runs.
		deleteTree(data);
		data.mkdirs();
		startProsody();
	}

	/** Starts prosody on the accounts and held messages it has. */
	private static void startProsody() throws Exception {
		// prosody runs in the foreground with the config under stubs, and its output is appended
		// to target/prosody.log. Readiness is polled by connecting to port 5222 every 100 ms, up
		// to 100 tries, which is about ten seconds.
		prosody = new ProcessBuilder("prosody", "-F", "--config", "stubs/prosody/prosody.cfg.lua").redirectErrorStream(true)
				.redirectOutput(ProcessBuilder.Redirect.appendTo(new File("target/prosody.log"))).start();
		for (int i = 0; i < 100; i++) {
			// The connection succeeds only once prosody listens, and try-with-resources closes the
			// probe right away.
			try (Socket s = new Socket("127.0.0.1", 5222)) {
				return;
			} catch (Exception notYet) {
				Thread.sleep(100);
			}
		}
		throw new AssertionError("prosody did not start");
	}

	@AfterClass
	public static void stopChatServer() {
		// destroy asks the process to end but does not wait for it to do so.
		prosody.destroy();
	}

	/**
	 * Children are deleted before their directory, since File.delete removes only empty
	 * directories. A path that does not exist is left as it is.
	 */
	private static void deleteTree(File f) {
		if (f.isDirectory())
			for (File child : f.listFiles())
				deleteTree(child);
		f.delete();
	}

	@Test
	public void aNoticeIsPushedToTheUserAndShownWithItsCount() throws Exception {
		connect();
		register("13700000001");
		int asker = logIn("13700000001");
		logOut();

		register("13700000002");
		int fan = logIn("13700000002");
		List<Bundle> followed = listen(MessageType.MsgFollowUserResult);
		XxqApplication.getInstance().getQuestionReplyHandler().followUser(asker);
		assertEquals(0, await(followed, 1).getInt("result"));
		logOut();

		// Clearing the recorded services makes the next getNextStartedService return the intent
		// from this login, not one from an earlier login.
		shadowOf(XxqApplication.getInstance()).clearStartedServices();
		logIn("13700000001");
		Intent start = shadowOf(XxqApplication.getInstance()).getNextStartedService();
		assertNotNull("the XMPP service is started at login", start);
		List<Bundle> counts = listen(MessageType.MsgQueryNewNoticeCountResult);
		// Robolectric does not run started services by itself, so the service is built from the
		// captured intent. startCommand(0, 1) passes flags 0 and start id 1.
		ServiceController<XxqXmppService> service = Robolectric.buildService(XxqXmppService.class, start).create()
				.startCommand(0, 1);

		// The asker has one notice, from the fan's follow, and the expected ticker names the
		// second registered user.
		assertEquals(1, await(counts, 1).getInt("new_notice_count"));
		ShadowNotificationManager notifications = shadowOf((NotificationManager) XxqApplication.getInstance()
				.getSystemService(Context.NOTIFICATION_SERVICE));
		Notification shown = notifications.getAllNotifications().get(0);
		assertEquals("用户2 关注了你", String.valueOf(shown.tickerText));

		// The chat server restarts, dropping the connection; a notice is held for the fan, who logs
		// in after the asker logs out: the service logs the fan in, not the asker again.
		prosody.destroy();
		// waitFor makes sure the old process has ended before a new one binds port 5222.
		prosody.waitFor();
		startProsody();
		// The follow happens while the asker is still logged in and the chat connection was
		// dropped by the restart. Its result is the second message in the same followed list.
		app().getQuestionReplyHandler().followUser(fan);
		assertEquals(0, await(followed, 2).getInt("result"));
		logOut();
		logIn("13700000002");
		// The same service object receives the new login's intent as a second start command, with
		// start id 2.
		service.withIntent(shadowOf(app()).getNextStartedService()).startCommand(0, 2);
		// counts already holds the first count, so reading its last element never hits an empty
		// list. The wait ends when the latest count is 2.
		until(() -> counts.get(counts.size() - 1).getInt("new_notice_count") == 2);
		// getNotification(1) looks the notification up by id 1. The expected ticker names the
		// first registered user, the asker.
		assertEquals("用户1 关注了你", String.valueOf(notifications.getNotification(1).tickerText));

		service.destroy(); // its worker closes the connection and ends
		// The worker is found by thread name among all live threads, and the wait ends once no
		// thread with that name is left.
		until(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().equals("com.fensanex.xxq.http.XxpXmppService")));
	}
}
