/*
 * Creates the service's XMPP connection object once, on the worker thread, without opening it;
 * XmppLoginTask later connects and logs in.
 */
package com.fensanex.xxq.xmpp;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ConnectionConfiguration.SecurityMode;
import org.jivesoftware.smack.XMPPConnection;

public class XmppConnectTask implements Runnable {

	final XxqXmppService service;

	public XmppConnectTask(XxqXmppService service) {
		this.service = service;
	}
	
	@Override
	public void run() {
		// Skips setup when a connection already exists, so posting this task again keeps the first
		// connection object.
		if (service.connection == null) {
			// Host and port given: the host-only form would look the server up by DNS SRV
			ConnectionConfiguration config = new ConnectionConfiguration("chat.xmpp-host.example", 5222);
    		config.setReconnectionAllowed(true);
    		config.setSASLAuthenticationEnabled(false);
    		config.setDebuggerEnabled(false);
    		// With SecurityMode.enabled, Smack uses TLS when the server offers it but does not
    		// require it.
    		config.setSecurityMode(SecurityMode.enabled);
    		service.connection = new XMPPConnection(config);
		}
	}
}
