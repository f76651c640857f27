/*
 * Runs on the service's worker thread to open the connection made by XmppConnectTask and log in
 * with the credentials from the start intent. Each run drops any previous session, reconnects,
 * attaches the service's connection and packet listeners, then authenticates. XMPP errors are only
 * logged, so a failed login leaves the connection unauthenticated with no retry.
 */
package com.fensanex.xxq.xmpp;

import org.jivesoftware.smack.XMPPException;

import com.fensanex.xxq.util.Logger;

public class XmppLoginTask implements Runnable {

	final XxqXmppService service;
	
	private String username = null;
	private String password = null;
	
	public XmppLoginTask(XxqXmppService service, String username, String password) {
		this.service = service;
		this.username = username;
		this.password = password;
	}
	
	@Override
	public void run() {
		try {
			// End the last session first: after a drop, connect() would log the last user in again.
			service.connection.disconnect();
        	if (!service.connection.isConnected()) {
        		Logger.info(XxqXmppService.class, "XmppConnection try connect.");
        		service.connection.connect();
        		Logger.info(XxqXmppService.class, "XmppConnection is connected.");
        		service.connection.addConnectionListener(service.connectionListener);
        		service.connection.addPacketListener(service.packetListener, null);
        	}
        	
        	if(!service.connection.isAuthenticated()) {
        		Logger.verbose(XxqXmppService.class, "Login with username: " + username);
        		service.connection.login(username, password);
        	}
        } catch (XMPPException e) {
        	Logger.error(XxqXmppService.class, e.getMessage());
        }
	}

}
