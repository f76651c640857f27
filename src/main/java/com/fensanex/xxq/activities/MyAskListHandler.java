/*
 * Receives a page of the user's own questions for MyAskListActivity. Each reply ends the pending
 * request, stops the refresh spinner and drops the result registration. On success the first page
 * replaces the list and later pages append. pageIndex then advances by the rows received, so the
 * next request asks from there.
 */
package com.fensanex.xxq.activities;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.fensanex.xxq.datamodel.XxqQuestionInfo;
import com.fensanex.xxq.message.MessageType;
import com.fensanex.xxq.event.MessageCenter;

import java.util.List;

class MyAskListHandler extends Handler {
    final MyAskListActivity activity;

    MyAskListHandler(MyAskListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Clearing isRequesting first lets MyAskScrollListener ask for the next page even when the
        // reply failed.
        this.activity.isRequesting = false;
        this.activity.refreshListView.onRefreshComplete();
        MessageCenter.getInstance().unregister(MessageType.MsgQueryUserQuestionListResult.name(), this.activity.questionHandler);
        Bundle data = msg.getData();
        if (data != null && data.getInt("result") == 0) {
            // A pageIndex of 0 means a fresh load, so old rows go; after a refresh the list was
            // already cleared.
            if (this.activity.pageIndex == 0) {
                this.activity.questions.clear();
            }
            this.activity.isFinished = true;
            // has_more gates loading on scroll.
            this.activity.hasMore = data.getBoolean("has_more");
            List<XxqQuestionInfo> list = data.getParcelableArrayList("question_list");
            if (list == null || list.size() <= 0) {
                this.activity.loadingLayout.setVisibility(View.GONE);
                return;
            }
            this.activity.questions.addAll(list);
            // The next page starts after the rows received so far.
            this.activity.pageIndex += list.size();
            this.activity.questionAdapter.setQuestions(this.activity.questions);
            this.activity.loadingLayout.setVisibility(View.GONE);
            this.activity.contentLayout.setVisibility(View.VISIBLE);
        }
    }
}
