/*
 * Shared base for tests that drive the app against a StubServer. The server starts once per test
 * class and stops after it. After each test, endProcess uses reflection to clear the static state
 * the app would otherwise carry into the next test. The helpers register MessageCenter handlers
 * that collect messages into lists, and they run the main looper until a condition holds.
 * register, logIn and logOut build on these, calling the account manager and waiting for a result
 * message with result 0. Each listener must be registered before the call that triggers its
 * message.
 */
package com.fensanex.xxq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.fensanex.xxq.activities.HomepageActivity;
import com.fensanex.xxq.event.MessageCenter;
import com.fensanex.xxq.message.MessageType;
import com.fensanex.xxq.request.HttpService;
import com.fensanex.xxq.util.Md5Util;
import com.fensanex.xxq.util.Prefs;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Base of the tests that run the app against the stand-in server: one server per test class, the
 * app's own start (Robolectric creates XxqApplication before each test), and waits on the messages
 * the app's modules hand to its screens.
 */
public abstract class TestSupport {
	/**
	 * Static so that the class-level setup and teardown and the static helpers share one server
	 * per test class.
	 */
	protected static StubServer server;

	@BeforeClass
	public static void startServer() {
		server = StubServer.start();
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	/**
	 * The app's singletons outlive each test's application, as they would not outlive a process:
	 * drop the handlers the application registered and the session key and token it got.
	 */
	@After
	public void endProcess() throws Exception {
		set(MessageCenter.class, null, "instance", null);
		// HttpService is reached through getInstance, so the same singleton is kept, with its
		// cipher and token set to null.
		dropSession();
		// active is a static field, so it outlives the test like the others and is reset by hand.
		HomepageActivity.active = false;
		// Prefs keeps the preferences of the first test's application
		set(Prefs.class, null, "prefs", null);
		set(Prefs.class, null, "loginPrefs", null);
	}

	/** What a new process starts with: no session key and no token. */
	static void dropSession() throws Exception {
		set(HttpService.class, HttpService.getInstance(), "rc4Cipher", null);
		set(HttpService.class, HttpService.getInstance(), "token", null);
	}

	/**
	 * Sets a declared field by reflection, with target null for static fields. getDeclaredField
	 * looks only in type itself, not its superclasses. A wrong name throws NoSuchFieldException
	 * out of the teardown.
	 */
	private static void set(Class<?> type, Object target, String name, Object value) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(target, value);
	}

	/** Messages of one type that reach the screens through MessageCenter. */
	static List<Bundle> listen(MessageType type) {
		final List<Bundle> got = new ArrayList<Bundle>();
		// The handler is bound to the main looper, so messages reach the list only when the test
		// idles that looper, as until does. Registration is keyed by the enum constant's name.
		MessageCenter.getInstance().register(type.name(), new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// The handler runs when the test thread drives the main looper, so the list is
				// filled on the same thread that reads it.
				got.add(msg.getData());
			}
		});
		return got;
	}

	/** Runs the main looper until the condition holds, for at most ten seconds. */
	static void until(BooleanSupplier condition) throws InterruptedException {
		// Each round idles the main looper, then sleeps 50 ms if the condition still fails, giving
		// background work real time. 200 rounds of 50 ms make the ten seconds. A condition that is
		// already true returns at once.
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (!condition.getAsBoolean())
				Thread.sleep(50);
		}
		// The condition is checked once more after the last round, so an answer that arrives
		// during the final sleep still passes.
		assertTrue("timed out waiting", condition.getAsBoolean());
	}

	/** Runs the main looper until the list holds n messages and returns the last. */
	static Bundle await(List<Bundle> got, int n) throws InterruptedException {
		until(() -> got.size() >= n);
		// got.get(n - 1) is the nth message, so n = 2 returns the second. Messages beyond n are
		// ignored.
		return got.get(n - 1);
	}

	/** The password every test user gets, hashed the way the screens send it. */
	static final String PASSWORD = Md5Util.md5("secret1");

	static XxqApplication app() {
		return XxqApplication.getInstance();
	}

	/** Registers the phone by SMS code through the account module, as the register screen does. */
	static void register(String phone) throws InterruptedException {
		// Each step registers its listener before calling the account manager, so a quick answer
		// is not lost.
		List<Bundle> sent = listen(MessageType.MsgQueryVerifyCodeResult);
		app().getAccountManager().requestVerifyCode(phone, PASSWORD, true);
		assertEquals(0, await(sent, 1).getInt("result"));
		List<Bundle> registered = listen(MessageType.MsgRegisterResult);
		// lastSmsCode takes the code the StubServer issued for this phone, instead of reading it
		// from an SMS.
		app().getAccountManager().register(server.lastSmsCode(phone));
		assertEquals(0, await(registered, 1).getInt("result"));
	}

	/** Logs in by phone through the account module, as the login screens do; returns the uid. */
	static int logIn(String phone) throws InterruptedException {
		List<Bundle> loggedIn = listen(MessageType.MsgLoginResult);
		app().getAccountManager().loginNative(phone, PASSWORD);
		assertEquals(0, await(loggedIn, 1).getInt("result"));
		// The uid is read from the account manager after the login result message has been
		// handled.
		return app().getAccountManager().getAccountInfo().uid;
	}

	/** Logs out through the account module, as the profile screen does. */
	static void logOut() throws InterruptedException {
		List<Bundle> out = listen(MessageType.MsgLogoutResult);
		app().getAccountManager().logout();
		assertEquals(0, await(out, 1).getInt("result"));
	}

	/** Waits until the app has exchanged keys with the server. */
	static void connect() throws InterruptedException {
		List<Bundle> connected = listen(MessageType.MsgServerConnected);
		// The wait also ends without any connected message when XxqApplication reports
		// isRestored(). Each call registers a fresh listener.
		until(() -> connected.size() > 0 || XxqApplication.getInstance().isRestored());
	}
}
