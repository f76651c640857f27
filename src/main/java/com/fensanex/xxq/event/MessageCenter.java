/*
 * Fans named results out to UI Handlers. Screens register a Handler under a message name, and
 * dispatch posts one Message carrying the given Bundle to each, so every result runs on the thread
 * that owns its Handler. getInstance lazily creates the one shared instance, and all access to the
 * map is synchronized on it.
 */
package com.fensanex.xxq.event;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 消息中心：按消息名把结果分发给界面注册的Handler
 */
public class MessageCenter {
	/** 单实例 */
	private static MessageCenter instance = null;
	/** 消息名到已注册Handler的映射 */
	private HashMap<String, List<Handler>> handlers = new HashMap<String, List<Handler>>();

	public static synchronized MessageCenter getInstance() {
		if (instance == null)
			instance = new MessageCenter();

		return instance;
	}

	/** 注册一个Handler，已注册的不重复注册 */
	public synchronized void register(String name, Handler handler) {
		List<Handler> list = handlers.get(name);
		if (list == null) {
			list = new ArrayList<Handler>();
			handlers.put(name, list);
		}

		if (!list.contains(handler))
			list.add(handler);
	}

	/** 注销一个Handler */
	public synchronized void unregister(String name, Handler handler) {
		List<Handler> list = handlers.get(name);
		if (list != null)
			list.remove(handler);
	}

	/** 向每个已注册的Handler发送一条消息，数据为给定的Bundle */
	public void dispatch(String name, Bundle data) {
		List<Handler> list;
		synchronized (this) {
			list = handlers.get(name);
			if (list == null)
				return;

			// The list is copied under the lock and messaged outside it, so registering or
			// unregistering during delivery cannot disturb the loop.
			list = new ArrayList<Handler>(list);
		}

		for (Handler handler : list) {
			Message msg = handler.obtainMessage();
			// All Messages share this one Bundle object.
			msg.setData(data);
			handler.sendMessage(msg);
		}
	}
}
