/*
 * Base for request tasks that a handler thread runs; each task reports its outcome through the
 * ApiCallback given at construction.
 */
package com.fensanex.xxq.request;

public class CallbackTask implements Runnable {
	
	/// <summary>
	/// 接口任务的回调接口。
	/// </summary>
	protected ApiCallback listener = null;
	
	/// <summary>
	/// 构造函数。
	/// </summary>
	/// <param name="listener">接口任务回调接口。</param>
	public CallbackTask(ApiCallback listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		// has not been overwrote if the default logic part runs
	}
}
