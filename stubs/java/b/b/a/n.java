// Stand-in for the obfuscated XMPP client's packet listener (an old Smack build);
// the obfuscated library is not available. Only the members the app implements.
package b.b.a;

public interface n {

	/** A packet arrived. */
	void a(b.b.a.c.k packet);
}
