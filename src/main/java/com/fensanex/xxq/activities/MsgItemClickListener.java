/*
 * Opens the screen for a tapped message row in MsgActivity. The MessageItem is read from the row
 * view's tag, and its type chooses the target. That target is the question-and-answer detail
 * screen with a from value of ask or reply, nothing at all, or a web page when the item has a URL.
 */
package com.fensanex.xxq.activities;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.fensanex.xxq.R;
import com.fensanex.xxq.item.MessageItem;

class MsgItemClickListener implements AdapterView.OnItemClickListener {
    final MsgActivity activity;

    MsgItemClickListener(MsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long idInAdapter) {
        // The row view must carry its MessageItem under the msg_item layout key; a missing tag
        // gives null and a NullPointerException on the next call.
        MessageItem msgItem = (MessageItem) view.getTag(R.layout.msg_item);
        Intent detailIntent = new Intent(this.activity, AskAndReplyDetailActivity.class);
        detailIntent.putExtra("qid", msgItem.getQuestionId());
        detailIntent.putExtra("rid", msgItem.getReplyId());
        switch (msgItem.getType()) {
            case 1:
                detailIntent.putExtra("from", "ask");
                this.activity.startActivity(detailIntent);
                return;
            case 2:
                detailIntent.putExtra("from", "reply");
                this.activity.startActivity(detailIntent);
                return;
            case 4:
                detailIntent.putExtra("from", "reply");
                this.activity.startActivity(detailIntent);
                return;
            // These types are not clickable, so the tap is ignored.
            case 3:
            case 5:
            case 8:
            case 9:
                return;
            default:
                // Any other type opens WebViewActivity with type 3, and only when the URL is
                // non-empty.
                if (msgItem.getUrl() != null && msgItem.getUrl().length() > 0) {
                    Intent intent = new Intent(this.activity, WebViewActivity.class);
                    intent.putExtra("type", 3);
                    intent.putExtra("url", msgItem.getUrl());
                    this.activity.startActivity(intent);
                    return;
                }
                return;
        }
    }
}
