/*
 * Handles the feedback-submission result for FeedBackActivity. After it stops listening, result 0
 * finishes the page and shows a success toast, and any other result shows a failure toast and
 * leaves the page open.
 */
package com.fensanex.xxq.activities;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.fensanex.xxq.message.MessageType;
import com.fensanex.xxq.event.MessageCenter;

class FeedbackResultHandler extends Handler {

    /**
     * 所属的FeedBackActivity
     */
    final FeedBackActivity activity;

    /**
     * 构造一个FeedbackResultHandler
     * @param activity 指定的FeedBackActivity
     */
    FeedbackResultHandler(FeedBackActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // 取消监听消息
        MessageCenter.getInstance().unregister(MessageType.MsgFeedbackResult.name(),
                activity.resultHandler);
        Bundle data = msg.getData();
        if (data != null) {
            String toast = null;
            if (data.getInt("result") == 0) {
                toast = "反馈成功";
                // 统计并关闭页面
                com.b.a.a_2.a(activity, "106001");
                // finish() only schedules the teardown, so the toast below can still be built with
                // this activity as its context.
                activity.finish();
            } else {
                toast = "反馈失败";
            }
            Toast.makeText(activity, toast, Toast.LENGTH_LONG)
                    .show();
        }
    }
}
