// Stand-in for the obfuscated XMPP client's connection listener (an old Smack build);
// the obfuscated library is not available. Only the members the app implements.
package b.b.a;

public interface j {

	/** The connection was closed normally. */
	void a();

	/** The connection was closed by an error. */
	void a(Exception e);

	/** The connection came back after a drop. */
	void b();
}
