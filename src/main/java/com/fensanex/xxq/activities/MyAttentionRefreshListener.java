package com.fensanex.xxq.activities;

import com.fensanex.xxq.component.RefreshListener;

class MyAttentionRefreshListener implements RefreshListener {
    final MyAttentionActivity activity;

    MyAttentionRefreshListener(MyAttentionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        this.activity.isRefreshing = true;
        this.activity.pageIndex = 0;
        // Clearing hasMore first stops scroll loads from overlapping this reload, which
        // starts at page 0.
        this.activity.hasMore = false;
        this.activity.attentions.clear();
        this.activity.loadAttentions();
    }
}
