/*
 * Registered by the service with a null filter, so it sees every packet. It logs each packet's XML
 * and shows each Message body as a notice through NotificationHelper.
 */
package com.fensanex.xxq.xmpp;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;

import com.fensanex.xxq.util.Logger;

public class XmppPacketListener implements PacketListener {
	
	private NotificationHelper notificationHelper = null;
	
	public XmppPacketListener(NotificationHelper notificationHelper) {
		this.notificationHelper = notificationHelper;
	}

	@Override
	public void processPacket(Packet packet) {
		Logger.info(XmppPacketListener.class, "Packet: " + packet.toXML());
		if (packet instanceof Message) {
			Message message = (Message)packet;
			notificationHelper.showNotice(message.getBody());
		}
	}
	
}
