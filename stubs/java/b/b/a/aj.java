// Stand-in for the obfuscated XMPP client's connection (an old Smack build);
// the obfuscated library is not available. Hands on to Smack 3.2.1's XMPPConnection.
// Only the members the app calls.
package b.b.a;

import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;

public class aj {

	private final XMPPConnection connection;

	public aj(g_2 config) {
		connection = new XMPPConnection(config.smackConfiguration());
	}

	/** isConnected */
	public boolean f() {
		return connection.isConnected();
	}

	/** connect */
	public void v() throws ak {
		try {
			connection.connect();
		} catch (XMPPException e) {
			throw new ak(e);
		}
	}

	/** isAuthenticated */
	public boolean g() {
		return connection.isAuthenticated();
	}

	/** login */
	public void a(String username, String password) throws ak {
		try {
			connection.login(username, password);
		} catch (XMPPException e) {
			throw new ak(e);
		}
	}

	/** disconnect */
	public void k() {
		connection.disconnect();
	}

	/** addConnectionListener */
	public void a(final j listener) {
		connection.addConnectionListener(new ConnectionListener() {
			@Override
			public void connectionClosed() {
				listener.a();
			}

			@Override
			public void connectionClosedOnError(Exception e) {
				listener.a(e);
			}

			@Override
			public void reconnectingIn(int seconds) {
				// not reported by the obfuscated listener
			}

			@Override
			public void reconnectionSuccessful() {
				listener.b();
			}

			@Override
			public void reconnectionFailed(Exception e) {
				// not reported by the obfuscated listener
			}
		});
	}

	/** addPacketListener; a null filter lets every packet through. */
	public void a(final n listener, PacketFilter filter) {
		if (filter == null) {
			filter = new PacketFilter() {
				@Override
				public boolean accept(Packet packet) {
					return true;
				}
			};
		}
		connection.addPacketListener(new PacketListener() {
			@Override
			public void processPacket(Packet packet) {
				if (packet instanceof Message) {
					listener.a(new b.b.a.c.f((Message) packet));
				} else {
					listener.a(new b.b.a.c.k(packet));
				}
			}
		}, filter);
	}
}
