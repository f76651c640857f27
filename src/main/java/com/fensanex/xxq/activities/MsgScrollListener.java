package com.fensanex.xxq.activities;

import android.widget.AbsListView;

class MsgScrollListener implements AbsListView.OnScrollListener {
    final MsgActivity activity;

    MsgScrollListener(MsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Loads more once the last row is visible and hasMore is set. An empty list also
        // passes, because 0 + 0 >= 0.
        if (firstVisibleItem + visibleItemCount >= totalItemCount && this.activity.hasMore) {
            this.activity.loadNotices();
        }
    }
}
