package com.fensanex.xxq.xmpp;

import b.b.a.j;

import com.fensanex.xxq.util.Logger;

/*
 * Logs state changes of the XMPP connection.
 */

public class XmppConnectionListener implements j {

	@Override
	public void a() {
		Logger.info(XmppConnectionListener.class, "connectionClosed");
	}

	@Override
	public void a(Exception e) {
		Logger.info(XmppConnectionListener.class, "connectionClosedOnError:" + e.getMessage());
	}

	@Override
	public void b() {
		Logger.info(XmppConnectionListener.class, "reconnectionSuccessful");
	}

}
