package com.fensanex.xxq.activities;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.fensanex.xxq.event.MessageCenter;
import com.fensanex.xxq.message.MessageType;

/**
 * 设置密码
 */

class SetPasswordResultHandler extends Handler {

	final SetPasswordActivity activity;

	SetPasswordResultHandler(SetPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		Log.i("cxl", "---SetPasswordResultHandler 被调用---");

		// Unregistered before reading the result, so only this one result is handled.
		MessageCenter.getInstance().unregister(MessageType.MsgChangePasswordResult.name(),
				activity.changeHandler);
		Bundle data = msg.getData();
		String toast = null;
		// A message without data shows nothing.
		if (data == null) {
			Log.i("cxl", "---返回为空---");
		} else {
			int result = data.getInt("result");
			Log.i("cxl", "---result---" + result);
			// Result 0 means success: the screen closes. Any other value leaves the screen open
			// behind a failure alert.
			if (result == 0) {
				toast = "重置成功！";
				Toast.makeText(activity, toast, Toast.LENGTH_LONG).show();
				activity.finish();
			} else {
				AlertDialog.Builder dlgBuilder = new AlertDialog.Builder(
						activity);
				dlgBuilder.setMessage("重置失败");
				dlgBuilder.setNegativeButton("确定",
						new SetPasswordFailedDismissListener(this));

				AlertDialog dialog = dlgBuilder.create();
				dialog.show();
			}
		}
	}
}
