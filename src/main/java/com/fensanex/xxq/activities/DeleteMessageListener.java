package com.fensanex.xxq.activities;

import android.content.DialogInterface;

import com.fensanex.xxq.item.MessageItem;

class DeleteMessageListener implements DialogInterface.OnClickListener {
    final MsgItemLongClickListener owner;
    private final MessageItem tag;

    DeleteMessageListener(MsgItemLongClickListener owner, MessageItem msgItem) {
        this.owner = owner;
        this.tag = msgItem;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The id is added to pendingDeleteIds before deletePendingNotices runs, so that call already
        // sees it.
        this.owner.activity.pendingDeleteIds.add(Long.valueOf(this.tag.getMessageId()));
        this.owner.activity.deletePendingNotices();
        // The dialog is dismissed last, after the activity has been updated.
        dialog.dismiss();
    }
}
