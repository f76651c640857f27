/*
 * Receives the new-notice-count acknowledgement broadcast. It forwards the broadcast's extras
 * bundle to MessageCenter under the MsgQueryNewNoticeCountResult message name. An ack without the
 * new_notice_count key is logged as an error and not dispatched.
 */
package com.fensanex.xxq;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.fensanex.xxq.message.MessageType;
import com.fensanex.xxq.event.MessageCenter;
import com.fensanex.xxq.util.Logger;

public class NoticeCountAckReceiver extends BroadcastReceiver {
	final XxqApplication application;
	public NoticeCountAckReceiver(XxqApplication application)
	{
		this.application = application;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// Broadcasts with any other action fall through and nothing is done.
		if(intent.getAction().equals("com.fensanex.xxq.notice.NewNoticeCountAck"))
		{
			Bundle bundle = intent.getExtras();
			if(bundle.containsKey("new_notice_count"))
			{
				MessageCenter.getInstance().dispatch(MessageType.MsgQueryNewNoticeCountResult.name(), bundle);
			}
			else
			{
				Logger.error(NoticeCountAckReceiver.class, "New message count ack is invalid.");
			}
		}
	}

}
