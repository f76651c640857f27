/*
 * Routes HttpService results to the registered modules: the constructor installs a main-looper
 * Handler as HttpService's result handler, so every module's handleMessage runs on the UI thread.
 */
package com.fensanex.xxq.core;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.fensanex.xxq.database.QuestionCache;
import com.fensanex.xxq.message.MessageHandler;
import com.fensanex.xxq.request.HttpService;
import com.fensanex.xxq.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 模块注册表：在主线程接收HttpService的请求结果，按注册顺序交给各模块，直到有模块处理为止
 */
public class ModuleRegistry {
	/** 已注册的模块 */
	private List<MessageHandler> modules = new ArrayList<MessageHandler>();

	public ModuleRegistry(QuestionCache cache) {
		HttpService.getInstance().setResultHandler(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// Modules are tried in registration order; the first that returns true consumes
				// the message, and later ones never see it.
				for (MessageHandler module : modules) {
					if (module.handleMessage(msg))
						return;
				}

				// Reached only when no module claimed the message; it is logged with its obj and
				// dropped.
				Logger.error(ModuleRegistry.class, String.format("Unhandled message: %s", msg.obj));
			}
		});
	}

	/** 注册一个模块 */
	public void register(MessageHandler module) {
		modules.add(module);
	}
}
