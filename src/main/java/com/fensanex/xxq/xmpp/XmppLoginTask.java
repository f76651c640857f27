package com.fensanex.xxq.xmpp;

import b.b.a.ak;

import com.fensanex.xxq.util.Logger;

public class XmppLoginTask implements Runnable {

	final XxqXmppService service;
	
	private String username = null;
	private String password = null;
	
	public XmppLoginTask(XxqXmppService service, String username, String password) {
		this.service = service;
		this.username = null;
		this.password = null;
		this.username = username;
		this.password = password;
	}
	
	@Override
	public void run() {
		try {
			// End the last session first: after a drop, connect() would log the last user in again.
			service.connection.k();
        	if (!service.connection.f()) {
        		Logger.info(XxqXmppService.class, "XmppConnection try connect.");
        		service.connection.v();
        		Logger.info(XxqXmppService.class, "XmppConnection is connected.");
        		service.connection.a(service.connectionListener);
        		service.connection.a(service.packetListener, null);
        	}
        	
        	if(!service.connection.g()) {
        		Logger.verbose(XxqXmppService.class, "Login with username: " + username);
        		service.connection.a(username, password);
        	}
        } catch (ak e) {
        	Logger.error(XxqXmppService.class, e.getMessage());
        }
	}

}
