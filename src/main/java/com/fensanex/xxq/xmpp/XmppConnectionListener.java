/*
 * Registered by XmppLoginTask after each fresh connect; the callbacks change no service state, so
 * reconnecting is left to the setting made in XmppConnectTask.
 */
package com.fensanex.xxq.xmpp;

import org.jivesoftware.smack.ConnectionListener;

import com.fensanex.xxq.util.Logger;

/*
 * Logs state changes of the XMPP connection.
 */

public class XmppConnectionListener implements ConnectionListener {

	@Override
	public void connectionClosed() {
		Logger.info(XmppConnectionListener.class, "connectionClosed");
	}

	@Override
	public void connectionClosedOnError(Exception e) {
		Logger.info(XmppConnectionListener.class, "connectionClosedOnError:" + e.getMessage());
	}

	/**
	 * Countdown ticks and failed reconnection attempts are ignored and leave no log line.
	 */
	@Override
	public void reconnectingIn(int seconds) {
	}

	@Override
	public void reconnectionSuccessful() {
		Logger.info(XmppConnectionListener.class, "reconnectionSuccessful");
	}

	@Override
	public void reconnectionFailed(Exception e) {
	}

}
