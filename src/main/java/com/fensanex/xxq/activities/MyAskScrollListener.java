package com.fensanex.xxq.activities;

import android.widget.AbsListView;

class MyAskScrollListener implements AbsListView.OnScrollListener {
    final MyAskListActivity activity;

    MyAskScrollListener(MyAskListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // hasMore holds the last has_more, and refresh clears it; no scroll load runs while
        // a request is pending.
        if (firstVisibleItem + visibleItemCount >= totalItemCount && this.activity.hasMore && !this.activity.isRequesting) {
            this.activity.loadQuestions();
        }
    }
}
