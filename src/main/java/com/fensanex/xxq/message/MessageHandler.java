/*
 * Defines a single-method callback that lets a module consume Android Message objects.
 */
package com.fensanex.xxq.message;

import android.os.Message;

/**
 * 模块的消息处理接口，消息已处理时返回true
 */
public interface MessageHandler {
	boolean handleMessage(Message msg);
}
