/*
 * Closes the service's XMPP connection on the worker thread; with no connection, or one not
 * connected, it does nothing.
 */
package com.fensanex.xxq.xmpp;

import com.fensanex.xxq.util.Logger;

public class XmppLogoutTask implements Runnable {

	final XxqXmppService service;
	
	public XmppLogoutTask(XxqXmppService service) {
		this.service = service;
	}
	
	@Override
	public void run() {
		if (service.connection != null && service.connection.isConnected()) {
			Logger.info(XxqXmppService.class, "Xmpp service logout!");
			service.connection.disconnect();
		}
	}

}
