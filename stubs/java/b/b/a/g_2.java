// Stand-in for the obfuscated XMPP client's connection settings (an old Smack build);
// the obfuscated library is not available. Hands on to Smack 3.2.1's ConnectionConfiguration.
// Only the members the app calls.
package b.b.a;

import org.jivesoftware.smack.ConnectionConfiguration;

public class g_2 {

	/** Standard XMPP client port; the one-argument Smack constructor would do a DNS SRV lookup. */
	private static final int PORT = 5222;

	private final ConnectionConfiguration configuration;

	/** Connects to host:5222, host also being the XMPP domain. */
	public g_2(String host) {
		configuration = new ConnectionConfiguration(host, PORT);
	}

	/** Whether the connection may reconnect by itself after it drops. */
	public void d(boolean allowed) {
		configuration.setReconnectionAllowed(allowed);
	}

	/** Whether login uses SASL; false means the older non-SASL (jabber:iq:auth) login. */
	public void b(boolean enabled) {
		configuration.setSASLAuthenticationEnabled(enabled);
	}

	/** Whether Smack's packet debugger is opened. */
	public void c(boolean enabled) {
		configuration.setDebuggerEnabled(enabled);
	}

	/** TLS use. */
	public void a(h mode) {
		configuration.setSecurityMode(mode.smackMode());
	}

	ConnectionConfiguration smackConfiguration() {
		return configuration;
	}
}
