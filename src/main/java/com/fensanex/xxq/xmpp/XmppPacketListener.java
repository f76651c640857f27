package com.fensanex.xxq.xmpp;

import b.b.a.c.f;
import b.b.a.c.k;
import b.b.a.n;

import com.fensanex.xxq.util.Logger;

public class XmppPacketListener implements n {
	
	private NotificationHelper notificationHelper = null;
	
	public XmppPacketListener(NotificationHelper notificationHelper) {
		this.notificationHelper = notificationHelper;
	}

	@Override
	public void a(k packet) {
		Logger.info(XmppPacketListener.class, "Packet: " + packet.f());
		if (packet instanceof f) {
			f message = (f)packet;
			notificationHelper.showNotice(message.b());
		}
	}
	
}
