/*
 * Handles the logout result for EditMyInfoActivity after unregistering itself. On result 0 it
 * blanks the stored phone number and password, returns to MainActivity and clears the saved login
 * info through Prefs. Any other result leaves everything as it was.
 */
package com.fensanex.xxq.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.fensanex.xxq.MainActivity;
import com.fensanex.xxq.XxqApplication;
import com.fensanex.xxq.event.MessageCenter;
import com.fensanex.xxq.message.MessageType;
import com.fensanex.xxq.util.Prefs;

class EditMyInfoLogoutHandler extends Handler
{
	final EditMyInfoActivity activity;

	EditMyInfoLogoutHandler(EditMyInfoActivity activity)
	{
		this.activity = activity;
	}
	
    @Override
    public void handleMessage(Message msg)
    {
        super.handleMessage(msg);

        MessageCenter.getInstance().unregister(
                MessageType.MsgLogoutResult.name(), activity.logoutHandler);
        Bundle data = msg.getData();
        if (data != null) {
            int result = data.getInt("result");
            if (result == 0) {
                com.c.a.a.c.a_2.a(activity);
                // Clear account & password..
                SharedPreferences.Editor editor = XxqApplication.getInstance()
                        .getAppPreferences().edit();
                // Empty strings overwrite the saved credentials, and commit() writes them
                // synchronously before MainActivity starts.
                editor.putString("phoneNumber", "");
                editor.putString("password", "");
                editor.commit();
                
                Intent intent = new Intent(activity, MainActivity.class);
               
                // FLAG_ACTIVITY_CLEAR_TOP closes the activities above an existing MainActivity in
                // the task.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(intent);
                Prefs.clearLoginInfo(activity);
            }
        }
    }	
}
