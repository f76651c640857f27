package com.fensanex.xxq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.fensanex.xxq.event.MessageCenter;
import com.fensanex.xxq.message.MessageType;
import com.fensanex.xxq.request.HttpService;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/**
 * The secure session: the app exchanges keys with the server when it starts, and again when the
 * server no longer knows its token.
 */
@RunWith(RobolectricTestRunner.class)
public class SecureSessionTest {
	private static StubServer server;

	@BeforeClass
	public static void startServer() {
		server = StubServer.start();
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	/** Messages of one type that reach the UI through MessageCenter. */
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

	/** Runs the main looper until the list holds n messages. */
	static void await(List<Bundle> got, int n) throws InterruptedException {
		for (int i = 0; i < 200 && got.size() < n; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (got.size() < n)
				Thread.sleep(50);
		}
		assertTrue("timed out waiting for a message", got.size() >= n);
	}

	@Test
	public void keysAreExchangedAtStartAndAgainAfterTheServerForgetsTheToken() throws Exception {
		List<Bundle> connected = listen(MessageType.MsgServerConnected);
		await(connected, 1);
		String firstToken = HttpService.getInstance().getToken();
		assertNotNull(firstToken);
		assertNotNull(HttpService.getInstance().getRc4Cipher());

		server.stop();
		server = StubServer.start();

		List<Bundle> checked = listen(MessageType.MsgCheckUpdateResult);
		HttpService.getInstance().startSession();
		await(checked, 1);
		assertEquals(17, checked.get(0).getInt("result"));

		await(connected, 2);
		assertNotEquals(firstToken, HttpService.getInstance().getToken());

		HttpService.getInstance().startSession();
		await(checked, 2);
		assertEquals(0, checked.get(1).getInt("result"));
		assertTrue(checked.get(1).getBoolean("has_new_version"));
	}
}
