// Stand-in for the obfuscated XMPP client's message packet (an old Smack build);
// the obfuscated library is not available. Wraps a Smack 3.2.1 Message.
// Only the members the app calls.
package b.b.a.c;

import org.jivesoftware.smack.packet.Message;

public class f extends k {

	private final Message message;

	public f(Message message) {
		super(message);
		this.message = message;
	}

	/** getBody */
	public String b() {
		return message.getBody();
	}
}
