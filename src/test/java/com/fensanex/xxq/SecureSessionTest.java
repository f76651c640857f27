/*
 * Checks the secure session end to end. After the first connect the app holds a token and an RC4
 * cipher. The stub server is then replaced by a fresh one, and a version check comes back with
 * result 17. The app then connects a second time with a different token, and the same check
 * succeeds and reports a new version.
 */
package com.fensanex.xxq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.fensanex.xxq.message.MessageType;
import com.fensanex.xxq.request.HttpService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stubserver.StubServer;

/**
 * The secure session: the app exchanges keys with the server when it starts, and again when the
 * server no longer knows its token.
 */
@RunWith(RobolectricTestRunner.class)
public class SecureSessionTest extends TestSupport {

	@Test
	public void keysAreExchangedAtStartAndAgainAfterTheServerForgetsTheToken() throws Exception {
		List<Bundle> connected = listen(MessageType.MsgServerConnected);
		List<Bundle> tags = listen(MessageType.MsgQueryTagListResult);
		await(connected, 1);
		await(tags, 1); // a guest's tags, fetched on connecting, arrive before the server forgets the token
		String firstToken = HttpService.getInstance().getToken();
		assertNotNull(firstToken);
		assertNotNull(HttpService.getInstance().getRc4Cipher());

		server.stop();
		// A fresh StubServer instance, which the test expects not to know the token the stopped
		// one issued.
		server = StubServer.start();

		// Listening starts before the check is submitted, so its result cannot arrive unseen.
		List<Bundle> checked = listen(MessageType.MsgCheckUpdateResult);
		HttpService.getInstance().submitCheckVersion();
		assertEquals(17, await(checked, 1).getInt("result"));

		// The connected list must now reach two entries: the second server-connected message,
		// which comes after the failed check.
		await(connected, 2);
		assertNotEquals(firstToken, HttpService.getInstance().getToken());

		HttpService.getInstance().submitCheckVersion();
		Bundle again = await(checked, 2);
		assertEquals(0, again.getInt("result"));
		assertTrue(again.getBoolean("has_new_version"));
	}
}
