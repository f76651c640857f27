/*
 * Opens a profile when the right-side portrait, used for the user's own messages, is tapped. If
 * the message's user id equals the chat manager's current user uid, it opens MyCenterActivity. For
 * any other id it opens HomepageActivity with that id as the uid extra. The activity is started
 * from the adapter's context.
 */
package com.fensanex.xxq.adapter;

import android.content.Intent;
import android.view.View;

import com.fensanex.xxq.XxqApplication;
import com.fensanex.xxq.activities.HomepageActivity;
import com.fensanex.xxq.activities.MyCenterActivity;
import com.fensanex.xxq.chat.ChatMessageInfo;

class RightProfileClickListener implements View.OnClickListener {
    final ChatDialogAdapter adapter;
    private final ChatMessageInfo message;

    RightProfileClickListener(ChatDialogAdapter adapter, ChatMessageInfo message) {
        this.adapter = adapter;
        this.message = message;
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        if (message.getUserId() == XxqApplication.getInstance().getChatManager().getCurrentUser().uid) {
            intent = new Intent(adapter.context, MyCenterActivity.class);
        } else {
            intent = new Intent(adapter.context, HomepageActivity.class);
            intent.putExtra("uid", message.getUserId());
        }
        adapter.context.startActivity(intent);

    }
}
