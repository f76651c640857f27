package com.fensanex.xxq.activities;

import android.widget.AbsListView;

class MyFansScrollListener implements AbsListView.OnScrollListener {
    final MyFansListActivity activity;

    MyFansScrollListener(MyFansListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Loads the next page once the last row is visible, while the server has more and no
        // request is pending.
        if (firstVisibleItem + visibleItemCount >= totalItemCount && this.activity.hasMore && !this.activity.requesting) {
            this.activity.requestFans();
        }
    }
}
