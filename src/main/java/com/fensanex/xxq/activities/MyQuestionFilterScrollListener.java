package com.fensanex.xxq.activities;

import android.widget.AbsListView;

class MyQuestionFilterScrollListener implements AbsListView.OnScrollListener {
    final MyQuestionListFilterActivity activity;

    MyQuestionFilterScrollListener(MyQuestionListFilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // hasMore holds the last has_more and refresh clears it; no page is requested while one
        // is pending.
        if (firstVisibleItem + visibleItemCount >= totalItemCount && this.activity.hasMore && !this.activity.requesting) {
            this.activity.requestQuestions();
        }
    }
}
