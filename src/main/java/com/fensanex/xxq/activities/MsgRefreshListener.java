/*
 * Pull-to-refresh on MsgActivity resets paging to the first page, clears hasMore so scroll loading
 * waits, empties the notice list and reloads.
 */
package com.fensanex.xxq.activities;

import com.fensanex.xxq.component.RefreshListener;

class MsgRefreshListener implements RefreshListener {
    final MsgActivity activity;

    MsgRefreshListener(MsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        this.activity.nextPageIndex = 0;
        this.activity.hasMore = false;
        this.activity.notices.clear();
        this.activity.loadNotices();
    }
}
