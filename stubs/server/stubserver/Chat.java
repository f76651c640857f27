// Stand-in for the app's server, used by tests and the start command; not part of the app.
// Its chat side: each user gets an account on the chat host (prosody, stubs/prosody), and each
// notice is pushed to its user there. Without a running chat server this only logs.
package stubserver;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Message;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs every chat call on one daemon thread in submission order. Account changes each open their
 * own connection, while notices share one sender connection that is dropped and rebuilt after any
 * failure. Errors are only logged and never reported to callers.
 */
final class Chat {
	static final String HOST = "chat.xmpp-host.example";
	static final String SENDER = "notice";

	/** One thread, so accounts exist before notices to them are sent. */
	private final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
		Thread t = new Thread(r, "stub-chat");
		t.setDaemon(true);
		return t;
	});
	private XMPPConnection sender;

	private static XMPPConnection connect() throws XMPPException {
		ConnectionConfiguration config = new ConnectionConfiguration(HOST, 5222);
		config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
		config.setReconnectionAllowed(false);
		XMPPConnection c = new XMPPConnection(config);
		c.connect();
		return c;
	}

	/** Creates the user's account, or changes its password when the old one is given. */
	void account(String user, String oldPassword, String password) {
		worker.execute(() -> {
			XMPPConnection c = null;
			try {
				c = connect();
				if (oldPassword == null) {
					c.getAccountManager().createAccount(user, password);
				} else {
					c.login(user, oldPassword);
					c.getAccountManager().changePassword(password);
				}
				StubServer.log("  chat account " + user + "@" + HOST + (oldPassword == null ? " created" : " password changed"));
			} catch (XMPPException | RuntimeException e) {
				StubServer.log("  chat account " + user + ": " + e.getMessage());
			} finally {
				if (c != null) {
					c.disconnect();
				}
			}
		});
	}

	/** Sends the notice text to the user from the server's own account. */
	void push(String user, String text) {
		worker.execute(() -> {
			try {
				if (sender == null || !sender.isAuthenticated()) {
					sender = connect();
					try {
						sender.getAccountManager().createAccount(SENDER, SENDER);
					} catch (XMPPException exists) {
						// made by an earlier run
					}
					sender.login(SENDER, SENDER);
				}
				Message message = new Message(user + "@" + HOST, Message.Type.chat);
				message.setBody(text);
				sender.sendPacket(message);
				StubServer.log("  chat notice to " + user + ": " + text);
			} catch (XMPPException | RuntimeException e) {
				sender = null;
				StubServer.log("  chat notice to " + user + ": " + e.getMessage());
			}
		});
	}

	void stop() {
		worker.shutdownNow();
		if (sender != null) {
			sender.disconnect();
		}
	}
}
