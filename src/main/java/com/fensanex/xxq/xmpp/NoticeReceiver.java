/*
 * Turns three broadcast actions into calls on the owning service: clearing the new-notice count,
 * re-sending the current count, or posting a logout.
 */
package com.fensanex.xxq.xmpp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fensanex.xxq.util.Logger;

public class NoticeReceiver extends BroadcastReceiver {

	/**
	 * Set once in the constructor; every handled action is delegated here, and any other action is
	 * only logged.
	 */
	final XxqXmppService service;
	
	public NoticeReceiver(XxqXmppService service) {
		this.service = service;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		Logger.info(NoticeReceiver.class, "action: " + action);
		if(action.equals("com.fensanex.xxq.notice.ResetNewNoticeCount")) {
			service.resetNoticeCount();
		} else if (action.equals("com.fensanex.xxq.notice.QueryNewNoticeCount")) {
			service.broadcastNoticeCount();
		} else if (action.equals("com.fensanex.xxq.notice.UserLogout")) {
			service.logout();
		} else {
			Logger.info(NoticeReceiver.class, "Unexcepted action: " + action);
		}
	}

}
