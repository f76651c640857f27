/*
 * Application singleton that owns the account, update, chat and question-reply components, all
 * sharing one QuestionCache, and wires them to MessageCenter. onCreate publishes the instance,
 * registers the components, listens for notice-count acknowledgements, creates external storage
 * folders, opens the cache and requests an RSA key if online. Four handlers, registered last,
 * write the restored and loggedIn fields directly in response to server-connected, login, logout
 * and cipher-expired messages.
 */
package com.fensanex.xxq;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Handler;

import com.fensanex.xxq.manager.AccountManager;
import com.fensanex.xxq.chat.ChatManager;
import com.fensanex.xxq.message.MessageType;
import com.fensanex.xxq.core.ModuleRegistry;
import com.fensanex.xxq.database.QuestionCache;
import com.fensanex.xxq.handler.QuestionReplyHandler;
import com.fensanex.xxq.event.MessageCenter;
import com.fensanex.xxq.request.HttpService;
import com.fensanex.xxq.update.UpdateHandler;
import com.fensanex.xxq.util.ImageUtils;
import com.fensanex.xxq.util.Logger;

public class XxqApplication extends Application {

	/**
	 * Set in onCreate, so getInstance returns null before the application has been created.
	 */
	private static XxqApplication instance = null;

	/**
	 * One shared cache is passed to the chat manager, the question-reply handler and the module
	 * registry.
	 */
	private QuestionCache storageHelper = new QuestionCache();
	AccountManager accountManager = new AccountManager();
	UpdateHandler updateHandler = new UpdateHandler();
	ChatManager chatManager = new ChatManager(storageHelper);
	QuestionReplyHandler questionReplyHandler = new QuestionReplyHandler(storageHelper);

	private ModuleRegistry moduleRegistry = new ModuleRegistry(storageHelper);

	/**
	 * Set true by SessionRestoreHandler and back to false by CipherExpiredHandler.
	 */
	boolean restored = false;
	/**
	 * Set by LoginResultHandler on result 0 and cleared by LogoutHandler. MainActivity reads it on
	 * resume.
	 */
	boolean loggedIn = false;

	private Handler restoreHandler = new SessionRestoreHandler(this);
	private Handler loginHandler = new LoginResultHandler(this);
	private Handler logoutHandler = new LogoutHandler(this);
	private Handler cipherExpiredHandler = new CipherExpiredHandler(this);

	public static XxqApplication getInstance() {
		return instance;
	}

	/**
	 * Does nothing when external storage is not mounted. The base folder is created before its
	 * subfolders.
	 */
	private void createStorageDirs() {
		if (ImageUtils.isExternalStorageMounted()) {
			String sdcard = Environment.getExternalStorageDirectory()
					.getAbsolutePath();
			ImageUtils.ensureDirectory(sdcard + "/xuexiquan");
			ImageUtils.ensureDirectory(sdcard + "/xuexiquan" + "/update");
			ImageUtils.ensureDirectory(sdcard + "/xuexiquan" + "/image/portrait");
			ImageUtils.ensureDirectory(sdcard + "/xuexiquan" + "/image/message");
			ImageUtils.ensureDirectory(sdcard + "/xuexiquan" + "/audio");
		}
	}

	private void registerNoticeReceiver() {
		NoticeCountAckReceiver recv = new NoticeCountAckReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.fensanex.xxq.notice.NewNoticeCountAck");
		registerReceiver(recv, filter);
	}

	public AccountManager getAccountManager() {
		return accountManager;
	}

	public UpdateHandler getUpdateHandler() {
		return updateHandler;
	}

	public ChatManager getChatManager() {
		return chatManager;
	}

	public QuestionReplyHandler getQuestionReplyHandler() {
		return questionReplyHandler;
	}

	public SharedPreferences getAppPreferences() {
		return getSharedPreferences("com.fensanex.xxq",
				Context.MODE_PRIVATE);
	}

	/**
	 * Returns false when there is no active network or when the lookup throws. The exception is
	 * logged, not rethrown.
	 */
	public boolean isNetworkAvailable() {

		try {
			ConnectivityManager manager = (ConnectivityManager) this
					.getApplicationContext().getSystemService(
							Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = manager.getActiveNetworkInfo();
			if (info != null) {
				return info.isAvailable();
			}
		} catch (Exception ex) {
			Logger.error(XxqApplication.class, ex.getMessage());
		}

		return false;
	}

	public boolean isRestored() {
		return restored;
	}

	public boolean isLoggedIn() {
		return loggedIn;
	}

	public void sendQueryNoticeCount() {
		Intent intent = new Intent("com.fensanex.xxq.notice.QueryNewNoticeCount");
		sendBroadcast(intent);
	}

	public void sendResetNoticeCount() {
		Intent intent = new Intent("com.fensanex.xxq.notice.ResetNewNoticeCount");
		sendBroadcast(intent);
	}

	public void sendUserLogout() {
		sendBroadcast(new Intent("com.fensanex.xxq.notice.UserLogout"));
	}

	@Override
	public void onCreate() {
		super.onCreate();

		// Assigned first so that code reached from the rest of onCreate can call getInstance.
		instance = this;

		moduleRegistry.register(accountManager);
		moduleRegistry.register(updateHandler);
		moduleRegistry.register(chatManager);
		moduleRegistry.register(questionReplyHandler);

		registerNoticeReceiver();

		createStorageDirs();

		// The cache is opened after the components were built around it and before any message
		// handler is registered.
		storageHelper.open(getApplicationContext());

		// Offline start-up skips the key request. CipherExpiredHandler repeats the same
		// network-guarded call later.
		if (isNetworkAvailable()) {
			HttpService.getInstance().initRsaKey();
		}

		// Handlers are registered last, after the cache is open and the key request has been
		// issued.
		MessageCenter.getInstance().register(
				MessageType.MsgServerConnected.name(), restoreHandler);
		MessageCenter.getInstance().register(
				MessageType.MsgLoginResult.name(), loginHandler);
		MessageCenter.getInstance().register(
				MessageType.MsgLogoutResult.name(), logoutHandler);
		MessageCenter.getInstance().register(
				MessageType.MsgCipherExpired.name(), cipherExpiredHandler);
	}
}
