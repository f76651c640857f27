/*
 * Opens HomepageActivity for the fan in a tapped row of MyFansListActivity. CLEAR_TOP finishes any
 * screens above an existing homepage instance.
 */
package com.fensanex.xxq.activities;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.fensanex.xxq.R;
import com.fensanex.xxq.datamodel.XxqFollowerInfo;

class MyFansItemClickListener implements AdapterView.OnItemClickListener {
    final MyFansListActivity activity;

    MyFansItemClickListener(MyFansListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long idInAdapter) {
        // Rows carry their XxqFollowerInfo under the me_attention_item layout key, the same key
        // the attention list uses.
        XxqFollowerInfo followerInfo = (XxqFollowerInfo) view.getTag(R.layout.me_attention_item);
        Intent intent = new Intent(this.activity.getHostActivity(), HomepageActivity.class);
        intent.putExtra("uid", followerInfo.uid);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.activity.openIntent(intent);
    }
}
