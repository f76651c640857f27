package com.fensanex.xxq;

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
		dropSession();
		HomepageActivity.active = false;
	}

	/** What a new process starts with: no session key and no token. */
	static void dropSession() throws Exception {
		set(HttpService.class, HttpService.getInstance(), "rc4Cipher", null);
		set(HttpService.class, HttpService.getInstance(), "token", null);
	}

	private static void set(Class<?> type, Object target, String name, Object value) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(target, value);
	}

	/** Messages of one type that reach the screens through MessageCenter. */
	static List<Bundle> listen(MessageType type) {
		final List<Bundle> got = new ArrayList<Bundle>();
		MessageCenter.getInstance().register(type.name(), new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				got.add(msg.getData());
			}
		});
		return got;
	}

	/** Runs the main looper until the condition holds, for at most ten seconds. */
	static void until(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (!condition.getAsBoolean())
				Thread.sleep(50);
		}
		assertTrue("timed out waiting", condition.getAsBoolean());
	}

	/** Runs the main looper until the list holds n messages and returns the last. */
	static Bundle await(List<Bundle> got, int n) throws InterruptedException {
		until(() -> got.size() >= n);
		return got.get(n - 1);
	}

	/** Waits until the app has exchanged keys with the server. */
	static void connect() throws InterruptedException {
		List<Bundle> connected = listen(MessageType.MsgServerConnected);
		until(() -> connected.size() > 0 || XxqApplication.getInstance().isRestored());
	}
}
