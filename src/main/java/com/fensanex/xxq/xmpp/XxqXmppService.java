/*
 * Background service that holds one XMPP connection, shows each incoming message as a notification
 * and keeps an unread count. Connect, login and logout are posted as tasks to one HandlerThread,
 * so they run one at a time in posting order and share the package-visible connection and listener
 * fields. The count changes through NoticeReceiver and with each shown notice, and every change is
 * broadcast again.
 */
package com.fensanex.xxq.xmpp;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;

import org.jivesoftware.smack.XMPPConnection;

import com.fensanex.xxq.MainActivity;
import com.fensanex.xxq.util.Logger;

public class XxqXmppService extends Service {
	
	/** Message handler */
	private HandlerThread workerThread = null;
	private Handler handler = null;
	
	/**
	 * Created by XmppConnectTask on the worker thread, then used by the login and logout tasks.
	 */
	XMPPConnection connection = null;

	/**
	 * Field initialisers run in declaration order, so noticeNotifier exists before packetListener
	 * is built with it.
	 */
	private NotificationHelper noticeNotifier = new NotificationHelper(this);
	
	XmppConnectionListener connectionListener = new XmppConnectionListener();
	XmppPacketListener packetListener = new XmppPacketListener(noticeNotifier);
	
	/**
	 * Incremented after each post, so every notice gets its own id and none replaces an earlier
	 * one until the int wraps.
	 */
	private int notificationId = 0;
	
	private int noticeCount = 0;
	
	private NoticeReceiver receiver;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	public XxqXmppService() {
		Logger.info(XxqXmppService.class, "XxqXmppService construct");
	}
	
	@Override
	public void onCreate() {
		Logger.info(XxqXmppService.class, "XxqXmppService onCreate");
		super.onCreate();
		
		// The looper thread starts before anything is posted; onCreate precedes onStartCommand, so
		// the login task there always finds the handler.
		if(workerThread == null){
			workerThread = new HandlerThread("com.fensanex.xxq.http.XxpXmppService");
			workerThread.start();
			handler = new Handler(workerThread.getLooper());
		}
		this.registerNoticeReceiver();
		if (connection == null) {
			handler.post(new XmppConnectTask(this));
		}
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Logger.info(XxqXmppService.class, "XxqXmppService onStartCommand");		
		if (intent != null) {
			Bundle extras = intent.getExtras();
			String username = extras.getString("username");
			String password = extras.getString("password");			
			handler.post(new XmppLoginTask(this, username, password));
		} else {
			Logger.error(XxqXmppService.class, "Start command, intent is null!");
		}
		return super.onStartCommand(intent, flags, startId);
	}
	
	@Override
	public void onDestroy(){
		Logger.info(XxqXmppService.class, "XxqXmppService onDestroy");
		this.unregisterNoticeReceiver();
		// The worker closes the connection, then ends
		handler.post(new XmppLogoutTask(this));
		// Tasks queued before this point still run; anything posted after the quit is dropped.
		workerThread.quitSafely();
		super.onDestroy();
	}
	
	private void registerNoticeReceiver() {
		receiver = new NoticeReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.fensanex.xxq.notice.ResetNewNoticeCount");
		filter.addAction("com.fensanex.xxq.notice.QueryNewNoticeCount");
		filter.addAction("com.fensanex.xxq.notice.UserLogout");
		registerReceiver(receiver, filter);
	}
	
	private void unregisterNoticeReceiver() {
		unregisterReceiver(receiver);
	}
	
	public void resetNoticeCount() {
		this.noticeCount = 0;
		this.broadcastNoticeCount();
	}
	
	public void showNotification(Notification notification) {
		// Counted before posting, so the broadcast at the end already includes this notice: for
		// example a count of 2 becomes 3, and 3 is sent.
		noticeCount++;
		Intent intent = new Intent(this, MainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);

		// Request code 0 with FLAG_UPDATE_CURRENT makes all notices share one PendingIntent; a tap
		// opens MainActivity with the activities above it cleared.
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		
		// The builder makes a new Notification with its own flags, so the caller's flags, such as
		// auto-cancel, are kept here and OR-ed back in after build.
		int flags = notification.flags;
		notification = new Notification.Builder(this).setSmallIcon(notification.icon)
				.setTicker(notification.tickerText).setWhen(notification.when).setContentTitle("学习圈")
				.setContentText(notification.tickerText).setContentIntent(pendingIntent).build();
		notification.flags |= flags;
		
		NotificationManager notificationManager = (NotificationManager)this.getSystemService(NOTIFICATION_SERVICE);
		notificationManager.notify(notificationId, notification);
		notificationId++;
		
		this.broadcastNoticeCount();
	}
	
	public void broadcastNoticeCount() {
		Intent intent = new Intent(
				"com.fensanex.xxq.notice.NewNoticeCountAck");
		Bundle bundle = new Bundle();
		bundle.putInt("new_notice_count", noticeCount);
		intent.putExtras(bundle);
		this.sendBroadcast(intent);
	}

	public void logout() {
		handler.post(new XmppLogoutTask(this));
	}

}
