/*
 * Opens HomepageActivity for the followed user in a tapped row of MyAttentionActivity, using the
 * uid from the row's XxqFollowerInfo tag.
 */
package com.fensanex.xxq.activities;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.fensanex.xxq.R;
import com.fensanex.xxq.datamodel.XxqFollowerInfo;

class MyAttentionItemClickListener implements AdapterView.OnItemClickListener {
    final MyAttentionActivity activity;

    MyAttentionItemClickListener(MyAttentionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long idInAdapter) {
        // The tag key is the me_attention_item layout id; a row without that tag makes reading uid
        // throw.
        XxqFollowerInfo followerInfo = (XxqFollowerInfo) view.getTag(R.layout.me_attention_item);
        Intent intent = new Intent(this.activity.getHostActivity(), HomepageActivity.class);
        intent.putExtra("uid", followerInfo.uid);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.activity.openIntent(intent);
    }
}
