/*
 * Pull-to-refresh on MyFansListActivity resets the offset to 0 and clears hasMore and fansList. It
 * then calls requestFans, so the next reply rebuilds the list from the start.
 */
package com.fensanex.xxq.activities;

import com.fensanex.xxq.component.RefreshListener;

class MyFansRefreshListener implements RefreshListener {
    final MyFansListActivity activity;

    MyFansRefreshListener(MyFansListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        this.activity.isRefreshing = true;
        this.activity.pageIndex = 0;
        this.activity.hasMore = false;
        this.activity.fansList.clear();
        this.activity.requestFans();
    }
}
