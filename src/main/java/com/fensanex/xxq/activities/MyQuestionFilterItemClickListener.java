/*
 * Opens AskAndReplyDetailActivity for a tapped row of MyQuestionListFilterActivity, passing the
 * question id, the asker uid and a from value of grab_reply, then plays a left-push transition.
 */
package com.fensanex.xxq.activities;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.fensanex.xxq.R;
import com.fensanex.xxq.item.HomePageItem;

class MyQuestionFilterItemClickListener implements AdapterView.OnItemClickListener {
    final MyQuestionListFilterActivity activity;

    MyQuestionFilterItemClickListener(MyQuestionListFilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long idInAdapter) {
        Intent intent = new Intent(this.activity, AskAndReplyDetailActivity.class);
        // The row must carry its HomePageItem under the home_page_item layout key, or getQid below
        // throws.
        HomePageItem homePageItem = (HomePageItem) view.getTag(R.layout.home_page_item);
        intent.putExtra("qid", homePageItem.getQid());
        intent.putExtra("askuid", homePageItem.getAskUid());
        intent.putExtra("from", "grab_reply");
        // CLEAR_TOP finishes screens above an existing detail instance instead of adding another
        // on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.activity.startActivity(intent);
        this.activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }
}
