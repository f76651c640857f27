/*
 * Handles the bind result for EditMyInfoActivity after unregistering itself. On result 0 it
 * relabels the bound row, finishes the activity and shows a success toast; any other result shows
 * a failure toast. When the message has no data bundle, nothing is shown.
 */
package com.fensanex.xxq.activities;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.fensanex.xxq.R;
import com.fensanex.xxq.event.MessageCenter;
import com.fensanex.xxq.message.MessageType;

class EditMyInfoBindHandler extends Handler
{
	final EditMyInfoActivity activity;
	
	EditMyInfoBindHandler(EditMyInfoActivity activity)
	{
		this.activity = activity;
	}
	
    @Override
    public void handleMessage(Message msg)
    {
        super.handleMessage(msg);

        MessageCenter.getInstance().unregister(
                MessageType.MsgBoundResult.name(), activity.bindHandler);
        Bundle data = msg.getData();
        if (data != null) {
            int result = data.getInt("result");
            String toastText = null;
            if (result == 0) {
                int bindType = data.getInt("type");
                // Type 1 relabels qqText, and every other type relabels phoneText.
                if (bindType == 1) {
                    activity.qqText.setText(R.string.revise_bound);
                }
                else {
                    activity.phoneText.setText(R.string.revise_bound);
                }
                toastText = "绑定成功";
                activity.finish();
            }
            else {
                toastText = "绑定失败";
            }
            // On success the toast is shown after finish(), still using the activity as its
            // context.
            Toast.makeText(activity, toastText, Toast.LENGTH_SHORT).show();
        }
    }	
}
