package com.fensanex.xxq.activities;

import android.widget.AbsListView;

class MyFansScrollListener implements AbsListView.OnScrollListener {
    final MyFansListActivity activity;

    MyFansScrollListener(MyFansListActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    /**
     * Empty, so scrolling never loads more fans.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
