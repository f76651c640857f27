/*
 * Handles the profile update result started by the confirm button of EditMyInfoClickListener.
 * After it stops listening, result 0 finishes the activity and shows a success toast. Any other
 * result shows a failure toast and keeps the screen open for another try.
 */
package com.fensanex.xxq.activities;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.fensanex.xxq.event.MessageCenter;
import com.fensanex.xxq.message.MessageType;

class EditMyInfoUpdateHandler extends Handler
{
	final EditMyInfoActivity activity;
	
	EditMyInfoUpdateHandler(EditMyInfoActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg)
	{
		super.handleMessage(msg);
	
		MessageCenter.getInstance().unregister(MessageType.MsgUpdateMyInfoResult.name(), activity.updateHandler);
	
		Bundle data = msg.getData();
		if (data != null) {
			int result = data.getInt("result");
		
			String toastText = null;
			if (result == 0) {
				toastText = "修改资料成功";
				activity.finish();
			}
			else {
				toastText = "修改资料失败";
			}
		
			Toast.makeText(activity, toastText, Toast.LENGTH_SHORT)
				.show();
		}
	}
}
