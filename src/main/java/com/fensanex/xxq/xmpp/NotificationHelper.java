/*
 * Builds a bare notification from the message text and the current time and hands it to
 * XxqXmppService for display.
 */
package com.fensanex.xxq.xmpp;

import android.app.Notification;

import com.fensanex.xxq.R;

public class NotificationHelper {
	private XxqXmppService service = null;
	
	public NotificationHelper(XxqXmppService service) {
		this.service = service;
	}
	
	public void showNotice(String noticeText) {
		Notification notification = new Notification(R.drawable.logo,
				noticeText, System.currentTimeMillis());
		// The service copies these flags onto the notification it rebuilds, so auto-cancel
		// survives the rebuild.
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		
		this.service.showNotification(notification);
	}
}
