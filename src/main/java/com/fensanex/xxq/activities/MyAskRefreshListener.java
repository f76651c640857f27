/*
 * Pull-to-refresh on MyAskListActivity marks a refresh, resets the page offset to 0 and clears
 * hasMore and the list. It then reloads, so MyAskListHandler treats the reply as page zero.
 */
package com.fensanex.xxq.activities;

import com.fensanex.xxq.component.RefreshListener;

class MyAskRefreshListener implements RefreshListener {
    final MyAskListActivity activity;

    MyAskRefreshListener(MyAskListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        this.activity.isRefreshing = true;
        this.activity.pageIndex = 0;
        this.activity.hasMore = false;
        this.activity.questions.clear();
        this.activity.loadQuestions();
    }
}
