// Stand-in for the obfuscated XMPP client's TLS mode enum (an old Smack build);
// the obfuscated library is not available. Maps onto Smack 3.2.1's SecurityMode.
// Only the constants the app uses.
package b.b.a;

import org.jivesoftware.smack.ConnectionConfiguration.SecurityMode;

public enum h {
	/** TLS is used when the server offers it, not required. */
	enabled(SecurityMode.enabled);

	private final SecurityMode mode;

	h(SecurityMode mode) {
		this.mode = mode;
	}

	SecurityMode smackMode() {
		return mode;
	}
}
