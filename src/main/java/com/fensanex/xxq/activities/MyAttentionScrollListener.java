package com.fensanex.xxq.activities;

import android.widget.AbsListView;

class MyAttentionScrollListener implements AbsListView.OnScrollListener {
    final MyAttentionActivity activity;

    MyAttentionScrollListener(MyAttentionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Loads the next page once the last row is visible, but only while hasMore is true
        // and no request is pending.
        if (firstVisibleItem + visibleItemCount >= totalItemCount && this.activity.hasMore && !this.activity.isRequesting) {
            this.activity.loadAttentions();
        }
    }
}
