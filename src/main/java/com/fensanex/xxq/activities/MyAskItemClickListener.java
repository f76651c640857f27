/*
 * Opens MyQuestionSummeryActivity for a tapped row of MyAskListActivity, passing the question id
 * taken from the row's XxqQuestionInfo tag, and plays a left-push transition.
 */
package com.fensanex.xxq.activities;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.fensanex.xxq.R;
import com.fensanex.xxq.datamodel.XxqQuestionInfo;

class MyAskItemClickListener implements AdapterView.OnItemClickListener {
    final MyAskListActivity activity;

    MyAskItemClickListener(MyAskListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long idInAdapter) {
        // The row must carry its XxqQuestionInfo under the me_ask_item key, or reading qid below
        // throws.
        XxqQuestionInfo questionInfo = (XxqQuestionInfo) view.getTag(R.layout.me_ask_item);
        Intent intent = new Intent(this.activity.getHostActivity(), MyQuestionSummeryActivity.class);
        intent.putExtra("qid", questionInfo.qid);
        // FLAG_ACTIVITY_CLEAR_TOP finishes activities above an existing summary screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.activity.openIntent(intent);
        // The transition is applied on the host activity, after the intent is opened.
        this.activity.getHostActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }
}
