package com.fensanex.xxq.activities;

import com.fensanex.xxq.component.RefreshListener;

class MyQuestionFilterRefreshListener implements RefreshListener {
    final MyQuestionListFilterActivity activity;

    MyQuestionFilterRefreshListener(MyQuestionListFilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        this.activity.isRefreshing = true;
        // Paging is reset and questionList emptied before the request. userIds is left as it
        // is.
        this.activity.pageIndex = 0;
        this.activity.hasMore = false;
        this.activity.questionList.clear();
        this.activity.requestQuestions();
    }
}
