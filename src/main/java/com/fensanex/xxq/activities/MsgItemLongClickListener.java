/*
 * Long-pressing a message row in MsgActivity opens a confirmation dialog. Its positive button
 * cancels through CancelDialogListener, and its negative button deletes through
 * DeleteMessageListener, which receives the row's MessageItem.
 */
package com.fensanex.xxq.activities;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.fensanex.xxq.R;
import com.fensanex.xxq.item.MessageItem;

class MsgItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final MsgActivity activity;

    MsgItemLongClickListener(MsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long idInAdapter) {
        MessageItem item = (MessageItem) view.getTag(R.layout.msg_item);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this.activity);
        alertDialogBuilder.setMessage("是否删除这条消息?");
        // Cancel sits on the positive button and confirm on the negative one, so swapping these
        // listeners changes which choice deletes.
        alertDialogBuilder.setPositiveButton("取消", new CancelDialogListener(this));
        alertDialogBuilder.setNegativeButton("确定", new DeleteMessageListener(this, item));
        alertDialogBuilder.create().show();
        // Returning true consumes the long press, so no item click follows it.
        return true;
    }
}
