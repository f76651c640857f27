// Stand-in for the obfuscated XMPP client's packet class (an old Smack build);
// the obfuscated library is not available. Wraps a Smack 3.2.1 Packet.
// Only the members the app calls.
package b.b.a.c;

import org.jivesoftware.smack.packet.Packet;

public class k {

	private final Packet packet;

	public k(Packet packet) {
		this.packet = packet;
	}

	/** toXML */
	public String f() {
		return packet.toXML();
	}
}
