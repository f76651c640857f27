// Stand-in for the obfuscated XMPP client's checked exception (an old Smack build);
// the obfuscated library is not available. Wraps Smack 3.2.1's XMPPException.
package b.b.a;

import org.jivesoftware.smack.XMPPException;

public class ak extends Exception {

	private static final long serialVersionUID = 1L;

	ak(XMPPException cause) {
		super(cause.getMessage() != null ? cause.getMessage() : cause.toString(), cause);
	}
}
